/*
 * Paging payload: a page index and a row count, both defaulting to 0.
 */
package com.beltezo.android.model.post;

public class PostNFCRechergeDetailData extends PostNFCBaseData {
    public int page; //page
    public int row;//数量
}

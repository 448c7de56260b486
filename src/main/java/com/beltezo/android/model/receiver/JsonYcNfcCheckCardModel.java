package com.beltezo.android.model.receiver;

/**
 * Reply of CardCheck for the NFC screens.
 */
public class JsonYcNfcCheckCardModel extends JsonNFCBaseModel {
}

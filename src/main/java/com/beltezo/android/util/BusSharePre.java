/*
 * Keeps two display flags in one private preferences file: whether the NFC banner was shown, and a
 * set of card numbers. Each setter writes with apply and each getter reads with a default.
 */
package com.beltezo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class BusSharePre {


    private static SharedPreferences sharedPreferences;

    /**
     * Opens the file lazily from Dictionarys.mContext, so that context must be set before the
     * first call; the instance is then cached for later calls.
     */
    static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null)
            sharedPreferences = Dictionarys.mContext.getSharedPreferences("LS_SHARE_PRE",
                    Context.MODE_PRIVATE);
        return sharedPreferences;
    }


    private static final String SHOW_NFC_BANNER = "SHOW_NFC_BANNER";
    private static final String SHOW_BU_DENG_CARD_NUMBER = "SHOW_BU_DENG_CARD_NUMBER";

    public static void setShowNfcBanner(boolean showed) {
        getSharedPreferences().edit().putBoolean(SHOW_NFC_BANNER, showed).apply();
    }

    public static boolean getShowNfcBanner() {
        return getSharedPreferences().getBoolean(SHOW_NFC_BANNER, false);
    }

    public static void setShowBuDengCardNumber(Set<String> numbers) {
        getSharedPreferences().edit().putStringSet(SHOW_BU_DENG_CARD_NUMBER, numbers).apply();

    }

    public static Set<String> getShowBuDengCardNumber() {
        // An empty set is returned when nothing has been stored yet.
        return getSharedPreferences().getStringSet(SHOW_BU_DENG_CARD_NUMBER, new HashSet<String>());

    }


}

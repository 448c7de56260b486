package com.example.caller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the ABC bank (农行掌银) app caller: checks for the bank app and opens it to pay.
 */
public class BankABCCaller {

    private static final String TAG = "BankABCCaller";
    private static final String BANK_PACKAGE = "com.android.bankabc";

    public static boolean isBankABCAvaiable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startBankABC(Context context, String appID, String callbackID, String method, String tokenID) {
        Uri uri = Uri.parse("bankabc://").buildUpon()
                .appendQueryParameter("appID", appID)
                .appendQueryParameter("callbackID", callbackID)
                .appendQueryParameter("method", method)
                .appendQueryParameter("tokenID", tokenID)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(BANK_PACKAGE);
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "bank app not installed", e);
        }
    }
}

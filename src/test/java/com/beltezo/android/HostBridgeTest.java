/*
 * Robolectric tests of what the host calls on the bridge: signing in and opening the home screen,
 * NFC state and settings, face results and permissions, plus the module that starts the bank app.
 * Each test uses SdkTest's bridge, host and app and checks what was started, returned or toasted.
 */
package com.beltezo.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.beltezo.android.activity.NFCOnlineActivity;
import com.beltezo.android.util.Dictionarys;

import com.meltazo.bridge.U2ABridge;
import com.nornefen.unicallabc.UniCallABCModule;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.robolectric.shadows.ShadowNfcAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 to 5: what the uni-app host calls on U2ABridge, and the Weex module.
 */
public class HostBridgeTest extends SdkTest {

    @Test
    public void busRechargeSignsTheDeviceInAndOpensTheHome() {
        // The home screen is what the sign-in opened, and each of the two command lists begins
        // with a select command; the two differ only in the last digit.
        assertEquals(NFCOnlineActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("00A4040007F0000000010001", Dictionarys.oCmds.get(0).getCmdData());
        assertEquals("00A4040007F0000000010002", Dictionarys.oCmds1.get(0).getCmdData());
    }

    @Test
    public void aFailedSignInShowsTheServerMessage() throws Exception {
        // openSdk gives null when the sign-in fails, and the server's message is toasted.
        assertNull(openSdk(""));
        assertEquals("用户未登录", toast());
    }

    @Test
    public void nfcStateAndSettingsForTheHost() {
        nfc(false);
        assertEquals(U2ABridge.NS_Off, bridge.GetNfcState());
        nfc(true);
        assertEquals(U2ABridge.NS_Normal, bridge.GetNfcState());
        // Missing hardware outranks the enabled flag, so the state becomes NS_NoDevice.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        assertEquals(U2ABridge.NS_NoDevice, bridge.GetNfcState());
        bridge.OpenNfcSetting();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void faceResultsAreHandedBackOnceAndPermissionsAnswerFromTheGrants() {
        // Only the face request codes are stored, so code 7 with result 42 is ignored; each stored
        // result can be read once, and the next read gives null.
        bridge.onActivityResult(U2ABridge.AC_RegisterFace, Activity.RESULT_OK, null);
        bridge.onActivityResult(U2ABridge.AC_CheckFace, Activity.RESULT_CANCELED, null);
        bridge.onActivityResult(7, 42, null);
        assertEquals(Activity.RESULT_OK, bridge.RegisterFaceResult().getIntValue("code"));
        assertNull(bridge.RegisterFaceResult());
        assertEquals(Activity.RESULT_CANCELED, bridge.CheckFaceResult().getIntValue("code"));
        assertNull(bridge.CheckFaceResult());

        String[] camera = {Manifest.permission.CAMERA};
        // HasPermissions follows the app's grants: false before CAMERA is granted, true after.
        assertFalse(bridge.HasPermissions(host, camera));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(bridge.HasPermissions(host, camera));
        assertTrue(bridge.IsGrantResultsAllOk(new int[]{PackageManager.PERMISSION_GRANTED}));
        // One denied entry makes the whole array fail.
        assertFalse(bridge.IsGrantResultsAllOk(new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void weexModuleFindsAndStartsTheBankApp() {
        UniCallABCModule module = new UniCallABCModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
        // The bank app counts as available only once its package is installed.
        assertFalse(module.isBankABCAvaiable());
        PackageInfo bank = new PackageInfo();
        bank.packageName = "com.android.bankabc";
        shadowOf(app.getPackageManager()).installPackage(bank);
        assertTrue(module.isBankABCAvaiable());
        module.uniCallABCBank("app1", "cb1", "pay", "tok1");
        Uri started = shadowOf(host).getNextStartedActivity().getData();
        // The four arguments come back as query parameters of the started URI, in order.
        assertEquals("app1 cb1 pay tok1", started.getQueryParameter("appID") + " " + started.getQueryParameter("callbackID")
                + " " + started.getQueryParameter("method") + " " + started.getQueryParameter("tokenID"));
    }
}

package com.beltezo.android;

import com.beltezo.android.activity.NFCOnlineActivity;
import com.beltezo.android.util.Dictionarys;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Jobs 1 to 4: what the uni-app host calls on U2ABridge.
 */
public class HostBridgeTest extends SdkTest {

    @Test
    public void busRechargeSignsTheDeviceInAndOpensTheHome() {
        assertEquals(NFCOnlineActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("00A4040007F0000000010001", Dictionarys.oCmds.get(0).getCmdData());
        assertEquals("00A4040007F0000000010002", Dictionarys.oCmds1.get(0).getCmdData());
    }

    @Test
    public void aFailedSignInShowsTheServerMessage() throws Exception {
        assertNull(openSdk(""));
        assertEquals("用户未登录", toast());
    }
}

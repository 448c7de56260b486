import android.app.Activity;
import android.content.Intent;

import com.meltazo.bridge.U2ABridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.RechargeBackend;
import io.dcloud.feature.uniapp.AbsSDKInstance;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: plays the uni-app host and nothing more. It starts the backend stand-in,
 * makes a host Activity under Robolectric, hands U2ABridge a uni-app instance whose context is that
 * Activity, calls BusRecharge and prints which screen opened.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        RechargeBackend backend = RechargeBackend.start();
        System.setProperty("nfcsdk.rootUrl", backend.url());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        U2ABridge bridge = new U2ABridge();
        bridge.mUniSDKInstance = new AbsSDKInstance(host);
        bridge.BusRecharge("token-1", "10001", "张三", "13800000000", "510100199001011234");
        for (int i = 0; i < 500 && shadowOf(host).peekNextStartedActivity() == null
                && ShadowToast.shownToastCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Intent next = shadowOf(host).getNextStartedActivity();
        System.out.println(next != null ? "opened " + next.getComponent().getClassName()
                : "no screen opened: " + ShadowToast.getTextOfLatestToast());
        backend.stop();
    }
}

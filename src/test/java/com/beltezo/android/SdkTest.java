/*
 * Base class for the SDK tests, run by Robolectric with CardShadow. Before each test it starts a
 * new RechargeBackend, points the SDK's URL properties at it, clears static SDK state from earlier
 * tests and opens the SDK through U2ABridge from a plain host Activity; after each test the
 * backend stops. Helpers let subclasses run the main looper until background requests finish, fake
 * NFC hardware and card taps, swap in a local HTTP server and create paid orders with the SDK's
 * own client.
 */
package com.beltezo.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.beltezo.android.model.post.PostGetBudengOrderNumberModel;
import com.beltezo.android.model.receiver.JsonCreateBDOrderNumberModel;
import com.beltezo.android.nfcsdk.http.HttpConnectRest_;
import com.beltezo.android.util.BusSharePre;
import com.beltezo.android.util.Dictionarys;
import com.beltezo.android.util.NFCManager;
import com.meltazo.bridge.U2ABridge;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import backend.BusCard;
import backend.RechargeBackend;
import io.dcloud.feature.uniapp.AbsSDKInstance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test starts as the program does: the backend stand-in runs, a uni-app host Activity calls
 * U2ABridge.BusRecharge, and the SDK signs the device in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardShadow.class)
public abstract class SdkTest {
    protected RechargeBackend backend;
    protected Application app;
    protected Activity host;
    protected U2ABridge bridge;
    /** The screen that BusRecharge opened in setUp. */
    protected Intent opened;

    @Before
    public void startSdk() throws Exception {
        backend = RechargeBackend.start();
        System.setProperty("nfcsdk.rootUrl", backend.url());
        System.setProperty("nfcsdk.abcUrl", backend.url());
        app = RuntimeEnvironment.getApplication();
        // These statics outlive one test, so they are reset to keep SDK state from leaking into
        // the next.
        Dictionarys.goBudeng = false;
        ReflectionHelpers.setStaticField(BusSharePre.class, "sharedPreferences", null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new U2ABridge();
        // Wrapping host lets openSdk read the screens that BusRecharge starts from host's shadow.
        bridge.mUniSDKInstance = new AbsSDKInstance(host);
        opened = openSdk("10001");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** BusRecharge for this user, as a fresh host start; the screen it opens, or null. */
    protected Intent openSdk(String userId) throws InterruptedException {
        // Clearing the static manager makes each call act like a first host start; resetting
        // toasts keeps an old toast from ending the wait.
        ReflectionHelpers.setStaticField(NFCManager.class, "manager", null);
        ShadowToast.reset();
        bridge.BusRecharge("token-1", userId, "张三", "13800000000", "510100199001011234");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        // Null when BusRecharge answered with only a toast.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Runs the main looper until done holds (background requests finish on their own threads). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, about five seconds, so results posted by
        // background threads get run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A final idle and check lets a condition met during the last sleep still pass.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** NFC hardware present, on or off. */
    protected void nfc(boolean on) {
        // The two flags make getDefaultAdapter return an adapter, whose enabled state is then set.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(on);
    }

    /** Holds a card (null: a CPU card of another system) with this tag id to the phone. */
    protected static void tap(ActivityController<?> screen, byte[] id, int tech, BusCard card) {
        CardShadow.card = card;
        // createMockTag is hidden, so it is called by reflection: one technology, an empty extras
        // bundle and a service handle of 0.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[]{tech}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 0L));
        // The tag reaches the running screen as a new intent, as with foreground NFC dispatch.
        screen.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag));
    }

    protected static void tap(ActivityController<?> screen, BusCard card) {
        tap(screen, card.id(), TagTechnology.ISO_DEP, card);
    }

    /**
     * A server on this machine, made the backend: after delayMs it answers body, or HTTP 500 when
     * body is null.
     */
    protected static HttpServer rootServer(int delayMs, String body) throws IOException {
        // Port 0 picks a free loopback port, which is read back for the root URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body, so a null or empty body sends headers only.
            ex.sendResponseHeaders(body == null ? 500 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        // Without this executor, HttpServer handles exchanges on its own thread one at a time, so
        // a second request would wait out the first one's delay.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Only the root URL moves; nfcsdk.abcUrl still names the backend.
        System.setProperty("nfcsdk.rootUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** An order for the card, created through the SDK's own request, then paid by the test. */
    protected RechargeBackend.Order paidOrder(String cardNo, float yuan) throws Exception {
        PostGetBudengOrderNumberModel post = new PostGetBudengOrderNumberModel();
        post.datas.cardNo = cardNo;
        post.datas.amount = yuan;
        post.sign();
        HttpConnectRest_ rest = HttpConnectRest_.getInstance_();
        // Posted synchronously on the test thread; the reply's order number finds the backend's
        // own Order, which tests then edit directly.
        JsonCreateBDOrderNumberModel reply = rest.fromJson(rest.httpPostWithJSON(Dictionarys.rootUrl(), post),
                JsonCreateBDOrderNumberModel.class);
        RechargeBackend.Order order = backend.order(reply.results.orderNumber);
        order.paid = true;
        order.paidTime = System.currentTimeMillis();
        return order;
    }
}

/*
 * Robolectric tests for the recharge-record list, its refunds, the IC card query screen and the
 * card detail screen, run against the backend that the base class starts. Tests create paid orders
 * through the SDK's order request, then edit those backend Order objects to shape what the next
 * fetch returns. Rows are read from views built by the adapter, pulls are faked with touch events,
 * and waitFor runs the main looper until background requests deliver.
 */
package com.beltezo.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.android.activity.NFCBudengActivity;
import com.beltezo.android.activity.NFCChargePayActivity;
import com.beltezo.android.activity.NFCHaveCardTuikuanActivity;
import com.beltezo.android.activity.NFCMainDetailActivity;
import com.beltezo.android.activity.NFCRechargeDetailActivity;
import com.beltezo.android.biz.impl.ICCardBudengBizImpl;
import com.beltezo.android.biz.impl.NFCRechargeDetailImpl;
import com.beltezo.android.dialog.NFCTuikuanDialog;
import com.beltezo.android.listener.OnNFCPostListener;
import com.beltezo.android.model.post.PostIcCardGainModel;
import com.beltezo.android.model.post.PostNFCRechargeDetailModel;
import com.beltezo.android.model.receiver.JsonNFCBaseModel;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.RechargeBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12, 13, 15 and 16: recharge records, their refunds, the IC card query and the card detail.
 */
public class RecordsJobsTest extends SdkTest {
    /**
     * Fixed epoch-millisecond base, so a row's expected date text can be computed instead of
     * depending on when paidOrder ran.
     */
    private static final long PAID = 1_700_000_000_000L;

    /** Paid orders of this user, the i-th paid a minute after the one before. */
    private RechargeBackend.Order[] orders(int n) throws Exception {
        RechargeBackend.Order[] orders = new RechargeBackend.Order[n];
        for (int i = 0; i < n; i++) {
            // Order i is 10 + i yuan, paid i minutes after PAID, so with n = 12 the newest,
            // orders[11], is 21 yuan at PAID + 11 minutes.
            orders[i] = paidOrder("310100001001", 10 + i);
            orders[i].paidTime = PAID + i * 60_000L;
        }
        return orders;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView rows, int position) {
        // A fresh row with no view to recycle reflects the adapter's current data, even for
        // positions not laid out on screen.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static void pull(PullToRefreshListView list, boolean down) {
        // down drags y from 100 to 500 and up drags it from 500 to 100, with MOVE events at the
        // midpoint and at the end before the UP.
        long t = SystemClock.uptimeMillis();
        float from = down ? 100 : 500;
        float to = down ? 500 : 100;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
    }

    private static void scrollTo(ListView rows, int position) {
        rows.setSelection(position);
        // Idling applies the selection before the next pull; the tests select the last row before
        // pulling up and the first row before pulling down.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordsComePageByPageWithRealPulls() throws Exception {
        RechargeBackend.Order[] orders = orders(12);
        // The list is newest first, so rows 1, 2 and 3 are orders[10] (refunded), orders[9]
        // (recharged) and orders[8] (order abnormal); the first page holds ten of the twelve.
        orders[10].status = 2;
        orders[9].rechargeStatus = 1;
        orders[8].status = 4;
        ActivityController<NFCRechargeDetailActivity> screen = Robolectric.buildActivity(NFCRechargeDetailActivity.class).setup();
        PullToRefreshListView list = screen.get().findViewById(R.id.listView);
        ListView rows = list.getRefreshableView();
        waitFor(() -> rows.getCount() == 10);
        View newest = row(rows, 0);
        assertEquals("卡号： 310100001001", text(newest, R.id.card_number));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(PAID + 11 * 60_000L)), text(newest, R.id.date));
        assertEquals("+21", text(newest, R.id.amount));
        assertEquals("已支付", text(newest, R.id.status));
        assertEquals(Color.parseColor("#FF772C"), ((TextView) newest.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals("已退款", text(row(rows, 1), R.id.status));
        assertEquals("已充值", text(row(rows, 2), R.id.status));
        assertEquals(Color.parseColor("#009FFB"), ((TextView) row(rows, 2).findViewById(R.id.status)).getCurrentTextColor());
        assertEquals("订单异常", text(row(rows, 3), R.id.status));

        // A pull up at the last of ten rows loads the other two; at row 11 a second pull up finds
        // none and shows the no_more toast.
        scrollTo(rows, 9);
        pull(list, false);
        waitFor(() -> rows.getCount() == 12);
        scrollTo(rows, 11);
        pull(list, false);
        assertEquals(app.getString(R.string.no_more), toast());
        ShadowLooper.idleMainLooper();
        scrollTo(rows, 0);
        // Pulling down at the top refetches the first page, so the twelve rows drop back to ten.
        pull(list, true);
        waitFor(() -> rows.getCount() == 10);
    }

    @Test
    public void noRecordsShowTheEmptyView() throws Exception {
        // No orders exist for this user, so the empty view's image turns visible with the no-data
        // drawable.
        ActivityController<NFCRechargeDetailActivity> screen = Robolectric.buildActivity(NFCRechargeDetailActivity.class).setup();
        ImageView image = screen.get().findViewById(R.id.empty_image);
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.xiaofei_nodata, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /**
     * With confirm true the latest dialog is confirmed; with false the click's dialog or toast is
     * left unanswered.
     */
    private void refund(ListView rows, int position, boolean confirm) {
        row(rows, position).findViewById(R.id.tuikuan).performClick();
        if (confirm) {
            NFCTuikuanDialog dialog = (NFCTuikuanDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.do_it).performClick();
        }
    }

    @Test
    public void eachKindOfRecordIsRefundedOrBoughtAgain() throws Exception {
        // Newest first: row 0 is orders[5].
        RechargeBackend.Order[] orders = orders(6);
        // Status 4 marks row 0; rows 2, 3 and 4 get rechargeStatus 3, 2 and 1; rows 1 and 5
        // (orders[4] and orders[0]) stay plain paid.
        orders[5].status = 4;
        orders[3].rechargeStatus = 3;
        orders[2].rechargeStatus = 2;
        orders[1].rechargeStatus = 1;
        ActivityController<NFCRechargeDetailActivity> screen = Robolectric.buildActivity(NFCRechargeDetailActivity.class).setup();
        ListView rows = ((PullToRefreshListView) screen.get().findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> rows.getCount() == 6);

        // After the unconfirmed click on the abnormal row, the list keeps six rows and row 0 shows
        // the paid text.
        refund(rows, 0, false);
        waitFor(() -> rows.getAdapter().getCount() == 6 && "已支付".equals(text(row(rows, 0), R.id.status)));

        // A confirmed refund of plain paid row 1 succeeds and sets its backend order to status 2.
        refund(rows, 1, true);
        waitFor(() -> "退款成功".equals(toast()));
        waitFor(() -> rows.getAdapter().getCount() == 6 && "已退款".equals(text(row(rows, 1), R.id.status)));
        assertEquals(2, orders[4].status);

        // Clearing dialogs leaves getLatestDialog only newer ones; orders[0] is then refunded in
        // the backend while the list still shows it as paid, so refunding row 5 draws the
        // order-status-error toast.
        ShadowDialog.reset();
        orders[0].status = 2;
        refund(rows, 5, true);
        waitFor(() -> "订单状态错误".equals(toast()));

        // Row 2 (rechargeStatus 3) is refunded directly.
        refund(rows, 2, true);
        waitFor(() -> rows.getAdapter().getCount() == 6 && "已退款".equals(text(row(rows, 2), R.id.status)));
        assertEquals("退款成功", toast());

        // Row 4 (recharged) is refused with the type-error toast, and no dialog is left showing.
        refund(rows, 4, false);
        assertEquals("类型错误", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With NFC on, confirming row 3 (rechargeStatus 2) opens the card-tap refund screen for a
        // result, carrying that order's number.
        nfc(true);
        refund(rows, 3, true);
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivityForResult() != null);
        Intent tapRefund = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(NFCHaveCardTuikuanActivity.class.getName(), tapRefund.getComponent().getClassName());
        assertEquals(orders[2].number, tapRefund.getStringExtra("orderNumber"));
        // The test does that screen's backend work, marking the order refunded, then returns
        // RESULT_OK; row 3 shows refunded once the list has refetched.
        orders[2].status = 2;
        shadowOf(screen.get()).receiveResult(tapRefund, Activity.RESULT_OK, new Intent());
        waitFor(() -> rows.getAdapter().getCount() == 6 && "已退款".equals(text(row(rows, 3), R.id.status)));
    }

    @Test
    public void icCardQueryKeepsHistoryAndOpensTheCard() throws Exception {
        ActivityController<NFCBudengActivity> screen = Robolectric.buildActivity(NFCBudengActivity.class).setup();
        NFCBudengActivity query = screen.get();
        EditText field = query.findViewById(R.id.ic_card_search_et);
        ListView history = query.findViewById(R.id.listView);
        // The history starts hidden, and an empty query toasts the field's hint.
        assertEquals(View.GONE, history.getVisibility());
        query.findViewById(R.id.budeng_query_btn).performClick();
        assertEquals(field.getHint().toString(), toast());

        // An unregistered number toasts card-not-registered; a registered one starts the card
        // detail screen.
        field.setText("999");
        query.findViewById(R.id.budeng_query_btn).performClick();
        waitFor(() -> "卡片未登记".equals(toast()));
        field.setText("310100001001");
        query.findViewById(R.id.budeng_query_btn).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NFCMainDetailActivity.class.getName(), detail.getComponent().getClassName());

        screen.pause().resume();
        // Both queried numbers are kept, the unregistered one too, while the empty query added
        // nothing.
        assertEquals(2, history.getCount());
        String first = (String) history.getAdapter().getItem(0);
        field.setText("");
        // Clicking an entry fills the field; removing the last entry hides the list and its
        // heading and empties getCardNumbers.
        shadowOf(history).performItemClick(0);
        assertEquals(first, field.getText().toString());
        row(history, 0).findViewById(R.id.iv_close).performClick();
        assertEquals(1, history.getCount());
        assertNotEquals(first, history.getAdapter().getItem(0));
        row(history, 0).findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(View.GONE, query.findViewById(R.id.history_tv).getVisibility());
        assertTrue(query.getCardNumbers().isEmpty());

        cardDetail(detail);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aCancelledRequestReportsNoFailure() throws Exception {
        // Answers HTTP 500 after 300 ms, long enough to cancel both requests while they run, and
        // becomes the SDK root URL.
        HttpServer slow = rootServer(300, null);
        int[] failures = new int[1];
        OnNFCPostListener listener = new OnNFCPostListener() {
            @Override
            public void onSuccess(JsonNFCBaseModel model) {
            }

            @Override
            public void onFailue(String message) {
                failures[0]++;
            }
        };
        NFCRechargeDetailImpl records = new NFCRechargeDetailImpl();
        records.getRechargeDetail(new PostNFCRechargeDetailModel(), listener);
        ICCardBudengBizImpl query = new ICCardBudengBizImpl();
        query.checkIcCard(new PostIcCardGainModel(), listener);
        // The private executors are read by reflection to see when each request is running and to
        // wait for their threads to end.
        ThreadPoolExecutor recordsPool = ReflectionHelpers.getField(records, "service");
        ThreadPoolExecutor queryPool = ReflectionHelpers.getField(query, "service");
        // Cancelled while the requests are running, as a screen would.
        waitFor(() -> recordsPool.getActiveCount() == 1 && queryPool.getActiveCount() == 1);
        records.cancel();
        query.cancel();
        // Once both pools have terminated and the main looper has idled, any callback the
        // cancelled requests posted has run, so zero failures means none reached onFailue.
        for (ThreadPoolExecutor pool : new ThreadPoolExecutor[]{recordsPool, queryPool}) {
            pool.shutdown();
            assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(0, failures[0]);
        // An uncancelled query to the same server does fail once, so the zero above comes from
        // cancel.
        new ICCardBudengBizImpl().checkIcCard(new PostIcCardGainModel(), listener);
        waitFor(() -> failures[0] == 1);
        slow.stop(0);
    }

    private void cardDetail(Intent intent) throws Exception {
        // Built from the query's intent, so it shows the queried card's number and holder.
        ActivityController<NFCMainDetailActivity> screen = Robolectric.buildActivity(NFCMainDetailActivity.class, intent).setup();
        NFCMainDetailActivity detail = screen.get();
        assertEquals("卡号: 310100001001", ((TextView) detail.findViewById(R.id.card_number)).getText().toString());
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.card_user)).getText().toString());
        // With the backend stopped, the refetch on resume cannot connect and toasts query-failed;
        // toasts are reset so the next wait needs a new one, this time from a server answering
        // non-JSON "<html>".
        backend.stop();
        screen.pause().resume();
        waitFor(() -> "查询失败".equals(toast()));
        ShadowToast.reset();
        HttpServer page = rootServer(0, "<html>");
        screen.pause().resume();
        waitFor(() -> "查询失败".equals(toast()));
        page.stop(0);

        // Recharge opens the pay screen flagged isBudeng with the card number in both CardNum and
        // cardNoShow; the detail entry opens the record list.
        detail.findViewById(R.id.chongzhi_ll).performClick();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(NFCChargePayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isBudeng", false));
        assertEquals("310100001001", pay.getStringExtra("CardNum"));
        assertEquals("310100001001", pay.getStringExtra("cardNoShow"));
        detail.findViewById(R.id.mingxi_ll).performClick();
        assertEquals(NFCRechargeDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

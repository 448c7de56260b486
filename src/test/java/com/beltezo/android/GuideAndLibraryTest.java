/*
 * Robolectric tests of the help guide and the SDK's reusable pieces: the guide's image pager,
 * IntentBuilder, the toast, the loading dialog, the list empty view, and presenters attached to an
 * activity or a fragment. Each test drives the real classes on SdkTest's host activity and asserts
 * on what they show or start.
 */
package com.beltezo.android;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.android.activity.NFCGuideActivity;
import com.beltezo.android.activity.NFCInfoActivity;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.BasePresenter;
import com.beltezo.android.presenter.NFCPresenter;
import com.beltezo.android.util.BusSharePre;
import com.beltezo.android.util.IntentBuilder;
import com.beltezo.android.views.ListViewEmptyView;
import com.beltezo.android.views.PBLoadingView;
import com.beltezo.android.views.PBToast;
import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17, the help guide, and the library calls of job 19 that the host app uses.
 */
public class GuideAndLibraryTest extends SdkTest {

    @Test
    public void theGuideShowsFivePagesThroughGlideAndIsRemembered() throws Exception {
        NFCGuideActivity guide = Robolectric.buildActivity(NFCGuideActivity.class).setup().get();
        assertEquals("帮助", guide.toolbar_title.getText().toString());
        // The banner's first child is its ViewPager, reached this way so the test can page through
        // the images.
        ViewPager pager = (ViewPager) ((FrameLayout) guide.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        Set<ImageView> shown = new HashSet<>();
        // Every page is visited so that each pager child gets bound; the set collects distinct
        // ImageViews, and five of them are required below.
        for (int item = 0; item < 5; item++) {
            pager.setCurrentItem(item, false);
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView page = (ImageView) pager.getChildAt(i);
                assertEquals(ImageView.ScaleType.FIT_XY, page.getScaleType());
                // The view's tag holds Glide's request, which is awaited until it completes or
                // fails, and it must complete with a drawable set.
                Request load = (Request) page.getTag();
                waitFor(() -> load.isComplete() || load.isFailed());
                assertTrue(load.isComplete());
                assertNotNull(page.getDrawable());
                shown.add(page);
            }
        }
        assertEquals(5, shown.size());
        // Opening the guide leaves the shown-banner flag set in shared preferences.
        assertTrue(BusSharePre.getShowNfcBanner());
    }

    @Test
    public void intentBuilderStartsTheClassWithItsExtras() {
        // Single extras and a map of extras both end up on the started intent.
        IntentBuilder.newBuilder(host, NFCInfoActivity.class).extra("CardNum", "310100001001")
                .extra("hasRecharge", true).extra(Collections.singletonMap("balance", "1250")).start();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NFCInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("310100001001", started.getStringExtra("CardNum"));
        assertTrue(started.getBooleanExtra("hasRecharge", false));
        assertEquals("1250", started.getStringExtra("balance"));
    }

    @Test
    public void toastLoadingAndEmptyViewsShowWhatTheyAreGiven() {
        PBToast.showShortToast(host, "已复制");
        assertEquals("已复制", toast());

        PBLoadingView loading = new PBLoadingView(host);
        // The same loading object can be hidden and then shown again with a new message.
        loading.showLoading("加载中", false);
        assertTrue(loading.isShowing());
        assertEquals("加载中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_message))
                .getText().toString());
        loading.hideLoading();
        assertFalse(loading.isShowing());
        loading.showLoading("再次加载", false);
        assertTrue(loading.isShowing());

        FrameLayout parent = new FrameLayout(host);
        ListView list = new ListView(host);
        parent.addView(list);
        ListViewEmptyView empty = new ListViewEmptyView(host, list);
        // Building the empty view with a list attaches it to the list's parent.
        assertEquals(parent, empty.getParent());
        empty.showLoading("正在加载");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_loading).getVisibility());
        assertEquals("正在加载", ((TextView) empty.findViewById(R.id.empty_message)).getText().toString());
        // showEmpty hides the spinner and sets the empty image and the message.
        empty.showEmpty("暂无数据");
        ImageView image = empty.findViewById(R.id.empty_image);
        assertEquals(View.GONE, empty.findViewById(R.id.empty_loading).getVisibility());
        assertEquals(R.drawable.ic_em_empty, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("暂无数据", ((TextView) empty.findViewById(R.id.empty_message)).getText().toString());
        // Built from attributes with no list, the view still shows the empty state.
        ListViewEmptyView fromXml = new ListViewEmptyView(host, Robolectric.buildAttributeSet().build());
        fromXml.showEmpty("暂无数据");
        assertEquals(View.GONE, fromXml.findViewById(R.id.empty_loading).getVisibility());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void presentersFindTheContextOfAnyView() {
        // Attached to an activity, the presenter reads strings from it; attached to a fragment
        // added to that activity, getAContext returns the activity.
        BasePresenter presenter = new NFCPresenter();
        presenter.attach(host);
        assertEquals(host.getString(R.string.pay_failed_tips), presenter.getString(R.string.pay_failed_tips));
        android.app.Fragment fragment = new android.app.Fragment();
        // commitNow adds the fragment at once, so its activity is set before attach.
        host.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        presenter.attach(fragment);
        assertSame(host, presenter.getAContext());
    }
}

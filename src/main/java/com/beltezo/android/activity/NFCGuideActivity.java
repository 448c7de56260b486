/*
 * Shows a help screen of five guide images in a banner that the user pages through by hand.
 * Opening it sets the shared flag saying the NFC banner was shown, then loads drawable resource
 * ids into the banner through Glide.
 */
package com.beltezo.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.beltezo.android.nfcsdk.R;
import com.beltezo.android.presenter.BasePresenter;
import com.beltezo.android.util.BusSharePre;
import com.beltezo.android.views.NFCBanner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class NFCGuideActivity extends NFCBaseActivity {
    private NFCBanner banner;
    private ArrayList<Integer> imagePath = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_f_c_guide);

        // The flag is written on every open, before the views are set up.
        BusSharePre.setShowNfcBanner(true);
        initTitle("帮助", true);

        initView();

        initData();
    }

    private void initView() {
        banner = findViewById(R.id.banner);
    }

    private void initData() {
        imagePath.add(R.drawable.nfc_guide_1);
        imagePath.add(R.drawable.nfc_guide_2);
        imagePath.add(R.drawable.nfc_guide_3);
        imagePath.add(R.drawable.nfc_guide_4);
        imagePath.add(R.drawable.nfc_guide_5);
        setBanner();
    }

    private void setBanner() {
        banner.setImages(imagePath);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Paths here are Integer resource ids, so the string form is never empty and Glide
                // loads the drawable id directly.
                if (!TextUtils.isEmpty(path.toString())) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context.getApplicationContext()).load(path).into(imageView);
                }
            }
        });
        // Auto-play is off, so pages change only when the user swipes; the indicator is centred.
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setBannerAnimation(Transformer.Default);

        banner.start();
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is needed for this screen, so none is created.
        return null;
    }
}

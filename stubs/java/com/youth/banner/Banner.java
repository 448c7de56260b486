/*
 * start turns each image into an ImageView, filled by the loader when one is set, and hands the
 * ViewPager an adapter over that list; images, loader and transformer take effect only at the next
 * start, and a transformer without a no-argument constructor is printed and skipped.
 */
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Youth image banner: a ViewPager (the first child) with one ImageView page per
 * image, each filled by the ImageLoader. Auto play and the indicator are only stored.
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final List<ImageView> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private boolean autoPlay = true;
    private int indicatorGravity = BannerConfig.CENTER;
    private Class<? extends ViewPager.PageTransformer> transformerClass;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        this.transformerClass = transformer;
    }

    /**
     * Builds one page per image and shows them.
     */
    public void start() {
        pages.clear();
        for (Object image : images) {
            ImageView imageView = new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), image, imageView);
            }
            pages.add(imageView);
        }
        if (transformerClass != null) {
            try {
                viewPager.setPageTransformer(true, transformerClass.getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}

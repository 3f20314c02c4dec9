/*
 * Combines a ViewPager and a counter TextView in one FrameLayout, with mList as the single source
 * both read. setData replaces mList, notifies the adapter and refreshes the counter. Every page
 * selection refreshes the counter again. Pages are plain ImageViews that BannerAdapter creates on
 * demand and removes when the pager releases them.
 */
package com.telvivo.metal.store.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Glides;
import com.telvivo.metal.store.model.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of the home page: swipes through the banners' pictures, with a "1/N" counter in the
 * bottom right corner.
 */
public class SliderViewBanner extends FrameLayout {
    /**
     * A copy of the caller's list, so later changes to that list show only after another setData.
     */
    private final List<BannerBean> mList = new ArrayList<>();
    private final ViewPager mViewPager;
    private final TextView mIndicator;

    public SliderViewBanner(Context context) {
        this(context, null);
    }

    public SliderViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new BannerAdapter());
        // Keeps the counter in step with swipes and with programmatic page changes alike.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        // Added before the counter, so the counter draws on top of the pictures.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The sizes below are in dp, converted with the screen density; for example, at density 2
        // the right margin of 12 becomes 24 px.
        float dp = getResources().getDisplayMetrics().density;
        mIndicator = new TextView(context);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setTextSize(12);
        // Black with alpha 0x66, about 40% opaque, so the white text stays readable over any
        // picture.
        mIndicator.setBackgroundColor(0x66000000);
        mIndicator.setPadding((int) (8 * dp), (int) (2 * dp), (int) (8 * dp), (int) (2 * dp));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, (int) (12 * dp), (int) (10 * dp));
        addView(mIndicator, lp);
        // With the list still empty, the counter starts hidden.
        showIndicator();
    }

    /**
     * Shows these banners, one page each; null shows none. The current page is kept when it still
     * exists, so a rebind of the same list does not jump back to the first picture.
     */
    public void setData(List<BannerBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Must come after mList changes, because the adapter reads mList directly for its count
        // and its pages.
        mViewPager.getAdapter().notifyDataSetChanged();
        showIndicator();
    }

    private void showIndicator() {
        // Hidden when there is nothing to count; with 3 banners on the second page, the text reads
        // "2/3".
        mIndicator.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        mIndicator.setText((mViewPager.getCurrentItem() + 1) + "/" + mList.size());
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page reads its picture from mList only at creation, so new data needs new
            // pages.
            Glides.loadFormUrl(mList.get(position).pic, imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object from instantiateItem is the ImageView itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        // New data rebuilds every page, since a page's picture may have changed.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}

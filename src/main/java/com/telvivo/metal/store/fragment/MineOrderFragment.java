/*
 * Shows orders as tabs: a ViewPager whose adapter builds an OrderListFragment per status code,
 * linked to a TabLayout that takes its titles from the adapter, opening on the index passed to
 * newInstance. The fragment is registered with EventBus from onCreate to onDestroy, and a push
 * message whose body has type 2 calls loadData. setIndicator changes tab margins by reflecting on
 * the TabLayout's private tab strip.
 */
package com.telvivo.metal.store.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventUmengPushMessage;
import com.telvivo.metal.store.model.PushMessageBean;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单页面
 */
public class MineOrderFragment extends BaseFragment {

    /**
     * TABNAMES and STATUS are parallel by index; getCount uses TABNAMES.length, so STATUS needs at
     * least as many entries or getItem throws.
     */
    private static final String[] TABNAMES = {"全部", "待付款", "待发货", "待收货", "待评价", "待退款"};
    private static final int[] STATUS = {0, 1, 2, 3, 4, 5};

    /**
     * Taken from "key_id" and left at 0 without arguments. ViewPager clamps an out-of-range value
     * to the nearest valid page.
     */
    private int mPosiSelected;

    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    public static MineOrderFragment newInstance(int posiSelected) {
        MineOrderFragment fragment = new MineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_id", posiSelected);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPosiSelected = arguments.getInt("key_id", 0);
        }

        // Registration lasts from onCreate to onDestroy, longer than the view's life, so events
        // can arrive after the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_mine_order, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        tab_layout = Views.find(view, R.id.tab_layout);
        viewpager_content = Views.find(view, R.id.viewpager_content);

        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The child fragment manager makes the order pages belong to this fragment;
        // FragmentPagerAdapter calls getItem only when that page's fragment is not already in the
        // manager.
        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // The tabs are rebuilt from the adapter, taking their titles from getPageTitle.
        tab_layout.setupWithViewPager(viewpager_content);

        // Runs after the tabs are linked, so the matching tab is highlighted too.
        viewpager_content.setCurrentItem(mPosiSelected);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // For example, position 2 gives the list for status 2.
            return OrderListFragment.newInstance(STATUS[position]);
        }

        @Override
        public int getCount() {
            return TABNAMES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABNAMES[position];
        }
    }

    // 使用反射拿mTabStrip，并设置其中各个tab的左右边距
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField looks only at the runtime class itself, so for a TabLayout subclass the
        // field is not found and the method returns without changes.
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // Converts dip to pixels with the system display metrics; at density 2.0, 10 dip becomes
        // 20 px, and the cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip equally among the tabs, and the cleared
            // padding leaves the margins alone to set the gaps.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 接收友盟推送消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUmengPushMessage event) {
        // ThreadMode.MAIN delivers this on the main thread. Only a message body whose type is 2
        // reloads; the click-handler type does nothing.
        if (event.getType().equals("UmengMessageHandler")) {
            PushMessageBean body = (PushMessageBean) event.getObject();
            if (body.type == 2) {
                loadData();
            }
        } else if (event.getType().equals("UmengNotificationClickHandler")) {
        }
    }


    @Override
    public void loadData() {
    }
}

/*
 * Sorts the coupons passed in the hosting activity's intent into usable and unusable ones for the
 * price also passed there. It shows the two groups as two tabs, and each tab title carries its
 * count. onCreate reads the coupon list, price and id from the intent. loadData splits the coupons
 * into two lists wrapped in CouponListVO holders, then installs a two-page adapter that gives each
 * page one holder. A push message of type 2 runs loadData again; when no coupons arrived, loadData
 * finishes the activity at once.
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
import com.telvivo.metal.store.model.CouponListVO;
import com.telvivo.metal.store.model.PushMessageBean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCouponDialogFragment extends BaseFragment {
    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    private String[] TABNAMES = {"可用优惠劵(0)", "不可用优惠劵(0)"};
    private String tab0 = "可用优惠劵(0)";
    private String tab1 = "不可用优惠劵(0)";

    private static final int[] STATUS = new int[]{0, 1, 2, 3, 5};
    /**
     * Page selected after loading; it is never assigned in this class, so it stays 0 and the
     * usable tab opens first.
     */
    private int mPosiSelected;

    /**
     * These lists are cleared and refilled on each loadData, and the holders below point at them
     * by reference.
     */
    private List<CouponListVO.ListBean> mCouponList = new ArrayList<>();
    private List<CouponListVO.ListBean> mCouponNoneList = new ArrayList<>();
    private double mPrice;

    private int mid;

    /**
     * Holders whose list fields are set to mCouponList and mCouponNoneList in loadData and handed
     * to the pages.
     */
    private CouponListVO mCoupon = new CouponListVO();
    private CouponListVO mCouponNone = new CouponListVO();
    private CouponListVO mCouponListVO ;


    public static ShopCouponDialogFragment newInstance(int id) {
        ShopCouponDialogFragment fragment = new ShopCouponDialogFragment();
        Bundle args = new Bundle();
        args.putInt("key_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast expects a CouponListVO under KEY_BEAN; a missing extra leaves mCouponListVO
        // null, which loadData treats as having no coupons.
        Serializable serializableExtra = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializableExtra!=null){
            mCouponListVO = (CouponListVO) serializableExtra;
        }
        // Missing extras default to price 0 and id 0; at price 0 a type-2 coupon lands in the
        // unusable list unless its reduce_money is negative.
        mPrice = getBaseActivity().getIntent().getDoubleExtra("key_price", 0.00);
        mid = getBaseActivity().getIntent().getIntExtra("key_id", 0);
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
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.store_fragment_coupon_dialog, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        tab_layout = Views.find(view, R.id.tab_layout);
        viewpager_content = Views.find(view, R.id.viewpager_content);

        // Close goes through the activity's back handling, while a tap on the empty area finishes
        // the activity directly.
        Views.find(view, R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        Views.find(view, R.id.view_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {
        // With no coupons the activity is closed instead of showing two empty tabs.
        if (mCouponListVO == null || mCouponListVO.list.size() == 0) {
            getBaseActivity().finish();
            return;
        }

        // Clearing first keeps a repeated call, such as from a push event, from listing coupons
        // twice.
        mCouponList.clear();
        mCouponNoneList.clear();
        // Type 1 needs the price to reach full_money, type 2 needs it to exceed reduce_money
        for (CouponListVO.ListBean listBean : mCouponListVO.list) {
            // For example, at price 100 a type-1 coupon with full_money 100 is usable because the
            // check uses >=, while a type-2 coupon with reduce_money 100 is unusable because the
            // check is strict. Coupons of any other type go into neither list.
            if (listBean.type == 1) {
                if (mPrice >= listBean.full_money) {
                    mCouponList.add(listBean);
                } else {
                    mCouponNoneList.add(listBean);
                }
            } else if (listBean.type == 2) {
                if (mPrice > listBean.reduce_money) {
                    mCouponList.add(listBean);
                } else {
                    mCouponNoneList.add(listBean);
                }
            }
        }
        mCoupon.list = mCouponList;
        mCouponNone.list = mCouponNoneList;

        // Titles are rebuilt from the final counts; 3 usable and 1 unusable coupons put (3) and
        // (1) in the titles.
        tab0 = "可用优惠劵(" + mCouponList.size() + ")";
        tab1 = "不可用优惠劵(" + mCouponNoneList.size() + ")";

        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A new adapter is set on each call, and setupWithViewPager then takes the tab titles from
        // getPageTitle.
        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        tab_layout.setupWithViewPager(viewpager_content);

        viewpager_content.setCurrentItem(mPosiSelected);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 gets the usable holder with true as the first argument, and page 1 gets the
            // unusable one with false; both receive mid.
            if (position == 0)
                return DialogCouponListFragment.newInstance(true, mCoupon, mid);
            else
                return DialogCouponListFragment.newInstance(false, mCouponNone, mid);
        }

        @Override
        public int getCount() {
            // The count is fixed at two, matching the two branches of getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return tab0;
            else
                return tab1;
        }
    }

    // Sets equal-width tabs with the given dip margins via the private tab strip
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            // This depends on TabLayout's private field name. If the field is missing, the
            // exception is printed and the tabs are left as they are.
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

        // Dip values are turned into pixels with the system display metrics; for example, 10 dip
        // at density 3 gives 30 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip, and with padding
            // cleared only the margins separate the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUmengPushMessage event) {
        if (event.getType().equals("UmengMessageHandler")) {
            // The cast expects a PushMessageBean on this event type; type 2 reruns the split and
            // rebuilds the pager, and other types change nothing.
            PushMessageBean data = (PushMessageBean) event.getObject();
            if (data.type == 2) {
                loadData();
            }
        } else if (event.getType().equals("UmengNotificationClickHandler")) {
        }
    }
}

/*
 * Hosts the registration pages in a ViewPager, with the tab strip placed in a custom toolbar view.
 * ViewPagerAdapter builds a LoginRegisterFragment for each page and takes the page count and
 * titles from TABNAMES, and tab_layout is bound to the pager. The "key_flag" boolean from the
 * launching intent is stored in onCreate, and initView uses it to select page index 1.
 * setIndicator resizes the tab children by reading TabLayout's private strip field through
 * reflection.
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

import java.lang.reflect.Field;

public class LoginRegGatherFragment extends BaseFragment {
    private static final int PAGE_COUNT = 2;
    /**
     * Its length sets the adapter's page count, and each entry is a tab title; the trailing comma
     * adds no element.
     */
    private static final String[] TABNAMES = {"个人注册",};

    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private boolean isTwo;

    public static LoginRegGatherFragment newInstance() {
        return new LoginRegGatherFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the launching intent has no "key_flag" extra.
        isTwo = getBaseActivity().getIntent().getBooleanExtra("key_flag",false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.store_fragment_reg_gather, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setToolBarTitle("");
        View titleView = getBaseActivity().setToolBarCustomView(R.layout.store_part_custom_title_tab);
        // INVISIBLE, unlike GONE, keeps the custom title and its tab row in the layout while
        // hiding them.
        titleView.setVisibility(View.INVISIBLE);
        tab_layout = Views.find(titleView, R.id.tab_layout);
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
        // getChildFragmentManager makes the page fragments children of this fragment rather than
        // of the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(adapter);
        // setupWithViewPager builds one tab for each page, titled from the adapter's getPageTitle.
        tab_layout.setupWithViewPager(viewpager_content);
        tab_layout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        if(isTwo){
            viewpager_content.setCurrentItem(1);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Reads the private mTabStrip field. If the TabLayout class has no such field, or the field
     * cannot be read, the stack trace is printed and the method returns with nothing changed.
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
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
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        // Converts dp to pixels using the system display metrics: 10 dp at density 2.0 gives 20
        // px, and the int cast truncates any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 splits the strip evenly among the tabs, and the margins
            // then inset each tab.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position is ignored, so every page is a new LoginRegisterFragment;
            // FragmentPagerAdapter calls this only for pages it has not already created.
            return LoginRegisterFragment.newInstance();
        }

        @Override
        public int getCount() {
            return TABNAMES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position runs from 0 to getCount() - 1, so it always indexes within TABNAMES.
            return TABNAMES[position];
        }
    }
}

/*
 * The app's main tab shell: a RadioGroup of tabs drives a ViewPager of five child pages. Checking
 * a tab moves the pager to that tab's child index without animation, and home is checked at
 * startup. The fragment registers with EventBus in onCreate and unregisters in onDestroy. In
 * between, a "switchHome" event checks the home tab again. It also recolours the status bar when
 * it is created.
 */
package com.telvivo.metal.store.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventNavigationFragment;
import com.telvivo.metal.store.fragment.appointer.NavigationAppointer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 导航
 */
public class NavigationFragment extends BaseFragment {

    private RadioGroup mGroup;
    private ViewPager mViewPager;

    private NavigationAppointer appointer = new NavigationAppointer(this);
    private boolean isOpenNavigation;
    private boolean hasNewMsg;// 是否有新消息

    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered only during the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        changeColor();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_navigation, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mViewPager = Views.find(view, R.id.viewPager);
        mGroup = Views.find(view, R.id.group);

        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        // With 5 pages and a limit of 4, every other page is within range of any current page, so
        // none is torn down when tabs switch.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The page index is the checked button's position among the group's children, so
                // child order in the layout must match getItem; for example, the third child gives
                // index 2, which is NaviCardFragment.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));

                mViewPager.setCurrentItem(index, false);
            }
        });
        // The listener is set first, so this check already moves the pager to the home page.
        mGroup.check(R.id.rb_home); // 调到首页
    }


    public void changeColor() {
        // setStatusBarColor exists only from Lollipop, and it takes effect only with the
        // translucent flags cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getBaseActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));

        }
    }


    /**
     * Maps pager positions 0 to 4 onto the five tab pages, in the same order as the radio buttons.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return NaviHomeFragment.newInstance();
                case 1:
                    return NaviTypeFragment.newInstance();
                case 2:
                    return NaviCardFragment.newInstance();
                case 3:
                    return NaviShopCartFragment.newInstance();
                case 4:
                    return NaviMineFragment.newInstance();
            }
            // Reached only for a position outside 0 to 4, which a count of 5 does not produce.
            return AsDemoEmptyFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of switch cases and tab buttons.
            return 5;
        }

    }

    /**
     * Delivered on the main thread, so the RadioGroup can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNavigationFragment eventBean) {
        // Only "switchHome" is acted on; other event types are ignored.
        if (eventBean.getType().equals("switchHome")) {
            mGroup.check(R.id.rb_home);
        }
    }

    /**
     * This shell has nothing to request itself; its content comes from the child pages.
     */
    @Override
    public void loadData() {
    }

}

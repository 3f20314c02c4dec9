/*
 * Builds a search results screen with a sort bar above a two-page pager, where page 0 lists goods
 * and page 1 lists shops. onCreate reads the search text from the host activity's intent and reads
 * the shop, pid and id values from the arguments. initView wires the sort buttons and the pager,
 * and loadData shows the search text. The sort buttons pass a filter code to the goods page and
 * reload it, through the reference that SectionsPagerAdapter stores each time it creates or
 * reattaches that page. When pid is 0, the screen hides the activity toolbar and shows its own
 * search title bar.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.SearchResultAppointer;
import com.telvivo.metal.store.model.GoodListVO;

/**
 * Both pages get their ids from this fragment, and the goods page gets its sort from the bar here.
 */
public class SearchResultFragment extends BaseFragment {

    private SearchResultAppointer appointer = new SearchResultAppointer(this);
    private RelativeLayout rl_title_search;
    private RadioGroup rg_all;
    private RadioButton rb_all;
    private RadioButton rb_sale;
    private RadioButton rb_shop;
    private RadioButton rb_price;
    private RadioButton rb_filter;
    private ViewPager mViewPager;
    private TextView tv_search;
    private EditText et_price_low;
    private EditText et_price_high;
    /**
     * Direction of the price sort. The checked-change listener sets it to true just before the
     * price click handler flips it.
     */
    private boolean isPriceDown;
    /**
     * Tile height in pixels. It stays 300 until loadData replaces it with a value based on the
     * screen width.
     */
    private int mImageHeight = 300;
    private String search;
    /**
     * Set by the pager adapter, so it is null until page 0 has been created or restored. Every
     * click handler checks it before use.
     */
    private SearchGoodSubFragment mSearchGoodSubFragment;
    private SearchShopSubFragment mSearchShopSubFragment;
    private int mPid;
    private int mId;
    private int mShopId;


    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    /**
     * Stores the ids under the keys that onCreate reads back. Any absent key reads as 0, as
     * happens with the no-argument factory.
     */
    public static SearchResultFragment newInstance(int shopId, int pid, int id) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_shop_id", shopId);
        bundle.putInt("key_pid", pid);
        bundle.putInt("key_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // The search text comes from the host activity's intent, not from the arguments, so both
        // factories show whatever text the activity was started with.
        search = getBaseActivity().getIntent().getStringExtra("key_name");
        Bundle arguments = getArguments();
        // Without arguments, as from newInstance(), all three ids stay 0, so initView hides the
        // toolbar and shows the fragment's own title bar.
        if (arguments != null) {
            mPid = arguments.getInt("key_pid", 0);
            mId = arguments.getInt("key_id", 0);
            mShopId = arguments.getInt("key_shop_id", 0);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // the inflated layout is handed to the base class as its container
        return super.onCreateView(inflater,
                (ViewGroup) inflater.inflate(R.layout.store_fragment_search_result, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The toolbar and the in-page title bar show in opposite cases: pid 0 gives the in-page
        // bar, and any other pid gives the activity toolbar.
        getBaseActivity().getToolbar().setVisibility(mPid == 0 ? View.GONE : View.VISIBLE);
        rl_title_search = Views.find(view, R.id.rl_title_search);
        rl_title_search.setVisibility(mPid == 0 ? View.VISIBLE : View.GONE);
        rg_all = Views.find(view, R.id.rg_all);
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.LogD("RadioGroup: " + checkedId);
                // On a radio button, the checked change is handled before the click listener.
                // Tapping price while another button is checked sets the flag here, the click then
                // flips it to false, and code 3 with the up icon is sent. Each later tap on the
                // already checked price button only flips it.
                if (checkedId == R.id.rb_price) {
                    isPriceDown = true;
                }
                // Only the shop button shows page 1. Every other button returns to the goods page,
                // so its reload is visible.
                if (checkedId == R.id.rb_shop) {
                    mViewPager.setCurrentItem(1, false);
                } else {
                    mViewPager.setCurrentItem(0, false);
                }
            }
        });
        rb_all = Views.find(view, R.id.rb_all);
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_all");
                // The goods page is null until the pager has made or restored it.
                if (mSearchGoodSubFragment != null) {
                    // Each button sends its own code to the goods page: 1 here, 2 for sale, 3 or 4
                    // for price and 7 for filter. The page then reloads with that code.
                    mSearchGoodSubFragment.setFilter(1, null, null);
                    mSearchGoodSubFragment.loadData();
                }
            }
        });
        rb_sale = Views.find(view, R.id.rb_sale);
        rb_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_sale");
                if (mSearchGoodSubFragment != null) {
                    mSearchGoodSubFragment.setFilter(2, null, null);
                    mSearchGoodSubFragment.loadData();
                }
            }
        });
        rb_shop = Views.find(view, R.id.rb_shop);
        rb_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_shop");
            }
        });
        rb_price = Views.find(view, R.id.rb_price);
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_price");
                isPriceDown = !isPriceDown;
                if (isPriceDown) {
                    // The down icon pairs with code 4 and the up icon with code 3, so the icon
                    // shows which of the two codes was sent last.
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.store_selector_price_down, 0);
                    if (mSearchGoodSubFragment != null) {
                        mSearchGoodSubFragment.setFilter(4, null, null);
                        mSearchGoodSubFragment.loadData();
                    }
                }
                else {
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.store_selector_price_up, 0);
                    if (mSearchGoodSubFragment != null) {
                        mSearchGoodSubFragment.setFilter(3, null, null);
                        mSearchGoodSubFragment.loadData();
                    }
                }
            }
        });
        rb_filter = Views.find(view, R.id.rb_filter);
        rb_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_filter");
                if (mSearchGoodSubFragment != null) {
                    mSearchGoodSubFragment.setFilter(7, null, null);
                    mSearchGoodSubFragment.loadData();
                }
            }
        });
        tv_search = Views.find(view, R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatchStore.beginSearchActivity(getBaseActivity());
            }
        });
        Views.find(view, R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        mViewPager = Views.find(view, R.id.viewPager);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // With two pages, a limit of 1 keeps both alive. The stored goods page therefore stays the
        // one the pager shows when the user moves to the shop page and back.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(sectionsPagerAdapter);
    }

    @Override
    public void loadData() {
        // Two tiles and three margins fill the screen width. For a 1080 px screen and a 48 px
        // margin this gives (1080 - 144) / 2 = 468.
        mImageHeight = (DeviceUtil.getScreenWidth(getBaseActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        // tv_search is assigned in initView, so this must run after it.
        tv_search.setText(search);
    }

    public void respListData(GoodListVO resp) {

    }

    /**
     * Declared as an inner class so getItem and instantiateItem can read the outer ids and write
     * the page references.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 1: {
                    // Both pages receive the same shop, pid and id values that this fragment got
                    // in its arguments.
                    SearchShopSubFragment child = SearchShopSubFragment.newInstance(mShopId, mPid, mId);
                    mSearchShopSubFragment = child;
                    return child;
                }
                case 0: {
                    SearchGoodSubFragment child = SearchGoodSubFragment.newInstance(mShopId, mPid, mId);
                    mSearchGoodSubFragment = child;
                    return child;
                }
            }
            // Reached only for positions other than 0 and 1, and a count of 2 does not ask for
            // those.
            return AsDemoEmptyFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        /** Also keeps the goods page that the FragmentManager restored, for which getItem is skipped. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast below relies on getItem returning a SearchGoodSubFragment for position 0,
            // both when it is created now and when it is restored.
            Object page = super.instantiateItem(container, position);
            if (position == 0) {
                mSearchGoodSubFragment = (SearchGoodSubFragment) page;
            }
            return page;
        }
    }
}

/*
 * Shows a goods category screen: tabbed pages of search results, one per second-level type under a
 * parent type, with sort radio buttons and a search box that offers suggestions. onCreate reads
 * the shop id, parent id pid, selected type id and title from the host activity's intent. loadData
 * asks the appointer for the type list of pid, and respSecondTypeList turns such a list into tabs,
 * putting an all-types entry first and opening the tab whose id matches. The pager adapter reads
 * the shared mListBean and shopId each time it builds a page. Text changes in the search box
 * request suggestions, respSearchGood fills the drop-down, and search hands the chosen term to
 * DispatchEventBusUtils; two reflection helpers resize the tab strip's children.
 */
package com.telvivo.metal.store.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.ScreenUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.CategoryPageAppointer;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.model.SearchGoodVO;
import com.telvivo.metal.store.model.SecondTypeListVO;
import com.telvivo.metal.store.model.UserInfoBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：分类页面
 */

public class CategoryPageFragment extends BaseFragment{

    /**
     * Bound to this fragment; loadData and every search text change send their requests through
     * it.
     */
    private CategoryPageAppointer appointer = new CategoryPageAppointer(this);

    private static final String[] TABNAMES = {"全部", "手中枪", "工具", "赚钱", "金融", "娱乐"};

    private RadioGroup rg_all;
    private RadioButton rb_price, rb_filter;
    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    private ViewPagerAdapter mViewPagerAdapter;
    private List<SecondTypeListVO.ListBean> mListBean;
    /**
     * Both default to 0 when the intent lacks the extra; pid selects which type list is loaded, id
     * picks the tab opened first.
     */
    private int pid, id;
    /**
     * Index into mListBean of the tab to open; stays 0, the prepended all-types tab, when no
     * entry's id equals id.
     */
    private int curPosi = 0 ;
    private SearchView mSearchView;
    private UserInfoBean mUserInfoBean;

    /**
     * Price sort direction shown by rb_price's arrow; set true by the group listener when rb_price
     * becomes checked and flipped by each click on it.
     */
    private boolean isPriceDown;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    /**
     * Passed unchanged to every SearchResultFragment page.
     */
    private int shopId;

    public static CategoryPageFragment newInstance() {
        return new CategoryPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the options-menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
        // Matched by the unregister in onDestroy, so events reach this fragment for its whole
        // created lifetime.
        EventBus.getDefault().register(this);
        shopId = getBaseActivity().getIntent().getIntExtra("key_shop_id", 0);
        pid = getBaseActivity().getIntent().getIntExtra("key_pid", 0);
        id = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        String title = getBaseActivity().getIntent().getStringExtra("key_title");
        getBaseActivity().setToolBarTitle(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching; container only supplies layout params, and the
        // cast needs the layout's root to be a ViewGroup.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_category_page, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        rg_all = Views.find(rootView, R.id.rg_all);
        // Picks page 1 when rb_shop is checked and page 0 for any other button, jumping without a
        // smooth scroll.
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.LogD("RadioGroup: " + checkedId);
                // A RadioButton toggles, firing this listener, before its click listener runs: the
                // first tap on rb_price sets true here and onClick flips it to false, showing the
                // up arrow; later taps on an already checked rb_price fire only onClick.
                if(checkedId == R.id.rb_price){
                    isPriceDown = true;
                }
                if(checkedId == R.id.rb_shop){
                    viewpager_content.setCurrentItem(1,false);
                }else{
                    viewpager_content.setCurrentItem(0,false);
                }

            }
        });
        rb_price = Views.find(rootView, R.id.rb_price);
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_price");
                isPriceDown = !isPriceDown;
                if(isPriceDown){
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.store_selector_price_down,0);
                }else{
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.store_selector_price_up,0);
                }
            }
        });
        rb_filter = Views.find(rootView, R.id.rb_filter);
        rb_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_filter");

            }
        });
        tab_layout = Views.find(rootView, R.id.tab_layout);
        viewpager_content = Views.find(rootView, R.id.viewpager_content);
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
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the search action whose id onOptionsItemSelected checks.
        inflater.inflate(R.menu.store_menu_search_icon, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens a separate search screen instead of expanding a SearchView; the call still falls
        // through, so the superclass's result is returned.
        if (item.getItemId() == R.id.action_search) {
            //查询输入页面
            AppPageDispatchStore.beginSearchActivity(getBaseActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties the query without submitting, drops focus and collapses the view before dispatching,
     * so the box is reset whichever way the term arrived; mSearchView must already be assigned.
     */
    private void search(String message){
        mSearchView.setQuery("",false);
        mSearchView.clearFocus();
        mSearchView.onActionViewCollapsed();
        DispatchEventBusUtils.sendCategoryListSearch(message);
    }

    /**
     * Wires mSearchView's listeners; mSearchView has to be set before this runs.
     */
    private void setMenuListener() {
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves SearchView to perform its default submit handling after
                // search has run.
                search(query);
                return false;
            }

            // Each change, including clearing the text to empty, sends a suggestion request; false
            // leaves default handling to SearchView.
            @Override
            public boolean onQueryTextChange(String newText) {
                // 每输入一个字就请求搜索提示
                appointer.search_good(newText);
                return false;
            }
        });
    }

    /**
     * Copies every result's good_name into a String[] backing an ArrayAdapter on
     * mSearchAutoComplete, which setIcon must have assigned; for example three results give a
     * three-row drop-down, while a null or empty list leaves the previous suggestions in place.
     */
    public void respSearchGood(SearchGoodVO vo){
        if(vo.list!=null && vo.list.size()!=0){
            ArrayList<String> arrayList = new ArrayList<>();
            for(SearchGoodVO.ListBean bean:vo.list){
                arrayList.add(bean.good_name);
            }
            String[] strsTip = new String[arrayList.size()];
            arrayList.toArray(strsTip);
            ArrayAdapter searchAdapter = new ArrayAdapter<String>(getBaseActivity(), R.layout.store_item_search_hint_textview, strsTip);
            mSearchAutoComplete.setAdapter(searchAdapter);

            // Replaced on every response; the tapped row's text is written into the box and then
            // searched, and search clears the box again.
            mSearchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TextView textView = (TextView) view;
                    mSearchAutoComplete.setText(textView.getText());
                    search(textView.getText().toString());
                }
            });
        }
    }

    /**
     * Styles SearchView's internal views, found by the support library's ids, and keeps the text
     * field in mSearchAutoComplete for respSearchGood. A non-empty text becomes the content and
     * the hint is left unset; only an empty or null text sets the hint. setTextSize(14) uses sp
     * units.
     */
    public void setIcon(SearchView searchView, String hintText, String text){
        mSearchAutoComplete = searchView.findViewById(R.id.search_src_text);
        mSearchAutoComplete.setBackgroundResource(R.drawable.store_bg_shape_semicircle_search2);
        mSearchAutoComplete.setTextColor(Color.GRAY);
        if(TextUtils.isEmpty(text)){
            mSearchAutoComplete.setHint(hintText);
        }else {
            mSearchAutoComplete.setText(text);
        }
        mSearchAutoComplete.setTextSize(14);
        mSearchAutoComplete.setHintTextColor(Color.GRAY);

        AppCompatImageView imgv_serch = searchView.findViewById(R.id.search_button);
        AppCompatImageView search_go_btn = searchView.findViewById(R.id.search_go_btn);
        AppCompatImageView imgv_delete = searchView.findViewById(R.id.search_close_btn);
        imgv_serch.setImageResource(R.drawable.store_i54school_ico_172x);
        search_go_btn.setImageResource(R.drawable.store_i54school_ico_172x);
        imgv_delete.setImageResource(R.drawable.store_ico_302x);
    }

    @Override
    public void loadData() {
        // Requests the second-level type list of pid; respSecondTypeList is the handler that
        // builds the tabs from such a list.
        appointer.good_second_type_list(pid);
    }

    public void respGoodList(GoodListVO vo){
    }

    public void respSecondTypeList(SecondTypeListVO vo){
        if(vo!=null && vo.list!=null){
            // Adds an all-types entry with id 0 and the current pid at index 0 of the received
            // list itself, which becomes mListBean; e.g. received [A id 7, B id 9] with id 9 gives
            // [全部, A, B] and curPosi 2.
            SecondTypeListVO.ListBean listBean = new SecondTypeListVO.ListBean();
            listBean.typeName = "全部";
            listBean.id = 0;
            listBean.pid = pid;
            vo.list.add(0, listBean);
            mListBean = vo.list;
            for (int i = 0; i < mListBean.size() ; i++){
                if (mListBean.get(i).id == id){
                    curPosi = i;
                    break;
                }
            }
            // A fresh adapter per reply, on the child fragment manager so the pages belong to this
            // fragment.
            mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
            viewpager_content.setAdapter(mViewPagerAdapter);
            // A limit of size minus one keeps every page alive once built; e.g. four tabs give a
            // limit of three.
            viewpager_content.setOffscreenPageLimit(mListBean.size()-1);
            // Creates one tab per page, titled by getPageTitle.
            tab_layout.setupWithViewPager(viewpager_content);
            // Selection is deferred 200 ms on the tab layout's queue so it runs after this setup
            // finishes; curPosi is read when the runnable runs.
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewpager_content.setCurrentItem(curPosi);
                }
            },200);
        }
    }

    /**
     * 反射来修改指示器的宽度
     * @param tabs tablayout
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reaches TabLayout's private mTabStrip by reflection; if the class has no such field or
        // it cannot be read, the stack trace is printed and nothing changes.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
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

        // Converts dip to pixels with the system display metrics, truncated to int; e.g. 10 dip at
        // density 2.0 gives 20 px, at 1.5 gives 15.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab take an equal share of the strip, with the
            // margins taken out of each share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Reads mListBean on each call, so the list must be set before the adapter is attached;
     * FragmentPagerAdapter calls getItem only for positions that have no fragment yet.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter{
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			SecondTypeListVO.ListBean listBean = mListBean.get(position);
			// Each page shows results filtered by its entry's pid and id; the all-types tab passes
			// id 0.
			return SearchResultFragment.newInstance(shopId,listBean.pid , listBean.id);
		}

		@Override
		public int getCount() {
			return mListBean.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
            SecondTypeListVO.ListBean listBean = mListBean.get(position);
            return listBean.typeName;
		}
    }
	
    /**
     * Sizes each tab to its label's width with a 1dp margin on each side, reaching the strip and
     * each tab's mTextView by reflection; a missing field stops the loop, leaving tabs already
     * handled changed.
     */
    public class TabTextWidth implements Runnable{
        @Override
        public void run() {
            try {
                Field mTabStrip = tab_layout.getClass().getDeclaredField("mTabStrip");
                mTabStrip.setAccessible(true);
                LinearLayout mTabsLinearLayout = (LinearLayout) mTabStrip.get(tab_layout);

                int dp1 = ScreenUtils.dp2px(getBaseActivity(), 1);
                for (int i = 0; i < mTabsLinearLayout.getChildCount(); i++) {
                    View tabView = mTabsLinearLayout.getChildAt(i);

                    Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                    textViewField.setAccessible(true);

                    TextView textView = (TextView) textViewField.get(tabView);

                    tabView.setPadding(0, 0, 0, 0);

                    // 字多宽线就多宽，所以测量mTextView的宽度
                    int width = textView.getWidth();
                    // getWidth is 0 before layout; measure(0, 0) uses unspecified specs, so the
                    // measured width is the label's natural width.
                    if (width == 0) {
                        textView.measure(0, 0);
                        width = textView.getMeasuredWidth();
                    }

                    // 设置tab左右间距为1dp，用margin而不是Padding
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // E.g. a 120 px label at density 2.0 yields a 120 px tab with 2 px margins on
                    // each side.
                    params.width = width;
                    params.leftMargin = dp1;
                    params.rightMargin = dp1;
                    tabView.setLayoutParams(params);

                    tabView.invalidate();
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    /*################ EventBus处理消息 ##################*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event){
        if(event.getType().equals("login")){
        }else if(event.getType().equals("logout")){
        }
    }
}

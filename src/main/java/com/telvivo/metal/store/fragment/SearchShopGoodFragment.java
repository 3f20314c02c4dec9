/*
 * Shows a two-column grid of one shop's goods that match a typed keyword, sorted by the checked
 * radio button, with pull-to-refresh and paging. The shop id comes from the host activity's
 * intent. The search field, the sort buttons and loadData all call showSwipeRefresh. The refresh
 * and load-more actions read the current text and sort type and pass them to the appointer with
 * the page and page size. respListData takes a reply and either replaces or extends the adapter's
 * items, then sets the list's end state. From onCreate until onDestroy the fragment is registered
 * on the default EventBus for login status messages.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.SearchShopGoodAppointer;
import com.telvivo.metal.store.model.SearchGoodListVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchShopGoodFragment extends BaseFragment {

    private SearchShopGoodAppointer appointer = new SearchShopGoodAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int mPage;
    /**
     * Page size sent with each request. A reply shorter than this marks the last page.
     */
    private int mPageSize = 30;
    private int mImageHeight = 300;
    private TextView tv_no_data;
    private EditText et_search;
    private String keyword;
    private int mPosiSelected;
    private int mShopId;
    /**
     * Sort code sent with each request. The default of 1 matches the all button; sale sets 2, new
     * sets 7, and price sets 3 or 4 depending on direction.
     */
    private int mType = 1;

    private RadioGroup rg_all;
    private RadioButton rb_all;
    private RadioButton rb_sale;
    private RadioButton rb_new;
    private RadioButton rb_price;
    private boolean isPriceDown;

    public static SearchShopGoodFragment newInstance() {
        SearchShopGoodFragment fragment = new SearchShopGoodFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Paired with unregistering in onDestroy, so the subscriber stays registered for the
        // fragment's whole life, including while its view is destroyed.
        EventBus.getDefault().register(this);
        // The shop id is read from the activity intent under key_id, and is 0 when the extra is
        // absent.
        mShopId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // the inflated layout is handed to the base class as its container
        return super.onCreateView(inflater,
                (ViewGroup) inflater.inflate(R.layout.store_fragment_search_shop_good, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        et_search = Views.find(view, R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", "" + actionId);
                // IME_NULL covers the Enter key of a hardware keyboard, which comes as its press
                // and then its release; only the press searches. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // beginSearch stores this text and refreshes. The refresh action then reads
                    // the text from the field again.
                    String s = et_search.getText().toString();
                    beginSearch(s);
                    return true;
                }
                return false;
            }
        });
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRefreshRecyclerView.isShowNoMore = true;
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int dimension = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        // Padding combined with setClipToPadding(false) lets items scroll through the padding
        // instead of being cut off at it.
        mRecyclerView.setPadding(dimension, dimension, dimension, dimension);
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page number comes from the list widget. respListData uses mPage to tell a
                // first page, which replaces the items, from a later one, which is appended.
                mPage = page;
                // The keyword is reread from the edit text on every request, so a typed but
                // unsubmitted change is used by the next refresh or load-more.
                keyword = et_search.getText().toString();
                appointer.app_search(mPage, mPageSize, mShopId, mType, keyword);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                keyword = et_search.getText().toString();
                appointer.app_search(mPage, mPageSize, mShopId, mType, keyword);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The span count of 2 here must match the 2 columns of the layout manager.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dimension, false));
        rg_all = Views.find(view, R.id.rg_all);
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.LogD("RadioGroup: " + checkedId);
                // The checked change runs before the click. Tapping price while another button is
                // checked sets true here, the click flips it to false, and mType becomes 3 with
                // the up icon. Each further tap switches between 4 and 3.
                if (checkedId == R.id.rb_price) {
                    isPriceDown = true;
                }
            }
        });
        rb_all = Views.find(view, R.id.rb_all);
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_all");
                // The new sort type is only stored here. The refresh and load-more actions read it
                // when they send their next request.
                mType = 1;
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
        rb_sale = Views.find(view, R.id.rb_sale);
        rb_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_sale");
                mType = 2;
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
        rb_new = Views.find(view, R.id.rb_new);
        rb_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_new");
                mType = 7;
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
        rb_price = Views.find(view, R.id.rb_price);
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogD("RadioButton: OnClickListener rb_price" + v.isSelected());
                isPriceDown = !isPriceDown;
                if (isPriceDown) {
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.store_selector_price_down, 0);
                    mType = 4;
                }
                else {
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.store_selector_price_up, 0);
                    mType = 3;
                }
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
        Views.find(view, R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });

        tv_no_data = Views.find(view, R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
    }

    /**
     * Each item is cast to SearchGoodListVO.ListBean, so the adapter must hold only that type,
     * which is what respListData gives it.
     */
    public void initAdapter() {

        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_shop_tab1sub1_grid2, parent, false);
                BaseViewHolder baseViewHolder = new BaseViewHolder(inflate, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder helper, Object item) {
                        SearchGoodListVO.ListBean bean = (SearchGoodListVO.ListBean) item;
                        ImageView img_view = helper.getView(R.id.img_view);
                        LinearLayout.LayoutParams l_params = (LinearLayout.LayoutParams) img_view.getLayoutParams();
                        // The image height is set before loading. It is the value from loadData,
                        // or 300 if a row binds before loadData runs.
                        l_params.height = mImageHeight;
                        img_view.setLayoutParams(l_params);
                        if (!TextUtils.isEmpty(bean.list_pic)) {
                        }
                        ImageDisplayUtil.displayImage(bean.list_pic, helper.getView(R.id.img_view));
                        helper.setText(R.id.tv_title, bean.good_name);
                        // Shows the price with two decimals after a yen sign, so 12.5 shows as
                        // ￥12.50 in an English locale.
                        helper.setText(R.id.tv_money, String.format("￥%.2f", bean.normal_price));
                        TextView tv_tag = helper.getView(R.id.tv_tag);
                        // INVISIBLE keeps the tag's space so the rows stay aligned. An info_type
                        // of 2 marks the tag selected, and any other nonzero value shows it
                        // unselected.
                        if (bean.info_type == 0) {
                            tv_tag.setVisibility(View.INVISIBLE);
                        }
                        else {
                            tv_tag.setVisibility(View.VISIBLE);
                            tv_tag.setSelected(bean.info_type == 2);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder helper, View view, int position) {
                        // Looks up the bean by its adapter position and opens the goods detail
                        // screen with its id.
                        SearchGoodListVO.ListBean data = (SearchGoodListVO.ListBean)getData(position);
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), data.id);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }
        };
    }

    private void beginSearch(String s) {
        keyword = s;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void loadData() {
        // Two tiles and three margins fill the screen width. For a 1080 px screen and a 48 px
        // margin this gives (1080 - 144) / 2 = 468.
        mImageHeight = (DeviceUtil.getScreenWidth(getBaseActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(SearchGoodListVO resp) {
        // Paging is ended first, so the list leaves its loading state on every reply, empty or
        // not.
        mRefreshRecyclerView.endPage();
        if (resp == null || resp.list == null || resp.list.size() == 0) {
            // An empty first page shows the no-data label and clears the grid. An empty later page
            // keeps the current items and marks the end.
            if (mPage == 1) {
                setDataNone(true);
            } else {
                setDataNone(false);
                if (resp != null && resp.list != null) {
                    mBaseAdapter.addItems(resp.list);
                }
                mRefreshRecyclerView.showNoMore();
            }
        } else {
            setDataNone(false);
            if (mPage == 1) {
                mBaseAdapter.setData(resp.list);
            } else {
                mBaseAdapter.addItems(resp.list);
            }
            // With a page size of 30, a reply of 30 items leaves more to load, while a reply of 12
            // items marks the end.
            if (resp.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        }
    }

    public void setDataNone(boolean show) {
        if (show) {
            tv_no_data.setVisibility(View.VISIBLE);
            // Clears the grid so no items from an earlier keyword stay under the label.
            mBaseAdapter.setData(null);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(final EventLoginStatusMessage message) {

    }
}

/*
 * Shows a paged two-column grid of goods that match a keyword, with optional shop, pid and id
 * values sent along. The keyword is read from the host activity's intent, and the three ids from
 * the arguments set by newInstance. Refresh and load-more both record their page and send the same
 * query through the appointer. The response arrives in respListData, which replaces the grid on
 * page 1, appends on later pages and decides whether another page is offered. The actions read
 * mType when they run, so a type given to setFilter takes effect on the next refresh or load-more.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.SearchGoodSubAppointer;
import com.telvivo.metal.store.model.SearchGoodListVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

public class SearchGoodSubFragment extends BaseFragment {

    private SearchGoodSubAppointer appointer = new SearchGoodSubAppointer(this);

    private BaseAdapter mBaseAdapter;
    private int mPage;
    private RefreshRecyclerView mRefreshRecyclerView;
    private TextView tv_search;
    private RecyclerView mRecyclerView;
    private String search;
    private int mPosiSelected;
    /**
     * Rows in a full page; a response with exactly 30 rows is taken to mean another page may
     * follow.
     */
    private int mPageSize = 30;
    private TextView tv_no_data;
    private int mPid;
    private int mId;
    private int mShopId;
    private String minPrice;
    private String highPrice;
    /**
     * Pixel height given to every item image; loadData replaces the 300 default with a value based
     * on the screen width.
     */
    private int mImageHeight = 300;
    /**
     * Type value passed with each search; it stays 1 unless setFilter sets another.
     */
    private int mType = 1;
    private boolean isPriceDown;

    /**
     * Only stores the values and requests nothing, so a refresh or load-more has to follow before
     * the new type is used.
     */
    public void setFilter(int type, String minPrice, String highPrice) {
        this.minPrice = minPrice;
        this.highPrice = highPrice;
        this.mType = type;
    }

    public static SearchGoodSubFragment newInstance() {
        return new SearchGoodSubFragment();
    }

    /**
     * When this overload is not used, all three ids stay 0 in onCreate.
     */
    public static SearchGoodSubFragment newInstance(int shopId, int pid, int id) {
        SearchGoodSubFragment fragment = new SearchGoodSubFragment();
        Bundle args = new Bundle();
        args.putInt("key_shop_id", shopId);
        args.putInt("key_pid", pid);
        args.putInt("key_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyword comes from the host activity's intent extra, not from this fragment's
        // arguments, so every instance in that activity searches the same text.
        search = getBaseActivity().getIntent().getStringExtra("key_name");
        Bundle arguments = getArguments();
        // Without arguments, as from the no-argument newInstance, pid, id and shop id stay at
        // their default 0.
        if (arguments != null) {
            mPid = arguments.getInt("key_pid", 0);
            mId = arguments.getInt("key_id", 0);
            mShopId = arguments.getInt("key_shop_id", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_search_good_sub, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        showProgress();
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Refresh and load-more send identical queries that differ only in the page
                // number.
                appointer.app_search(mPage, mPageSize, search, mType, mPid, mId, mShopId);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.app_search(mPage, mPageSize, search, mType, mPid, mId, mShopId);
            }
        });

        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        // Two columns; GridSpacingItemDecoration is given the same column count and 16dp of
        // spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(getBaseActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        int dp16 = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dp16, true));
        tv_no_data = Views.find(view, R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
                BaseViewHolder holder = new BaseViewHolder(inflater.inflate(R.layout.store_item_release_module_good,
                        parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        // The cast expects every item to be a SearchGoodListVO.ListBean as
                        // delivered to respListData.
                        SearchGoodListVO.ListBean item = (SearchGoodListVO.ListBean) object;
                        ImageView img_view = holder.getView(R.id.img_view);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_view.getLayoutParams();
                        // The height is set again on every bind because holders are reused between
                        // rows.
                        params.height = mImageHeight;
                        img_view.setLayoutParams(params);
                        ImageDisplayUtil.displayImage(item.list_pic, holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title, item.good_name);//标题
                        // The price is shown with two decimals, so 12.5 appears as ￥12.50.
                        holder.setText(R.id.tv_money, String.format("￥%.2f", item.normal_price));//金额

                        TextView tag = holder.getView(R.id.tv_tag);
                        // info_type 0 hides the tag, but INVISIBLE keeps its space so rows line
                        // up; any other value shows it, selected only when the value is 2.
                        if (item.info_type == 0) {
                            tag.setVisibility(View.INVISIBLE);
                        } else {
                            tag.setVisibility(View.VISIBLE);
                            tag.setSelected(item.info_type == 2);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        SearchGoodListVO.ListBean data = (SearchGoodListVO.ListBean) getData(position);
                        // Opens the goods detail screen for the tapped item's id.
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), data.id);
                    }
                });
                holder.setItemChildViewClickListener(R.id.ll_main);
                return holder;
            }
        };
    }

    @Override
    public void loadData() {
        // Two columns with three margins: a 1080 px screen and a 48 px margin give (1080 - 144) /
        // 2 = 468 px, which rows bound after this point use instead of 300.
        mImageHeight = (DeviceUtil.getScreenWidth(getBaseActivity()) - (getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3)) / 2;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(SearchGoodListVO resp) {
        // endPage runs before the checks, so it is reached on every response.
        mRefreshRecyclerView.endPage();
        // A null or empty first page shows the no-data text and clears the list; a later one only
        // ends paging.
        if (resp == null || resp.list == null || resp.list.size() == 0) {
            if (mPage == 1) {
                setDataNone(true);
            } else {
                mRefreshRecyclerView.showNoMore();
            }
            return;
        }
        setDataNone(false);
        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }
        // A page of 30 rows calls showNextMore(mPage). If that next page then comes back empty,
        // the branch above calls showNoMore; a page of fewer than 30 rows ends paging at once.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    /**
     * true shows the no-data text and empties the adapter; false only hides the text and leaves
     * the data as it is.
     */
    public void setDataNone(boolean isNone) {
        if (isNone) {
            tv_no_data.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }
}

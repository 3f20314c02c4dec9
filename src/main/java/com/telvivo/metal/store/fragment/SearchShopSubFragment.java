/*
 * Runs a paged shop search and shows each matching shop as a row holding a nested three-column
 * grid of its goods. The query text comes from the host activity's intent, and the shop and
 * category ids come from the fragment arguments. Pull-to-refresh and load-more both record the
 * requested page and send the same search through the appointer. A response then reaches respList,
 * which replaces the rows on page 1, appends them on later pages, and uses the page size to decide
 * whether more can be loaded. Binding a shop row builds that row's goods grid through
 * setShopTab1Sub1 and setItemGridlayMgr.
 */
package com.telvivo.metal.store.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.telvivo.metal.store.event.EventUmengPushMessage;
import com.telvivo.metal.store.fragment.appointer.SearchShopSubAppointer;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.model.SearchShopListVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索
 */
public class SearchShopSubFragment extends BaseFragment {

    /**
     * Sends the search requests built from this fragment's fields and is given this fragment when
     * it is constructed.
     */
    private SearchShopSubAppointer appointer = new SearchShopSubAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private String search;
    /**
     * Holds the page most recently requested; both response handlers compare it with 1 to choose
     * between replacing and appending rows.
     */
    private int mPage;
    /**
     * Sets the rows asked for per request and also marks the last page: a response shorter than 30
     * ends paging.
     */
    private int mPageSize = 30;
    private int mImageHeight = 300;

    private TextView tv_no_data;
    private int mPid;
    private int mId;
    private int mShopId;
    private TextView tv_search;
    private SearchShopListVO mShopListVO;

    public static SearchShopSubFragment newInstance() {
        return new SearchShopSubFragment();
    }

    /**
     * Stores the three ids under the keys that onCreate reads back; the no-argument factory leaves
     * all of them at 0.
     */
    public static SearchShopSubFragment newInstance(int shopId, int pid, int id) {
        Bundle args = new Bundle();
        SearchShopSubFragment fragment = new SearchShopSubFragment();
        args.putInt("key_shop_id", shopId);
        args.putInt("key_pid", pid);
        args.putInt("key_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus drops its reference to the
        // fragment once the fragment is destroyed.
        EventBus.getDefault().register(this);

        // Reads the query from the hosting activity's intent rather than from the arguments, so
        // every instance inside the same activity searches the same text.
        search = getBaseActivity().getIntent().getStringExtra("key_name");

        Bundle arguments = getArguments();
        if (arguments != null) {
            mPid = arguments.getInt("key_pid", 0);
            mId = arguments.getInt("key_id", 0);
            mShopId = arguments.getInt("key_shop_id", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.store_fragment_search_shop_sub, parent, false);
        // Passes the inflated layout to the base class as the container argument.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocking descendant focus stops row children from taking focus. Turning off padding
        // clipping lets rows scroll through the 12dp side and 16dp top and bottom padding.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        int dp16 = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
        int dp12 = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(dp12, dp16, dp12, dp16);

        // The refresh and load-more actions are identical; they differ only in the page number
        // that RefreshRecyclerView passes in, which must be stored before the request so the
        // response is handled as the right page.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.app_search(search, mPage, mPageSize, mPid, mId, mShopId);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.app_search(search, mPage, mPageSize, mPid, mId, mShopId);

            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        tv_no_data = Views.find(rootView, R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);

    }

    @Override
    public void loadData() {
        // Computes half of the screen width left after three 16dp margins. For example, a 1080px
        // screen with 48px margins gives (1080 - 144) / 2 = 468.
        mImageHeight = (DeviceUtil.getScreenWidth(getBaseActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * On page 1 this builds a new list that starts with a blank ListBean followed by the results;
     * later pages are appended. The page-size check counts only the returned list, so 30 results
     * make 31 rows on page 1 and still offer a next page.
     */
    public void respListData(IndexHelpVO indexHelpVO) {
        mRefreshRecyclerView.endPage();
        if (indexHelpVO != null && null != indexHelpVO.list) {
            if (mPage == 1) {
                List<IndexHelpVO.ListBean> lists = new ArrayList<>();

                IndexHelpVO.ListBean indexBean = new IndexHelpVO.ListBean();

                lists.add(indexBean);// 首页上面的项目

                lists.addAll(indexHelpVO.list);
                mBaseAdapter.setData(lists);
            } else {
                mBaseAdapter.addItems(indexHelpVO.list);
            }

            if (indexHelpVO.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        }
    }


    public void initAdapter() {

        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_search_shop,
                        parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        final SearchShopListVO.ListBean indexBean = (SearchShopListVO.ListBean) item;


                        ImageDisplayUtil.displayImage(indexBean.shop_pic, holder.getView(R.id.cimg_head));
                        holder.setText(R.id.tv_shopname, indexBean.shop_name);
                        // Joins the follower and goods counts into one line; for example, 12 and
                        // 40 give "12关注  |  40件在售商品".
                        holder.setText(R.id.tv_follow, indexBean.followNum + "关注  |  " + indexBean.goodNum + "件在售商品");

                        RecyclerView recyclerView = holder.getView(R.id.fixview_recyc);

                        // Each bind gives the nested list a new adapter filled with this shop's
                        // goods.
                        setShopTab1Sub1(recyclerView, indexBean.goodList);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Looks up the row by its position at click time and opens that shop's
                        // detail page by its shopId.
                        SearchShopListVO.ListBean datum = (SearchShopListVO.ListBean) getData(position);
                        AppPageDispatchStore.beginShopsDetailActivity(getBaseActivity(), datum.shopId);
                    }
                });

                baseViewHolder.setItemChildViewClickListener(R.id.ll_main, R.id.img);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below each shop row and no offset on the other sides.
                int dp8 = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, 0, dp8);
            }

            @Override
            public int getItemViewType(int position) {
                // Gives every position its own view type, so a holder is reused only for the same
                // position, and each nested grid's decoration and layout manager are set up once
                // per holder.
                return position;
            }
        };
    }

    /**
     * Builds a fresh goods adapter, attaches it, makes sure the list has a three-column grid, and
     * only then sets the data.
     */
    private void setShopTab1Sub1(RecyclerView recyclerView, List<SearchShopListVO.ListBean.GoodListBean> goodList) {

        BaseAdapter<Object> itemAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_search_shop_sub,
                        parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        int position = holder.getAdapterPosition();
                        final SearchShopListVO.ListBean.GoodListBean datum = (SearchShopListVO.ListBean.GoodListBean) item;

                        ImageDisplayUtil.displayImage(datum.list_pic, holder.getView(R.id.img_view));
                        // Formats the price with two decimals; for example, 12.5 shows as ￥12.50.
                        holder.setText(R.id.tv_money, String.format("￥%.2f", Double.valueOf(datum.normal_price)));

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        SearchShopListVO.ListBean.GoodListBean datum = (SearchShopListVO.ListBean.GoodListBean) getData(position);
                        // Opens the shop detail page using the goods' shop_store_id.
                        AppPageDispatchStore.beginShopsDetailActivity(getBaseActivity(), datum.shop_store_id);
                    }
                });

                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        recyclerView.setAdapter(itemAdapter);
        setItemGridlayMgr(recyclerView, 3);
        itemAdapter.setData(goodList);


    }

    public void respList(SearchShopListVO searchShopListVO) {
        mRefreshRecyclerView.endPage();

        // A null, missing or empty first page shows the no-data text and clears the adapter; a
        // later one only ends paging.
        if (searchShopListVO == null || null == searchShopListVO.list || searchShopListVO.list.size() == 0) {
            if (mPage == 1) {
                setDataNone(true);
            } else {
                mRefreshRecyclerView.showNoMore();
            }
            return;
        }
        // Hides the no-data text before showing a non-empty page, so it does not stay visible
        // after an earlier empty result.
        setDataNone(false);
        if (mPage == 1) {
            mBaseAdapter.setData(searchShopListVO.list);
        } else {
            mBaseAdapter.addItems(searchShopListVO.list);
        }

        // With a page size of 30, a full page of 30 calls showNextMore(page) and 12 results end
        // paging. A final page of exactly 30 leads to one more request, and the empty response to
        // it ends paging through the branch above.
        if (searchShopListVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Gives a goods list 6dp grid spacing and a vertical GridLayoutManager with col columns.
     */
    public void setItemGridlayMgr(RecyclerView recyclerView, int col) {
        int space = getResources().getDimensionPixelSize(R.dimen.view_margin_6dp);
        try {
            // When the list has no decorations this lookup throws, and the catch adds the spacing
            // and grid. Once a decoration exists both paths are skipped, so rebinding the same
            // view does not stack spacing.
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(col, space, false));
                recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), col, GridLayoutManager.VERTICAL, false));
            }
        } catch (Exception e) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(col, space, false));
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), col, GridLayoutManager.VERTICAL, false));
        }

    }

    /**
     * Passing true shows the no-data text and empties the shop adapter; passing false only hides
     * the text and leaves the rows alone.
     */
    public void setDataNone(boolean isNone) {
        if (isNone) {
            tv_no_data.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUmengPushMessage msg) {
        if (msg.getType().equals("UmengMessageHandler")) {
        } else if (msg.getType().equals("UmengNotificationClickHandler")) {
        }
    }

}

/*
 * Shows a paged, pull-to-refresh list of goods and opens the goods detail page when a row is
 * clicked. Refresh and load-more both store the requested page in mPage and ask
 * ChooseListAppointer for that page, using mPageSize and the current search term. The appointer
 * answers through respGoodList, which reads mPage to decide whether to replace the rows or append
 * to them. Search terms arrive as EventBus events and restart the list through a swipe refresh.
 * initView must build the views before loadData or an event runs, since both use
 * mRefreshRecyclerView.
 */
package com.telvivo.metal.store.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventCategoryListFragment;
import com.telvivo.metal.store.fragment.appointer.ChooseListAppointer;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.model.RecoGoodlistVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseListFragment extends BaseFragment {

    private int mId;
    private int mPid;
    private String mSearch;

    public static ChooseListFragment newInstance() {
        return new ChooseListFragment();
    }

    private ChooseListAppointer appointer = new ChooseListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Last page requested. The refresh and load-more actions set it, and respGoodList reads it on
     * the assumption that the response it receives belongs to that page.
     */
    private int mPage;
    /**
     * Also serves as the end-of-list test: a response with exactly 30 rows is taken to have a next
     * page, and any other count ends paging.
     */
    private int mPageSize = 30;
    private int mPosiSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventBusListener receive search events. It is balanced by unregister
        // in onDestroy so the bus does not keep delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is handed to BaseFragment as its parent ViewGroup, so the layout
        // root must be a ViewGroup or the cast throws.
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        visibleLoading();
        mRefreshRecyclerView = contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // With clipping off, the 8dp top padding only offsets the first row, and rows still scroll
        // through the padded strip instead of being cut at its edge.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(0,
                getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                0, 0);
        // Pull-to-refresh passes the page to load. Storing it before the request lets respGoodList
        // tell a fresh first page from an appended one.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.reco_good_list(mPage, mPageSize, mSearch);
            }
        });
        // Identical to the refresh action; the two differ only in the page number the widget
        // supplies.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.reco_good_list(mPage, mPageSize, mSearch);
            }
        });
        // Must run before setAdapter and addItemDecoration, because it is what creates
        // mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_widget_goods_line, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object o) {
                        // Rows are assumed to be RecoGoodlistVO.ListBean, as supplied by
                        // respGoodList; any other object in the adapter would throw
                        // ClassCastException here.
                        final RecoGoodlistVO.ListBean listBean = (RecoGoodlistVO.ListBean) o;

                        LinearLayout linearLayout = baseViewHolder.getView(R.id.ll_all);

                        linearLayout.setPadding(
                                getResources().getDimensionPixelSize(R.dimen.margin_16dp),
                                getResources().getDimensionPixelSize(R.dimen.margin_16dp),
                                getResources().getDimensionPixelSize(R.dimen.margin_16dp),
                                getResources().getDimensionPixelSize(R.dimen.margin_16dp)
                        );
                        ImageView imageView = baseViewHolder.getView(R.id.img_pic);
                        ImageDisplayUtil.displayImage(listBean.list_pic, imageView);
                        baseViewHolder.setText(R.id.tv_title, listBean.good_name);
                        baseViewHolder.setText(R.id.tv_money, "￥" + listBean.normal_price);
                        TextView tv = baseViewHolder.getView(R.id.tv_tag);
                        // INVISIBLE rather than GONE keeps the tag's space, so titles stay aligned
                        // across rows. A visible tag is put in the selected state only for type 2,
                        // letting the view style that case differently.
                        if (listBean.info_type == 0) {
                            // 0-正常销售，1-即将销售 2-清仓处理
                            tv.setVisibility(View.INVISIBLE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                            tv.setSelected((listBean.info_type == 2));
                        }

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Looks the row up by position in the adapter's current data and opens the
                        // detail page with its id.
                        RecoGoodlistVO.ListBean listBean = (RecoGoodlistVO.ListBean) getData(position);
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), listBean.id);
                    }
                });

                // 设置 条目的点击监听器
                holder.setItemChildViewClickListener(
                        R.id.tv_title
                );
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a 1dp gap below it and no other offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Loading only starts through the refresh widget, so the first request goes through the
        // refresh action and sets mPage like any later refresh.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respGoodList(RecoGoodlistVO recoGoodlistVO) {

        // Called before the null checks so the widget leaves its loading state even when the
        // response is null or has no list.
        mRefreshRecyclerView.endPage();

        if (recoGoodlistVO == null) {
            return;
        }

        if (recoGoodlistVO.list == null) {
            return;
        }

        // Page 1 replaces all rows, for example after a search or a pull-down; later pages append
        // to them.
        if (mPage == 1) {
            mBaseAdapter.setData(recoGoodlistVO.list);
        } else {
            mBaseAdapter.addItems(recoGoodlistVO.list);
        }
        // For example, 30 rows means showNextMore(mPage) and another page can be loaded, while 12
        // rows, or 0, shows the end of the list.
        if (recoGoodlistVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respListData(IndexHelpVO indexHelpVO) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment event) {
        // Only "search" events are handled. The term is stored before the refresh so the refresh
        // action sends it with the new request.
        if (event.getType().equals("search")) {
            mSearch = event.getObject().toString();
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

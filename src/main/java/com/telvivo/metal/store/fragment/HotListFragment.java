/*
 * Shows a paged two-column grid of recommended goods, which can be filtered by a search term that
 * arrives over EventBus. Refresh and load-more both store the requested page and ask the appointer
 * for it together with the current mSearch. respGoodList replaces the list for page 1, appends for
 * later pages, and marks the end when a page comes back short. A search event stores the new term
 * and calls showSwipeRefresh, the same call loadData makes after sizing the images.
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
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventCategoryListFragment;
import com.telvivo.metal.store.fragment.appointer.HotListAppointer;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.model.RecoGoodlistVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotListFragment extends BaseFragment {

    private HotListAppointer appointer = new HotListAppointer(this);
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int mPage;
    private int mPageSize = 30;
    private RefreshRecyclerView mRefreshRecyclerView;
    private int mId;
    private int mPid;

    public static HotListFragment newInstance() {
        return new HotListFragment();
    }
    private int mPosiSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so search events can arrive as long as the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        visibleLoading();
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets cells draw into the list's padding while scrolling instead of being clipped at its
        // edge.
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // mSearch is read when each request is made, so every page after a search event
                // uses the new term; it is null until the first such event.
                appointer.reco_good_list(mPage, mPageSize, mSearch);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.reco_good_list(mPage, mPageSize, mSearch);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.view_margin_16dp), true));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View contentView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_release_module_good, parent, false);
                BaseViewHolder holder = new BaseViewHolder(contentView, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object o) {
                        // Items are cast to RecoGoodlistVO.ListBean, whose field names differ from
                        // GoodListVO's, so only lists of that type may reach this adapter.
                        RecoGoodlistVO.ListBean bean = (RecoGoodlistVO.ListBean) o;
                        ImageView img_view = baseViewHolder.getView(R.id.img_view);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_view.getLayoutParams();
                        layoutParams.height = mImageHeight;
                        img_view.setLayoutParams(layoutParams);

                        ImageDisplayUtil.displayImage(bean.list_pic, baseViewHolder.getView(R.id.img_view));
                        baseViewHolder.setText(R.id.tv_title, bean.good_name);
                        baseViewHolder.setText(R.id.tv_money, "￥" + bean.normal_price);

                        TextView tv_tag = baseViewHolder.getView(R.id.tv_tag);
                        // info_type 0 hides the tag but keeps its space; any other value shows it,
                        // in the selected state only for 2.
                        if (bean.info_type == 0) {
                            tv_tag.setVisibility(View.INVISIBLE);
                        } else {
                            tv_tag.setVisibility(View.VISIBLE);
                            tv_tag.setSelected(bean.info_type == 2);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View childView, int position) {
                        RecoGoodlistVO.ListBean listBean = (RecoGoodlistVO.ListBean) getData(position);
                        AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), listBean.id);
                    }
                });
                // Makes tv_title a clickable child, so onItemClick opens the detail page for that
                // item's id.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
    }

    @Override
    public void loadData() {
        int margin_16dp = getResources().getDimensionPixelSize(R.dimen.margin_16dp);
        int screenWidth = DeviceUtil.getScreenWidth(getBaseActivity());
        // Two columns share the width left after three margins; for example a 720px screen with
        // 32px margins gives (720 - 96) / 2 = 312px.
        mImageHeight = (screenWidth - margin_16dp * 3) / 2;

        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(IndexHelpVO indexHelpVO) {

    }

    public void respGoodList(RecoGoodlistVO recoGoodlistVO) {
        // Runs before the null checks, so the paging state is reset even when nothing usable comes
        // back.
        mRefreshRecyclerView.endPage();
        if (recoGoodlistVO != null) {
            if (recoGoodlistVO.list != null) {
                // Page 1 replaces the data, which clears results from an earlier search term;
                // later pages append.
                if (mPage == 1) {
                    mBaseAdapter.setData(recoGoodlistVO.list);
                } else {
                    mBaseAdapter.addItems(recoGoodlistVO.list);
                }
                // A page shorter than 30 items means no more pages; exactly 30 lets the widget
                // offer the next page.
                if (recoGoodlistVO.list.size() != mPageSize) {
                    mRefreshRecyclerView.showNoMore();
                } else {
                    mRefreshRecyclerView.showNextMore(mPage);
                }
            }
        }
    }

    private int mImageHeight = 300;
    /**
     * Term from the latest search event, sent with every list request from then on.
     */
    private String mSearch;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment event) {
        String type = event.getType();
        // Only "search" events are handled; the event's object is stored as text before the list
        // is refreshed.
        if (type.equals("search")) {
            mSearch = event.getObject().toString();
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

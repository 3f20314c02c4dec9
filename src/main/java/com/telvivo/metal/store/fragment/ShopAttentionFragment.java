/*
 * Shows a paged, pull-to-refresh list of followed shops. Each row shows a picture, a name and a
 * count of new goods, and tapping a row opens that shop's detail page. The refresh and load-more
 * actions both store the requested page in mPage and ask the appointer for that page. The answer
 * comes back through respListData, which reads mPage to decide whether to replace or extend the
 * list and whether more pages remain. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy.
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
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventUmengPushMessage;
import com.telvivo.metal.store.fragment.appointer.ShopAttentionAppointer;
import com.telvivo.metal.store.model.FollowShopListVO;
import com.telvivo.metal.store.model.HomeIndexVO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopAttentionFragment extends BaseFragment {
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The appointer is built with this fragment and answers followShopList requests; its results
     * reach respListData.
     */
    private ShopAttentionAppointer appointer = new ShopAttentionAppointer(this);
    /**
     * Holds the page most recently requested by either action; respListData treats 1 as a fresh
     * list and any other value as an appended page.
     */
    private int mPage;
    /**
     * Page size sent with every request; a response of any other length ends paging.
     */
    private int mPageSize = 30;

    private TextView tv_search;
    private TextView tv_no_data;
    private String search;

    private int mImageHeight = 300;

    private HomeIndexVO mHomeIndexVO;

    public static ShopAttentionFragment newInstance() {
        return new ShopAttentionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscriber method stops receiving events
        // once the fragment is destroyed.
        EventBus.getDefault().register(this);

        // getStringExtra gives null when the intent has no key_name extra.
        search = getBaseActivity().getIntent().getStringExtra("key_name");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.store_fragment_shop_attention, container, false);
        // The inflated layout is passed to the base class's onCreateView in place of the
        // container, and whatever that returns becomes the fragment's view.
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more send the same request; only the page number handed over by the
        // widget differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.followShopList(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.followShopList(mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is requested
        // on the next lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        tv_no_data = Views.find(view, R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
    }

    public void respListData(FollowShopListVO data) {
        // endPage runs first so the widget leaves its loading state even when the response is null
        // or empty.
        mRefreshRecyclerView.endPage();
        // A null response on page 1 shows the empty label and clears the list. On a later page the
        // rows already shown are kept, and the more/no-more footer is left untouched.
        if (data == null || data.list == null) {
            if (mPage == 1) {
                setDataNone(true);
            }
            return;
        }
        setDataNone(false);

        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // A full page means more may follow. With mPageSize 30, a page of 30 items shows the
        // next-more footer for mPage, while 29 items shows no-more.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_attention_shop, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object t) {
                        // Items of any other type leave the row as it was last bound.
                        if (!(t instanceof FollowShopListVO.ListBean)) {
                            return;
                        }
                        FollowShopListVO.ListBean data = (FollowShopListVO.ListBean) t;
                        holder.setNetImage(R.id.cimg_head, data.shop_pic);
                        holder.setText(R.id.tv_name, data.shop_name);
                        holder.setText(R.id.tv_goodnum, data.goodNum + "件上新");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The cast expects a ListBean at this position, which holds because
                        // respListData fills the adapter only from data.list.
                        FollowShopListVO.ListBean data = (FollowShopListVO.ListBean) getData(position);
                        AppPageDispatchStore.beginShopsDetailActivity(getBaseActivity(), data.shopId);
                    }
                });
                holder.setItemChildViewClickListener(R.id.ll_main, R.id.img);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a bottom gap of the height_1dp dimension and no other offset.
                int space = getResources().getDimensionPixelSize(R.dimen.height_1dp);
                outRect.set(0, 0, 0, space);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Half of the screen width left after three margin_16dp gaps; for example, a 1080 px
        // screen with 48 px margins gives (1080 - 144) / 2 = 468.
        mImageHeight = (DeviceUtil.getScreenWidth(getBaseActivity()) - 3 * getResources().getDimensionPixelSize(R.dimen.margin_16dp)) / 2;
        // No request is sent here directly; the first fetch is left to the refresh widget and its
        // refresh action.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void setDataNone(boolean show) {
        if (show) {
            tv_no_data.setVisibility(View.VISIBLE);
            // Clearing the adapter keeps old rows from showing under the empty label.
            mBaseAdapter.setData(null);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUmengPushMessage event) {
        if (event.getType().equals("UmengMessageHandler")) {
        } else if (event.getType().equals("UmengNotificationClickHandler")) {
        }
    }
}

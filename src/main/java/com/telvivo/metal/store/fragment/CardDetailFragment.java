/*
 * Shows a paged record list with pull-to-refresh and load-more, plus a back control and a button
 * that opens the charge screen. The refresh and load-more actions record the requested page in
 * mPage and hand it to DataTest. respGoodList then uses that page to decide whether to replace or
 * append rows and whether more pages remain. initView creates the list and adapter, so it must run
 * before loadData or respGoodList touch them.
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
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DataTest;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.CardDetailAppointer;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardDetailFragment extends BaseFragment{

    private CardDetailAppointer appointer = new CardDetailAppointer(this);
    private TextView tv_phone;
    private TextView tv_telephone;
    private int mCheckPosi;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * The last page requested; respGoodList reads it, so a response is treated as belonging to the
     * most recent request.
     */
    private int mPage;
    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;
    /**
     * A page with exactly this many items (30) means another page may follow; any other count ends
     * paging.
     */
    private int mPageSize = 30;

    public static CardDetailFragment newInstance() {
        return new CardDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the subscriber is not left registered after the
        // fragment is gone.
        EventBus.getDefault().register(this);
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
        View view = inflater.inflate(R.layout.store_fragment_card_detail, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The host toolbar is hidden because the layout carries its own back, charge and refresh
        // controls.
        this.getBaseActivity().getToolbar().setVisibility(View.GONE);
        this.setThemeTransparent();

        tv_phone= Views.find(view, R.id.tv_phone);
        tv_telephone = Views.find(view, R.id.tv_telephone);

        Views.find(view, R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        Views.find(view, R.id.tv_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatchStore.beginCardChargeActivity(getBaseActivity());
            }
        });
        Views.find(view, R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRefreshRecyclerView.isShowNoMore=true;
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        // Lets rows draw into the list's padding area instead of being cut off at it.
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is stored before the fetch so respGoodList can tell a first page from a
                // later one.
                mPage = page;
                DataTest.refreshData(CardDetailFragment.this, mRefreshRecyclerView,page);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                DataTest.loadMoreData(mRefreshRecyclerView,page);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is requested
        // on the next lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.colorAccent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        // Needs mRefreshRecyclerView from initView; this only shows the refresh indicator on the
        // list.
        mRefreshRecyclerView.showSwipeRefresh();
    }



    /**
     * Builds the adapter for record rows; it also supplies the item offsets used as this list's
     * decoration.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.store_item_trader_record_list, parent, false), new BaseViewHolder.Callbacks2<Object>() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object object) {

                    }

                    @Override
                    public void onItemClick(BaseViewHolder itemView, View v, int position) {

                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a 1dp bottom gap and no other offset, so rows are separated by a
                // thin line of background.
                rect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    public void respUserInfoBean(UserInfoBean data) {
        if (data != null) {
            AccountUtil.getInstance().setUserInfo(data);
        }
    }

    /**
     * endPage runs first so the loading state ends even on an empty or null result. Example: page
     * 1 with 0 items shows no-data, sets an empty list, and since 0 != 30 shows no-more. Page 2
     * with 30 items appends them and calls showNextMore(2). A null response only shows no-data.
     */
    public void respGoodList(GoodListVO vo) {
        mRefreshRecyclerView.endPage();
        if (null != vo && null != vo.list) {
            if (mPage == 1) {
                if (vo.list.size() == 0) {
                    visibleNoData();
                }
                mBaseAdapter.setData(vo.list);
            } else {
                mBaseAdapter.addItems(vo.list);
            }
            if (vo.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else {
            visibleNoData();
        }
    }


    /**
     * Runs on the main thread; a null message type would throw at equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
		if (message.getType().equals("login")) {

		} else if (message.getType().equals("logout")) {

		}
	}


}

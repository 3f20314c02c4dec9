/*
 * Shows a paged question-and-answer list inside a pull-to-refresh RecyclerView. The refresh and
 * load-more actions both store the requested page in mPage and call appointer.qa_list with the
 * page size and the current search text. respGoodList then replaces or appends the adapter data
 * and sets the paging footer. Search events arriving over EventBus update mSearch and start a
 * refresh. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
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
import android.widget.LinearLayout;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventCategoryListFragment;
import com.telvivo.metal.store.fragment.appointer.QaListAppointer;
import com.telvivo.metal.store.model.IndexHelpVO;
import com.telvivo.metal.store.model.QalistVO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QaListFragment extends BaseFragment {
    private QaListAppointer appointer = new QaListAppointer(this);
    private String mSearch;
    private int mId;
    private int mPid;
    private int mPage;
    /**
     * Also used in respGoodList to detect the last page, so the requested and compared sizes
     * always match.
     */
    private int mPageSize = 30;
    private BaseAdapter mBaseAdapter;
    private int mPosiSelected;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;

    public static QaListFragment newInstance() {
        return new QaListFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The loading state is shown before the list is built; this view contains no code that
        // hides it.
        visibleLoading();
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.width_1dp), 0, 0);  //让listview顶部留出一条线的宽度

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage must be set before the request, because respGoodList reads it to choose
                // between replacing and appending the data.
                QaListFragment.this.mPage = page;
                appointer.qa_list(QaListFragment.this.mPage, QaListFragment.this.mPageSize, mSearch);
            }
        });

        //滚动事件监听
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                QaListFragment.this.mPage = page;
                appointer.qa_list(QaListFragment.this.mPage, QaListFragment.this.mPageSize, mSearch);
            }
        });
        // The adapter must exist before setAdapter and getItemDecoration read mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(
                        R.layout.store_item_widget_question_line, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        // Items are cast to QalistVO.ListBean, matching the list passed to setData
                        // and addItems in respGoodList.
                        QalistVO.ListBean listBean = (QalistVO.ListBean) o;

                        LinearLayout ll_all = holder.getView(R.id.ll_all);
                        ll_all.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_16dp),
                                getResources().getDimensionPixelSize(R.dimen.margin_16dp),
                                getResources().getDimensionPixelSize(R.dimen.margin_16dp),
                                getResources().getDimensionPixelSize(R.dimen.margin_16dp));
                        // The tag is numbered from 1 by adapter position, so the first row shows
                        // "Q1" and the 31st shows "Q31".
                        holder.setText(R.id.tv_tag, "Q" + (holder.getAdapterPosition() + 1));
                        holder.setText(R.id.tv_title, listBean.title);
                        holder.setText(R.id.tv_info, listBean.content);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        QalistVO.ListBean listBean = (QalistVO.ListBean) getData(position);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                    state) {
                // Each row gets a bottom offset of height_1dp, leaving a thin gap between items.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }


    @Override
    public void loadData() {
        // No request is made directly here; loadData only puts the list into its swipe-refresh
        // state.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void respListData(IndexHelpVO indexHelpVO) {
    }


    public void respGoodList(QalistVO qalistVO) {
        // endPage runs before the null check, so paging state is closed even when the response or
        // its list is null.
        mRefreshRecyclerView.endPage();
        if (qalistVO == null || qalistVO.list == null) {
            return;
        }

        // Page 1 replaces all data; any later page appends to it.
        if (mPage == 1) {
            mBaseAdapter.setData(qalistVO.list);
        } else {
            mBaseAdapter.addItems(qalistVO.list);
        }

        // A short page ends paging. For example, 30 items calls showNextMore(page) and 12 items
        // calls showNoMore. If the total is an exact multiple of 30, the next request returns 0
        // items, and 0 != 30 then shows no more.
        if (qalistVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment event) {
        // Only "search" events are handled; the event object's toString becomes the query, and the
        // refresh reloads from page 1 with it.
        if (event.getType().equals("search")) {
            mSearch = event.getObject().toString();
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

}

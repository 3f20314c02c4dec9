/*
 * Runs a keyword search from a text box and shows the paged results in a vertical list. Submitting
 * non-empty text from the keyboard resets the page to 1 and asks the appointer for goods with that
 * keyword. The answer comes back through respGoodList, which replaces the list on page 1 and
 * appends on later pages. Pull-to-refresh and load-more record the page they were given and hand
 * it to DataTest rather than to the appointer. mPage links a request to its response, so it must
 * hold the page last requested when respGoodList runs. The fragment stays registered with the
 * default EventBus from onCreate to onDestroy.
 */
package com.telvivo.metal.store.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DataTest;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.SearchCardListAppointer;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.model.IndexHelpVO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCardListFragment extends BaseFragment {

    /**
     * Built with a reference to this fragment; the search request in beginSearch goes through it.
     */
    private SearchCardListAppointer appointer = new SearchCardListAppointer(this);

    private EditText et_search;
    private BaseAdapter mBaseAdapter;
    /**
     * Page last requested, set by beginSearch and by the refresh and load-more actions;
     * respGoodList reads it to decide between replacing and appending.
     */
    private int mPage;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private int mPosiSelected;
    /**
     * Rows in a full page; a response with exactly this many rows is taken to mean another page
     * may follow.
     */
    private int mPageSize = 30;
    /**
     * Pixel height, 300 until loadData replaces it with a value derived from the screen width.
     */
    private int mImageHeight = 300;

    /**
     * Attaches an empty argument Bundle, so getArguments() returns a non-null Bundle for this
     * fragment.
     */
    public static SearchCardListFragment newInstance() {
        SearchCardListFragment fragment = new SearchCardListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus stops holding this fragment once it
        // is destroyed.
        EventBus.getDefault().register(this);
        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it and handed to BaseFragment.onCreateView in
        // place of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_search_card_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        et_search = Views.find(view, R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // All four cases fall through to the same search. Returning false on empty text
                // lets the IME keep its default handling. Returning true consumes the action. A
                // hardware Enter comes as its press and then its release; only the press searches.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case KeyEvent.KEYCODE_ENTER:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        String content = et_search.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            return false;
                        }
                        beginSearch(content);
                        return true;
                    default:
                        return false;
                }
            }
        });

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRefreshRecyclerView.isShowNoMore = true;
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int itemDecorationSize = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        // With clipping off, rows can draw into the RecyclerView's padding while scrolling.
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Stored before the request, so respGoodList can tell a refreshed page from a
                // load-more page.
                mPage = page;
                DataTest.refreshData(SearchCardListFragment.this, mRefreshRecyclerView, page);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                DataTest.loadMoreData(mRefreshRecyclerView, page);
            }
        });

        // Must run before setAdapter and addItemDecoration below, which both read mBaseAdapter and
        // would get null otherwise.
        initAdapter();


        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    private void beginSearch(String content) {
        // Every new keyword restarts at page 1, so respGoodList replaces the earlier keyword's
        // results instead of appending to them.
        mPage = 1;
        appointer.good_list(mPage, mPageSize, 0, 0, content);
    }

    public void initAdapter() {
        // Rows inflate store_item_card_bag, and bind fills nothing in, so a row shows only what
        // the layout itself holds.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int p = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                // Items get no extra spacing on any side.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
                BaseViewHolder holder = new BaseViewHolder(inflater.inflate(R.layout.store_item_card_bag, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object texts) {

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                    }
                });
                // Registers the title view for child click handling in this holder.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
    }

    @Override
    public void loadData() {
        int screenWidth = DeviceUtil.getScreenWidth(getBaseActivity());
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_16dp);
        // Two columns with three margins: on a 1080 px wide screen with a 48 px margin this gives
        // (1080 - 144) / 2 = 468.
        mImageHeight = (screenWidth - (margin * 3)) / 2;
        mRefreshRecyclerView.showSwipeRefresh();

    }

    public void respListData(IndexHelpVO vo) {

    }


    /**
     * Handles the result of a good_list request. endPage runs before any early return, so it is
     * reached on every response, including a null one.
     */
    public void respGoodList(GoodListVO vo) {
        mRefreshRecyclerView.endPage();
        if (vo == null || vo.list == null) {
            visibleNoData();
            return;
        }
        // On page 1 an empty list still reaches setData after visibleNoData, so the previous
        // keyword's rows are replaced by nothing.
        if (mPage == 1) {
            if (vo.list.size() == 0) {
                visibleNoData();
            }
            mBaseAdapter.setData(vo.list);
        } else {
            mBaseAdapter.addItems(vo.list);
        }
        // With mPageSize 30, a page of 30 rows calls showNextMore(mPage) and a page of 12 calls
        // showNoMore; a last page of exactly 30 still offers one more page.
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    //-----------------------------EventBus listener
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
    }

}

/*
 * Paged delivery-address list with pull-to-refresh and load-more, both backed by
 * AddressListAppointer. Results come back through respListData, which replaces or appends rows
 * based on the current page. Rows can be deleted (respDelAddress removes them) or edited. When the
 * "key_flag" extra is true, tapping a row returns that address to the caller instead of editing
 * it. Any successful return from the edit screen (request code 100) triggers a fresh reload.
 */
package com.telvivo.metal.store.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.AddressListAppointer;
import com.telvivo.metal.store.model.AddressListVO;
import com.telvivo.metal.store.model.AddressVO;

/**
 * 收货地址列表
 */
public class AddressListFragment extends BaseFragment {

	public static AddressListFragment newInstance() {
        return new AddressListFragment();
    }

    public AddressListFragment() {

    }

    /**
     * True when the screen was opened to pick an address rather than to manage the list.
     */
    private boolean isChoiceModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isChoiceModel = getBaseActivity().getIntent().getBooleanExtra("key_flag", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_address_list, container, false), savedInstanceState);
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_empty;

    @Override
    protected void initView(View view) {
        visibleLoading();
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more both record the page the widget supplies and request it;
        // respListData later reads mPage to decide between replacing and appending.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.address_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.address_list(mPage, mPageSize);
            }
        });
        // The adapter must exist before it is set and before its item decoration is taken.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getBaseActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        Views.find(view, R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null bean opens the edit screen for a new address; request code 100 makes a
                // successful save reload this list.
                AppPageDispatchStore.beginAddressEditActivity(AddressListFragment.this,  100, null);
            }
        });
        ll_empty = Views.find(view, R.id.ll_empty);
    }

    private BaseAdapter mBaseAdapter;
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder cusViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_address_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder helper, Object item) {
                                AddressVO mbean = (AddressVO) item;

                                helper.setText(R.id.tv_name, mbean.username);
                                helper.setText(R.id.tv_phone, mbean.telephone);
                                // INVISIBLE rather than GONE keeps the row layout the same whether
                                // or not the tag shows.
                                helper.getView(R.id.tv_default).setVisibility(mbean.defaultStatus == 2 ? View.VISIBLE : View.INVISIBLE);
                                helper.setText(R.id.tv_addr, mbean.province + mbean.city + mbean.district + mbean.addressDetail);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder helper, View view, int position) {
                                // The tapped row's bean is read from the adapter by the position
                                // the holder reports.
                                AddressVO mbean = (AddressVO) getData(position);
                                if (view.getId() == R.id.tv_delete) {
                                    // Position is passed along so respDelAddress can remove the
                                    // same row once the appointer reports back.
                                    appointer.del_address(position, mbean.id);
                                } else if (view.getId() == R.id.tv_edit) {
                                    AppPageDispatchStore.beginAddressEditActivity(AddressListFragment.this, 100, mbean);
                                } else {
                                    // Taps on the row body (R.id.layout) land here: return the
                                    // address in choice mode, otherwise edit it.
                                    if (isChoiceModel) {
                                        choiceAddress(mbean);
                                    } else {
                                        AppPageDispatchStore.beginAddressEditActivity(AddressListFragment.this, 100, mbean);
                                    }
                                }
                            }
                        });
                // Registers clicks for these child ids; they are what onItemClick distinguishes.
                cusViewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.layout, R.id.tv_edit);
                return cusViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a 1dp bottom gap as its divider.
                int distance = getResources().getDimensionPixelSize(R.dimen.height_1dp);
                outRect.set(0, 0, 0, distance);
            }
        };
    }

    @Override
    public void loadData() {
        // The first load goes through the refresh widget rather than calling the appointer
        // directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private AddressListAppointer appointer = new AddressListAppointer(this);
    private int mPage;
    /**
     * A page with fewer than 30 items is treated as the last one.
     */
    private int mPageSize = 30;
    public void respListData(AddressListVO addressListVO) {
        // Paging state is ended first, whatever the result.
        mRefreshRecyclerView.endPage();
        // A null response shows the empty view and leaves the current rows untouched.
        if (addressListVO == null || addressListVO.list == null) {
            ll_empty.setVisibility(View.VISIBLE);
            return;
        } else if (addressListVO.list.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
        // Page 1 replaces all rows, later pages append. An empty page 1 clears the list.
        if (mPage == 1) {
            mBaseAdapter.setData(addressListVO.list);
        } else {
            mBaseAdapter.addItems(addressListVO.list);
        }
        // E.g. 30 items on page 2 calls showNextMore(2), while 12 items calls showNoMore.
        if (addressListVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
    public void respDelAddress(int position) {
		// Removes the row at the position captured when delete was tapped.
		mBaseAdapter.removeData(position);
	}

    /**
     * Returns the chosen address under "KEY_BEAN", the same key the edit screen uses, and closes
     * the activity.
     */
    public void choiceAddress(AddressVO mbean) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", mbean);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100) {
            if(resultCode == Activity.RESULT_OK) {
                // Reloads from the first page through the refresh widget, so edits and additions
                // appear.
                mRefreshRecyclerView.showSwipeRefresh();
            }
        }
    }
}

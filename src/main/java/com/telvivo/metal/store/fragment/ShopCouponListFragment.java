/*
 * Shows the user's coupons as a paged list, filtered by three radio tabs. Each tab maps to a
 * numeric status that is sent with every list request. A tab change and loadData both call
 * showSwipeRefresh on the RefreshRecyclerView. Its refresh and load-more actions store the page
 * and request coupons through the appointer. respListData takes a response and either replaces the
 * rows (page 1) or appends them. It also updates the tab counts and uses setDataNone to toggle the
 * empty view. Row styling depends on which tab is checked when a row is bound. EventBus
 * registration lasts from onCreate to onDestroy.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventUmengPushMessage;
import com.telvivo.metal.store.fragment.appointer.ShopCouponListAppointer;
import com.telvivo.metal.store.model.CouponListVO;
import com.telvivo.metal.store.model.HomeIndexVO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCouponListFragment extends BaseFragment {

    /**
     * Every list request goes through this appointer, which is built with this fragment at field
     * initialisation.
     */
    private ShopCouponListAppointer appointer = new ShopCouponListAppointer(this);
    private String search;
    private TextView tv_search;
    private HomeIndexVO mHomeIndexVO;
    private RefreshRecyclerView mRefreshRecyclerView;


    public static ShopCouponListFragment newInstance() {
        return new ShopCouponListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscriber does not stay registered
        // after the fragment is destroyed.
        EventBus.getDefault().register(this);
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
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.store_fragment_shop_coupon, container, false);
        // Passes the inflated layout to BaseFragment.onCreateView in place of the original
        // container argument.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    private int mImageHeight = 300;

    private RadioGroup rg_all;
    private RadioButton rb_one, rb_two, rb_three;
    private RecyclerView mRecyclerView;

    /**
     * Holds the page most recently requested by either action. respListData checks it against 1 to
     * choose between replacing and appending.
     */
    private int mPage;
    /**
     * A response with any size other than this is treated as the last page.
     */
    private int mPageSize = 1000;
    /**
     * Starts at 2, the value the rb_one branch assigns.
     */
    private int status = 2;

    @Override
    protected void initView(View view) {
        rg_all = Views.find(view, R.id.rg_all);
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.LogD("RadioGroup: " + checkedId);
                // Maps rb_one to 2, rb_two to 3 and rb_three to 1. An unmatched id keeps the
                // previous status but still refreshes.
                if (checkedId == R.id.rb_one) {
                    status = 2;
                } else if (checkedId == R.id.rb_two) {
                    status = 3;
                } else if (checkedId == R.id.rb_three) {
                    status = 1;
                }
                // Relies on mRefreshRecyclerView, which is assigned later in initView, so no check
                // change may fire before that assignment.
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
        rb_one = Views.find(view, R.id.rb_one);
        rb_two = Views.find(view, R.id.rb_two);
        rb_three = Views.find(view, R.id.rb_three);
        // Plain labels for now; respListData rewrites them with counts in parentheses.
        rb_one.setText("未使用");
        rb_two.setText("已使用");
        rb_three.setText("已过期");
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Stops the row children from receiving focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With clipToPadding off, rows scroll through the 12dp side and 16dp top/bottom padding
        // instead of being clipped at it.
        mRecyclerView.setClipToPadding(false);
        int vertical = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
        int horizontal = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(horizontal, vertical, horizontal, vertical);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions store the page they are given before requesting, so respListData
                // can tell which page it is handling.
                mPage = page;
                appointer.couponList(status, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.couponList(status, mPage, mPageSize);
            }
        });
        // The adapter must exist before setAdapter and addItemDecoration, which reads the
        // adapter's decoration.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        tv_no_data = Views.find(view, R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
    }

    private BaseAdapter mBaseAdapter;
    private TextView tv_no_data;

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            protected void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below every row and no offset on the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a holder is never reused for a different
                // position.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(
                        LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_coupon_shop, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder viewHolder, Object obj) {
                        // Leaves the row untouched if the item is not a ListBean.
                        if (!(obj instanceof CouponListVO.ListBean)) return;
                        CouponListVO.ListBean bean = (CouponListVO.ListBean) obj;
                        // Hides all optional views first, so nothing set for the previously
                        // checked tab survives a rebind.
                        viewHolder.getView(R.id.tv_select).setVisibility(View.GONE);
                        viewHolder.getView(R.id.tv_tag).setVisibility(View.GONE);
                        viewHolder.getView(R.id.tv_use).setVisibility(View.GONE);
                        // Reads the radio state at bind time, not the status the data was loaded
                        // with. Unused shows tv_use; used shows a selected tag; expired shows an
                        // unselected background and tag.
                        if (rb_one.isChecked()) {//未使用
                            viewHolder.getView(R.id.rl_coupon_bg).setSelected(true);
                            viewHolder.getView(R.id.tv_use).setVisibility(View.VISIBLE);
                        } else if (rb_two.isChecked()) {//已使用
                            viewHolder.getView(R.id.rl_coupon_bg).setSelected(true);
                            viewHolder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
                            viewHolder.getView(R.id.tv_tag).setSelected(true);
                        } else if (rb_three.isChecked()) {//已过期
                            viewHolder.getView(R.id.rl_coupon_bg).setSelected(false);
                            viewHolder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
                            viewHolder.getView(R.id.tv_tag).setSelected(false);
                        }
                        // Type 1 shows the full_money threshold formatted by Datas.formatDouble.
                        // Any other type shows the no-threshold text.
                        viewHolder.setText(R.id.tv_title, bean.type == 1 ? "满" + Datas.formatDouble(bean.full_money) + "可使用" : "无金额门槛");
                        // The int cast drops the fraction, so a reduce_money of 9.9 displays as
                        // "9".
                        viewHolder.setText(R.id.tv_price, "" + (int) bean.reduce_money);
                        // Expects times of the form yyyy-MM-dd…, which become yyyy.MM.dd;
                        // substring(5, 10) keeps "MM.dd", giving "MM.dd-MM.dd". A string shorter
                        // than 10 characters throws.
                        String createDate = bean.create_time.replace('-', '.');
                        String lastDate = bean.last_time.replace('-', '.');
                        viewHolder.setText(R.id.tv_time, "" + createDate.substring(5, 10) + "-" + lastDate.substring(5, 10));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View v, int clickPosition) {
                        // Both tv_use and img are registered below, but only tv_use navigates.
                        if (v.getId() == R.id.tv_use) {
                            AppPageDispatchStore.beginNavigationActivity(getBaseActivity());
                        }
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_use, R.id.img);
                return viewHolder;
            }
        };
    }

    @Override
    public void loadData() {
        // Screen width minus three 16dp margins, then halved. For example, 1080px with 48px
        // margins gives 936, so the height is 468.
        int width = DeviceUtil.getScreenWidth(getBaseActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3;
        mImageHeight = width / 2;
        // Starts loading through the swipe refresh rather than requesting directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(CouponListVO body) {

        // Tab counts are refreshed only from a first-page response that has a map; later pages
        // leave the labels as they are.
        if (mPage == 1 && body != null && body.map != null) {
            if (status == 2) {

            }
            rb_one.setText("未使用(" + body.map.noUseNum + ")");
            rb_two.setText("已使用(" + body.map.useNum + ")");
            rb_three.setText("已过期(" + body.map.lastNum + ")");
        }
        // Ends the paging state before the empty check, so loading also stops when nothing came
        // back.
        mRefreshRecyclerView.endPage();
        // An empty page 1 clears the list and shows the placeholder. An empty later page returns
        // early, keeping the rows already shown and skipping the no-more state.
        if (body == null || body.list == null || body.list.size() == 0) {
            if (mPage == 1) {
                setDataNone(true);
            }
            return;
        } else {
            setDataNone(false);
        }
        if (mPage == 1) {
            mBaseAdapter.setData(body.list);
        } else {
            mBaseAdapter.addItems(body.list);
        }
        // A full page of 1000 calls showNextMore(mPage); any other size, such as 37, calls
        // showNoMore.
        if (body.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Showing the empty state also clears the adapter and zeroes only the current status's tab
     * count; the other tabs keep their counts.
     */
    public void setDataNone(boolean isNone) {
        if (isNone) {
            tv_no_data.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            if (status == 2) {
                rb_one.setText("未使用(0)");
            } else if (status == 3) {
                rb_two.setText("已使用(0)");
            } else if (status == 1) {
                rb_three.setText("已过期(0)");
            }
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

/*
 * Shows a coupon list that arrives in the fragment arguments; nothing is fetched here.
 * Pull-to-refresh and load-more both call respDataList, which puts the whole bundled list in the
 * adapter and marks that there are no more pages. When isEnable is true, tapping a row selects or
 * deselects it, returns the result through setResultData and closes the activity. respListData is
 * a separate paged path for IndexHelpVO data. The fragment stays registered on the default
 * EventBus from onCreate until onDestroy.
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
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventUmengPushMessage;
import com.telvivo.metal.store.fragment.appointer.DialogCouponListAppointer;
import com.telvivo.metal.store.model.CouponListVO;
import com.telvivo.metal.store.model.HomeIndexVO;
import com.telvivo.metal.store.model.IndexHelpVO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogCouponListFragment extends BaseFragment {
    /**
     * Built with this fragment when the field is initialised; no method here calls it.
     */
    private DialogCouponListAppointer appointer = new DialogCouponListAppointer(this);
    private HomeIndexVO mHomeIndexVO;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;

    /**
     * Page index last given by the refresh or load-more action, read by respListData.
     */
    private int mPage;
    /**
     * A page of exactly this size (30) means more pages may follow in respListData.
     */
    private int mPageSize = 30;
    private int mImageHeight = 300;
    private boolean isEnable;//是否可选
    private CouponListVO mCouponListVO;
    private BaseAdapter mBaseAdapter;
    private TextView tv_no_data;
    private int mSelectedId;//所选id 初始值为0，表示未选；
    private String search;
    private int mPosiSelect;

    /**
     * The keys written here must match those read in onCreate; an id of 0 means nothing is
     * preselected.
     */
    public static DialogCouponListFragment newInstance(boolean isEnable, CouponListVO bean, int id) {
        DialogCouponListFragment fragment = new DialogCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEnable", isEnable);
        bundle.putInt("id",id);
        bundle.putSerializable("CouponListVO", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate is paired with unregistration in onDestroy, so events are only
        // delivered while the fragment exists.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, selection stays off, mSelectedId stays 0 and mCouponListVO stays
            // null, so respDataList shows nothing.
            isEnable = args.getBoolean("isEnable", false);
            mSelectedId = args.getInt("id", 0);
            mCouponListVO = (CouponListVO) args.getSerializable("CouponListVO");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_dialog_shop_coupon, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Rows cannot take focus, so child views do not capture focus that would otherwise go to
        // the list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        /* 列表padding */
        mRecyclerView.setClipToPadding(false);
        int topPadding = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(leftPadding, topPadding, leftPadding, topPadding);

        // 下拉刷新
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageIndex) {
                mPage = pageIndex;
                respDataList();
            }
        });
        // 加载更多
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageIndex) {
                mPage = pageIndex;
                respDataList();
            }
        });
        // The adapter must exist before the next two lines, which attach it and read its item
        // decoration.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        tv_no_data = Views.find(view, R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);
    }

    public void respListData(IndexHelpVO indexHelpVO) {
        // Ending the page first stops the loading indicator even when the response is null and the
        // method returns early.
        mRefreshRecyclerView.endPage();
        if (indexHelpVO == null || indexHelpVO.list == null) {
            return;
        }
        // On page 1 a blank ListBean is put before the results, so 30 results fill 31 adapter
        // entries. Later pages are appended without one.
        if (mPage == 1) {
            List<IndexHelpVO.ListBean> dataList = new ArrayList<>();
            dataList.add(new IndexHelpVO.ListBean());
            dataList.addAll(indexHelpVO.list);
            mBaseAdapter.setData(dataList);
        } else {
            mBaseAdapter.addItems(indexHelpVO.list);
        }

        // Any count other than 30 ends paging. A full page of 30 asks the view to offer page mPage
        // + 1.
        if (indexHelpVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_coupon_shop, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                         // Items of any other type, such as the IndexHelpVO rows, are left with
                         // the layout's defaults.
                         if (!(item instanceof CouponListVO.ListBean)) {
                            return;
                        }
                        CouponListVO.ListBean listBean = (CouponListVO.ListBean) item;
                        int position = holder.getAdapterPosition();

                        // All three markers are hidden first, so in non-selectable mode none of
                        // them shows.
                        holder.getView(R.id.tv_select).setVisibility(View.GONE);
                        holder.getView(R.id.tv_tag).setVisibility(View.GONE);
                        holder.getView(R.id.tv_use).setVisibility(View.GONE);

                        if (isEnable) {
                            holder.getView(R.id.rl_coupon_bg).setSelected(true);
                            holder.getView(R.id.tv_select).setVisibility(View.VISIBLE);
                            // Only the row whose id equals mSelectedId is marked selected. After a
                            // deselect mSelectedId is -1, so no row is marked.
                            if (listBean.id == mSelectedId){
                                holder.getView(R.id.tv_select).setSelected(true);
                            }else {
                                holder.getView(R.id.tv_select).setSelected(false);
                            }
                        }else {
                            holder.getView(R.id.rl_coupon_bg).setSelected(false);
                        }

                        // Type 1 coupons show their minimum spend; every other type shows the
                        // no-threshold text.
                        holder.setText(R.id.tv_title, listBean.type == 1 ? "满" + listBean.full_money + "可使用" : "无金额门槛");
                        // The cast drops the fraction, so a reduction of 9.9 is shown as 9.
                        holder.setText(R.id.tv_price, ((int) (listBean.reduce_money)) + "");
                        // Both time strings must be non-null and at least 10 characters long, or
                        // substring(5, 10) throws. The label joins characters 5 to 9 of each
                        // string with a dash, after every '-' in them has become '.'.
                        String create_time = listBean.create_time.replace('-', '.');
                        String last_time = listBean.last_time.replace('-', '.');
                        holder.setText(R.id.tv_time, create_time.substring(5, 10) + "-" + last_time.substring(5, 10));
                    }


                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // The cast assumes every clicked row holds a CouponListVO.ListBean.
                        CouponListVO.ListBean listBean = (CouponListVO.ListBean) getData(position);
                        // In non-selectable mode clicks do nothing.
                        if (isEnable){
                            /**
                             * 再次点击：则取消选择，并返回空实体对象；
                             * **/
                            if (mSelectedId == listBean.id){
                                // -1 is used because a real coupon id is compared against it in
                                // bind, and no row should stay marked.
                                mSelectedId = -1;//取消状态；
                                notifyDataSetChanged();
                                setResultData(new CouponListVO.ListBean());
                            }else {//本次点击：则选择成功
                                mSelectedId = listBean.id;
                                notifyDataSetChanged();
                                setResultData(listBean);
                            }
                        }
                    }
                });
                // Registers tv_title and img for child-view clicks.
                viewHolder.setItemChildViewClickListener(R.id.tv_title, R.id.img);
                return viewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                // Each row gets only an 8dp bottom gap; the list padding supplies the outer
                // margins.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type; getViewHolder ignores
                // the type and always inflates the same layout.
                return position;
            }

        };
    }
    @Override
    public void loadData() {
        // Half of the screen width minus three 16dp margins. For example, a 1080px screen with
        // 16dp = 48px gives (1080 − 144) / 2 = 468.
        mImageHeight = (DeviceUtil.getScreenWidth(getBaseActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        // Loading starts from the refresh view rather than from the appointer.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * The bean goes back under "KEY_BEAN" with RESULT_OK, and the activity closes straight away.
     * After a deselect it is an empty ListBean.
     */
    public void setResultData(CouponListVO.ListBean bean){
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN",bean);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }


    /**
     * Ignores mPage and shows the same bundled list on every call, so load-more never adds rows.
     */
    public void respDataList() {
        mRefreshRecyclerView.endPage();
        if (mCouponListVO == null){
            return;
        }
        mBaseAdapter.setData(mCouponListVO.list);
        /* 没有更多 */
        mRefreshRecyclerView.endPage();
        mRefreshRecyclerView.showNoMore();

        // An empty or missing list shows the no-data text and clears the adapter.
        if (mCouponListVO == null || mCouponListVO.list == null || mCouponListVO.list.size() == 0) {
            setDataNone(true);
        } else {
            setDataNone(false);
        }
    }

    public void setDataNone(boolean isNone) {
        if (isNone) {
            tv_no_data.setVisibility(View.VISIBLE);
            // Clears the adapter so no rows stay behind the no-data text.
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

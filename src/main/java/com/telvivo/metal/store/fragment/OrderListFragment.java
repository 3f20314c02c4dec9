/*
 * Shows the orders of one status as a paged, pull-to-refresh list, where each order row holds its
 * own nested list of goods and shows only the action buttons its status allows. The refresh and
 * load-more actions both store the requested page in mPage and ask the appointer for it;
 * respListData then replaces the rows or appends to them, depending on whether mPage is 1. Row
 * buttons open confirmation dialogs or other screens, and the appointer's replies come back
 * through the resp methods, which either drop one row or refresh the whole list. Each unpaid row
 * runs a payment countdown kept in mTimers, which a rebind of that row or onDestroyView stops. An
 * EventBus reload event also refreshes the list.
 */
package com.telvivo.metal.store.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.EventOrderListFragment;
import com.telvivo.metal.store.fragment.appointer.OrderListAppointer;
import com.telvivo.metal.store.model.OrderListVO;
import com.telvivo.metal.store.model.OrderSubVO;
import com.telvivo.metal.store.model.OrderVO;
import com.telvivo.metal.store.model.PayTypeBean;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Built with this fragment, so the appointer's replies can reach the public resp methods
     * below.
     */
    private OrderListAppointer appointer = new OrderListAppointer(this);
    /**
     * The order status whose list this fragment shows, read from the arguments in onCreate; it
     * stays 0 when the arguments hold no status, and every page request sends it.
     */
    private int mStatus;
    /**
     * The page most recently requested; respListData reads it, so each reply is handled as the
     * page of the latest request.
     */
    private int mPage;
    /**
     * A reply shorter than this size means there are no further pages.
     */
    private int mPageSize = 30;

    private RecyclerView rv_goods;

    /** The running payment countdown of each unpaid row, by the row's countdown text. */
    private Map<View, CountDownTimer> mTimers = new HashMap<>();

    /**
     * Stores the status under key_id, which onCreate reads back.
     */
    public static OrderListFragment newInstance(int status) {
        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        args.putInt("key_id", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so reload events reach the fragment for
        // as long as the instance lives, across any view recreation.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mStatus = bundle.getInt("key_id",0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The rows go with the view; a new view binds its rows and starts their countdowns anew.
        for (CountDownTimer timer : mTimers.values()) {
            timer.cancel();
        }
        mTimers.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The empty-state picture and text that visibleNoData shows when the first page comes back
        // empty.
        setLayoutNoData(R.drawable.store_libbase_fragment_noorder_bg, "暂无订单");
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Refresh and load-more send the same request; they differ only in the page number the
        // widget passes, which respListData later uses to replace or append.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(mStatus,mPage,mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(mStatus, mPage, mPageSize);
            }
        });

        // Must run before setAdapter, since mBaseAdapter is created in initAdapter.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration takes its offsets from the adapter's getItemOffsets, which puts an 8dp
        // gap under each order.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        rv_goods = Views.find(view,R.id.rv_goods);

    }

    /**
     * Builds the outer adapter: bind fills one order row and its nested goods list, and
     * onItemClick sends each child tap to a dialog, another screen or a request.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_order_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        OrderVO mBean = (OrderVO) object;
                        holder.setText(R.id.tv_orderNo, "订单编号："+mBean.order_code);
                        holder.setText(R.id.tv_shop_name, mBean.shop_name);
                        holder.setText(R.id.tv_state, mBean.getStatus());
                        // The count is the number of goods entries, not the sum of their
                        // quantities, and total_money is parsed from a string and shown with two
                        // decimals, so "12.5" becomes ￥12.50.
                        holder.setText(R.id.tv_money_order, "共"+mBean.goods.size() + "件商品  合计："+String.format("￥%.2f",Double.valueOf(mBean.total_money)));

                        RecyclerView rv_goods = holder.getView(R.id.rv_goods);
                        // Every bind builds a fresh nested adapter for this order's goods.
                        loadGoodList(rv_goods,mBean.goods,mBean.id);

                        // Every button is hidden first, so the status branches below only have to
                        // show their own buttons, and a rebound holder keeps none of the buttons
                        // shown for its earlier order.
                        holder.getView(R.id.ll_btn_status).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_del).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_cancle).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_rebuy).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_confirm).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_pay).setVisibility(View.GONE);
                        holder.getView(R.id.tv_pay_time_info).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_evaluate).setVisibility(View.GONE);
                        // The countdown of the order this row showed before stops with it.
                        CountDownTimer timer = mTimers.remove(holder.getView(R.id.tv_pay_time_info));
                        if (timer != null) {
                            timer.cancel();
                        }

                        // Status 1 shows cancel and pay together with a payment countdown; status
                        // 2 shows nothing, and any status outside 1 to 7 keeps the whole button
                        // bar hidden.
                        if(mBean.status == 1){
                            holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_pay_time_info).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_order_cancle).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_order_pay).setVisibility(View.VISIBLE);

                            // Clears the text, so the earlier countdown's text does not show
                            // before the new timer's first tick.
                            holder.setText(R.id.tv_pay_time_info, "");

                            TextView tv_pay_time_info = holder.getView(R.id.tv_pay_time_info);

                            //过去时间
                            long mTime = (Long.parseLong(mBean.system_time) - DateUtil.date2TimeStamp(mBean.create_time));

                            // The remaining time is 1,800,000 ms (30 minutes) minus the elapsed
                            // time: after 600,000 ms it counts down 1,200,000 ms, ticking each
                            // second. When 30 minutes or more have passed, the remaining time is
                            // zero or less, and CountDownTimer.start calls onFinish at once, which
                            // hides the text. The timer is stored under its text view so the next
                            // bind or onDestroyView can cancel it.
                            mTimers.put(tv_pay_time_info, new TimeCount((30*60*1000) - mTime, 1000, tv_pay_time_info).start());

                        }else if(mBean.status == 2){

                        }else if(mBean.status == 3){
                            // Status 3 offers only confirming receipt.
                            holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_order_confirm).setVisibility(View.VISIBLE);
                        }else if(mBean.status == 4){
                            // Status 4 offers evaluation and deletion.
                            holder.getView(R.id.tv_order_evaluate).setVisibility(View.VISIBLE);
                            holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_order_del).setVisibility(View.VISIBLE);

                        }else if(mBean.status == 5){
                            // Status 5 offers only rebuying.
                            holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_order_rebuy).setVisibility(View.VISIBLE);

                        }else if(mBean.status == 7){
                            // Statuses 7 and 6 both offer rebuying and deletion.
                            holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_order_rebuy).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_order_del).setVisibility(View.VISIBLE);
                        }else if(mBean.status == 6){
                            holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_order_rebuy).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_order_del).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, final int position) {
                        // The order is looked up by the position at click time, and the dialog
                        // callbacks below capture that position and order.
                        final OrderVO bean = (OrderVO) getData(position);
                        // Delete sends both the order id and the position, so respDelorder can
                        // drop just that row without reloading the list.
                        if(view.getId() == R.id.tv_order_del){
                            MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
                            // The dialog's title and confirm button are set in the show callback,
                            // because the views are looked up inside the dialog, which must be
                            // showing for that.
                            dialog.setOnShowListener(new BaseDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    Dialog mDialog = (Dialog) dialog;
                                    TextView tv_title = Views.find(mDialog, R.id.tv_title);
                                    tv_title.setText("您确定删除订单！");
                                    Button ok_btn = Views.find(mDialog, R.id.ok_btn);
                                    ok_btn.setText("删除订单");
                                }
                            });

                            dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View view, int which) {
                                    // Only the confirm button sends a request; any other button
                                    // does nothing here.
                                    if(view.getId() == R.id.ok_btn){
                                        appointer.del_order(bean.id,position);
                                    }
                                }
                            });

                            dialog.show(getChildFragmentManager(),null);

                        } else if(view.getId() == R.id.tv_order_cancle){
                            MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
                            dialog.setOnShowListener(new BaseDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    Dialog mDialog = (Dialog) dialog;
                                    TextView tv_title = Views.find(mDialog, R.id.tv_title);
                                    tv_title.setText("您确定取消订单！");
                                    Button ok_btn = Views.find(mDialog, R.id.ok_btn);
                                    ok_btn.setText("取消订单");
                                }
                            });

                            dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View view, int which) {
                                    if(view.getId() == R.id.ok_btn){
                                        // Cancelling changes the order's status, so
                                        // respCancelorder refreshes the whole list instead of
                                        // editing one row.
                                        appointer.cancel_order(bean.id);
                                    }
                                }
                            });

                            dialog.show(getChildFragmentManager(),null);

                        }else if(view.getId() == R.id.tv_order_rebuy){
                            // Rebuy opens the detail page of the order's first good; an order with
                            // no goods ignores the tap.
                            if(bean.goods == null || bean.goods.size() == 0){
                                return;
                            }
                            AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), bean.goods.get(0).good_id);

                        }else if(view.getId() == R.id.tv_order_confirm){
                            MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
                            dialog.setOnShowListener(new BaseDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    Dialog mDialog = (Dialog) dialog;
                                    TextView tv_title = Views.find(mDialog, R.id.tv_title);
                                    tv_title.setText("您确认已收货！");
                                    Button ok_btn = Views.find(mDialog, R.id.ok_btn);
                                    ok_btn.setText("确认收货");
                                }
                            });

                            dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View view, int which) {
                                    if(view.getId() == R.id.ok_btn){
                                        // Confirming receipt also ends in a full refresh, through
                                        // respgGetgood.
                                        appointer.get_good(bean.id);
                                    }
                                }
                            });

                            dialog.show(getChildFragmentManager(),null);

                        }else if(view.getId() == R.id.tv_order_pay){
                            // Pay builds the payment bean from the order's total and order code.
                            AppPageDispatchStore.beginPayOrderActivity(getBaseActivity(),PayTypeBean.getOrderGoodBean(bean.total_money,bean.order_code));


                        }else if(view.getId() == R.id.tv_order_evaluate){
                            AppPageDispatchStore.beginEvaluateNearActivity(getBaseActivity(),bean);
                        } else if(view.getId() == R.id.tv_shop_name){
                             AppPageDispatchStore.beginShopsDetailActivity(getBaseActivity(),bean.shop_id);
                        }else{
                            AppPageDispatchStore.beginOrderDetailActivity(getBaseActivity(),bean.id);
                        }

                    }
                });

                // Only taps on these ids reach onItemClick.
                holder.setItemChildViewClickListener(R.id.tv_shop_name,R.id.tv_order_evaluate,R.id.ll_order_all,R.id.tv_order_del,
                R.id.tv_order_cancle,R.id.tv_order_rebuy,R.id.tv_order_confirm,R.id.tv_order_pay);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int height8 = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, 0, height8);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so RecyclerView only reuses a holder for
                // the same position; bind still resets the buttons and the timer, since that
                // position can get a different order after a refresh.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // loadData, respgGetgood, respCancelorder and the reload event all refresh the list the
        // same way, through showSwipeRefresh.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(OrderListVO mVO) {
        // Loading ends first, whatever the reply holds.
        mRefreshRecyclerView.endPage();

        // A missing or empty reply shows the empty state only on page 1; an empty later page
        // leaves the rows already shown in place.
        if (mVO == null || mVO.list == null || mVO.list.size() == 0) {
            if (mPage == 1) {
                visibleNoData();
            }

        } else {

            // Page 1 replaces all rows; later pages are appended.
            if(mPage == 1){
                mBaseAdapter.setData(mVO.list);
            }else{
                mBaseAdapter.addItems(mVO.list);
            }

            // A full page of 30 offers the next page through showNextMore(mPage); a page of 12
            // means this was the last one, and showNoMore is shown.
            if(mVO.list.size() !=mPageSize)
            {
                mRefreshRecyclerView.showNoMore();
            }
            else
            {
                mRefreshRecyclerView.showNextMore(mPage);
            }


        }
    }

    /**
     * Fills one order row's nested goods list; orderid is captured, so a tap on any good opens
     * that order's detail.
     */
    public void loadGoodList(RecyclerView recyclerView, List<OrderSubVO> goodList, final int orderid) {
        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_order_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        final OrderSubVO bean = (OrderSubVO) object;
                        holder.setNetImage(R.id.img_pic,bean.list_pic);
                        holder.setText(R.id.tv_title,bean.good_name);

                        holder.setText(R.id.tv_num,"X" + bean.num);
                        holder.setText(R.id.tv_money,String.format("￥%.2f", Double.valueOf(bean.good_price)));
                        holder.getView(R.id.tv_refund_state).setVisibility(View.GONE);

                        // properties holds a JSON array of SkuPropertieVO; each name and value are
                        // joined with no separator, so a name "Color" with the value "Red" shows
                        // "ColorRed", and a null parse shows an empty string.
                        Type mType = new TypeToken<List<SkuPropertieVO>>() {}.getType();
                        List<SkuPropertieVO> skuList = Gsons.get().fromJson(bean.properties, mType);
                        String skuStr = "";
                        if(skuList != null){
                            for(SkuPropertieVO mSKU : skuList){
                                skuStr +=  (mSKU.name + mSKU.value);
                            }
                        }
                        holder.setText(R.id.tv_sku,skuStr);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, final int position) {
                        // A tap on a good opens the parent order's detail page, not the good's.
                        AppPageDispatchStore.beginOrderDetailActivity(getBaseActivity(),orderid);
                    }
                });

                holder.setItemChildViewClickListener(R.id.ll_part_all);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first good gets the margin on all four sides and each later good gets no top
                // margin, so adjacent goods are spaced by one margin.
                final int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    int mMargin = getResources().getDimensionPixelSize(R.dimen.margin_top_16dp);
                    outRect.set(mMargin, mMargin, mMargin, mMargin);
                } else {
                    int mMargin = getResources().getDimensionPixelSize(R.dimen.margin_top_16dp);
                    outRect.set(mMargin, 0, mMargin, mMargin);
                }
            }
        };

        recyclerView.setAdapter(adapter);

        // Reading decoration 0 throws when the RecyclerView has no decoration yet, so on the first
        // bind the catch branch does the one-time setup, and the null check leads to the same
        // setup. Once a decoration exists, setup is skipped, so rebinding reuses the decoration
        // and layout manager instead of stacking new ones.
        try{
            if(recyclerView.getItemDecorationAt(0) == null){
                recyclerView.addItemDecoration(adapter.getItemDecoration());
                recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
                recyclerView.setHasFixedSize(true);
            }
        }catch (Exception e){
            recyclerView.addItemDecoration(adapter.getItemDecoration());
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            recyclerView.setHasFixedSize(true);
        }


        // The goods are set last, after the adapter and layout manager are attached.
        adapter.setData(goodList);
    }

    public void respgGetgood() {
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * Runs on the main thread; only the "reload" type refreshes the list, and every other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderListFragment event) {
        if(event.getType().equals("reload")){
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    public void respDelorder(int position) {
        // Removes the row at the position captured when the delete button was tapped.
        mBaseAdapter.removeData(position);
    }

    public void respCancelorder() {
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * One timer runs per status-1 row, ticking every second into that row's text view; a rebind
     * of the row stops it.
     */
    class TimeCount extends CountDownTimer {
        /**
         * The row's countdown text, which is also this timer's key in mTimers.
         */
        TextView tv_pay_time_info;

        public TimeCount(long millisInFuture, long countDownInterval,TextView tv_pay_time_info) {
            super(millisInFuture, countDownInterval);
            this.tv_pay_time_info = tv_pay_time_info;
        }

        @Override
        public void onFinish() {// 计时完毕
            // When the countdown runs out, only this row's countdown goes away.
            tv_pay_time_info.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The remaining milliseconds are cast to int before DateUtil.change formats them;
            // 1,800,000 at most fits easily.
            String mTime = DateUtil.change((int) millisUntilFinished);

            // The font tags colour the text grey and the time highlighted, and Html.fromHtml turns
            // them into styled text.
            String mText = "<font color='#666666'>请在</font>" +
                    "<font color='#FBA935'>" +
                    mTime + "</font>" +
                    "<font color='#666666'>内完成付款，否则订单会被系统取消</font>";
            tv_pay_time_info.setText(Html.fromHtml(mText));

        }
    }
}

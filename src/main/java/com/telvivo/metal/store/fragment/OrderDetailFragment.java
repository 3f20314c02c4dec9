/*
 * Shows one order's details in a store app: loadData asks the appointer for the order and its
 * logistics, and respOrderDetail and respWayDetail fill the views from the results.
 * respOrderDetail picks the status label, which action buttons show, the goods list with per-item
 * refund labels, and, for an unpaid order, a payment countdown that closes the host activity when
 * it runs out. The delete, cancel and confirm-receipt buttons open a two-button dialog whose OK
 * button sends the matching appointer request. State shared across these paths is the loaded order
 * and logistics objects, the order status read by the goods rows, and the running timer. An
 * event-bus "reload" event or a cancel response re-requests the order detail, so every view must
 * be safe to fill again.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.event.EventOrderDetailFragment;
import com.telvivo.metal.store.fragment.appointer.OrderDetailAppointer;
import com.telvivo.metal.store.model.OrderDetailVO;
import com.telvivo.metal.store.model.OrderSubVO;
import com.telvivo.metal.store.model.PayTypeBean;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.telvivo.metal.store.model.WayDetailVO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */

public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Row that respOrderDetail shows only for statuses 1, 3, 4, 6 and 7; it stays hidden for 2, 5
     * and any other value.
     */
    private RelativeLayout rl_status;
    private RecyclerView rv_goods;
    /**
     * Action buttons; each response first hides all six, then the status branch shows its own set.
     */
    private TextView tv_order_del, tv_order_cancle, tv_order_rebuy, tv_order_evaluate, tv_order_confirm, tv_order_pay;
    /**
     * Countdown text, visible only for status 1; TimeCount.onTick writes it.
     */
    private TextView tv_pay_time_info;
    /**
     * Logistics row, visible only when the logistics status is 3, 4 or 7; tapping it opens the
     * logistics page once mWayDetailVO is set.
     */
    private LinearLayout ll_wuliu;
    private TextView tv_wuliu_info, tv_wuliu_time;

    /**
     * Remark row, hidden unless the order's remark is non-empty.
     */
    private LinearLayout ll_remark;
    private TextView tv_remark;

    private TextView tv_shop_name;
    private TextView tv_pay_type;
    private TextView tv_fee_youhui;
    /**
     * tv_state gets map.getStatus(), while tv_order_status gets the label and icon chosen in
     * respOrderDetail.
     */
    private TextView tv_orderNo, tv_state, tv_order_status;

    private TextView tv_name, tv_phone, tv_addr;

    /**
     * Built with this fragment at construction; every request in this class goes through it.
     */
    private OrderDetailAppointer appointer = new OrderDetailAppointer(this);
    /**
     * Copy of map.status that the goods rows read when binding. It stays 0 until an order arrives,
     * and 0 matches neither refund branch, so rows then show no refund label or button.
     */
    private int orderStatus = 0;

    /**
     * Takes no arguments; the order id comes from the host activity's intent in onCreate.
     */
    public static OrderDetailFragment newInstance() {
        return new OrderDetailFragment();
    }

    /**
     * 创建时间
     */
    private TextView tv_order_time;
    private TextView tv_price;
    /**
     * 快递费
     */
    private TextView tv_fee;
    /**
     * 实付款
     */
    private TextView tv_real_money;
    /**
     * Read from the intent extra "key_id"; a missing extra gives 0, which is then sent with every
     * request.
     */
    private int mOrderId;
    /**
     * Null until the first non-null order detail; the click handlers check it before use.
     */
    private OrderDetailVO mOrderDetailVO;
    /**
     * Set on every logistics response, even when the logistics row stays hidden.
     */
    private WayDetailVO mWayDetailVO;
    /**
     * The payment countdown of the unpaid order shown, or null.
     */
    private CountDownTimer mTimeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventBusListener receives events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);

        mOrderId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops further onTick and onFinish calls, so the countdown cannot finish the
        // activity after the fragment is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View childView = inflater.inflate(R.layout.store_fragment_order_detail, container, false);
        // The inflated layout goes to the base class as its second argument, and whatever that
        // returns becomes the fragment's view.
        return super.onCreateView(inflater, childView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setThemeTransparent();
        rl_status = Views.find(view, R.id.rl_status);
        rv_goods = Views.find(view, R.id.rv_goods);
        tv_order_del = Views.find(view, R.id.tv_order_del);
        tv_order_cancle = Views.find(view, R.id.tv_order_cancle);
        tv_order_rebuy = Views.find(view, R.id.tv_order_rebuy);
        tv_order_evaluate = Views.find(view, R.id.tv_order_evaluate);
        tv_order_confirm = Views.find(view, R.id.tv_order_confirm);
        tv_order_pay = Views.find(view, R.id.tv_order_pay);
        tv_pay_time_info = Views.find(view, R.id.tv_pay_time_info);
        tv_pay_time_info.setVisibility(View.GONE);
        ll_wuliu = Views.find(view, R.id.ll_wuliu);
        tv_wuliu_info = Views.find(view, R.id.tv_wuliu_info);
        tv_wuliu_time = Views.find(view, R.id.tv_wuliu_time);
        ll_wuliu.setVisibility(View.GONE);
        ll_remark = Views.find(view, R.id.ll_remark);
        ll_remark.setVisibility(View.GONE);

        tv_remark = Views.find(view, R.id.tv_remark);

        tv_shop_name = Views.find(view, R.id.tv_shop_name);
        tv_pay_type = Views.find(view, R.id.tv_pay_type);
        tv_fee_youhui = Views.find(view, R.id.tv_fee_youhui);
        tv_orderNo = Views.find(view, R.id.tv_orderNo);
        tv_state = Views.find(view, R.id.tv_state);

        tv_name = Views.find(view, R.id.tv_name);
        tv_phone = Views.find(view, R.id.tv_phone);
        tv_addr = Views.find(view, R.id.tv_addr);
        tv_order_time = Views.find(view, R.id.tv_order_time);
        tv_price = Views.find(view, R.id.tv_price);
        tv_fee = Views.find(view, R.id.tv_fee);
        tv_real_money = Views.find(view, R.id.tv_real_money);

        ll_wuliu.setOnClickListener(this);
        tv_order_del.setOnClickListener(this);
        tv_order_cancle.setOnClickListener(this);
        tv_order_rebuy.setOnClickListener(this);
        tv_order_evaluate.setOnClickListener(this);
        tv_order_confirm.setOnClickListener(this);
        tv_order_pay.setOnClickListener(this);
        tv_shop_name.setOnClickListener(this);
        tv_order_status = Views.find(view, R.id.tv_order_status);
    }

    /**
     * Gives the host toolbar the accent color, a white back icon and a white title.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.colorAccent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        // Shows the loading state, then sends two requests; the order and logistics results arrive
        // through separate methods.
        visibleLoading();
        appointer.order_detail(mOrderId);
        appointer.way_detail(mOrderId);
    }

    /**
     * Example: logistics status 3 with one group whose inner list has entries shows the row, first
     * with the group's title and description, then with the first inner entry's context and
     * create_time, which replace them.
     */
    public void respWayDetail(WayDetailVO wayDetailVO) {
        mWayDetailVO = wayDetailVO;
        if (wayDetailVO.map.status != 3
                && wayDetailVO.map.status != 4
                && wayDetailVO.map.status != 7) {
            ll_wuliu.setVisibility(View.GONE);
            return;
        }
        ll_wuliu.setVisibility(View.VISIBLE);

        // With no groups, the row stays visible with whatever text it already had.
        if (wayDetailVO.list == null || wayDetailVO.list.size() <= 0) {
            return;
        }

        WayDetailVO.ListBeanX listBeanX = wayDetailVO.list.get(0);
        tv_wuliu_info.setText("物流信息：" + listBeanX.title);
        tv_wuliu_time.setText(listBeanX.description);

        // Without inner entries, the group's own title and description remain shown.
        if (listBeanX.list == null || listBeanX.list.size() <= 0) {
            return;
        }
        WayDetailVO.ListBeanX.ListBean listBean = listBeanX.list.get(0);
        tv_wuliu_info.setText("物流信息：" + listBean.context);
        tv_wuliu_time.setText(listBean.create_time);
    }


    public void respOrderDetail(OrderDetailVO orderDetailVO) {
        // A null result switches to the no-data state and keeps the previous order, if any.
        if (orderDetailVO == null) {
            visibleNoData();
            return;
        }
        mOrderDetailVO = orderDetailVO;
        // An address_id of 0 leaves the name, phone and address views unchanged.
        if (orderDetailVO.map.address_id != 0) {
            tv_name.setText(orderDetailVO.map.username);
            tv_phone.setText(orderDetailVO.map.telephone);
            // The address parts are joined without separators.
            tv_addr.setText(orderDetailVO.map.province + orderDetailVO.map.city + orderDetailVO.map.district + orderDetailVO.map.address_detail);
        }
        tv_orderNo.setText(orderDetailVO.map.order_code);
        tv_state.setText(orderDetailVO.map.getStatus());
        tv_shop_name.setText(orderDetailVO.map.shop_name);
        ll_remark.setVisibility(TextUtils.isEmpty(orderDetailVO.map.remark) ? View.GONE : View.VISIBLE);
        tv_remark.setText(orderDetailVO.map.remark);

        loadGoodList(rv_goods, orderDetailVO.map.subOrders);

        tv_order_time.setText(orderDetailVO.map.createTime);
        // An unpaid order (status 1) shows the unpaid label; otherwise pay_type 1 picks one
        // payment label and any other value picks the other.
        String text = "";
        if (orderDetailVO.map.status == 1) {
            text = "待支付";
        } else {
            text = orderDetailVO.map.pay_type == 1 ? "支付宝" : "微信";
        }
        tv_pay_type.setText(text);
        // Amounts use two decimals, for example 12.5 shows as ￥12.50.
        tv_price.setText(String.format("￥%.2f", orderDetailVO.map.base_money));
        tv_fee.setText(String.format("￥%.2f", orderDetailVO.map.freight));
        tv_real_money.setText(String.format("￥%.2f", orderDetailVO.map.total_money));
        // Discount is base_money plus freight minus total_money. Example: base 100.00, freight
        // 10.00 and total 95.00 give ￥15.00.
        tv_fee_youhui.setText(String.format("￥%.2f", orderDetailVO.map.base_money + orderDetailVO.map.freight - orderDetailVO.map.total_money));

        // Every button and row is reset first, because this method runs again after a cancel or
        // reload and must not keep the previous status's buttons.
        rl_status.setVisibility(View.GONE);
        tv_order_del.setVisibility(View.GONE);
        tv_order_cancle.setVisibility(View.GONE);
        tv_order_rebuy.setVisibility(View.GONE);
        tv_order_evaluate.setVisibility(View.GONE);
        tv_order_confirm.setVisibility(View.GONE);
        tv_order_pay.setVisibility(View.GONE);
        tv_pay_time_info.setVisibility(View.GONE);
        // The countdown of the status shown before stops; an unpaid order starts its own below.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // Set after loadGoodList is called; the rows read it when they bind.
        orderStatus = orderDetailVO.map.status;
        if (orderDetailVO.map.status == 1) {
            tv_order_status.setText("待付款");
            tv_order_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_icon_order_status1, 0, 0, 0);
            rl_status.setVisibility(View.VISIBLE);
            tv_order_cancle.setVisibility(View.VISIBLE);
            tv_order_pay.setVisibility(View.VISIBLE);
            tv_pay_time_info.setVisibility(View.VISIBLE);
            // Remaining pay time is 30 minutes minus the time since creation, measured against
            // server time; both values are subtracted as is, so they must be in milliseconds.
            // Example: system_time ten minutes after createTime leaves 1,800,000 − 600,000 =
            // 1,200,000 ms. If more than 30 minutes have passed, the value is negative and the
            // timer finishes at once, closing the activity.
            long endTime = orderDetailVO.map.system_time;
            long startTime = DateUtil.date2TimeStamp(orderDetailVO.map.createTime);
            long time = 30 * 60 * 1000 - (endTime - startTime);
            // A 1000 ms interval makes onTick refresh the text about once per second.
            mTimeCount = new TimeCount(time, 1000).start();

        } else if (orderDetailVO.map.status == 2) {
            tv_order_status.setText("待发货");
            tv_order_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_icon_order_status2, 0, 0, 0);
        } else if (orderDetailVO.map.status == 3) {
            tv_order_status.setText("已发货");
            tv_order_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_icon_order_status3, 0, 0, 0);
            rl_status.setVisibility(View.VISIBLE);
            tv_order_confirm.setVisibility(View.VISIBLE);
        } else if (orderDetailVO.map.status == 4) {
            tv_order_status.setText("已确认收货");
            tv_order_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_icon_order_status4, 0, 0, 0);
            rl_status.setVisibility(View.VISIBLE);
            tv_order_rebuy.setVisibility(View.VISIBLE);
            tv_order_evaluate.setVisibility(View.VISIBLE);
            tv_order_del.setVisibility(View.VISIBLE);
        } else if (orderDetailVO.map.status == 5) {
            tv_order_status.setText("待退款");
            tv_order_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_icon_order_status5, 0, 0, 0);
            tv_order_rebuy.setVisibility(View.VISIBLE);
            tv_order_del.setVisibility(View.VISIBLE);
        } else if (orderDetailVO.map.status == 7) {
            tv_order_status.setText("已完成");
            tv_order_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_icon_order_status7, 0, 0, 0);
            rl_status.setVisibility(View.VISIBLE);
            tv_order_rebuy.setVisibility(View.VISIBLE);
            tv_order_del.setVisibility(View.VISIBLE);
        } else if (orderDetailVO.map.status == 6) {
            tv_order_status.setText("已取消");
            tv_order_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_icon_order_status6, 0, 0, 0);
            rl_status.setVisibility(View.VISIBLE);
            tv_order_rebuy.setVisibility(View.VISIBLE);
            tv_order_del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner, non-static countdown: it uses this fragment's views and host activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Running out closes the whole host activity, not only this fragment.
            getBaseActivity().finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The int cast is safe here because the window is at most 1,800,000 ms.
            String html = "<font color='#666666'>请在</font><font color='#FBA935'>" + DateUtil.change((int) millisUntilFinished) + "</font><font color='#666666'>内完成付款，否则订单会被系统取消</font>";
            tv_pay_time_info.setText(Html.fromHtml(html));
        }
    }

    /**
     * Dispatches by view id among the eight views registered in initView.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_wuliu) {
            if (mWayDetailVO == null) {
                return;
            }
            AppPageDispatchStore.beginWayDetailActivity(getBaseActivity(), mWayDetailVO);
        } else if (v.getId() == R.id.tv_order_del) {
            showDelDialog();
        } else if (v.getId() == R.id.tv_order_cancle) {
            //取消订单
            showCancleDialog();
        } else if (v.getId() == R.id.tv_order_rebuy) {
            //再来一单
            if (mOrderDetailVO == null || mOrderDetailVO.map.subOrders == null || mOrderDetailVO.map.subOrders.size() == 0) {
                // Re-buy opens only the first sub-order's goods page.
                return;
            }
            AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), mOrderDetailVO.map.subOrders.get(0).good_id);
        } else if (v.getId() == R.id.tv_order_confirm) {
            showConfirmDialog();
        } else if (v.getId() == R.id.tv_order_pay) {
            if (mOrderDetailVO == null) {
                return;
            }
            // Payment gets the order's total_money and order_code.
            AppPageDispatchStore.beginPayOrderActivity(getBaseActivity(), PayTypeBean.getOrderGoodBean(mOrderDetailVO.map.total_money, mOrderDetailVO.map.order_code));
        } else if (v.getId() == R.id.tv_order_evaluate) {
            if (mOrderDetailVO == null) {
                return;
            }
            AppPageDispatchStore.beginEvaluateNearActivity(getBaseActivity(), mOrderDetailVO.getOrderVO());
        } else if (v.getId() == R.id.tv_shop_name) {
            if (mOrderDetailVO == null) {
                return;
            }
            AppPageDispatchStore.beginShopsDetailActivity(getBaseActivity(), mOrderDetailVO.map.shop_id);
        }
    }

    /**
     * Builds a new adapter on each call, so every order response rebinds the whole list.
     */
    public void loadGoodList(RecyclerView listView, List<OrderSubVO> goodList) {
        BaseAdapter adapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.store_item_order_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        OrderSubVO orderSubVO = (OrderSubVO) item;
                        holder.setNetImage(R.id.img_pic, orderSubVO.list_pic);
                        holder.setText(R.id.tv_title, orderSubVO.good_name);
                        holder.setText(R.id.tv_num, "X" + orderSubVO.num);
                        holder.setText(R.id.tv_money, "￥" + orderSubVO.good_price);
                        holder.getView(R.id.tv_refund_state).setVisibility(View.GONE);
                        holder.getView(R.id.tv_refund).setVisibility(View.GONE);
                        // properties is parsed as a JSON array on every bind; a null result gives
                        // an empty spec line. Example: one entry named Color with value Red gives
                        // "Color:Red；".
                        List<SkuPropertieVO> skuPropertieVOs = Gsons.get().fromJson(orderSubVO.properties, new TypeToken<List<SkuPropertieVO>>() {
                        }.getType());
                        String sku = "";
                        if (skuPropertieVOs != null) {
                            for (SkuPropertieVO skuPropertieVO : skuPropertieVOs) {
                                sku = sku + skuPropertieVO.name + ":" + skuPropertieVO.value + "；";
                            }
                        }
                        holder.setText(R.id.tv_sku, sku);
                        // For statuses 2 and 3, sub-order status 4 shows the refunding label, 5
                        // the refunded label, and any other value the apply-for-refund button.
                        if (2 == orderStatus || 3 == orderStatus) {
                            if (orderSubVO.status == 4) {
                                holder.getView(R.id.tv_refund_state).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_refund_state, "退款中");
                            } else if (orderSubVO.status == 5) {
                                holder.getView(R.id.tv_refund_state).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_refund_state, "退款成功");
                            } else {
                                holder.getView(R.id.tv_refund).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_refund, "申请退款");
                            }
                        } else if (4 == orderStatus || 5 == orderStatus || 7 == orderStatus) {
                            if (orderSubVO.status == 4) {
                                holder.getView(R.id.tv_refund_state).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_refund_state, "退款中");
                            } else if (orderSubVO.status == 5) {
                                holder.getView(R.id.tv_refund_state).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_refund_state, "退款成功");
                            } else {
                                holder.getView(R.id.tv_refund_state).setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Click routing covers the three ids registered below; taps on ll_part_all
                        // fall through to the goods page.
                        OrderSubVO orderSubVO = (OrderSubVO) getData(position);

                        if (v.getId() == R.id.tv_refund) {
                            // The refund page gets the order's own id from the loaded detail, not
                            // mOrderId, together with the tapped sub-order.
                            AppPageDispatchStore.beginOrderRefundActivity(getBaseActivity(), mOrderDetailVO.map.id, orderSubVO);
                        } else if (v.getId() == R.id.tv_refund_state) {
                            // refund state label is not clickable
                        } else {
                            AppPageDispatchStore.beginGoodsDetailActivity(getBaseActivity(), orderSubVO.good_id);
                        }
                    }
                });
                // Registers the whole row and both refund views as clickable children.
                holder.setItemChildViewClickListener(R.id.ll_part_all, R.id.tv_refund, R.id.tv_refund_state);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(v) == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
        listView.setAdapter(adapter);
        // On the first call the list has no decoration, so the lookup fails or returns null and
        // either path adds the decoration, layout manager and fixed size; later calls find one and
        // skip this, so decorations do not pile up across reloads.
        try {
            RecyclerView.ItemDecoration decoration = listView.getItemDecorationAt(0);
            if (decoration == null) {
                listView.addItemDecoration(adapter.getItemDecoration());
                listView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
                listView.setHasFixedSize(true);
            }
        } catch (Exception e) {
            listView.addItemDecoration(adapter.getItemDecoration());
            listView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            listView.setHasFixedSize(true);
        }
        // Data is set after the adapter is attached to the list.
        adapter.setData(goodList);
    }

    /**
     * A deleted order asks the order list to reload, then closes this page.
     */
    public void respDelorder() {
        DispatchEventBusUtils.sendOrderListReload();
        getBaseActivity().finish();
    }

    /**
     * A cancelled order is fetched again so the status and buttons redraw, and the order list is
     * told to reload.
     */
    public void respCancelorder() {
        appointer.order_detail(mOrderId);
        DispatchEventBusUtils.sendOrderListReload();
    }

    /**
     * Texts are set in onShow because the dialog's views exist only once it is shown; only the OK
     * button sends the delete request.
     */
    public void showDelDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog dia = (Dialog) dialog;
                TextView messageView = Views.find(dia, R.id.tv_title);
                messageView.setText("您确定删除订单！");
                Button ensureBtn = Views.find(dia, R.id.ok_btn);
                ensureBtn.setText("删除订单");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.del_order(mOrderId);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Same dialog pattern; OK sends the cancel request, and respCancelorder then re-requests the
     * order.
     */
    public void showCancleDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog dia = (Dialog) dialog;
                TextView messageView = Views.find(dia, R.id.tv_title);
                messageView.setText("您确定取消订单！");
                Button ensureBtn = Views.find(dia, R.id.ok_btn);
                ensureBtn.setText("取消订单");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.cancel_order(mOrderId);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Same dialog pattern; OK sends the confirm-receipt request for mOrderId.
     */
    public void showConfirmDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog dia = (Dialog) dialog;
                TextView messageView = Views.find(dia, R.id.tv_title);
                messageView.setText("您确认已收货！");
                Button ensureBtn = Views.find(dia, R.id.ok_btn);
                ensureBtn.setText("确认收货");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.get_good(mOrderId);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Runs on the main thread; only the "reload" type re-requests the order, and every other type
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderDetailFragment event) {
        if (event.getType().equals("reload")) {
            appointer.order_detail(mOrderId);
        }
    }
}

/*
 * Shows refund details for one sub-order of an order passed in the starting intent. onCreate reads
 * the "KEY_BEAN" OrderDetailVO and uses the "key_posi" index to pick a sub-order from
 * map.subOrders. initView binds the views and hides two refund labels. loadData fills product
 * image, title, SKU text, price, quantity and refund amount from the sub-order, then the status
 * message, reason and apply time from the order.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.model.OrderDetailVO;
import com.telvivo.metal.store.model.OrderSubVO;
import com.telvivo.metal.store.model.ReasonListVO;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class RefundDetailFragment extends BaseFragment {
    private RadioGroup rg_reason;
    private ImageView img_pic;
    private TextView tv_title;
    private TextView tv_sku;
    private TextView tv_money;
    private TextView tv_num;
    private TextView tv_refund_state;
    private TextView tv_refund;
    private TextView tv_refund_result;

    private int mPosi;
    private OrderDetailVO mOrderDetailVO;
    private OrderSubVO mOrderSubVO;
    private ReasonListVO.ListBean mReason;
    private TextView tv_tkje;
    private TextView tv_applytime;
    private TextView tv_reason;
    private LinearLayout ll_success;
    private RelativeLayout rl_pay;

    public static RefundDetailFragment newInstance() {
        return new RefundDetailFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0, which selects the first sub-order. The index must lie within subOrders,
        // or the get call below throws.
        mPosi = getBaseActivity().getIntent().getIntExtra("key_posi", 0);
        Serializable serializable = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        // Without KEY_BEAN both fields stay null, and loadData skips both of its sections.
        if (serializable != null) {
            mOrderDetailVO = (OrderDetailVO) serializable;
            mOrderSubVO = mOrderDetailVO.map.subOrders.get(mPosi);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_refund_detail, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rg_reason = Views.find(view, R.id.rg_reason);
        img_pic = Views.find(view, R.id.img_pic);
        tv_title = Views.find(view, R.id.tv_title);
        tv_sku = Views.find(view, R.id.tv_sku);
        tv_money = Views.find(view, R.id.tv_money);
        tv_num = Views.find(view, R.id.tv_num);
        tv_refund_state = Views.find(view, R.id.tv_refund_state);
        // tv_refund_state and tv_refund are hidden here, and nothing in this class shows them
        // again.
        tv_refund_state.setVisibility(View.GONE);
        tv_refund = Views.find(view, R.id.tv_refund);
        tv_refund.setVisibility(View.GONE);
        tv_refund_result = Views.find(view, R.id.tv_refund_result);
        tv_reason = Views.find(view, R.id.tv_reason);
        tv_tkje = Views.find(view, R.id.tv_tkje);
        tv_applytime = Views.find(view, R.id.tv_applytime);

    }


    @Override
    public void loadData() {
        if (mOrderSubVO != null) {
            ImageDisplayUtil.displayImage(mOrderSubVO.list_pic, img_pic);
            tv_title.setText(mOrderSubVO.good_name);

            String skuName = "";
            // The anonymous TypeToken subclass keeps the generic List<SkuPropertieVO> type, so
            // Gson parses properties as a list rather than as raw maps.
            Type type = new TypeToken<List<SkuPropertieVO>>() {
            }.getType();
            List<SkuPropertieVO> skuPropertieVOList = Gsons.get().fromJson(mOrderSubVO.properties, type);
            if (skuPropertieVOList != null) {
                for (SkuPropertieVO skuPropertieVO : skuPropertieVOList) {
                    // Each property is appended as name:value followed by a full-width semicolon.
                    // For example, color=red and size=L give "color:red；size:L；". A null parse
                    // result leaves the text empty.
                    skuName += skuPropertieVO.name + ":" + skuPropertieVO.value + "；";
                }
            }

            tv_sku.setText(skuName);
            tv_money.setText("￥" + mOrderSubVO.good_price);
            tv_num.setText("x" + mOrderSubVO.num);
            tv_tkje.setText("退款金额：" + mOrderSubVO.total_money);
        }

        if (mOrderDetailVO != null) {
            // Status 5 shows the request-submitted message and status 6 shows refund success; any
            // other status leaves tv_refund_result with its layout text.
            if (mOrderDetailVO.map.status == 5) {
                tv_refund_result.setText("您已成功发起退款请求，请耐心等待商家处理");
            } else if (mOrderDetailVO.map.status == 6) {
                tv_refund_result.setText("退款成功");
            }

            tv_reason.setText("退款原因：" + mOrderDetailVO.map.reason);
            tv_applytime.setText("申请时间：" + mOrderDetailVO.map.apply_time);
        }
    }



    public void paySuccess() {

    }
}

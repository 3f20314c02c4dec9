/*
 * Lets the user ask for a refund of one purchased item, choosing from a list of reasons the server
 * supplies. onCreate reads the item and an order id from the host activity's intent; loadData
 * fills the item section from the item and asks the appointer for the reasons, whose reply
 * respReasonlist turns into radio buttons. Checking a button stores its reason, and submit sends
 * the item's id with that reason. The appointer's success reply, respApplyback, asks the order
 * list to reload and closes the activity.
 */
package com.telvivo.metal.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.fragment.appointer.OrderRefundAppointer;
import com.telvivo.metal.store.model.OrderSubVO;
import com.telvivo.metal.store.model.ReasonListVO;
import com.telvivo.metal.store.model.SkuPropertieVO;
import com.telvivo.metal.store.utils.ImageDisplayUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class OrderRefundFragment extends BaseFragment {

    private OrderRefundAppointer appointer = new OrderRefundAppointer(this);


    private RadioGroup rg_reason;
    private ReasonListVO.ListBean mReason;
    private ImageView img_pic;
    private TextView tv_title;
    private TextView tv_sku;
    private TextView tv_money;
    private TextView tv_num;
    private TextView tv_refund_state;
    private TextView tv_money_refund;
    private TextView tv_refund;
    private LinearLayout ll_success;
    private RelativeLayout rl_pay;

    private int mOrderId;

    private OrderSubVO mOrderSubVO;

    public static OrderRefundFragment newInstance() {
        return new OrderRefundFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the host activity's intent, not from fragment arguments; a missing
        // id gives 0, and a missing bean leaves mOrderSubVO null.
        mOrderId = getBaseActivity().getIntent().getIntExtra("key_id",0);
        Serializable mSerializable = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (mSerializable != null) {
            mOrderSubVO = (OrderSubVO) mSerializable;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.store_fragment_order_refund, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rg_reason = Views.find(view,R.id.rg_reason);
        img_pic = Views.find(view,R.id.img_pic);
        tv_title = Views.find(view,R.id.tv_title);
        tv_sku = Views.find(view,R.id.tv_sku);
        tv_money = Views.find(view,R.id.tv_money);
        // Price, quantity and refund state are hidden, leaving the picture, title, SKU and refund
        // amount.
        tv_money.setVisibility(View.GONE);
        tv_num = Views.find(view,R.id.tv_num);
        tv_num.setVisibility(View.GONE);
        tv_refund_state = Views.find(view,R.id.tv_refund_state);
        tv_refund_state.setVisibility(View.GONE);

        tv_refund = Views.find(view,R.id.tv_refund);
        tv_refund.setVisibility(View.GONE);

        tv_money_refund = Views.find(view,R.id.tv_money_refund);

        Views.find(view, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing reason is checked first and shows a toast; a missing item then
                        // ends the tap without any message.
                        if(mReason == null){
                            showToast("请选择原因");
                            return;
                        }

                        if(mOrderSubVO == null){
                            return;
                        }
                        // Sends the item's own id, not mOrderId.
                        appointer.apply_back(mOrderSubVO.id,mReason.id);
                    }
                });

    }

    @Override
    public void loadData() {
        if(mOrderSubVO != null){
            ImageDisplayUtil.displayImage(mOrderSubVO.list_pic, img_pic);
            tv_title.setText(mOrderSubVO.good_name);
            String skuStr = "";
            Type mType = new TypeToken<List<SkuPropertieVO>>() {}.getType();
            List<SkuPropertieVO> skuList = Gsons.get().fromJson(mOrderSubVO.properties, mType);
            if(skuList != null){
                for(SkuPropertieVO mSKU : skuList){
                    // Each property adds "name:value；", so Color with Red gives "Color:Red；"; a
                    // null parse leaves the SKU text empty.
                    skuStr +=  (mSKU.name + ":" +mSKU.value + "；");
                }
            }
            tv_sku.setText(skuStr);
            // total_money is shown as received, with only the currency sign added.
            tv_money_refund.setText("￥"+mOrderSubVO.total_money);
        }

        // The reasons are requested even when no item was passed.
        appointer.reason_list();
    }

    public void respReasonlist(ReasonListVO mVO) {
        List<ReasonListVO.ListBean> reasons = mVO.list;

        LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
        // Old buttons are cleared, so a repeated reply does not add duplicates.
        rg_reason.removeAllViews();
        for(ReasonListVO.ListBean bean : reasons){
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.store_item_reason_radiobtn_list, rg_reason, false);
            rb.setText(bean.reason);
            // The reason bean is stored as the tag, so the checked-change listener can read it
            // back from the checked button.
            rb.setTag(bean);
            rg_reason.addView(rb);
        }

        // Until a button is checked, mReason stays null and submit only shows the toast.
        rg_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                mReason = (ReasonListVO.ListBean) rb.getTag();
            }
        });
    }

    public void respApplyback() {
        // Asks the order list to reload before closing this screen.
        DispatchEventBusUtils.sendOrderListReload();

        getBaseActivity().finish();
    }

    public void paySuccess() {


    }
}

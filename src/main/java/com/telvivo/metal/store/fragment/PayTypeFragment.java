/*
 * Lets the user pay an order, either goods or phone recharge, through Alipay or WeChat, and then
 * shows the outcome. onCreate takes type, price and order code from the intent bean and registers
 * on EventBus. Submit asks the appointer to pay with method 1 if the Alipay radio is checked, else
 * 2. respPayOrder stores the reply and starts the matching SDK. Alipay reports through a callback,
 * and WeChat reports through a "wxBaseResp" event; a successful result from either reaches
 * paySuccess. Until the success panel shows, back press asks for confirmation.
 */
package com.telvivo.metal.store.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.AppPageDispatchStore;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.alipay.AlipayUtil;
import com.telvivo.metal.store.alipay.PayResult;
import com.telvivo.metal.store.event.DispatchEventBusUtils;
import com.telvivo.metal.store.event.EventPayTypeFragment;
import com.telvivo.metal.store.fragment.appointer.PayTypeAppointer;
import com.telvivo.metal.store.model.PayTypeBean;
import com.telvivo.metal.store.model.RespPayOrderBean;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayTypeFragment extends BaseFragment {
    private PayTypeBean mPayTypeBean;
    private double mPrice;
    private String mOrderCode;
    /**
     * Decides both which appointer call submit makes and what paySuccess does; any other value
     * makes submit do nothing.
     */
    private int mPayType;
    private PayTypeAppointer appointer = new PayTypeAppointer(this);
    public static PayTypeFragment newInstance() {
        return new PayTypeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; WeChat payment results only arrive while
        // registered.
        EventBus.getDefault().register(this);
        // The extra is cast and read without a null check, so the intent must carry a PayTypeBean
        // under KEY_BEAN.
        mPayTypeBean = (PayTypeBean) getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        mPayType = mPayTypeBean.type;
        mPrice = mPayTypeBean.price;
        mOrderCode = mPayTypeBean.orderCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.store_fragment_pay_type, container, false);
        return super.onCreateView(inflater,parent,savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rl_pay  = Views.find(view, R.id.rl_pay);
        ll_success = Views.find(view, R.id.ll_success);
        // The payment panel starts visible; onBackPress tells paying from paid apart by whether
        // ll_success is visible.
        rl_pay.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        tv_price = Views.find(view, R.id.tv_price);
        Views.find(view, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayType == PayTypeBean.KEY_PAY_ORDER_GOODS){
                    // 1 means Alipay and 2 means WeChat, the same codes respPayType branches on.
                    // rb_ali is assigned later in initView, before any click can happen.
                    appointer.pay_order(rb_ali.isChecked() ? 1 : 2,mOrderCode,mPrice);
                }else if (mPayType == PayTypeBean.KEY_PAY_ORDER_PHONE_CHARGE){
                    appointer.rechargePayType(rb_ali.isChecked() ? 1 : 2, mOrderCode, mPrice);
                }
            }
        });
        Views.find(view, R.id.btn_view_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a payment reply has been stored.
                if (mRespPayOrderVO == null){
                    return;
                }
                // orderType 1 opens the order list at index 0, and 2 opens that order's detail.
                // The page finishes in either case, even for other types.
                if (mRespPayOrderVO.orderType == 1){
                    AppPageDispatchStore.beginMineOrderActivity(getBaseActivity(),0);
                }else if (mRespPayOrderVO.orderType == 2){
                    AppPageDispatchStore.beginOrderDetailActivity(getBaseActivity(), mRespPayOrderVO.orderId);
                }
                getBaseActivity().finish();
            }
        });
        rb_ali = Views.find(view, R.id.rb_ali);
        Views.find(view, R.id.btn_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the go-home event, starts the navigation activity, then closes this page.
                DispatchEventBusUtils.sendNavigationHome();
                AppPageDispatchStore.beginNavigationActivity(getBaseActivity());
                getBaseActivity().finish();

            }
        });

    }
    private LinearLayout ll_success;
    private RelativeLayout rl_pay;
    private TextView tv_price;
    private RadioButton rb_ali;

    @Override
    public void loadData() {
        tv_price.setText(String.format("\uffe5%.2f",mPrice));
    }
    /**
     * A goods order stays on this page, showing the success panel and asking order lists to
     * reload. A recharge opens the charge-result page and finishes.
     */
    public void paySuccess(){
        if  (mPayType == PayTypeBean.KEY_PAY_ORDER_GOODS ){
            getBaseActivity().setToolBarTitle("\u5df2\u4ed8\u6b3e");
            rl_pay.setVisibility(View.GONE);
            ll_success.setVisibility(View.VISIBLE);
            DispatchEventBusUtils.sendOrderListReload();
        }else if (mPayType == PayTypeBean.KEY_PAY_ORDER_PHONE_CHARGE){
            //充值流量成功
            AppPageDispatchStore.beginTelephoneChargeResultActivity(getBaseActivity(),0);
            getBaseActivity().finish();
        }
    }
    private RespPayOrderBean mRespPayOrderVO;
    /**
     * Stored first so the view-order button can use it after payment succeeds.
     */
    public void respPayOrder(int payType,RespPayOrderBean vo){
        mRespPayOrderVO = vo;
        respPayType(payType,vo);
    }
    /**
     * Goes straight to paySuccess without calling either payment SDK.
     */
    public void respPayOrderTest(RespPayOrderBean vo){
        mRespPayOrderVO = vo;
        paySuccess();
    }
    /**
     * Returns false once paid, letting the back press through; returns true when it shows the
     * confirm dialog instead.
     */
    public boolean onBackPress() {
        if (ll_success.getVisibility() == View.VISIBLE){
            return false;
        }
        showBackPressDialog();
        return true;
    }
    public void showBackPressDialog(){
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        // Texts are set in onShow because the dialog's views only exist once it is shown.
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog d = (Dialog) dialog;
                TextView tv = Views.find(d, R.id.tv_title);
                tv.setText("\u8be5\u8ba2\u5355\u60a8\u8fd8\u672a\u652f\u4ed8\u6210\u529f\uff0c\u662f\u5426\u7ee7\u7eed\u652f\u4ed8\uff01");
                Button ok = Views.find(d, R.id.ok_btn);
                ok.setText("\u7ee7\u7eed\u652f\u4ed8");
                Button cancel = Views.find(d, R.id.cancel_btn);
                cancel.setText("\u9000\u51fa");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                // Only the cancel button finishes the page; other buttons keep it open.
                if (view.getId() == R.id.cancel_btn){
                    getBaseActivity().finish();
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }
    public void respPayType(int payType,RespPayOrderBean bean ){
        // Alipay needs both the reply and its data string; if either is null it returns without a
        // message.
        if (payType == 1){
            if (bean == null){
                return;
            }
            if (bean.data == null){
                return;
            }
            AlipayUtil aliPayUtil = new AlipayUtil(getBaseActivity());
            aliPayUtil.payAlipay(bean.data, new AlipayUtil.OnPayResultListener() {
                @Override
                public void onResult(PayResult result) {
                    // Only result status "9000" counts as success; any other status shows the
                    // failure toast.
                    if (TextUtils.equals(result.getResultStatus(), "9000")) {
                        showToast("\u652f\u4ed8\u6210\u529f");
                        paySuccess();

                    } else {
                        showToast("\u652f\u4ed8\u5931\u8d25");
                    }
                }
            });
        } else if (payType == 2){
            payWxApi(bean);
        }
    }
    private IWXAPI wechatApi;
    public void payWxApi(RespPayOrderBean bean){
        // Created lazily and reused, with the app id taken from the Umeng WEIXIN platform config.
        if (wechatApi == null) {
            wechatApi = WXAPIFactory.createWXAPI(getBaseActivity(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
        }
        if (!wechatApi.isWXAppInstalled()) {
            showToast("\u8bf7\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
            return;
        }
        // The installed WeChat must support at least the pay API level the SDK defines.
        boolean isSupportWX = wechatApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

        if (!isSupportWX) {
            showToast("\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e");
            return;
        }
        // Every request field is copied from the server reply's map, with packageX becoming
        // packageValue.
        PayReq request = new PayReq();
        request.appId = bean.map.appid;
        request.partnerId = bean.map.partnerid;
        request.prepayId = bean.map.prepayid;
        request.nonceStr = bean.map.noncestr;
        request.timeStamp = bean.map.timestamp;
        request.packageValue = bean.map.packageX;
        request.sign = bean.map.sign;

        // False means the request was not handed to WeChat; otherwise the result comes later as a
        // "wxBaseResp" event.
        if (!wechatApi.sendReq(request)) {
            showToast("\u652f\u4ed8\u5931\u8d25");
        }
    }
    /**
     * Only ERR_OK leads to paySuccess. A user cancel gets its own toast, and every other code
     * shows the failure toast.
     */
    private void onWeChatPayFinish(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                showToast("\u652f\u4ed8\u6210\u529f");
                paySuccess();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                showToast("\u652f\u4ed8\u5931\u8d25");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showToast("\u652f\u4ed8\u53d6\u6d88");
                break;
            default:
                showToast("\u652f\u4ed8\u5931\u8d25");
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeFragment event) {
        // Only "wxBaseResp" events are handled, and their object must be a BaseResp. MAIN thread
        // mode delivers them on the UI thread, where the toasts and view changes run.
        if(event.getType().equals("wxBaseResp")){
            onWeChatPayFinish((BaseResp)event.getObject());
        }
    }
}

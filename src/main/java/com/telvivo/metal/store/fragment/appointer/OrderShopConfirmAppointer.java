/*
 * Builds the requests behind the order confirmation screen. It covers settling a single-item buy,
 * settling a cart, loading one delivery address and loading coupon lists. Each method combines its
 * arguments with the account token into a string map through Datas.paramsOf and sends it through
 * an APIService call created by ServiceUtil. Each callback first clears the progress and loading
 * indicators. It then either toasts the HTTP message on an unsuccessful response or hands the
 * result to a matching resp method on the fragment, and network failures end in
 * showToastCustomWrong with the exception message.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.OrderShopConfirmFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.AddressDetailVO;
import com.telvivo.metal.store.model.CouponListVO;
import com.telvivo.metal.store.model.OrderSettleVO;
import com.telvivo.metal.store.model.OrderShopSubmitBean;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @描述: 确认订单
 */
public class OrderShopConfirmAppointer extends BaseAppointer<OrderShopConfirmFragment> {
    public OrderShopConfirmAppointer(OrderShopConfirmFragment fragment) {
        super(fragment);
    }

    /**
     * 立即购买-确认订单
     */
    public void settle_order(OrderShopSubmitBean cartListBean, int couponId) {
        // Progress is shown before the request and dismissed in both callbacks, so it is cleared
        // whether the call succeeds or fails.
        view.showProgress();
        // Only the first shop and its first cart line are read, so the bean must hold at least one
        // shop with at least one cart item.
        String remark = cartListBean.shoplist.get(0).remark;
        int skuId = cartListBean.shoplist.get(0).cartlist.get(0).skuId;
        // Optional fields use sentinels: skuId 0 is sent as an empty string, while couponId 0 and
        // an empty remark are passed as null, and freight is always "0". For example, couponId 0
        // gives null while couponId 12 gives "12", and skuId 0 gives "" while skuId 305 gives
        // "305".
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "goodId", cartListBean.goodId + "",
                "skuId", skuId == 0 ? "" : (skuId + ""),
                "addressId", cartListBean.addressId + "",
                "freight", "0",
                "shopId", cartListBean.shoplist.get(0).shop_id + "",
                "couponId", couponId == 0 ? null : couponId + "",
                "remark", TextUtils.isEmpty(remark) ? null : remark,
                "num", "" + cartListBean.shoplist.get(0).cartlist.get(0).num
        );
        ServiceUtil.createService(APIService.class).settle_order(paramsOf).enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx response only shows the HTTP status message; respSettleOrder is not
                // called, so the view keeps its previous state.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the OrderSettleVO from getResult goes to the fragment's buy-now
                // handler.
                view.respSettleOrder(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 购物车-确认订单
     */
    public void settle_cart_order(OrderShopSubmitBean cartListBean, int couponId) {
        view.showProgress();
        // remarks stays null if building the JSON throws, and null is then passed for the remarks
        // field.
        String remarks = null;
        try {
            //订单备注的json
            JSONArray jsonArray = new JSONArray();
            // One shopId/remark object is added per shop with a non-empty remark; shops without a
            // remark are skipped.
            for (OrderShopSubmitBean.ShopSubBean shopSubBean : cartListBean.shoplist) {
                if (TextUtils.isEmpty(shopSubBean.remark)) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("shopId", shopSubBean.shop_id);
                jsonObject.put("remark", shopSubBean.remark);
                jsonArray.put(jsonObject);
            }
            // With no remarks at all this is "[]", which TextUtils.isEmpty treats as non-empty, so
            // the request still carries "[]". With a single shop whose remark is "fast", the array
            // holds one object with that shop's id and "fast".
            remarks = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike settle_order, the cart path sends cartIds and the per-shop remarks array instead
        // of goodId, skuId, shopId and num. As there, couponId 0 becomes null and freight is fixed
        // at "0".
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "cartIds", "" + cartListBean.cartIds,
                "remarks", TextUtils.isEmpty(remarks) ? null : remarks,
                "freight", "0",
                "couponId", couponId != 0 ? couponId + "" : null,
                "addressId", cartListBean.addressId + ""
        );

        ServiceUtil.createService(APIService.class).settle_cart_order(paramsOf).enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Success goes to respSettleCartOrder, which is separate from the buy-now handler.
                view.respSettleCartOrder(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 根据id获取收货地址详情
     */
    public void address_detail(int addressId) {
        // An id of 0 means no address is chosen, so the fragment gets null straight away and
        // neither a request nor a progress indicator is started.
        if (addressId == 0) {//没有收货地址
            view.respAddresDetail(null);
            return;
        }
        view.showProgress();
        // By this point addressId is non-zero, so id is its decimal text.
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", addressId != 0 ? addressId + "" : "");
        ServiceUtil.createService(APIService.class).address_detail(paramsOf).enqueue(new Callback<ApiResponseBody<AddressDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddressDetailVO>> call, Response<ApiResponseBody<AddressDetailVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only the data field of AddressDetailVO is forwarded.
                view.respAddresDetail(response.body().getResult().data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddressDetailVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 优惠券列表
     *
     * @param status   状态
     * @param pageNum  页码
     * @param pageSize 每页条数
     */
    public void couponList(int status, int pageNum, int pageSize) {
        // Paged coupon query with caller-chosen status, page number and page size, each sent as
        // decimal text.
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "status", "" + status,
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        ServiceUtil.createService(APIService.class).couponList(paramsOf).enqueue(new Callback<ApiResponseBody<CouponListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CouponListVO>> call, Response<ApiResponseBody<CouponListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respCouponList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CouponListVO>> call, Throwable t) {
                view.dismissProgress();
                // On failure this calls inVisibleAll rather than the inVisibleLoading used by the
                // settle and address calls.
                view.inVisibleAll();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 优惠券列表
     */
    public void initCouponList() {
        // Fixed first-page query with status "2", page 1 and 10 items. No progress is shown before
        // it, though the callbacks still call dismissProgress.
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "status", "2",
                "pageNum", "1",
                "pageSize", "10"
        );
        ServiceUtil.createService(APIService.class).couponList(paramsOf).enqueue(new Callback<ApiResponseBody<CouponListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CouponListVO>> call, Response<ApiResponseBody<CouponListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Results go to respInitCouponList, so the fragment can tell this initial load
                // apart from couponList results.
                view.respInitCouponList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CouponListVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleAll();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}

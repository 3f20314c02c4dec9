/*
 * Drives the cart page of NaviShopFragment: it lists cart items page by page, changes an item's
 * quantity or SKU, deletes items and fetches a product's SKU options. Each method builds string
 * parameters with the account token, enqueues one Retrofit call, and reports back through the
 * fragment's resp methods after closing progress and loading. up_cart and good_sku_detail both
 * take the CartVO the view already holds. up_cart updates it in place once the server accepts the
 * change, and good_sku_detail returns it alongside the fetched detail so the options stay tied to
 * that item.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.NaviShopFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.CartListVO;
import com.telvivo.metal.store.model.CartVO;
import com.telvivo.metal.store.model.SkuDetailVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviShopAppointer extends BaseAppointer<NaviShopFragment> {

    public NaviShopAppointer(NaviShopFragment view) {
        super(view);
    }

    /**
     * A logged-out user gets respListData(null) at once with no request, the same value a failed
     * call delivers. Page values are sent as text, so nextPage 2 and pageSize 10 become "2" and
     * "10".
     */
    public void cart_list(int nextPage,int pageSize){
        if(!AccountUtil.getInstance().hasLogin()){
            view.respListData(null);
            return;
        }

        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"pageNum", nextPage + "" , "pageSize", pageSize + "");
        ServiceUtil.createService(APIService.class)
                .cart_list(params)
                .enqueue(new Callback<ApiResponseBody<CartListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<CartListVO>> call, Response<ApiResponseBody<CartListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            view.respListData(response.body().getResult());
                        } else {
                            // A non-successful response only shows a toast; respListData is not
                            // called on this path.
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<CartListVO>> call, Throwable t) {
                        // On failure the list receives null first, then the panels are reset and
                        // one is chosen by exception type; no toast is shown here.
                        view.respListData(null);
                        view.dismissProgress();
                        view.inVisibleAll();
                        if(t instanceof ConnectException){
                            view.visibleNoNetWork();
                        }else if(t instanceof ApiException){
                            view.visibleNoData();
                        }
                    }
                });
    }

    /**
     * Changes an item's quantity and, when skuId is not 0, its SKU; a skuId of 0 means keep the
     * current one.
     */
    public void up_cart(CartVO bean, int num, int skuId, String properties){
        view.showProgress();
        // skuId falls back to the bean's own value: skuId 7 sends "7", skuId 0 with bean.sku_id 12
        // sends "12", and both 0 send an empty string.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"id", bean.id + "" ,
                "goodId",bean.good_id + "", "num", num + "", "skuId", skuId == 0 ? (bean.sku_id == 0 ? "" : bean.sku_id + "") : skuId + "");
        ServiceUtil.createService(APIService.class)
                .up_cart(params)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            // The bean changes only after success, so a rejected or failed request
                            // leaves num, sku_id and properties as they were. properties is stored
                            // only together with a new SKU, and the second argument of respUpcart
                            // tells the view whether the SKU changed.
                            bean.num = num;
                            if(skuId != 0) {
                                bean.sku_id = skuId;
                                bean.properties = properties;
                            }
                            view.respUpcart(bean, skuId != 0);
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }

    /**
     * idStr is sent unchanged, and pos is captured so respDelcart receives the caller's position
     * once the server confirms the delete.
     */
    public void del_cart(int pos,String idStr){
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"idStr", idStr);
        ServiceUtil.createService(APIService.class)
                .del_cart(params)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            view.respDelcart(pos);
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }

    /**
     * Requests the SKU details of the item's product by good_id and passes them to respSkudetail
     * with the same bean, so the result stays tied to the item that asked for it.
     */
    public void good_sku_detail(CartVO bean){
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"goodId",bean.good_id + "");
        ServiceUtil.createService(APIService.class)
                .good_sku_detail(params)
                .enqueue(new Callback<ApiResponseBody<SkuDetailVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<SkuDetailVO>> call, Response<ApiResponseBody<SkuDetailVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            SkuDetailVO body = response.body().getResult();
                            view.respSkudetail(bean, body);
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<SkuDetailVO>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}

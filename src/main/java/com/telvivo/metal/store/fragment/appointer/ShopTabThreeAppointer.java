/*
 * Loads the goods categories for a shop's third tab in ShopTabThreeFragment: the shop's own goods
 * types, the first-level category list, and a second-level list for a given id. Each method builds
 * a token-bearing parameter map, enqueues one Retrofit call and hands the result to a matching
 * resp method on the fragment. The shop-type and first-level loads open the inline loading view,
 * while the second-level load opens nothing but still dismisses progress and loading in its
 * callbacks. Only the first-level load switches to no-network or no-data states on failure; the
 * other two report failures through a toast.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.ShopTabThreeFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.FirstTypeListVO;
import com.telvivo.metal.store.model.SecondTypeListVO;
import com.telvivo.metal.store.model.ShopGoodTypeListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopTabThreeAppointer extends BaseAppointer<ShopTabThreeFragment> {

    public ShopTabThreeAppointer(ShopTabThreeFragment v) {
        super(v);
    }

    public void shopGoodTypeList(int shopId){
        // Shows the inline loading view, not the progress dialog; both callbacks hide it again.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopId",""+shopId

        );
        ServiceUtil.createService(APIService.class).shopGoodTypeList(params).enqueue(new Callback<ApiResponseBody<ShopGoodTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopGoodTypeListVO>> call, Response<ApiResponseBody<ShopGoodTypeListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only 2xx replies reach this line; the body's result is passed on as it is.
                view.respShopGoodTypeList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopGoodTypeListVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 一级分类
     */

    public void good_first_type_list(){
        // Only the token is sent, so the first-level list does not depend on any shop id.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        ServiceUtil.createService(APIService.class).good_first_type_list(params).enqueue(new Callback<ApiResponseBody<FirstTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<FirstTypeListVO>> call, Response<ApiResponseBody<FirstTypeListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // On any reply all state views are cleared before the result or the toast, so a
                // no-network or no-data state left by an earlier failure disappears once the
                // server answers.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respFirstTypeList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<FirstTypeListVO>> call, Throwable t) {
                // The fragment receives null before the state views change, so respFirstTypeList
                // must accept null as the failed case.
                view.respFirstTypeList(null);
                view.dismissProgress();
                view.inVisibleAll();
                if(t instanceof ConnectException){
                    view.visibleNoNetWork();
                }else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });
    }
    /**
     * 二级分类
     */

    public void good_second_type_list(int id){
        // The id goes out as a string, e.g. 7 as "7"; unlike the other loads, no loading view is
        // opened before the call.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id",""+id
        );
        ServiceUtil.createService(APIService.class).good_second_type_list(params).enqueue(new Callback<ApiResponseBody<SecondTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SecondTypeListVO>> call, Response<ApiResponseBody<SecondTypeListVO>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respSecondTypeList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SecondTypeListVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                // Failure keeps the current list on screen and shows only the throwable's message.
                view.showToastCustomWrong(t.getMessage());

            }
        });
    }
}

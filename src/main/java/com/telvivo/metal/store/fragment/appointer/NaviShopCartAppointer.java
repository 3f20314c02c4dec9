/*
 * Serves NaviShopCartFragment: it loads a paged cart list of CartShopListVO, deletes cart entries
 * and loads the user's address list. cart_list and del_cart use the same progress, toast and panel
 * handling as the cart methods of NaviShopAppointer. address_list is quieter: it reports nothing
 * when logged out or on failure.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.NaviShopCartFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.AddressListVO;
import com.telvivo.metal.store.model.CartShopListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviShopCartAppointer extends BaseAppointer<NaviShopCartFragment> {

    public NaviShopCartAppointer(NaviShopCartFragment view) {
        super(view);
    }

    /**
     * Unlike the list in NaviShopAppointer, this calls the cartList endpoint and returns a
     * CartShopListVO. A logged-out user gets respListData(null) with no request.
     */
    public void cart_list(int nextPage,int pageSize){
        if(!AccountUtil.getInstance().hasLogin()){
            view.respListData(null);
            return;
        }

        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"pageNum", nextPage + "" , "pageSize", pageSize + "");
        ServiceUtil.createService(APIService.class)
                .cartList(params)
                .enqueue(new Callback<ApiResponseBody<CartShopListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<CartShopListVO>> call, Response<ApiResponseBody<CartShopListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (response.isSuccessful()) {
                            view.respListData(response.body().getResult());
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<CartShopListVO>> call, Throwable t) {
                        // A failure hands null to the list before the panels are reset. A
                        // ConnectException then selects the no-network panel and an ApiException
                        // the no-data panel; other errors select neither, and no toast appears.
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
     * Deletes the entries in idStr, sent as given, and on success passes the caller's pos to
     * respDelcart; on any error the position is not reported.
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
     * Loads one page of addresses, with pageNum and pageSize sent as text. A logged-out user
     * returns here with no request and no callback, so the view receives nothing at all.
     */
    public void address_list(int nextPage,int pageSize){
        if(!AccountUtil.getInstance().hasLogin()){
            return;
        }

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"pageNum", nextPage + "" , "pageSize", pageSize + "");
        ServiceUtil.createService(APIService.class)
                .address_list(params)
                .enqueue(new Callback<ApiResponseBody<AddressListVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<AddressListVO>> call, Response<ApiResponseBody<AddressListVO>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // Only this branch reaches respAddressList. A non-successful response
                        // shows a toast, and a failed call only clears progress and loading, with
                        // no message.
                        if (response.isSuccessful()) {
                            view.respAddressList(response.body().getResult());
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<AddressListVO>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                    }
                });
    }
}

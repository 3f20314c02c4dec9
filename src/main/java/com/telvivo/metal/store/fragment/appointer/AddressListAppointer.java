/*
 * Loads and deletes the user's saved addresses for AddressListFragment through asynchronous
 * Retrofit calls, each signed with the account token. address_list asks for one page and passes
 * the parsed AddressListVO to respListData. del_address removes one address on the server and then
 * tells the fragment which row to drop. Every callback dismisses progress and hides loading before
 * branching, so the view is never left in a busy state after a reply or failure.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.AddressListFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.AddressListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListAppointer extends BaseAppointer<AddressListFragment>{
    public AddressListAppointer(AddressListFragment view) {
        super(view);
    }

    public void address_list(int pageIndex, int pageSize) {
        // Page number and size are sent as decimal strings, for example page 2 of size 10 becomes
        // "2" and "10".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageIndex + "",
                "pageSize", pageSize + ""
        );
        ServiceUtil.createService(APIService.class).address_list(params).enqueue(new Callback<ApiResponseBody<AddressListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddressListVO>> call, Response<ApiResponseBody<AddressListVO>> response) {
                // address_list itself never calls showProgress, so these dismiss calls only clear
                // progress that the fragment may have started.
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // Only the result part of the body reaches the fragment; non-2xx replies return
                // early with a toast instead.
                view.respListData(response.body().getResult());
            }
            @Override
            public void onFailure(Call<ApiResponseBody<AddressListVO>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * index is the row's position in the fragment's list and id is the server's key; index is
     * final so the callback can capture it. For example, deleting id 57 shown at position 2 sends
     * addressId "57" and then calls respDelAddress(2).
     */
    public void del_address(final int index, int id) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "addressId", id+""
        );

        ServiceUtil.createService(APIService.class).del_address(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respDelAddress(index);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}

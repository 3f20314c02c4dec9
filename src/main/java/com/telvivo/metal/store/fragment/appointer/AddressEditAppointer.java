/*
 * Sends a new or edited address to the server for AddressEditFragment. add_up_address shows
 * progress, builds a string map from the AddressVO and the account token, and enqueues the call
 * asynchronously. The result goes back to the fragment as respAddress on an HTTP success, a toast
 * with the status message on other responses, or an error toast on network failure. Both callbacks
 * dismiss progress and hide loading first.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.AddressEditFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.AddressVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressEditAppointer extends BaseAppointer <AddressEditFragment>{
    public AddressEditAppointer(AddressEditFragment view) {
        super(view);
    }

    public void add_up_address(AddressVO addressVO) {
        view.showProgress();
        // An id of 0 is sent as an empty string, and a real id such as 42 is sent as "42".
        // Concatenating with "" turns a null username or addressDetail into the text "null", while
        // the other fields are passed through unchanged.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", addressVO.id==0 ? "" : ""+addressVO.id,
                "linkName", ""+addressVO.username,
                "linkPhone", addressVO.telephone,
                "province", addressVO.province, //省自治区
                "city", addressVO.city,
                "district", addressVO.district,
                "detailAddress", ""+addressVO.addressDetail,
                "default_status",""+addressVO.defaultStatus
        );

        // enqueue returns at once; Retrofit on Android delivers these callbacks on the main thread
        // by default, which is why they update the view directly.
        ServiceUtil.createService(APIService.class).add_up_address(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // isSuccessful covers only HTTP 2xx codes; any result code inside the body is not
                // checked here.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respAddress();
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

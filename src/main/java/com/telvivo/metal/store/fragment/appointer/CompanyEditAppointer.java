/*
 * Backs the company profile editing screen with three requests: load the user's info, upload one
 * picture, and save the edited fields. my_info shows the loading view and fills the form through
 * respUserInfoBean. uploadFile sends a multipart request and returns the stored file to
 * respUploadFile together with the isHead flag the caller gave. user_editUserInfo posts the text
 * fields plus picture values and calls respUpdateOwnInfoImg when the reply is 2xx. Each method
 * shows an indicator before enqueueing and hides it in both callbacks, and all of them read the
 * token from AccountUtil at call time.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.CompanyEditFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.MineInfoVO;
import com.telvivo.metal.store.model.UploadFileBean;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyEditAppointer extends BaseAppointer<CompanyEditFragment> {

    public CompanyEditAppointer(CompanyEditFragment view) {
        super(view);
    }

    /**
     * 用户信息
     */
    public void my_info() {
        // The loading view is shown before the request so it covers the wait; both callbacks hide
        // it or replace it.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        ServiceUtil.createService(APIService.class)
                .my_info(params)
                .enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                        view.dismissProgress();
                        // Every state view is hidden before the status check, so the form is shown
                        // cleanly whichever branch follows.
                        view.inVisibleNoData();
                        view.inVisibleLoading();
                        view.inVisibleNoNetWork();
                        view.inVisibleAll();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            // A non-2xx reply also calls respUserInfoBean with null, so the
                            // fragment's fill handler runs and receives no data.
                            view.respUserInfoBean(null);
                            return;
                        }
                        MineInfoVO resp = response.body().getResult();

                        // Only the map field of the decoded MineInfoVO is handed to the fragment,
                        // not the whole object.
                        view.respUserInfoBean(resp.map);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                        view.dismissProgress();
                        // On failure the no-data view is shown and the state views hidden on
                        // success are not touched here.
                        view.visibleNoData();
                        view.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Uploads one file under the part name "file", with the token sent as a text part. The result
     * goes to respUploadFile with isHead, the slot the file was picked for.
     */
    public void uploadFile(String fileLocalUrl, final boolean isHead) {
        // A progress dialog is used rather than the loading view, and both callbacks dismiss it.
        view.showProgress();
        List<MultipartBody.Part> parts = new ArrayList<>();
        // An empty path adds no file part, and the request is still sent with only the token part.
        if (!TextUtils.isEmpty(fileLocalUrl)) {
            parts.add(OkHttps.prepareFilePart(view.getBaseActivity(),"file", fileLocalUrl));
        }
        Map<String, RequestBody> params = new HashMap<>();
        // The token is sent as a text form part because a multipart request carries the form
        // fields as parts.
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        ServiceUtil.createService(APIService.class)
                .uploadFile(parts, params)
                .enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                        view.dismissProgress();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        UploadFileBean resp = response.body().getResult();
                        // isHead is final so the anonymous callback can capture it; it is passed
                        // back unchanged so the fragment can place the returned file.
                        view.respUploadFile(resp, isHead);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                        view.dismissProgress();
                        view.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Saves the edited profile; the picture arguments are sent as plain fields in this request,
     * not as file parts.
     */
    public void user_editUserInfo(String userPic, String licencePic, String nickName, String comName, String licenseNo, String taxNo) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userPic", userPic,
                "nickName", nickName,
                "comName", comName,
                "taxNo", taxNo,
                "licenseNo", licenseNo,
                "licencePic", licencePic
        );
        ServiceUtil.createService(APIService.class)
                .user_editUserInfo(params)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        // The success callback takes no data, so the fragment must already hold
                        // the values it sent.
                        view.respUpdateOwnInfoImg();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToast(t.getMessage());
                    }
                });
    }
}

/*
 * Loads, uploads and saves the user's profile for the personal edit screen. my_info fetches the
 * current info and passes its map to the fragment. uploadFile sends an optional file as a
 * multipart request, and user_editUserInfo posts the picture path, nickname and sex. Each call
 * carries the account token, reports through the fragment's resp methods and shows failures as a
 * toast.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.PersonalEditFragment;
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

/**
 * @description: 个人信息
 */
public class PersonalEditAppointer extends BaseAppointer<PersonalEditFragment> {
    public PersonalEditAppointer(PersonalEditFragment fragment) {
        super(fragment);
    }
    /**
     * 获取我的信息
     */
    public void my_info() {
        // Uses the loading state rather than the progress dialog; the response handler hides the
        // loading, no-data, no-network and remaining state views before passing on the result.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class).my_info(params).enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                view.dismissProgress();
                view.inVisibleNoData();
                view.inVisibleLoading();
                view.inVisibleNoNetWork();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // An unsuccessful response still calls respUserInfoBean with null, so the
                    // fragment is told there is no data.
                    view.respUserInfoBean(null);
                    return;
                }
                MineInfoVO result = response.body().getResult();
                // Only the map part of MineInfoVO is passed on.
                view.respUserInfoBean(result.map);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                view.dismissProgress();
                // A network failure switches to the no-data view and uses the plain toast, not
                // showToastCustomWrong.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 上传
     *
     * @param filePath
     */
    public void uploadFile(String filePath) {
        view.showProgress();
        List<MultipartBody.Part> fileparts = new ArrayList<>();
        // With an empty or null path the parts list stays empty and the request is still sent,
        // carrying only the token.
        if (!TextUtils.isEmpty(filePath)) {
            fileparts.add(OkHttps.prepareFilePart(view.getBaseActivity(), "file", filePath));
        }
        Map<String, RequestBody> paramsMap = new HashMap<>();
        // This endpoint takes RequestBody parts instead of a string map, so the token is wrapped
        // as its own text part.
        paramsMap.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        ServiceUtil.createService(APIService.class).uploadFile(fileparts, paramsMap).enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                UploadFileBean result = response.body().getResult();
                view.respUploadFile(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 修改个人信息
     */
    public void user_editUserInfo(String path, String nickname, String sex) {
        view.showProgress();
        // path, nickname and sex are passed as given, with no empty check, and the response is
        // read as an untyped ApiResponseBody.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userPic", path,
                "nickName", nickname,
                "sex", sex
        );
        ServiceUtil.createService(APIService.class).user_editUserInfo(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Success passes no result; the fragment is only told the update went through.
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

/*
 * Registers a company account in two chained network calls. requestRegister stores the form values
 * in fields and uploads the given image path. When the upload succeeds, its returned data is
 * passed to requestRegisterAll, which posts the stored values with that data as licencePic.
 * sendVerification requests the SMS code on its own. Every request shows progress before it is
 * enqueued and dismisses it in both callbacks, and errors are reported as toasts through the
 * inherited view.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.LoginRegisterCompanyFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.LoginTokenBean;
import com.telvivo.metal.store.model.UploadFileBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRegisterCompanyAppointer extends BaseAppointer<LoginRegisterCompanyFragment> {

    /**
     * These form values are kept between requestRegister and the upload callback, and
     * requestRegisterAll reads them when it builds its request. They stay null until
     * requestRegister has run.
     */
    private String mregister_nickname;
    private String mregister_company_name;
    private String mregister_license_no;
    private String mregister_tax_no;
    private String mheadPath;

    private String mregisterAccount;
    private String mregisterVerification;
    private String mregisterPwd;

    public LoginRegisterCompanyAppointer(LoginRegisterCompanyFragment appointView) {
        super(appointView);
    }

    /**
     * Asks the server to send a code to the phone with the fixed type "10". If the HTTP call
     * succeeds, only the fragment's respVerification is called; otherwise the HTTP message or the
     * throwable's message is toasted.
     */
    public void sendVerification(String phone) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("methodName", "app_sendMobile",
                "telephone", phone,
                "type", "10");
        ServiceUtil.createService(APIService.class).app_sendMobile(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                // Retrofit treats only a 2xx status as successful, so any other status ends here
                // with just the status message.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respVerification();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Entry point of registration. It stores all eight arguments and then starts the upload. The
     * register request itself is sent only from the upload's success callback.
     */
    public void requestRegister(String register_nickname, String register_company_name, String register_license_no, String register_tax_no, String headPath,
                                String registerAccount, String registerVerification, String registerPwd) {
        this.mregister_nickname = register_nickname;
        this.mregister_company_name = register_company_name;
        this.mregister_license_no = register_license_no;
        this.mregister_tax_no = register_tax_no;
        this.mheadPath = headPath;

        this.mregisterAccount = registerAccount;
        this.mregisterVerification = registerVerification;
        this.mregisterPwd = registerPwd;
        uploadFile(headPath);

    }

    /**
     * Builds the registration request from the stored fields plus the uploaded file's data. It can
     * be called on its own, but then it sends whatever the last requestRegister stored, which is
     * null for every field before the first call.
     */
    public void requestRegisterAll(String licencePic) {
        view.showProgress();

        Map<String, String> map = Datas.paramsOf(
                "companyName", mregister_company_name,
                "taxNo", mregister_tax_no,
                "modifyId", mregisterVerification,
                "managerTelephone", mregisterAccount,
                "licenseNo", mregister_license_no,
                "licencePic", licencePic,
                "managerName", mregister_nickname,
                "password", mregisterPwd);
        ServiceUtil.createService(APIService.class).app_register_company(map).enqueue(new Callback<ApiResponseBody<LoginTokenBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenBean>> call, Response<ApiResponseBody<LoginTokenBean>> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
                // Hands the fragment the stored account and password together with the token from
                // the response result.
                view.respRegisterPhoneSuccess(mregisterAccount, mregisterPwd, response.body().getResult().token);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenBean>> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());
                // Only an ApiException with code 10002 finishes the host activity; every other
                // failure just shows its message.
                if (t instanceof ApiException && ((ApiException) t).getErrorCode() == 10002) {
                    view.getBaseActivity().finish();
                }
            }
        });
    }


    /**
     * Uploads the file at outputPath as a multipart part named "file", along with a text part
     * "api". An empty or null path adds no file part, but the call is still made. On success the
     * flow chains into requestRegisterAll.
     */
    public void uploadFile(String outputPath){
        view.showProgress();
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(outputPath)) {
            parts.add(OkHttps.prepareFilePart(view.getBaseActivity(), "file", outputPath));
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("api", OkHttps.createPartFromString("api"));
        ServiceUtil.createService(APIService.class).uploadFile(parts, params).enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                // Progress is dismissed here, and requestRegisterAll shows it again right after,
                // on the success path.
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                UploadFileBean bean = response.body().getResult();
                requestRegisterAll(bean.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                view.dismissProgress();
                // A failed upload ends the flow, and no registration request is sent.
                view.showToast(t.getMessage());

            }
        });
    }
}

/*
 * Sends the reviews written on the evaluation screen: a text-only review, a review with image
 * files, a batch picture upload, and a star-rated goods comment. Each method reads the token from
 * AccountUtil, shows a progress dialog, enqueues its request through APIService and dismisses the
 * dialog in both callbacks. Success goes to a matching resp… method on the fragment, and failures
 * and non-2xx replies end as toasts. uploadFileMulti passes the ItemEvaluateView and path list it
 * was given back with the server's file list, so the fragment can tell which item the upload was
 * for.
 */
package com.telvivo.metal.store.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.EvaluateNearFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.PicPathBean;
import com.telvivo.metal.store.model.UploadFileBean;
import com.telvivo.metal.store.utils.AccountUtil;
import com.telvivo.metal.store.widget.ItemEvaluateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvaluateNearAppointer extends BaseAppointer<EvaluateNearFragment> {

    public EvaluateNearAppointer(EvaluateNearFragment view) {
        super(view);
    }

    /**
     * Text-only review posted as form fields; the with-images variant below sends the same fields
     * as multipart parts instead.
     */
    public void user_evaluateNear_noPic(String nearId, int score, String content) {
        view.showProgress();
        // score is sent as decimal text, so 4 becomes "4"; nearId and content are sent as given.
        Map<String, String> params = Datas.paramsOf(
                "nearId", nearId
                , "score", score + ""
                , "content", content
                , "token", AccountUtil.getInstance().getToken()
        );
        ServiceUtil.createService(APIService.class)
                .user_evaluateNear(params)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        // Both indicators are cleared before the status check, so neither outlives
                        // the request.
                        view.inVisibleLoading();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respEvaluateNear();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Review with images: fileList must not be null, since the for-each would throw a
     * NullPointerException before any request is built.
     */
    public void user_evaluateNear(String nearId, int score, String content, List<String> fileList) {
        view.showProgress();
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Empty paths are skipped, and every other path becomes a part named "img"; for ["a.jpg",
        // "", "b.jpg"] two parts are sent under the same name.
        for (String fileAddress : fileList) {
            if (TextUtils.isEmpty(fileAddress)) {
                continue;
            }
            parts.add(OkHttps.prepareFilePart(view.getBaseActivity(), "img", fileAddress));
        }

        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        // Each form value travels as its own text part; the ints are turned into decimal text
        // first.
        params.put("nearId", OkHttps.createPartFromString(nearId + ""));
        params.put("score", OkHttps.createPartFromString(score + ""));
        params.put("content", OkHttps.createPartFromString(content + ""));
        ServiceUtil.createService(APIService.class)
                .user_evaluateNear(parts, params)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respEvaluateNear();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Uploads the item's chosen pictures in one request; pathList must not be null for the loop
     * below.
     */
    public void uploadFileMulti(ItemEvaluateView itemview, List<PicPathBean> pathList) {
        view.showProgress();
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (PicPathBean picPathBean : pathList) {
            // Entries flagged isAdd are skipped, so only the remaining entries' urlLocal paths are
            // uploaded, each as a part named "files".
            if (picPathBean.isAdd) {
                continue;
            }
            parts.add(OkHttps.prepareFilePart(view.getBaseActivity(), "files", picPathBean.urlLocal));
        }

        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        ServiceUtil.createService(APIService.class)
                .uploadFileMulti(parts, params)
                .enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                        view.dismissProgress();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        UploadFileBean resp = response.body().getResult();

                        // itemview and pathList are captured by the callback and passed back with
                        // resp.list so the fragment can match the uploaded files to the view that
                        // asked for them.
                        view.respUploadFileMulti(itemview, pathList, resp.list);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                        view.dismissProgress();
                        view.showToast(t.getMessage());
                    }
                });
    }

    //商品评价
    public void commentGood(int shopId, int orderId, String remarks, int describeStar, int serverStar, int logisticsStar) {
        // Without a login the method returns before showing progress, so nothing is sent and the
        // fragment gets no callback.
        if (!AccountUtil.getInstance().hasLogin()) {
            return;
        }
        view.showProgress();
        // The three star ratings are sent as decimal text, so describeStar 5, serverStar 4 and
        // logisticsStar 3 become "5", "4" and "3".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "shopId", shopId + ""
                , "orderId", orderId + ""
                , "remarks", remarks
                , "describeStar", describeStar + ""
                , "serverStar", serverStar + ""
                , "logisticsStar", logisticsStar + ""
        );
        ServiceUtil.createService(APIService.class)
                .commentGood(params)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        // The server's own message from the response body is shown before
                        // respCommentGood runs.
                        view.showToast(response.body().getMessage());
                        view.respCommentGood();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        // On failure every state view is hidden before the custom error toast,
                        // while the success path only hides the loading view.
                        view.inVisibleAll();
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }
}

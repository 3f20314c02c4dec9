/*
 * Sends a refund application and loads the list of refund reasons for the OrderRefundFragment in
 * the inherited view field, each as an asynchronous Retrofit call carrying the account token. The
 * two calls start different indicators: apply_back calls showProgress and reason_list calls
 * visibleLoading. Both of their callbacks call dismissProgress and then hide the loading view
 * (reason_list's failure path does so through inVisibleAll).
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.OrderRefundFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.ReasonListVO;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRefundAppointer extends BaseAppointer<OrderRefundFragment> {

	public OrderRefundAppointer(OrderRefundFragment view) {
		super(view);
	}

	/*
	 * 申请退款
	 */
	public void apply_back(int orderId, int reason_id) {
		view.showProgress();
		// The chosen reason is sent by its id, as text. For example, apply_back(8, 3) sends
		// orderId=8 and reason_id=3.
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"orderId", "" + orderId,
				"reason_id", "" + reason_id);

		ServiceUtil.createService(APIService.class).apply_back(params).enqueue(new Callback<ApiResponseBody>() {
			@Override
			public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
				view.dismissProgress();
				view.inVisibleLoading();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// On success the message from the response body is toasted before respApplyback
				// runs.
				view.showToast(response.body().getMessage());
				view.respApplyback();
			}

			@Override
			public void onFailure(Call<ApiResponseBody> call, Throwable t) {
				view.dismissProgress();
				view.inVisibleLoading();
				view.showToastCustomWrong(t.getMessage());
			}
		});
	}

	/*
	 * 退款原因
	 */
	public void reason_list() {
		view.visibleLoading();
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken());

		ServiceUtil.createService(APIService.class)
				.reason_list(params).enqueue(new Callback<ApiResponseBody<ReasonListVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<ReasonListVO>> call, Response<ApiResponseBody<ReasonListVO>> response) {
				view.dismissProgress();
				view.inVisibleLoading();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respReasonlist(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<ReasonListVO>> call, Throwable t) {
				view.dismissProgress();
				// A failed reason load hides all state views, shows the no-data view and toasts
				// the error, whereas a non-2xx reply only toasts the status message.
				view.inVisibleAll();
				view.visibleNoData();
				view.showToastCustomWrong(t.getMessage());
			}
		});
	}
}

/*
 * Builds the requests that settle a single-item purchase, settle a cart purchase and load one
 * address, sends each through the Retrofit APIService, and passes the result back to the
 * OrderConfirmFragment held in the inherited view field. Each method follows the same order:
 * showProgress on the view, a parameter map that starts with the account token, an asynchronous
 * enqueue, then dismissProgress and inVisibleLoading on either outcome before the result or the
 * error text is passed on. A non-2xx reply stops at a toast of the HTTP status message, so a resp
 * method runs only for a successful reply.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.metal.store.fragment.OrderConfirmFragment;
import com.telvivo.metal.store.http.APIService;
import com.telvivo.metal.store.model.AddressDetailVO;
import com.telvivo.metal.store.model.OrderSettleVO;
import com.telvivo.metal.store.model.OrderSubmitBean;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderConfirmAppointer extends BaseAppointer<OrderConfirmFragment> {

	public OrderConfirmAppointer(OrderConfirmFragment view) {
		super(view);
	}

	/*
	 *立即购买
	 */
	public void settle_order(OrderSubmitBean bean) {
		view.showProgress();
		// Only the first entry of bean.list is read, so bean.list must hold at least one entry.
		// That entry's skuId and num are sent with goodId and addressId, each turned into text by
		// joining it to an empty string.
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),

				"goodId",  "" +bean.goodId,
				"skuId",  "" +bean.list.get(0).skuId,
				"addressId",  "" +bean.addressId,
				"num",  "" +bean.list.get(0).num);


		ServiceUtil.createService(APIService.class)
				.settle_order(params).enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
				view.dismissProgress();
				view.inVisibleLoading();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// The OrderSettleVO carried in the ApiResponseBody envelope is unwrapped with
				// getResult before it reaches respSettleOrder.
				view.respSettleOrder(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
				view.dismissProgress();
				view.inVisibleLoading();
				// A transport failure shows the throwable's message through showToastCustomWrong,
				// not the status-message toast used for a non-2xx reply.
				view.showToastCustomWrong(t.getMessage());
			}
		});
	}
	/*
	 *购物车购买
	 */
	public void settle_cart_order(OrderSubmitBean bean) {
		view.showProgress();
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),

				"cartIds",  "" +bean.cartIds,
				"addressId",  "" +bean.addressId);


		ServiceUtil.createService(APIService.class)
				.settle_cart_order(params).enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
				view.dismissProgress();
				view.inVisibleLoading();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// The settle result has the same type as on the single-item path, but it is
				// delivered to respSettleCartOrder instead of respSettleOrder.
				view.respSettleCartOrder(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
				view.dismissProgress();
				view.inVisibleLoading();
				view.showToastCustomWrong(t.getMessage());
			}
		});
	}
	public void address_detail(int addressid) {
		view.showProgress();
		// An addressid of 0 is sent as an empty id rather than "0". For example, 0 gives id="" and
		// 15 gives id="15".
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),

				"id",  addressid==0?"":""+addressid);


		ServiceUtil.createService(APIService.class)
				.address_detail(params).enqueue(new Callback<ApiResponseBody<AddressDetailVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<AddressDetailVO>> call, Response<ApiResponseBody<AddressDetailVO>> response) {
				view.dismissProgress();
				view.inVisibleLoading();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// Only the data field of the AddressDetailVO result is handed to respAddresDetail,
				// not the whole result.
				view.respAddresDetail(response.body().getResult().data);
			}

			@Override
			public void onFailure(Call<ApiResponseBody<AddressDetailVO>> call, Throwable t) {
				view.dismissProgress();
				view.inVisibleLoading();
				view.showToastCustomWrong(t.getMessage());
			}
		});
	}

}

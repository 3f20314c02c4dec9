/*
 * Declares the store app's backend endpoints for Retrofit, which builds an implementation in which
 * each method returns an unexecuted Call. That Call sends its request only on execute() or
 * enqueue() and can be run once, so a retry needs clone(). Most methods send a form-url-encoded
 * POST whose body is built from the caller's field map, while the upload and image-feedback
 * methods send multipart bodies built from a part list plus a named part map. Paths that start
 * with a slash replace the path of the base URL, but the bare *.do paths resolve relative to it,
 * so the two groups can reach different prefixes on the same host. Every reply is parsed into the
 * ApiResponseBody envelope, typed where a model class is named and raw otherwise. The two search
 * methods post to the same path and differ only in the model the reply is parsed into, so the
 * fields a caller sends must produce the shape that model expects.
 */
package com.telvivo.metal.store.http;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.metal.store.model.AddressDetailVO;
import com.telvivo.metal.store.model.AddressListVO;
import com.telvivo.metal.store.model.BaseInfoVO;
import com.telvivo.metal.store.model.CartAddVO;
import com.telvivo.metal.store.model.CartListVO;
import com.telvivo.metal.store.model.CartShopListVO;
import com.telvivo.metal.store.model.ChangeTelOneVO;
import com.telvivo.metal.store.model.CommentVO;
import com.telvivo.metal.store.model.CouponListVO;
import com.telvivo.metal.store.model.FirstTypeListVO;
import com.telvivo.metal.store.model.FollowShopListVO;
import com.telvivo.metal.store.model.GetLinkVO;
import com.telvivo.metal.store.model.GoodListVO;
import com.telvivo.metal.store.model.GoodlistExVO;
import com.telvivo.metal.store.model.GoodsDetailVO;
import com.telvivo.metal.store.model.HomeIndexVO;
import com.telvivo.metal.store.model.HuanxinVO;
import com.telvivo.metal.store.model.IndexCouponListVO;
import com.telvivo.metal.store.model.LoginTokenBean;
import com.telvivo.metal.store.model.LoginVO;
import com.telvivo.metal.store.model.MineInfoVO;
import com.telvivo.metal.store.model.MoreHuanxinVO;
import com.telvivo.metal.store.model.OrderDetailVO;
import com.telvivo.metal.store.model.OrderListVO;
import com.telvivo.metal.store.model.OrderSettleVO;
import com.telvivo.metal.store.model.QalistVO;
import com.telvivo.metal.store.model.ReasonListVO;
import com.telvivo.metal.store.model.RechargeOrderVO;
import com.telvivo.metal.store.model.RecoGoodlistVO;
import com.telvivo.metal.store.model.RespAlipayVo;
import com.telvivo.metal.store.model.RespPayOrderBean;
import com.telvivo.metal.store.model.RespWeipaycodeVo;
import com.telvivo.metal.store.model.SearchGoodListVO;
import com.telvivo.metal.store.model.SearchGoodVO;
import com.telvivo.metal.store.model.SearchShopListVO;
import com.telvivo.metal.store.model.SecondTypeListVO;
import com.telvivo.metal.store.model.ShopGoodTypeListVO;
import com.telvivo.metal.store.model.ShopStarVO;
import com.telvivo.metal.store.model.ShopsDetailVO;
import com.telvivo.metal.store.model.SkuDetailVO;
import com.telvivo.metal.store.model.UploadFileBean;
import com.telvivo.metal.store.model.UploadFileVo;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.model.WayDetailVO;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * 请求管理器
 */
public interface APIService {

    /**
     * 首页
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/s_index")
    Call<ApiResponseBody<HomeIndexVO>> s_index(@FieldMap Map<String, String> fields);

    /**
     * 商品新品列表
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/good_list")
    Call<ApiResponseBody<GoodListVO>> good_list(@FieldMap Map<String, String> fields);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/login")
    Call<ApiResponseBody<LoginVO>> app_login(@FieldMap Map<String, String> fields);

    /**
     * 推荐商品列表
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/reco_good_list")
    Call<ApiResponseBody<RecoGoodlistVO>> reco_good_list(@FieldMap Map<String, String> fields);

    /**
     * 商品一级标签列表
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/good_first_type_list")
    Call<ApiResponseBody<FirstTypeListVO>> good_first_type_list(@FieldMap Map<String, String> fields);

    /**
     * 商品二级标签列表
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/good_second_type_list")
    Call<ApiResponseBody<SecondTypeListVO>> good_second_type_list(@FieldMap Map<String, String> fields);

    /**
     * 商品详情
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/good_detail")
    Call<ApiResponseBody<GoodsDetailVO>> good_detail(@FieldMap Map<String, String> fields);

    /**
     * Posts an order payment and parses the reply into RespPayOrderBean, the same model
     * rechargePayType returns, so one result handler can serve both order payment and top-up
     * payment. Each entry of the field map becomes one form field. Retrofit rejects a null map, or
     * any null key or value in it, with IllegalArgumentException when the call is built, so
     * callers should drop empty entries rather than put nulls. An empty map is accepted and posts
     * an empty form body.
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/pay_order")
    Call<ApiResponseBody<RespPayOrderBean>> pay_order(@FieldMap Map<String, String> fields);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/app_identify")
    Call<ApiResponseBody> app_sendMobile(@FieldMap Map<String, String> fields);

    /**
     * 验证验证码是否正确
     */
    @FormUrlEncoded
    @POST("app_checkSendCode.do")
    Call<ApiResponseBody> app_checkSendCode(@FieldMap Map<String, String> fields);

    /**
     * app注册 个人
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/n_user_submit")
    Call<ApiResponseBody<LoginTokenBean>> app_register(@FieldMap Map<String, String> fields);

    /**
     * app注册 企业
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/c_user_submit")
    Call<ApiResponseBody<LoginTokenBean>> app_register_company(@FieldMap Map<String, String> fields);

    /**
     * 获取基础信息
     */
    @FormUrlEncoded
    @POST("app_getBaseInfo.do")
    Call<ApiResponseBody<BaseInfoVO>> app_getBaseInfo(@FieldMap Map<String, String> fields);


    /**
     * 获取个人信息
     */
    @FormUrlEncoded
    @POST("user_personInfo.do")
    Call<ApiResponseBody<UserInfoBean>> user_personInfo(@FieldMap Map<String, String> fields);


    /**
     * 编辑信息
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/up_base_info")
    Call<ApiResponseBody> user_editUserInfo(@FieldMap Map<String, String> fields);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("user_editLoginPassword.do")
    Call<ApiResponseBody> user_editLoginPassword(@FieldMap Map<String, String> fields);

    /**
     * evaluateNear 意见反馈
     */
    @FormUrlEncoded
    @POST("user_evaluateNear.do")
    Call<ApiResponseBody> user_evaluateNear(@FieldMap Map<String, String> fields);


    /**
     * 意见反馈带图片
     */
    @Multipart
    @POST("user_evaluateNear.do")
    Call<ApiResponseBody> user_evaluateNear(@Part List<MultipartBody.Part> parts, @PartMap Map<String, RequestBody> partMap);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/app_logout")
    Call<ApiResponseBody> user_logout(@FieldMap Map<String, String> fields);

    /**
     * 上传错误日志
     */
    @Multipart
    @POST("/shopMetal/app/error_file_up")
    Call<ApiResponseBody<UploadFileVo>> up_file_error(@Part List<MultipartBody.Part> parts, @PartMap Map<String, RequestBody> partMap);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/shopMetal/app/seven_app_file_up")
    Call<ApiResponseBody<UploadFileBean>> uploadFile(@Part List<MultipartBody.Part> parts, @PartMap Map<String, RequestBody> partMap);

    /**
     * Multi-file counterpart of uploadFile, sharing its UploadFileBean result model. Each
     * MultipartBody.Part in the list is added to the body unchanged, so every part must already
     * carry its own name and file name. Every entry of partMap becomes an extra part named by its
     * key. For example, three image parts and one text entry produce a four-part body. A null map
     * or null value is rejected by Retrofit before any request is sent, and an empty list still
     * sends the form with only the partMap entries.
     */
    @Multipart
    @POST("/shopMetal/app/multi_seven_app_file_up")
    Call<ApiResponseBody<UploadFileBean>> uploadFileMulti(@Part List<MultipartBody.Part> parts, @PartMap Map<String, RequestBody> partMap);

    /**
     * 获取商家店铺基本信息
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/shopGoodMsg")
    Call<ApiResponseBody<ShopsDetailVO>> shopGoodMsg(@FieldMap Map<String, String> fields);

    /**
     * 一级全部列表（除附属品）
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/shopGoodTypeList")
    Call<ApiResponseBody<ShopGoodTypeListVO>> shopGoodTypeList(@FieldMap Map<String, String> fields);

    /**
     * 搜索商品列表
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/app_search")
    Call<ApiResponseBody<SearchGoodListVO>> app_search(@FieldMap Map<String, String> fields);

    /**
     * 环信信息获取
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/get_huanxin")
    Call<ApiResponseBody<HuanxinVO>> get_huanxin(@FieldMap Map<String, String> fields);


    /**
     * 店铺星级、服务、评论
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/shopStar")
    Call<ApiResponseBody<ShopStarVO>> shopStar(@FieldMap Map<String, String> fields);


    /**
     * 商品详情猜您喜欢
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/guessLike")
    Call<ApiResponseBody<GoodlistExVO>> guessLike(@FieldMap Map<String, String> fields);

    /**
     * 获取附属品
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/goMoreGoods")
    Call<ApiResponseBody<GoodlistExVO>> goMoreGoods(@FieldMap Map<String, String> fields);

    /**
     * 加入购物车、立即购买
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/add_cart")
    Call<ApiResponseBody<CartAddVO>> add_cart(@FieldMap Map<String, String> fields);

    /**
     * 评论
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/evalList")
    Call<ApiResponseBody<CommentVO>> commentList(@FieldMap Map<String, String> fields);


    /**
     * 商品搜索
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/search_good")
    Call<ApiResponseBody<SearchGoodVO>> search_good(@FieldMap Map<String, String> fields);

    /**
     * 正品问答(品质问答)
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/qa_list")
    Call<ApiResponseBody<QalistVO>> qa_list(@FieldMap Map<String, String> fields);

    /**
     * 创建直接下单
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/settle_order")
    Call<ApiResponseBody<OrderSettleVO>> settle_order(@FieldMap Map<String, String> fields);

    /**
     * 购物车商品模型详情
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/good_sku_detail")
    Call<ApiResponseBody<SkuDetailVO>> good_sku_detail(@FieldMap Map<String, String> fields);


    /**
     * 个人中心 自己数据
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/my_info")
    Call<ApiResponseBody<MineInfoVO>> my_info(@FieldMap Map<String, String> fields);


    /**
     * 关注  取消关注
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/followShop")
    Call<ApiResponseBody> followShop(@FieldMap Map<String, String> fields);

    /**
     * 关注商家列表
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/followShopList")
    Call<ApiResponseBody<FollowShopListVO>> followShopList(@FieldMap Map<String, String> fields);

    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/del_address")
    Call<ApiResponseBody> del_address(@FieldMap Map<String, String> fields);

    /**
     * 添加或编辑地址
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/add_up_address")
    Call<ApiResponseBody> add_up_address(@FieldMap Map<String, String> fields);

    /**
     * 地址详情
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/address_detail")
    Call<ApiResponseBody<AddressDetailVO>> address_detail(@FieldMap Map<String, String> fields);

    /**
     * 获取可用优惠券列表
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/couponList")
    Call<ApiResponseBody<CouponListVO>> couponList(@FieldMap Map<String, String> fields);

    /**
     * 获取收货地址列表
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/address_list")
    Call<ApiResponseBody<AddressListVO>> address_list(@FieldMap Map<String, String> fields);

    /**
     * 修改购物车商品数量
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/up_cart")
    Call<ApiResponseBody> up_cart(@FieldMap Map<String, String> fields);

    /**
     * 删除购物车
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/del_cart")
    Call<ApiResponseBody> del_cart(@FieldMap Map<String, String> fields);

    /**
     * cart_list
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/cart_list")
    Call<ApiResponseBody<CartListVO>> cart_list(@FieldMap Map<String, String> fields);

    /**
     * Differs from cart_list only in the camel-case path and in the result model, CartShopListVO
     * instead of CartListVO. The two are not interchangeable, because each reply is decoded only
     * into the model declared here. A screen must call the method whose model it reads, or its
     * fields will come back unset.
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/cartList")
    Call<ApiResponseBody<CartShopListVO>> cartList(@FieldMap Map<String, String> fields);

    /**
     * Settles an order from items already in the cart, and returns the same OrderSettleVO that
     * settle_order yields for a direct purchase. Code that displays the settlement can therefore
     * handle either path. Only the fields sent with the request differ between the two calls.
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/settle_cart_order")
    Call<ApiResponseBody<OrderSettleVO>> settle_cart_order(@FieldMap Map<String, String> fields);

    /**
     * 支付宝支付
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/ali_pay")
    Call<ApiResponseBody<RespAlipayVo>> ali_pay(@FieldMap Map<String, String> fields);


    /**
     * 提交评论
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/commentGood")
    Call<ApiResponseBody> commentGood(@FieldMap Map<String, String> fields);

    /**
     * 上传友盟推送Id
     */
    @FormUrlEncoded
    @POST("user_up_umeng.do")
    Call<ApiResponseBody> user_up_umeng(@FieldMap Map<String, String> fields);


    /**
     * 修改友盟推送Id
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/umeng_id_up")
    Call<ApiResponseBody> user_upUmeng(@FieldMap Map<String, String> fields);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/back_pass")
    Call<ApiResponseBody> app_forgetPassword(@FieldMap Map<String, String> fields);

    /**
     * Returns the raw envelope with no payload model. A caller can read only the envelope's own
     * status and message, and nothing specific to this endpoint is parsed from the reply.
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/get_good")
    Call<ApiResponseBody> get_good(@FieldMap Map<String, String> fields);



    /**
     * 获取满减金币营销
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/getMoreHuanXin")
    Call<ApiResponseBody<MoreHuanxinVO>> getMoreHuanXin(@FieldMap Map<String, String> fields);


    /**
     * 充值(生成充值单)
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/rechargePay")
    Call<ApiResponseBody<RechargeOrderVO>> rechargePay(@FieldMap Map<String, String> fields);

    /**
     * 充值余额订单付款
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/rechargePayType")
    Call<ApiResponseBody<RespPayOrderBean>> rechargePayType(@FieldMap Map<String, String> fields);

    /**
     * 商家客服
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/get_link")
    Call<ApiResponseBody<GetLinkVO>> get_link(@FieldMap Map<String, String> fields);


    /**
     * 首页挽留优惠券列表
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/app_index_couponList")
    Call<ApiResponseBody<IndexCouponListVO>> app_index_couponList(@FieldMap Map<String, String> fields);

    /**
     * 挽留优惠券
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/addCoupon")
    Call<ApiResponseBody> addCoupon(@FieldMap Map<String, String> fields);

    /**
     * 商家详情
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/shopView")
    Call<ApiResponseBody> shopView(@FieldMap Map<String, String> fields);


    /**
     * 搜索店铺
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/app_search")
    Call<ApiResponseBody<SearchShopListVO>> app_search_shop(@FieldMap Map<String, String> fields);

    /**
     * 修改手机号通过短信验证改绑
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/change_tel_one")
    Call<ApiResponseBody<ChangeTelOneVO>> change_tel_one(@FieldMap Map<String, String> fields);

    /**
     * 修改手机号通过新手机验证身份
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/change_tel_two")
    Call<ApiResponseBody> change_tel_two(@FieldMap Map<String, String> fields);


    /***
     *  微信支付
     **/
    @FormUrlEncoded
    @POST("/shopMetal/app/user/wei_pay_code")
    Call<ApiResponseBody<RespWeipaycodeVo>> wei_pay_code(@FieldMap Map<String, String> fields);

    /***
     *  发送验证码
     **/
    @FormUrlEncoded
    @POST("app_sendVerificationCode.do")
    Call<ApiResponseBody> app_sendVerificationCode(@FieldMap Map<String, String> fields);

    /***
     * 取消订单
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/cancel_order")
    Call<ApiResponseBody> cancel_order(@FieldMap Map<String, String> fields);

    /***
     *  删除订单
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/del_order")
    Call<ApiResponseBody> del_order(@FieldMap Map<String, String> fields);

    /**
     * Fetches one order's details into OrderDetailVO. Like the other methods here, the order to
     * look up is named only through the submitted fields, so a missing key reaches the server as
     * an ordinary request rather than failing on the client.
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/order_detail")
    Call<ApiResponseBody<OrderDetailVO>> order_detail(@FieldMap Map<String, String> fields);

    /**
     * The method is named order_list but posts to the camel-case path orderList. Anyone matching
     * server logs to client calls must search by the path in the annotation, not by the method
     * name.
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/orderList")
    Call<ApiResponseBody<OrderListVO>> order_list(@FieldMap Map<String, String> fields);

    /**
     * Posts a request under the user path and parses only the raw envelope. Success or failure can
     * be told only from the envelope itself, and no model class describes the reply.
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/apply_back")
    Call<ApiResponseBody> apply_back(@FieldMap Map<String, String> fields);

    /**
     * Returns ReasonListVO, whose entries a caller can offer as choices before posting apply_back.
     * Nothing in this interface ties the two calls together, so any order between them is kept by
     * the calling code.
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/reason_list")
    Call<ApiResponseBody<ReasonListVO>> reason_list(@FieldMap Map<String, String> fields);

    /**
     * Fetches detail into WayDetailVO through the same form-encoded POST pattern as the other
     * order calls. Its fields reach the server only when the returned Call is executed or
     * enqueued.
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/way_detail")
    Call<ApiResponseBody<WayDetailVO>> way_detail(@FieldMap Map<String, String> fields);

    /***
     *  修改登陆密码
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/user/change_pass")
    Call<ApiResponseBody> change_pass(@FieldMap Map<String, String> fields);
}

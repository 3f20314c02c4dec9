/*
 * Retrofit interface for the shared endpoints. Each call posts form-encoded fields from a map and
 * returns an unexecuted Call wrapped in ApiResponseBody.
 */
package com.telvivo.base.lib.retrofit;

import com.telvivo.base.lib.model.VersionVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BaseAPIServer {

    /**
     * 获取最新版本
     */
    @FormUrlEncoded
    @POST("/shopMetal/app/get_version")
    Call<ApiResponseBody<VersionVo>> get_version(@FieldMap Map<String, String> params);



    /** 公共接口 **/
    /**
     * 发送短信验证码公共接口
     */
    @FormUrlEncoded
    @POST("app_sendMobile.do")
    Call<ApiResponseBody> app_sendMobile(@FieldMap Map<String, String> params);



}

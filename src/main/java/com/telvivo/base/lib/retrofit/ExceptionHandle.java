/*
 * Turns any Throwable from a request into an ApiException with a code and message. Existing
 * ApiExceptions pass through unchanged. Parse, connect, SSL handshake and unknown-host failures
 * each get a fixed code from ERROR, and everything else falls to UNKNOWN. ERROR also holds the
 * codes ApiResponseBody compares its key against.
 */
package com.telvivo.base.lib.retrofit;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

/**
 * 错误码信息统一处理
 */

public class ExceptionHandle {

    /**
     * Never returns null. It always builds a new ApiException, even for an ApiException input.
     */
    public static ApiException handleException(Throwable throwable) {
        String errorMessage = "";
        int errorCode;
        // Keeps the code and message the ApiException already carries.
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            errorMessage = apiException.getMessage();
            errorCode = apiException.getErrorCode();
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            errorMessage = "解析错误";
            errorCode = ERROR.PARSE_ERROR;
        } else if (throwable instanceof ConnectException) {
            errorMessage = "连接失败";
            errorCode = ERROR.NETWORD_ERROR;
        } else if (throwable instanceof SSLHandshakeException) {
            errorMessage = "证书验证失败";
            errorCode = ERROR.SSL_ERROR;
        } else if (throwable instanceof UnknownHostException) {
            errorMessage = "没有网络";
            errorCode = ERROR.NO_NET;
        } else {
            // Any other throwable, including a null one, lands here with code 1000.
            errorMessage = "未知错误";
            errorCode = ERROR.UNKNOWN;
        }
        return new ApiException(errorCode, errorMessage);
    }

    /**
     * 约定异常
     */
    public static class ERROR {
        /** 未知错误 **/
        public static final int UNKNOWN = 1000;
        /** 无数据 **/
        public static final int NO_DATA = 3;
        /**
         * 解析错误
         **/
        public static final int PARSE_ERROR = 1001;
        /**
         * token 失效,需要重新登录
         **/
        public static final int TOKEN_EXPRIED = 1001;
        /**
         * 网络错误
         **/
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         **/
        public static final int HTTP_ERROR = 1003;


        /**
         * 没有网络
         **/
        public static final int NO_NET = 999;

        /**
         * 证书出错
         **/
        public static final int SSL_ERROR = 1005;

        /**
         * 资讯详情已删除
         **/
        public static final int ARTICLE_DETAIL_DELETE=40002;


        /**
         * HTTP 状态码
         **/
        private static final int UNAUTHORIZED = 401;
        /**
         * These private HTTP status codes can be read only from inside ExceptionHandle.
         */
        private static final int FORBIDDEN = 403;
        private static final int NOT_FOUND = 404;
        private static final int REQUEST_TIMEOUT = 408;
        private static final int INTERNAL_SERVER_ERROR = 500;
        private static final int BAD_GATEWAY = 502;
        private static final int SERVICE_UNAVAILABLE = 503;
        private static final int GATEWAY_TIMEOUT = 504;
    }
}

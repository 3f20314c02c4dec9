/*
 * Generic envelope for API responses, holding a status key, a message, a typed result and two
 * extra ints. The isOk, isTokenInvalid and isDataEmpty checks judge a response only by comparing
 * key with ExceptionHandle.ERROR codes.
 */
package com.telvivo.base.lib.retrofit;

import com.google.gson.annotations.SerializedName;

public class ApiResponseBody<T> {

    /**
     * Filled from a JSON field named either "key" or "code", so both server formats map here.
     */
    @SerializedName(alternate = "code", value = "key")
    private int key;
    /**
     * Accepts either "message" or "mMessage".
     */
    @SerializedName(alternate = "mMessage", value = "message")
    private String message;
    @SerializedName(value = "result")
    private T result;
    @SerializedName(value = "returntype")
    private int  returntype;
    @SerializedName(value = "status")
    private int  status;

    /**
     * 是否成功请求
     */
    public boolean isOk() {
        // Success means key is 1000 or 3, so a response with key 3 (no data) also counts as ok,
        // and isDataEmpty then tells the two apart.
        return key == ExceptionHandle.ERROR.UNKNOWN||key ==ExceptionHandle.ERROR.NO_DATA;
    }

    /**
     * token 失效,请重新登录
     */
    public boolean isTokenInvalid() {
        return key == ExceptionHandle.ERROR.TOKEN_EXPRIED;
    }

    /**
     * 没有数据
     */
    public boolean isDataEmpty() {
        return key == ExceptionHandle.ERROR.NO_DATA;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public int getReturntype() {
        return returntype;
    }

    public void setReturntype(int returntype) {
        this.returntype = returntype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

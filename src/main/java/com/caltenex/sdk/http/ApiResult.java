package com.caltenex.sdk.http;

/**
 * 最后一次请求的结果 本质上也是封装一次请求的结构体
 */
public final class ApiResult {

    /**
     * Starts with code 0 and a null body and exception; HttpClient fills them in.
     */
    public ApiResult() {
    }

    /**
     * 新建ApiResult.
     *
     * @param code      对应http返回码
     * @param body      http返回信息
     * @param exception 异常信息
     */
    public ApiResult(int code, String body, Exception exception) {
        // code is the HTTP status, or -1 no network, -2 no key, -3 not initialized, -4 bad
        // arguments, 0 other failure.
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    /**
     * 新建ApiResult.
     *
     * @param body body信息
     */
    public ApiResult(String body) {
        // Code 0 is not 200, so ApiTask passes this to onError.
        this.code = 0;
        this.body = body;
    }

    private int code;
    private String body;
    private Exception exception;

    /**
     * 获取响应码.
     *
     * @return 返回响应码
     */
    public final int getCode() {
        return code;
    }

    /**
     * 设置响应码
     * @param code the code
     */
    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置 exception.
     *
     * @param exception 异常信息
     */
    public final void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * 设置body.
     *
     * @param body body信息
     */
    public final void setBody(String body) {
        this.body = body;
    }

    /**
     * 获取body.
     *
     * @return body string
     */
    public final String getBody() {
        return body;
    }

    /**
     * exception
     */
    public final Exception getException() {
        return exception;
    }
}

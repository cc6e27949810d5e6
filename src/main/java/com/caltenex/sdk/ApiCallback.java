package com.caltenex.sdk;

/**
 * 回调方法
 */
public class ApiCallback {

    /**
     * 当请求被成功接受时被调用
     * 
     * response error, 则进入 onError()
     * @param status http状态码
     * @param response http状态返回字符串
     */
    public void onResponse(int status, String response) {
    }

    /**
     * 当请求失败时进入该方法
     * @param status http状态码
     * @param response http状态返回字符串
     * @param e 异常表
     */
    public void onError(int status, String response, Exception e) {
    }

    /**
     * 无论成功还是失败，最终都会被调用
     */
    public void onFinish() {
    }

}

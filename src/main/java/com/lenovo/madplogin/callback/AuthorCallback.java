package com.lenovo.madplogin.callback;

/**
 * 认证返回
 */
public interface AuthorCallback {

    /**
     * 失败
     */
    void onFailure();

    /**
     * 成功
     */
    void onSuccess();
}

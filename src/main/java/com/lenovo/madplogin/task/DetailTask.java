/*
 * Wraps one of three callbacks, for automatic login, logout or user info, in the shared async task
 * base. Each constructor passes true and the callback to the base constructor, then hands itself
 * to the callback's setTask; the overloads differ only in the callback type they accept.
 */
package com.lenovo.madplogin.task;

import com.lenovo.madplogin.async.BaseSafeAsyncTask;
import com.lenovo.madplogin.callback.LoginAotoDetailCallback;
import com.lenovo.madplogin.callback.LoginDistoryDetailCallback;
import com.lenovo.madplogin.callback.UserInfoDetailCallback;
import com.lenovo.madplogin.http.HttpResult;

/**
 * 线程任务
 */
public final class DetailTask extends BaseSafeAsyncTask<HttpResult> {

    /**
     * 自动登录任务
     *
     * @param callback callback
     */
    public DetailTask(LoginAotoDetailCallback callback) {
        // setTask runs after super returns, so the callback receives an already constructed base
        // task.
        super(true, callback);
        callback.setTask(this);
    }

    /**
     * 注销任务
     *
     * @param callback callback
     */
    public DetailTask(LoginDistoryDetailCallback callback) {
        super(true, callback);
        callback.setTask(this);
    }

    /**
     * 用户信息任务
     *
     * @param callback callback
     */
    public DetailTask(UserInfoDetailCallback callback) {
        super(true, callback);
        callback.setTask(this);
    }
}

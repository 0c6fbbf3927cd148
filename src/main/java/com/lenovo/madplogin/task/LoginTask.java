package com.lenovo.madplogin.task;

import com.lenovo.madplogin.async.BaseSafeAsyncTask;
import com.lenovo.madplogin.callback.LoginDetailCallback;
import com.lenovo.madplogin.callback.login.LoginCallback;
import com.lenovo.madplogin.http.HttpResult;

/**
 * 线程任务
 */
public final class LoginTask extends BaseSafeAsyncTask<HttpResult> implements LoginCallback {


    private String appKey;
    private String account;
    private String password;
    private boolean remember;
    public LoginTask(String appKey,String account,String password,boolean remember,LoginDetailCallback callback) {
        super(true, callback);
        // The callback reads its login fields through this task, so the four fields must be set
        // before execute() runs on the worker.
        callback.setLoginParam(this);
        callback.setTask(this);
        this.appKey = appKey;
        this.account = account;
        this.password = password;
        this.remember = remember;
    }

    @Override
    public final String getUsername() {
        // The LoginCallback getters are reused as plain slots: getUsername returns appKey,
        // getPassword returns account, getToken returns password, isSuccess returns remember.
        return appKey;
    }

    @Override
    public final String getPassword() {
        // Returns the account, passed as the second argument of AuthHelper.login.
        return account;
    }

    @Override
    public final String getToken() {
        // Returns the password, passed as the third argument of AuthHelper.login.
        return password;
    }

    @Override
    public final boolean isSuccess() {
        return remember;
    }


}

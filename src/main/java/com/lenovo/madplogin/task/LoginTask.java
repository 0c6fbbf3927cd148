/*
 * A login task that also acts as its own credential source: the constructor registers it with the
 * callback through setLoginParam, and the callback's execute later reads tenant, username,
 * password and remember flag through the getters below.
 */
package com.lenovo.madplogin.task;

import com.lenovo.madplogin.async.BaseSafeAsyncTask;
import com.lenovo.madplogin.callback.LoginDetailCallback;
import com.lenovo.madplogin.callback.login.LoginCallback;
import com.lenovo.madplogin.http.HttpResult;

/**
 * 线程任务
 */
public final class LoginTask extends BaseSafeAsyncTask<HttpResult> implements LoginCallback {


    private String tenant;
    /**
     * Exposed to the callback as getUsername.
     */
    private String account;
    private String password;
    private boolean remember;
    public LoginTask(String tenant,String account,String password,boolean remember,LoginDetailCallback callback) {
        super(true, callback);
        // Registered before the fields below are assigned; this works because the callback reads
        // them only later in execute, not during setLoginParam.
        callback.setLoginParam(this);
        callback.setTask(this);
        this.tenant = tenant;
        this.account = account;
        this.password = password;
        this.remember = remember;
    }

    @Override
    public final String getTenant() {
        return tenant;
    }

    @Override
    public final String getUsername() {
        return account;
    }

    @Override
    public final String getPassword() {
        return password;
    }

    @Override
    public final boolean isRemember() {
        return remember;
    }


}

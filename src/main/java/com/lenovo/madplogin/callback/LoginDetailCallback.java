/*
 * Performs a credential login and maps its result or error to abstract hooks. Credentials come
 * from a LoginCallback set with setLoginParam before execute runs; LoginTask does this in its
 * constructor, passing itself. execute hands tenant, username, password and remember flag to
 * AuthHelper.login. callback treats 2xx as success and sends any other status to onFailure with
 * the response body, while exception converts known errors into failure codes.
 */
package com.lenovo.madplogin.callback;

import android.content.pm.PackageManager;

import com.lenovo.madplogin.async.AsyncWorker;
import com.lenovo.madplogin.auth.AuthHelper;
import com.lenovo.madplogin.callback.login.LoginCallback;
import com.lenovo.madplogin.http.HttpResult;
import com.lenovo.madplogin.task.LoginTask;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * 线程任务结果回调
 */
public abstract class LoginDetailCallback implements AsyncWorker<HttpResult> {


    /**
     * Source of the credentials. It stays null until setLoginParam is called, and execute reads it
     * without a check.
     */
    private LoginCallback loginParams;


    @Override
    public HttpResult execute() throws PackageManager.NameNotFoundException, IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        // The getters are read only when execute runs, so the source's values at that moment are
        // used.
        return AuthHelper.login(loginParams.getTenant(),loginParams.getUsername(),loginParams.getPassword(),loginParams.isRemember());
    }
    @Override
    public void callback(HttpResult msg) {
        // Only 200 through 299 succeed; e.g. 302 or 500 goes to onFailure with the response body
        // as message.
        if (msg.getCode()>=200&&msg.getCode()<300){
            onSuccess();
        }else{
            onFailure(msg.getCode(),msg.getBody());
        }
    }

    @Override
    public void exception(Exception e) {
        // Same mapping as the other callbacks, e.g. UnknownHostException becomes 404 and
        // JSONException becomes 417.
        if (e instanceof ConnectException) {
            onFailure(404, "Network connection error, please check the network!");
        } else if (e instanceof UnknownHostException) {
            onFailure(404, "Please check the phone network!");
        } else if (e instanceof SocketTimeoutException) {
            onFailure(408, "Network response timeout!");
        } else if (e instanceof JSONException) {
            onFailure(417, "Network return data error, please contact the service provider!");
        }else if(e instanceof PackageManager.NameNotFoundException){

            onFailure(417, "You have not configured your appkey in the manifest file!");

        } else if (e.getClass().getName().equals(InterruptedException.class.getName())) {
            // Restores the interrupt flag and calls no hook.
            Thread.currentThread().interrupt();
        } else if (e.getClass().getName().equals(InterruptedIOException.class.getName())) {
            Thread.currentThread().interrupt();
        } else {
            // Every other exception goes unchanged to onException.
            onException(e);
        }
    }

    /**
     * 设置任务参数
     *
     * @param loginParams 登录参数
     */
    public void setLoginParam(LoginCallback loginParams) {
        // Replaces any earlier source; the last one set before execute runs is used.
        this.loginParams = loginParams;
    }

    /**
     * 设置异步任务
     *
     * @param task 异步任务
     */
    public void setTask(LoginTask task) {
    }

    /**
     * 成功
     */
    public abstract void onSuccess();

    /**
     * 失败
     *
     * @param code 状态码
     * @param msg 信息
     */
    public abstract void onFailure(final int code, final String msg);

    /**
     * 异常
     *
     * @param e 异常
     */
    public abstract void onException(Exception e);


}

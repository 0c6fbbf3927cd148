/*
 * Runs an automatic login and reports the outcome through three abstract hooks that a subclass
 * implements. execute returns the HTTP result of AuthHelper.autoLogin. callback maps that result
 * to onSuccess or onFailure. exception maps a thrown error to onFailure with a fixed code and
 * message, or passes it to onException.
 */
package com.lenovo.madplogin.callback;

import android.content.pm.PackageManager;

import com.lenovo.madplogin.async.AsyncWorker;
import com.lenovo.madplogin.auth.AuthHelper;
import com.lenovo.madplogin.http.HttpResult;
import com.lenovo.madplogin.task.DetailTask;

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
public abstract class LoginAotoDetailCallback implements AsyncWorker<HttpResult> {

    @Override
    public HttpResult execute() throws PackageManager.NameNotFoundException, IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        return AuthHelper.autoLogin();
    }
    @Override
    public void callback(HttpResult msg) {
        // Any 2xx status counts as success, e.g. 200 or 204. Any other status, e.g. 401, goes to
        // onFailure with that status and the raw response body.
        if (msg.getCode()>=200&&msg.getCode()<300){
            onSuccess();
        }else{
            onFailure(msg.getCode(),msg.getBody());
        }
    }

    @Override
    public void exception(Exception e) {
        // Known network, parsing and configuration errors reach onFailure like server failures,
        // each with a fixed status, e.g. a SocketTimeoutException arrives as code 408.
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
            // Restores the thread's interrupt flag; no hook is called in this case.
            Thread.currentThread().interrupt();
        } else if (e.getClass().getName().equals(InterruptedIOException.class.getName())) {
            Thread.currentThread().interrupt();
        } else {
            // Every other exception, e.g. a plain IOException or a key-management error, is passed
            // unchanged to onException.
            onException(e);
        }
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

    public void setTask(DetailTask task){}
}

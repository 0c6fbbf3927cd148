/*
 * Performs a local logout without any request. It wipes the preference store but keeps the tenant
 * id, and empties the "madp" file cache. execute looks for the tenant first in preferences and
 * then in the "tenant" file cache. callback treats both results execute can produce, 204 for a
 * normal logout and 404 when no tenant is found, as success, so onSuccess fires either way.
 */
package com.lenovo.madplogin.callback;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lenovo.madplogin.async.AsyncWorker;
import com.lenovo.madplogin.http.HttpResult;
import com.lenovo.madplogin.task.DetailTask;
import com.lenovo.madplogin.utils.FileUtils;
import com.lenovo.madplogin.utils.SpManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 线程任务结果回调
 */
public abstract class LoginDistoryDetailCallback implements AsyncWorker<HttpResult> {


    @Override
    public HttpResult execute() throws IOException, JSONException {
        HttpResult result = new HttpResult();
        // Read before the clear on the next line so the tenant survives it; swapping the two lines
        // would lose the value.
        String tenantId=SpManager.get("tenant");
        SpManager.clear();
        // With no tenant in preferences, the file cache is the fallback.
        if (TextUtils.isEmpty(tenantId)){
            // No cache file: "madp" is still emptied and 404 is returned, which callback counts as
            // success.
            if (!FileUtils.fileIsExists("tenant")){
                if (FileUtils.fileIsExists("madp")){
                    FileUtils.cleanFileContent("madp");
                }
                result.setCode(404);
                return result;
            }
            // The file can exist yet hold an empty value, which is handled the same as a missing
            // file.
            tenantId=FileUtils.getFileCache("tenant","tenant");
            if (TextUtils.isEmpty(tenantId)){
                if (FileUtils.fileIsExists("madp")){
                    FileUtils.cleanFileContent("madp");
                }
                result.setCode(404);
                return result;
            }
        }
        // Writes the tenant back so it stays in the store after the clear.
        SpManager.save("tenant",tenantId);
        if (FileUtils.fileIsExists("madp")){
            FileUtils.cleanFileContent("madp");
        }
        // The body text is set but never reaches onSuccess, which takes no arguments.
        result.setCode(204);
        result.setBody("Log out successfully!");
        return result;

    }
    @Override
    public void callback(HttpResult msg) {
        // 404 here means there was no tenant to keep, not an error; both codes lead to onSuccess.
        if (msg.getCode()==204||msg.getCode()==404){
            onSuccess();
        }else{
            onFailure(msg.getCode(),msg.getBody());
        }
    }

    @Override
    public void exception(Exception e) {
        // Same mapping as the other callbacks; a JSONException from the file helpers becomes 417,
        // and a plain IOException goes to onException.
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
            Thread.currentThread().interrupt();
        } else if (e.getClass().getName().equals(InterruptedIOException.class.getName())) {
            Thread.currentThread().interrupt();
        } else {
            onException(e);
        }
    }

    /**
     * 设置异步任务
     *
     * @param task 异步任务
     */
    public void setTask(DetailTask task) {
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

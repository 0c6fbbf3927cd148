/*
 * Fetches the logged-in user's profile and passes title, department and display name to onSuccess.
 * execute gathers the tenant (from preferences, then the "tenant" file cache), the itcode and
 * token from preferences, and the app key from AuthHelper. It then POSTs itcode as a parameter and
 * token as a header to an endpoint for that tenant and app. Missing login data or a missing app
 * key ends early with a local 400 or 417 result, and callback parses the JSON body of a 2xx reply.
 */
package com.lenovo.madplogin.callback;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lenovo.madplogin.async.AsyncWorker;
import com.lenovo.madplogin.auth.AuthHelper;
import com.lenovo.madplogin.http.Http;
import com.lenovo.madplogin.http.HttpResult;
import com.lenovo.madplogin.task.DetailTask;
import com.lenovo.madplogin.utils.FileUtils;
import com.lenovo.madplogin.utils.SpManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线程任务结果回调
 */
public abstract class UserInfoDetailCallback implements AsyncWorker<HttpResult> {

    @Override
    public HttpResult execute() throws PackageManager.NameNotFoundException, IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        // Same tenant lookup order as logout: preferences first, file cache second.
        String tenantId=SpManager.get("tenant");
        if (TextUtils.isEmpty(tenantId)){
            tenantId=FileUtils.getFileCache("tenant","tenant");
        }
        String itcode=SpManager.get("itcode");
        String token=SpManager.get("token");
        // Both values are needed; if either is empty, a 400 result with no request sent reaches
        // onFailure through callback.
        if (TextUtils.isEmpty(itcode)||TextUtils.isEmpty(token)){
            HttpResult result = new HttpResult();
            result.setCode(400);
            result.setBody("Log in first, please!");
            return result;
        }
        String appkey=AuthHelper.getAppKey();
        // A missing key gives 417 with the same text as the NameNotFoundException branch, so
        // callers see one message either way.
        if (TextUtils.isEmpty(appkey)){
            HttpResult result = new HttpResult();
            result.setCode(417);
            result.setBody("You have not configured your appkey in the manifest file!");
            return result;
        }
        // itcode travels as a request parameter and token as a header; Http.send decides how each
        // is encoded.
        Map<String, String> params = new HashMap<>();
        params.put("itcode",itcode);
        Map<String, String> head=new HashMap<String, String>();
        head.put("token",token);

        // Tenant id and app key are placed into the request path and select the tenant and app the
        // lookup runs against.
        return Http.getInstance().send("https://api.auth-platform.example/v1/tenants/" + tenantId + "/apps/" + appkey
                + "/service/auth/ad/userinfo", "POST", params,head);

    }
    @Override
    public void callback(HttpResult msg) throws JSONException {
        // On 2xx the body must parse as a JSON object; otherwise JSONException is thrown out of
        // callback itself, as its signature declares.
        if (msg.getCode()>=200&&msg.getCode()<300){

            String jsonBody=msg.getBody();
            JSONObject jsonObject=new JSONObject(jsonBody);
            //判断关键字段的值是否为空
            String title = jsonObject.isNull("title") ?
                    "" : jsonObject.getString("title");
            // An absent field and a JSON null both become "", so onSuccess never gets null; e.g.
            // {"title":"Engineer"} yields department "" and displayName "".
            String department = jsonObject.isNull("department") ?
                    "" : jsonObject.getString("department");
            String displayName = jsonObject.isNull("displayName") ?
                    "" : jsonObject.getString("displayName");
            onSuccess( title,department,displayName);
        }else{
            // Any non-2xx result goes here with the body as message, including the local 400 and
            // 417 results.
            onFailure(msg.getCode(),msg.getBody());
        }
    }

    @Override
    public void exception(Exception e) {
        // Same exception mapping as the other detail callbacks, e.g. ConnectException becomes 404
        // and SocketTimeoutException becomes 408.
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
     *
     * @param title 职位
     * @param department 部门
     * @param displayName 显示名称
     */
    public abstract void onSuccess(String title,String department,String displayName);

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

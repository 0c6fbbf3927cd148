/*
 * Performs token login against a fixed auth service and keeps session state in shared preferences
 * and small cache files. login validates tenant and credentials, encrypts the credentials with
 * RsaUtils, posts them and on success stores the token, its expiry, the tenant and, when
 * auto-login is requested, the encrypted credentials in the "madp" file. autoLogin later reads
 * that file and the stored tenant to reuse a live token or fetch a new one once it expires. Both
 * report through HttpResult: 400 for missing input, 417 for a missing app key, or the server's own
 * response.
 */
package com.lenovo.madplogin.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lenovo.madplogin.http.Http;
import com.lenovo.madplogin.http.HttpResult;
import com.lenovo.madplogin.overall.GetContext;
import com.lenovo.madplogin.utils.FileUtils;
import com.lenovo.madplogin.utils.RsaUtils;
import com.lenovo.madplogin.utils.SpManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthHelper {
    /**
     * Returns a synthetic result or the server response; a stored token is reused until its saved
     * expiry time, after which the cached credentials are posted again.
     */
    public static HttpResult autoLogin() throws PackageManager.NameNotFoundException, IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        HttpResult result = new HttpResult();
        // Without the auto-login file there is nothing to resend; preferences are wiped only once
        // the saved expiry has passed, so a still-valid session stays stored even though 400 is
        // returned.
        if (!FileUtils.fileIsExists("madp") || TextUtils.isEmpty(FileUtils.getFileContent("madp"))) {
            long timestamp = SpManager.getLong("timestamp");
            if (System.currentTimeMillis() >= timestamp)
                SpManager.clear();
            result.setCode(400);
            result.setBody("Authentication failed, please re-login!");
            return result;
        } else {
            // These values were stored already encrypted by login, so they go to requestToken as
            // they are, without another encryption step.
            String username = FileUtils.getFileCache("madp", "username");
            String password = FileUtils.getFileCache("madp", "password");
            //是否自动登录检查
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                result.setCode(400);
                result.setBody("User name or password can not be empty!");
                return result;
            }
            //检测是否有租户以及租户模式认证
            String tenant = SpManager.get("tenant");
            if (TextUtils.isEmpty(tenant)) {
                if (!FileUtils.fileIsExists("tenant")) {
                    result.setCode(400);
                    result.setBody("Tenant is empty, please re-login!");
                    return result;
                } else {
                    tenant = FileUtils.getFileCache("tenant", "tenant");
                    if (TextUtils.isEmpty(tenant)) {
                        result.setCode(400);
                        result.setBody("Tenant is empty, please re-login!");
                        return result;
                    }
                }
            }
            String appKey = getAppKey();
            if (TextUtils.isEmpty(appKey)) {
                result.setCode(417);
                result.setBody("You have not configured your appkey in the manifest file!");
                return result;
            }
            String url = buildAuthUrl(tenant, appKey);
            // First token for this session: success stores token and expiry, and the server
            // response is returned either way.
            if (TextUtils.isEmpty(SpManager.get("token"))) {
                HttpResult response = requestToken(url, username, password);
                int code = response.getCode();
                String body = response.getBody();
                if (code < 200 || code >= 300)
                    return response;
                saveToken(body);
                return response;
            } else {
                long timestamp = SpManager.getLong("timestamp");
                // An expiry of -1 is treated as failure without contacting the server.
                if (timestamp == -1) {
                    result.setCode(400);
                    result.setBody("Authentication failed, please re-login!");
                    return result;
                } else if (System.currentTimeMillis() >= timestamp) {
                    //如果有记录密码，则刷新token
                    HttpResult response = requestToken(url, username, password);
                    // A failed refresh appends a re-login hint to the server's body and clears all
                    // preferences, including the old token.
                    if (response.getCode() < 200 || response.getCode() >= 300) {
                        response.setBody(response.getBody() + " please re-login!");
                        SpManager.clear();
                    } else {
                        saveToken(response.getBody());
                    }
                    return response;
                } else {
                    // Token still before its expiry: no request is made.
                    result.setCode(200);
                    result.setBody("Landed successfully!");
                    return result;
                }
            }
        }
    }

    /**
     * Checks run in the order tenant, credentials, app key, so the first missing item decides the
     * message; nothing is stored unless the server answers with a 2xx code.
     */
    public static HttpResult login(String tenant, String username, String password, boolean isAuto) throws PackageManager.NameNotFoundException, IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        HttpResult result;
        if (TextUtils.isEmpty(tenant)) {
            result = new HttpResult();
            result.setCode(400);
            result.setBody("Tenant parameters can not be empty!");
            return result;
        } else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            result = new HttpResult();
            result.setCode(400);
            result.setBody("User name or password can not be empty!");
            return result;
        } else {
            String appKey = getAppKey();
            if (TextUtils.isEmpty(appKey)) {
                result = new HttpResult();
                result.setCode(417);
                result.setBody("You have not configured your appkey in the manifest file!");
                return result;
            } else {
                // Only the encrypted forms go to the server and to storage; the plain username is
                // kept solely under "itcode".
                String encryptedUsername = RsaUtils.encrypt(username);
                String encryptedPassword = RsaUtils.encrypt(password);
                String url = buildAuthUrl(tenant, appKey);
                HttpResult response = requestToken(url, encryptedUsername, encryptedPassword);
                int code = response.getCode();
                String body = response.getBody();
                if (code < 200 || code >= 300)
                    return response;
                if (!TextUtils.isEmpty(username)) {
                    SpManager.save("itcode", username);
                }
                if (!TextUtils.isEmpty(tenant)) {
                    // Saved in both preferences and the "tenant" file, which autoLogin reads as
                    // its fallback.
                    SpManager.save("tenant", tenant);
                    Map<String, String> map = new HashMap<>();
                    map.put("tenant", tenant);
                    FileUtils.saveFileCache("tenant", map);
                }
                saveToken(body);
                if (!TextUtils.isEmpty(encryptedUsername)) {
                    SpManager.save("username", encryptedUsername);
                }
                if (!TextUtils.isEmpty(encryptedPassword)) {
                    SpManager.save("password", encryptedPassword);
                }
                // Writing the "madp" file is what later lets autoLogin proceed; without isAuto
                // that file is not written here.
                if (isAuto) {
                    Map<String, String> credentials = new HashMap<>();
                    if (!TextUtils.isEmpty(encryptedUsername))
                        credentials.put("username", encryptedUsername);
                    if (!TextUtils.isEmpty(encryptedPassword))
                        credentials.put("password", encryptedPassword);
                    FileUtils.saveFileCache("madp", credentials);
                }
                return response;
            }
        }

    }

    /**
     * 将字符串中的特殊字符转换为HTML字符
     *
     * @param input 需要转换的字符串
     * @return String 转换后的字符串
     */
    public static String escapeHtml(String input) {
        if (input == null) {
            return null;
        }
        int i;
        char c;
        StringBuffer escaped = new StringBuffer();
        int length = input.length();
        for (i = 0; i < length; i++) {
            c = input.charAt(i);
            if (c == '<') {
                escaped.append("&lt;");
                continue;
            }
            if (c == '>') {
                escaped.append("&gt;");
                continue;
            }
            if (c == '"') {
                escaped.append("&quot;");
                continue;
            }

            if (c == '&') {
                escaped.append("&amp;");
            } else if (c > ' ' && c < '\u0126') {
                escaped.append(c);
            } else {
                escaped.append("&#" + (int) c + ";");
            }
        }
        return escaped.toString();
    }

    /**
     * 组装Auth Url
     */
    private static String buildAuthUrl(final String tenant, final String appKey) {
        // Tenant and app key are inserted without encoding; tenant "t1" with key "k" yields a path
        // ending in /tenants/t1/apps/k/service/auth/ad/token.
        StringBuilder apiAuthUrl = new StringBuilder();
        apiAuthUrl.append("https://auth.acme.example/v1/tenants/");
        apiAuthUrl.append(tenant);
        apiAuthUrl.append("/apps/");
        apiAuthUrl.append(appKey);
        apiAuthUrl.append("/service/auth/ad/token");
        return apiAuthUrl.toString();
    }

    /**
     * 截取两个字符串中间的字符串
     */
    public static String substringBetween(String str, String open,
                                          String close) {
        // Returns "" when open is absent or on any exception such as a null argument. An empty
        // open starts at 0, and an empty or missing close runs to the end: for "a[b]c" with "["
        // and "]" the result is "b", for "a[bc" it is "bc".
        String result = "";
        try {
            int openIndex = open.isEmpty() ? 0 : str.indexOf(open);
            int openLength = open.length();
            // The close search starts after the open marker, so a close that appears earlier is
            // ignored.
            int closeIndex = close.isEmpty() ? str.length() : str.indexOf(close, openLength
                    + openIndex);
            if (closeIndex < 0)
                closeIndex = str.length();
            if (openIndex >= 0 && closeIndex >= 0)
                result = str.substring(openIndex + openLength, closeIndex);
        } catch (Exception e) {
        }
        return result;
    }

    private static HttpResult requestToken(String url, String username, String password) throws IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        // Each request first resets the "type_config" cache to a single fixed type entry, then
        // sends a POST with type, username and password fields.
        FileUtils.cleanFileContent("type_config");
        Map<String, String> saveMap = new HashMap<>();
        saveMap.put("type", "WEIXIN_2_ITCODE");
        FileUtils.saveFileCache("type_config", saveMap);
        Map<String, String> map = new HashMap<>();
        map.put("type", "Android");
        map.put("username", username);
        map.put("password", password);
        return Http.getInstance().send(url, "POST", map, null);
    }

    /**
     * Reads the MADP_APPKEY manifest meta-data of the running package; returns null when the
     * package has no meta-data bundle or the key is absent.
     */
    public static String getAppKey() throws PackageManager.NameNotFoundException {
        Context context = GetContext.getInstance().obtainContext();
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = info != null ? info.metaData : null;
        return bundle != null ? bundle.getString("MADP_APPKEY") : null;
    }

    private static void saveToken(String body) throws JSONException {
        // Expects fields "token" and "expired", the latter in seconds; it becomes an absolute
        // expiry in milliseconds, so "3600" at a current time of 1,000,000 ms gives 4,600,000. A
        // missing field throws JSONException and a non-numeric value NumberFormatException.
        JSONObject jsonObject = new JSONObject(body);
        String token = jsonObject.getString("token");
        long timestamp = Long.parseLong(jsonObject.getString("expired")) * 1000 + System.currentTimeMillis();
        SpManager.save("token", token);
        SpManager.save("timestamp", timestamp);
    }

}

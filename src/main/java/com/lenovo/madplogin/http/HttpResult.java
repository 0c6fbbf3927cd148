/*
 * Plain holder that pairs a response body string with an integer status code, both set and read
 * through accessors.
 */
package com.lenovo.madplogin.http;

public class HttpResult {

    private String body;

    private int code;

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

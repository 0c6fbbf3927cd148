package com.lenovo.madplogin.async;

import android.content.pm.PackageManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * Lifecycle hooks for one background job, run by BaseSafeAsyncTask.
 */
public interface AsyncWorker<T> {

    /**
     * Executed during background processing to call the logic
     *
     * @return result of the background processing
     * @throws PackageManager.NameNotFoundException
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     * @throws JSONException
     */
    public T execute() throws PackageManager.NameNotFoundException, IOException, KeyManagementException, NoSuchAlgorithmException, JSONException;

    /**
     * Executed during the post processing phase of the logic
     *
     * @throws JSONException
     */
    public void callback(T result) throws JSONException;

    /**
     * Executed before background processing
     */
    public void preExecute();

    /**
     * Executed during post processing phase of the logic
     */
    public void postExecute();

    /**
     * Executed during post processing phase of the logic if an error
     * occurs during background processing
     *
     * @param e Exception thrown during background processing
     */
    public void exception(Exception e);

}

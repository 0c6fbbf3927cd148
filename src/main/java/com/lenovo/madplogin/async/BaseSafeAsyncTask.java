/*
 * Adapts an AsyncWorker to the task base: call runs worker.execute in the background, and isPre
 * decides whether preExecute runs before it and whether postExecute runs before the result
 * callback. On failure postExecute is called before worker.exception whatever isPre holds.
 */
package com.lenovo.madplogin.async;

import android.content.pm.PackageManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class BaseSafeAsyncTask<T> extends AsyncTaskBase<T> {

    public AsyncWorker<T> worker;
    public boolean isPre;

    public BaseSafeAsyncTask(boolean isPre, AsyncWorker<T> worker) {
        this.isPre = isPre;
        this.worker = worker;
    }

    @Override
    public void onPreExecute() {
        if (isPre)
            worker.preExecute();
    }

    @Override
    public T call() throws PackageManager.NameNotFoundException, IOException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        return worker.execute();
    }

    @Override
    protected final void onException(Exception e) {
        worker.postExecute();

        worker.exception(e);
    }

    @Override
    protected final void onResult(T result) throws JSONException {
        if (isPre)
            worker.postExecute();

        worker.callback(result);
    }

}

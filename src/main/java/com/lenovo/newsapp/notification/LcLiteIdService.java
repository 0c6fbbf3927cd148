/*
 * Sends a new Firebase messaging token to the app's server by calling the login API with the
 * current user's name and that token. Nothing is sent when no user, or no user name, is stored.
 */
package com.lenovo.newsapp.notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lenovo.newsapp.api.LoginRequest;
import com.lenovo.newsapp.api.LoginResponse;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.User;
import com.lenovo.newsapp.utils.UserConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LcLiteIdService extends FirebaseMessagingService {
    private static final String TAG = "LcLiteIdService";

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "new token received");
        User currentUser = UserConfig.getCurrentUser();
        if (currentUser != null && currentUser.getUserName() != null) {
            // The call runs asynchronously through enqueue; the reply is only logged, and after a
            // failure the stack trace is logged and the token is not sent again here.
            ApplicationConfig.getAppConfig().getLcLiteApiService().login(new LoginRequest(currentUser.getUserName(), token)).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    Log.d(TAG, "updated notification token in the server with success");
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    Log.e(TAG, Log.getStackTraceString(t));
                }
            });
        }
    }
}

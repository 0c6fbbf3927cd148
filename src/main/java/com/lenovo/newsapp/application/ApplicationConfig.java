/*
 * Application subclass whose onCreate initialises the shared helpers and applies the stored
 * language. It then creates the notification channels, builds the YouTube and unauthenticated API
 * clients and the Contentful sync settings. The single instance is kept in a static field so that
 * helpers and screens reach it through getAppConfig(). The authenticated client exists only once
 * initLcLiteAuthenticatedApiService has run, either here for a saved user or later by a caller.
 * checkAppVersion makes an asynchronous config call whose callback stores the share URL prefix in
 * Prefs and may show a dialog on the given activity. One Gson instance is shared by all three
 * Retrofit clients.
 */
package com.lenovo.newsapp.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.util.Log;

import com.contentful.vault.SyncConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lenovo.madplogin.Madp;
import com.lenovo.newsapp.BuildConfig;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.api.AppConfig;
import com.lenovo.newsapp.api.LcLiteApiService;
import com.lenovo.newsapp.api.LcLiteAuthenticatedApiService;
import com.lenovo.newsapp.model.User;
import com.lenovo.newsapp.persistence.LanguageSettings;
import com.lenovo.newsapp.persistence.PodcastMemory;
import com.lenovo.newsapp.persistence.YouTubePlaylistCache;
import com.lenovo.newsapp.utils.NotificationUtils;
import com.lenovo.newsapp.utils.Prefs;
import com.lenovo.newsapp.utils.ToastUtils;
import com.lenovo.newsapp.utils.UserConfig;

import java.util.Collections;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: sets up the shared helpers at start and holds the API clients, the content
 * sync settings and the app-wide settings.
 */
public class ApplicationConfig extends Application {

    private static final String TAG = ApplicationConfig.class.getSimpleName();

    public static final String API_BASE_URL = "https://api.lclite.example/";
    public static final String CONTENTFUL_ACCESS_TOKEN = "YOUR_DELIVERY_ACCESS_TOKEN";

    /**
     * Loads Twitter's widget script, which turns the tweet blockquotes of an article into tweets.
     */
    private static final String TWITTER_WIDGETS_LOADER = "(function(){var s=document.createElement('script');"
            + "s.async=true;s.src='https://platform.twitter.com/widgets.js';document.head.appendChild(s);})();";

    /**
     * Assigned at the start of onCreate, before the helpers are built, because LanguageSettings,
     * PodcastMemory and YouTubePlaylistCache read it in their field initialisers.
     */
    private static ApplicationConfig appConfig;

    /**
     * Built once in onCreate from the build's space id and the delivery token.
     */
    public SyncConfig vaultSyncConfig;

    /**
     * The pattern expects milliseconds and a numeric zone offset such as +0000; every converter
     * built here shares this instance, so all three clients parse dates alike.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    private LanguageSettings languageSettings;
    private PodcastMemory podcastMemory;
    private YouTubePlaylistCache youTubePlaylistCache;
    private YouTubeService youTubeService;
    private LcLiteApiService lcLiteApiService;
    /**
     * Null until initLcLiteAuthenticatedApiService runs, so callers of its getter must allow for
     * null.
     */
    private LcLiteAuthenticatedApiService lcLiteAuthenticatedApiService;

    public static ApplicationConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the helpers are created, since their field initialisers call
        // getAppConfig() and would otherwise get null.
        appConfig = this;

        Prefs.initialize(this);
        ToastUtils.initialize(this);
        // The login library reads its context once, when its classes load.
        Madp.init(this);
        Fresco.initialize(this);

        languageSettings = new LanguageSettings();
        // Runs before the getString calls below so that the channel names come out in the stored
        // language.
        languageSettings.enforceLanguage(this);
        String[] channels = {getString(R.string.company_name), getString(R.string.comments)};
        // The same localized strings are passed for both array arguments.
        NotificationUtils.createNotificationChannels(this, channels, channels);

        podcastMemory = new PodcastMemory();
        youTubePlaylistCache = new YouTubePlaylistCache();
        // Uses no custom HTTP client, because the YouTube key is part of each request path
        // declared in YouTubeService.
        youTubeService = new Retrofit.Builder()
                .baseUrl(YouTubeService.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(YouTubeService.class);
        lcLiteApiService = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(LcLiteApiService.class);
        vaultSyncConfig = SyncConfig.builder()
                .setSpaceId(BuildConfig.SPACE_ID)
                .setAccessToken(CONTENTFUL_ACCESS_TOKEN)
                .build();

        User user = UserConfig.getCurrentUser();
        if (user != null) {
            // A user saved from an earlier session gets the authenticated client at start, without
            // logging in again.
            initLcLiteAuthenticatedApiService(user.getUserName(), user.getUserName());
        }
    }

    /**
     * The API knows the user from the credentials sent with every call.
     */
    public void initLcLiteAuthenticatedApiService(String username, String password) {
        // Computed once per client, e.g. user "a" with password "b" gives "Basic YTpi". The
        // interceptor then sets it as the Authorization header on every request of this client.
        final String credentials = Credentials.basic(username, password);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", credentials)
                        .build()))
                .build();
        // Replaces any earlier client, so later calls to the getter return the client for the new
        // credentials.
        lcLiteAuthenticatedApiService = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(LcLiteAuthenticatedApiService.class);
    }

    /**
     * Saves the server's share URL prefix, and tells the user when a newer version is out.
     */
    public void checkAppVersion(final Activity activity) {
        // Asynchronous: on Android, Retrofit delivers the callback on the main thread, after this
        // method has returned.
        lcLiteApiService.appConfig().enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                AppConfig config = response.body();
                // An error status gives a null body, so nothing is saved and no dialog is shown.
                if (config == null) {
                    return;
                }
                if (config.getShareUrlPrefix() != null) {
                    Prefs.getInstance().edit().putString("shareUrl", config.getShareUrlPrefix()).apply();
                }
                // A missing version code never prompts. For example, a server code of 42 against a
                // build code of 41 shows the dialog. A finishing activity is skipped because the
                // answer may arrive after it has closed.
                if (config.getAppVersionCode() != null && config.getAppVersionCode() > BuildConfig.VERSION_CODE
                        && !activity.isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.new_version_available)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<AppConfig> call, Throwable t) {
                // Network errors are only logged and the user sees nothing.
                Log.e(TAG, Log.getStackTraceString(t));
            }
        });
    }

    /**
     * Returns an immutable one-element list holding the Twitter loader script.
     */
    public Iterable<String> getWebScripts() {
        return Collections.singletonList(TWITTER_WIDGETS_LOADER);
    }

    public LanguageSettings getLanguageSettings() {
        return languageSettings;
    }

    public PodcastMemory getPodcastMemory() {
        return podcastMemory;
    }

    public YouTubePlaylistCache getYouTubePlaylistCache() {
        return youTubePlaylistCache;
    }

    public YouTubeService getYouTubeService() {
        return youTubeService;
    }

    public LcLiteApiService getLcLiteApiService() {
        return lcLiteApiService;
    }

    public LcLiteAuthenticatedApiService getLcLiteAuthenticatedApiService() {
        return lcLiteAuthenticatedApiService;
    }
}

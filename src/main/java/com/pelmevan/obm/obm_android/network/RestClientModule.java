package com.pelmevan.obm.obm_android.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmevan.obm.obm_android.BuildConfig;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives Retrofit services on the API base URL, or on the auth base URL after changeToAuthUrl().
 * The base URLs are BuildConfig.API_URL and BuildConfig.AUTH_URL unless the system property
 * "obm.api.url" (both) or "obm.auth.url" (auth only) is set. Each URL must end with "/".
 * The OkHttp client and one Retrofit per base URL are shared, so construction is cheap.
 */
public class RestClientModule {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            // The user is known by the raw cached token; requests that pass their own
            // Authorization header keep it.
            .addInterceptor(chain -> {
                Request request = chain.request();
                if (request.header("Authorization") == null) {
                    String token = CacheEditor.getEntry(C.AUTH_TOKEN);
                    if (!token.isEmpty()) {
                        request = request.newBuilder().header("Authorization", token).build();
                    }
                }
                return chain.proceed(request);
            })
            .build();

    private static final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    private static final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    private String baseUrl = System.getProperty("obm.api.url", BuildConfig.API_URL);

    /**
     * Moves this instance only to the auth base URL; other instances stay on the API URL.
     */
    public void changeToAuthUrl() {
        baseUrl = System.getProperty("obm.auth.url", System.getProperty("obm.api.url", BuildConfig.AUTH_URL));
    }

    public <T> T getService(Class<T> service) {
        Retrofit retrofit = retrofits.computeIfAbsent(baseUrl, url -> new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                // As on an Android VM: Call callbacks run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build());
        return retrofit.create(service);
    }
}

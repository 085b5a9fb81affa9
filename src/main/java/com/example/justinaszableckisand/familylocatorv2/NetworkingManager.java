/*
 * Builds the Retrofit clients that the app's API interfaces are created from. createRetrofit
 * combines a lenient Gson that has a custom User deserializer, a base URL chosen by
 * getSelectedServer, and an OkHttp client from getOkHttpClient, then stores the result in the
 * static sRetrofit. getLoginApi builds Retrofit and its interface only once, while getMainApi
 * rebuilds Retrofit and its interface on every call and overwrites sRetrofit. Every client built
 * with a context that has a cache directory reuses the one static sCache.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.LoginApiInterface;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class used for networking calls
 */
public class NetworkingManager {
    /**
     * OkHttp reads a Cache's maximum size in bytes, so this limits stored responses to 1024 bytes
     * in total.
     */
    private final static long HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 1024;
    private final static String TAG = "NetworkingManager";
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;

    /**
     * Holds whichever Retrofit was built most recently; each getMainApi call replaces it.
     */
    private static Retrofit sRetrofit;
    /**
     * Created once from whatever sRetrofit existed at the first getLoginApi call, and kept after
     * that.
     */
    private static LoginApiInterface sLoginApiInterface;
    private static MainApiInterface sMainApiInterface;
    /**
     * The clients built on every call share one response cache: OkHttp allows one Cache per
     * directory at a time.
     */
    private static Cache sCache;

    /**
     * Read from the "api.base.url" system property when the class loads, with the literal as the
     * fallback; every base URL below is derived from it.
     */
    private static final String BASE_URL = System.getProperty("api.base.url", "https://tracker-api.example");
    private static final String ENDPOINT = "/api/v1/";
    private static final String ENDPOINT_LINK = BASE_URL + "/";
    private static final String ENDPOINT_USER = "user/";
    private static final String ENDPOINT_CIRCLE = "circle/";

    // config constants
    private static final long CONNECTION_TIMEOUT_IN_SECONDS = 30;

    /**
     * Create Retrofit instance
     *
     * @param pContext parent context
     */
    private static void createRetrofit(Context pContext, boolean pAllowInvalidSsl, int pServerIdentifier) {
        // setLenient makes Gson accept JSON that strict parsing would reject, and User responses
        // go through the custom deserializer.
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(User.class, new User.UserDeserializer())
                .create();

        // The base URL and the client are fixed when Retrofit is built, so a different server
        // identifier needs a new Retrofit.
        sRetrofit = new Retrofit.Builder()
                .baseUrl(getSelectedServer(pContext, pServerIdentifier))
                .client(getOkHttpClient(pContext))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Create OKHttp client
     *
     * @param pContext parent context
     * @return OkHttpClient instance
     */
    private static OkHttpClient getOkHttpClient(Context pContext) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // With level NONE the interceptor stays in the chain but logs nothing; raising the level
        // turns on request and response logging.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        okHttpClient.addInterceptor(logging);
        okHttpClient.retryOnConnectionFailure(true);


        // Rebuilds every outgoing request with one extra header before it continues down the
        // interceptor chain.
        okHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Request newRequest = request.newBuilder().addHeader("Connection:", "close").build();
                return chain.proceed(newRequest);
            }
        });

        // individual timeouts
        okHttpClient.connectTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        // Connect, read and write each time out after 30 seconds.
        okHttpClient.readTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);


        // A null context or a missing cache directory leaves the client without any response
        // cache.
        if (pContext != null) {
            File httpCacheDirectory = pContext.getCacheDir();
            if (httpCacheDirectory != null) {
                File httpResponseCacheDirectory = new File(httpCacheDirectory, "HttpResponseCache");
                // Reuses the existing Cache while its directory matches, so repeated calls with
                // the same context share one instance; a new Cache is made only for a different
                // directory.
                if (sCache == null || !sCache.directory().equals(httpResponseCacheDirectory)) {
                    sCache = new Cache(httpResponseCacheDirectory, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);
                }
                okHttpClient.cache(sCache);
            }
        }

        return okHttpClient.build();
    }

    /**
     * Get Login Interface
     *
     * @param pContext parent context
     * @return LoginApiInterface instance
     */
    public static LoginApiInterface getLoginApi(Context pContext) {
        // Built lazily with NETWORK_TYPE_ENDPOINT only when no Retrofit exists; if getMainApi
        // already ran, its Retrofit and base URL are used instead.
        if (sRetrofit == null) {
            createRetrofit(pContext, false, DefaultConstants.NETWORK_TYPE_ENDPOINT);
        }

        if (sLoginApiInterface == null) {
            sLoginApiInterface = sRetrofit.create(LoginApiInterface.class);
        }

        return sLoginApiInterface;
    }

    /**
     * Get Main Interface
     *
     * @param pContext parent context
     * @return MainApiInterface instance
     */
    public static MainApiInterface getMainApi(Context pContext, int pServerIdentifier) {
        // Runs on every call, so each caller gets a fresh client for the identifier it passes.
        createRetrofit(pContext, false, pServerIdentifier);

        sMainApiInterface = sRetrofit.create(MainApiInterface.class);

        return sMainApiInterface;
    }

    /**
     * Get selected API server
     *
     * @param pContext           parent context
     * @param pServerIdentifier integer refering to server
     */
    private static String getSelectedServer(Context pContext, int pServerIdentifier) {
        String lSelectedServer = BASE_URL;
        switch (pServerIdentifier) {
            case DefaultConstants.NETWORK_TYPE_USER:
                lSelectedServer = BASE_URL + ENDPOINT + ENDPOINT_USER;
                break;
            case DefaultConstants.NETWORK_TYPE_ENDPOINT:
                lSelectedServer = BASE_URL + ENDPOINT;
                break;
            case DefaultConstants.NETWORK_TYPE_CIRCLE:
                lSelectedServer = BASE_URL + ENDPOINT + ENDPOINT_CIRCLE;
                break;
            case DefaultConstants.NETWORK_TYPE_LINK:
                lSelectedServer = ENDPOINT_LINK;
                break;
            default:
                break;
        }

        return lSelectedServer;
    }
}

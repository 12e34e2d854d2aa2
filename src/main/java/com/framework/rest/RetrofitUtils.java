package com.framework.rest;

import com.framework.util.AndroidKit;
import com.valtafen.greenrec.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Api: responses are read with Gson.
 */
public class RetrofitUtils {

    /**
     * Api on the backend: R.string.base_url, or the system property greenrec.base_url when set.
     */
    public static Api createApi() {
        // The property is read on each call and takes precedence, so setting it before this call
        // switches servers without touching resources.
        String baseUrl = System.getProperty("greenrec.base_url");
        if (baseUrl == null) {
            baseUrl = AndroidKit.getContext().getString(R.string.base_url);
        }
        return createApi(baseUrl, null);
    }

    /**
     * Api on baseUrl (ending in "/"); a null client means Retrofit's default one.
     */
    public static Api createApi(String baseUrl, OkHttpClient client) {
        // Retrofit's baseUrl throws IllegalArgumentException when the URL's path does not end in
        // "/".
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create());
        if (client != null) {
            builder.client(client);
        }
        return builder.build().create(Api.class);
    }
}

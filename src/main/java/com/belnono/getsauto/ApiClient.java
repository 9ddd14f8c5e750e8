package com.belnono.getsauto;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Its base URL is the system property "getsauto.api" (ending in "/"),
 * else the service's address.
 */
public class ApiClient {
    private static final String BASE_URL = System.getProperty("getsauto.api", "http://www.autoapp.example/App/Api/");
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

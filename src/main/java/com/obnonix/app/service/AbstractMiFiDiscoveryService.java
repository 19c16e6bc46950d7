/*
 * Builds Retrofit REST clients that probe a device at a given address, using a cookie interceptor
 * owned by this instance and short timeouts. createService puts three things onto the endpoint: an
 * OkHttp-backed client provider, the CookieManager as request interceptor, and basic logging.
 */
package com.obnonix.app.service;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;

public abstract class AbstractMiFiDiscoveryService {

    protected final String TAG = getClass().getSimpleName();

    /**
     * There is one cookie store per discovery service, so every client this instance creates sends
     * the same cookie once it is set.
     */
    protected final CookieManager cookieManager = new CookieManager();

    /**
     * These fields are not final, so a subclass can change the timeouts. The provider reads them
     * when get() runs, not when createService is called.
     */
    protected int CONNECTION_TIMEOUT = 5; // In Seconds

    protected int WRITE_TIMEOUT = 5; // In Seconds

    protected int READ_TIMEOUT = 5; // In Seconds

    protected final RetrofitErrorHandler errorHandler;

    public AbstractMiFiDiscoveryService(RetrofitErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public <T> T createService(String address, Class<T> service) {

        Log.d(TAG, "Creating Discovery service [" + getClass().getSimpleName() + "]");

        Client.Provider clientProvider = new Client.Provider() {

            @Override
            public Client get() {
                OkHttpClient okHttpClient = new OkHttpClient();
                okHttpClient.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
                okHttpClient.setWriteTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
                okHttpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
                return new OkClient(okHttpClient);
            }

        };

        return new RestAdapter.Builder()
                .setClient(clientProvider)
                .setRequestInterceptor(cookieManager)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(address)
                .build()
                .create(service);
    }

}

/*
 * Lazily builds one shared APIInterface. getApiInterface forces retrofitClient's initializer,
 * which configures the OkHttp builder, builds Retrofit and creates the proxy once. The connection
 * pool is created eagerly and exposed, so other code acts on the same pool the client uses.
 */
package com.sylero.app.services.api

import com.sylero.app.BuildConfig

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Retrofit rejects a base URL that does not end in '/'; the override property must follow the
     * same rule.
     */
    private const val BaseURL = "https://api.vpnservice.example/v1/"
    /**
     * This is assigned only inside retrofitClient's initializer, and reading it earlier throws.
     * Later changes to it never reach the client already built from it.
     */
    internal lateinit var okhttpClient: OkHttpClient.Builder
    private val connectionPool = ConnectionPool()

    private val apiInterface: Lazy<APIInterface> = lazy {
        retrofitClient.build().create(APIInterface::class.java)
    }

    internal val retrofitClient: Retrofit.Builder by lazy {

        // Request/response bodies are only logged in debug builds
        val level: HttpLoggingInterceptor.Level =
            if (BuildConfig.BUILD_TYPE.contentEquals("debug"))
                HttpLoggingInterceptor.Level.BODY
            else
                HttpLoggingInterceptor.Level.NONE

        val logging = HttpLoggingInterceptor()
        logging.setLevel(level)

        okhttpClient = OkHttpClient.Builder()
        okhttpClient.addInterceptor(logging)
        okhttpClient.connectionPool(connectionPool)
        okhttpClient.connectTimeout(10, TimeUnit.SECONDS)
        // callTimeout bounds the whole call, so a slow connect uses up part of the same 10 seconds
        // left for writing and reading.
        okhttpClient.callTimeout(10, TimeUnit.SECONDS)
        okhttpClient.readTimeout(10, TimeUnit.SECONDS)
        okhttpClient.writeTimeout(10, TimeUnit.SECONDS)

        Retrofit.Builder()
            // The system property sylero.apiBaseUrl points the app at another server (the stub
            // server on this machine); without it the built-in BaseURL is used.
            .baseUrl(System.getProperty("sylero.apiBaseUrl") ?: BaseURL)
            .client(okhttpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
    }

    fun getApiInterface(): APIInterface {
        return apiInterface.value
    }

    fun getConnectionPool(): ConnectionPool {
        return connectionPool
    }
}

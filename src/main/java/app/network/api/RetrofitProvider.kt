/*
 * Builds a Retrofit client that parses JSON with Gson, exposes calls as RxJava 2 Observables and
 * logs each request through OkHttp at BASIC level.
 */
package app.network.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitProvider {

    private lateinit var retrofit: Retrofit

    /**
     * Each call builds a new OkHttpClient and Retrofit and overwrites the field, so later calls
     * use whatever BASE_URL holds at that moment.
     */
    fun getRetrofit(): Retrofit {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        val client = OkHttpClient.Builder()
        client.addInterceptor(logging)
        val httpClient = client.build()
        retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build()
        return retrofit
    }

    companion object {
        var BASE_URL = "https://backend.example/api/"
    }
}

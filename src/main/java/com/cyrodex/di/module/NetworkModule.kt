/*
 * Builds the JSON and HTTP stack for two Retrofit service interfaces: provideGson feeds
 * provideRetrofitConverter, whose factory both API providers share. The auth API runs over
 * clientWithoutCache with HeaderInterceptor, the account API over clientWithCache with
 * AuthHeaderInterceptor, and both add an RxJava 2 call adapter so endpoints can return Rx types.
 */
package com.cyrodex.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyrodex.Kumneger
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.api.AuthHeaderInterceptor
import com.cyrodex.api.HeaderInterceptor
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {
    @Singleton fun provideRetrofitConverter(gson: Gson?): GsonConverterFactory {
        // The !! throws NullPointerException if a null Gson is passed, before any factory is made.
        return GsonConverterFactory.create(gson!!)
    }

    @Singleton
    fun provideGson(): Gson {
        // serializeNulls writes null fields as explicit JSON nulls instead of dropping them from
        // serialized output.
        return GsonBuilder()
                .serializeNulls()
                .create()
    }

    @Singleton
    fun provideAuthApi(converterFactory: GsonConverterFactory?): AuthApi {
        val builder = Retrofit.Builder()
        // Uses the system property when set, otherwise the default; Retrofit rejects a base URL
        // whose path lacks a trailing slash.
        builder.baseUrl(System.getProperty("cyrodex.api.baseUrl", "https://api.example/"))
        builder.client(clientWithoutCache(HeaderInterceptor()))
        builder.addConverterFactory(converterFactory!!)
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        return builder.build().create(AuthApi::class.java)
    }

    @Singleton
    fun provideContentApi(converterFactory: GsonConverterFactory?): AccountOpsApi {
        val builder = Retrofit.Builder()
        builder.baseUrl(System.getProperty("cyrodex.api.baseUrl", "https://api.example/"))
        builder.client(clientWithCache(AuthHeaderInterceptor()))
        builder.addConverterFactory(converterFactory!!)
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        return builder.build().create(AccountOpsApi::class.java)
    }

    private fun clientWithoutCache(headerInterceptor: Interceptor?): OkHttpClient {
        val logInterceptor = HttpLoggingInterceptor()
        // Level NONE makes the logging interceptor pass requests through without writing anything.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        return if (headerInterceptor == null) {
            OkHttpClient.Builder().apply {
                // Connect and read each time out after 60 seconds.
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                addInterceptor(logInterceptor)
            }.build()
        } else {
            OkHttpClient.Builder().apply {
                // Added before the logger, so any headers it sets would be present in what the
                // logger sees.
                addInterceptor(headerInterceptor)
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                addInterceptor(logInterceptor)
            }.build()
        }
    }

    private fun clientWithCache(headerInterceptor: Interceptor?): OkHttpClient {
        val logInterceptor = HttpLoggingInterceptor()
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        return if (headerInterceptor == null) {
            // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB) of disk cache in the application's
            // cache directory; the !! throws if no instance is available yet.
            val cache = Cache(Kumneger.Companion.getInstance()!!.getCacheDir(), (10 * 1024 * 1024).toLong())
            OkHttpClient.Builder().apply {
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                addInterceptor(logInterceptor)
                cache(cache)
            }.build()
        } else {
            OkHttpClient.Builder().apply {
                addInterceptor(headerInterceptor)
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                addInterceptor(logInterceptor)
            }.build()
        }
    }
}

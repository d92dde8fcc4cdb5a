package com.cyrodex.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyrodex.Kumneger
import com.cyrodex.api.AuthApi
import com.cyrodex.api.AuthHeaderInterceptor
import com.cyrodex.api.ContentApi
import com.cyrodex.api.HeaderInterceptor
import h.a0
import h.x
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import retrofit2.l

class NetworkModule {
    /**
     * gson must be non-null; the !! throws a NullPointerException otherwise.
     */
    @Singleton fun provideRetrofitConverter(gson: Gson?): retrofit2.o.a.a {
        return retrofit2.o.a.a.a(gson!!)
    }

    @Singleton
    fun provideGson(): Gson {
        // Null fields are written as JSON null instead of being left out.
        return GsonBuilder()
                .serializeNulls()
                .create()
    }

    @Singleton
    fun provideAuthApi(converterFactory: retrofit2.o.a.a?): AuthApi {
        val builder = l.b()
        builder.a("https://api.example/")
        // Auth calls get HeaderInterceptor and a client built without a cache in either branch.
        builder.a(clientWithoutCache(HeaderInterceptor()))
        builder.a(converterFactory!!)
        builder.a(com.jakewharton.retrofit2.adapter.rxjava2.f_2.a())
        return builder.a().a(AuthApi::class.java)
    }

    @Singleton
    fun provideContentApi(converterFactory: retrofit2.o.a.a?): ContentApi {
        val builder = l.b()
        builder.a("https://api.example/")
        // AuthHeaderInterceptor is non-null, so clientWithCache takes its else branch here.
        builder.a(clientWithCache(AuthHeaderInterceptor()))
        builder.a(converterFactory!!)
        builder.a(com.jakewharton.retrofit2.adapter.rxjava2.f_2.a())
        return builder.a().a(ContentApi::class.java)
    }

    private fun clientWithoutCache(headerInterceptor: x?): a0 {
        val logInterceptor = h.l0.a()
        logInterceptor.a(h.l0.a.a_2.NONE)
        return if (headerInterceptor == null) {
            a0.a().apply {
                b(60, TimeUnit.SECONDS)
                c(60, TimeUnit.SECONDS)
                a(logInterceptor)
            }.a()
        } else {
            a0.a().apply {
                a(headerInterceptor)
                b(60, TimeUnit.SECONDS)
                c(60, TimeUnit.SECONDS)
                a(logInterceptor)
            }.a()
        }
    }

    private fun clientWithCache(headerInterceptor: x?): a0 {
        val logInterceptor = h.l0.a()
        logInterceptor.a(h.l0.a.a_2.NONE)
        return if (headerInterceptor == null) {
            // Built only when no header interceptor is passed: 10 * 1024 * 1024 = 10,485,760 bytes
            // under getCacheDir(); getInstance() must be non-null.
            val cache = h.d_2(Kumneger.Companion.getInstance()!!.getCacheDir(), (10 * 1024 * 1024).toLong())
            a0.a().apply {
                b(60, TimeUnit.SECONDS)
                c(60, TimeUnit.SECONDS)
                a(logInterceptor)
                a(cache)
            }.a()
        } else {
            a0.a().apply {
                a(headerInterceptor)
                b(60, TimeUnit.SECONDS)
                c(60, TimeUnit.SECONDS)
                a(logInterceptor)
            }.a()
        }
    }
}

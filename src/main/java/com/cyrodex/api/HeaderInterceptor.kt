/*
 * Adds the same fixed Content-Type, User-Agent, Version and Client headers as
 * AuthHeaderInterceptor, but no Authorization header, so requests passing through it carry no
 * token.
 */
package com.cyrodex.api

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val request =  chain.request().newBuilder().run {
            addHeader("Content-Type", "application/x-www-form-urlencoded")
            addHeader("User-Agent", "ANDROID 1.0.0)")
            addHeader("Version", 25.toString())
            addHeader("Client", "android")
            build()
        }

        return chain.proceed(request)
    }
}

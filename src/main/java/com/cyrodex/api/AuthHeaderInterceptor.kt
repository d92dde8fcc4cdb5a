/*
 * Adds the stored access token and fixed client headers to every request that passes through this
 * OkHttp interceptor. The token is read from Prefs on each call, so a newly saved accessToken
 * applies to the next request without rebuilding the client.
 */
package com.cyrodex.api

import android.util.Log

import com.cyrodex.utilities.Prefs

import okhttp3.Request
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest: Request = chain.request()
        val token = "JWT %s".format(Prefs.getString("accessToken", ""))
        Log.i("ambi", "ContentInterceptor accessToken set")

        // addHeader appends rather than replaces, so a header already on the request keeps its
        // value and gains a second one.
        val request = originalRequest.run {
            newBuilder()
                .addHeader("Authorization", token)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("User-Agent", "ANDROID 1.0.0)")
                .addHeader("Version", 25.toString())
                .addHeader("Client", "android")
                .build()
        }

        Log.i("ambi", "request : $request")
        return chain.proceed(request)
    }
}

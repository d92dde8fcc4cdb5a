package com.cyrodex.api

import android.util.Log

import com.cyrodex.utilities.Prefs

import h.d0
import h.f0
import h.x

class AuthHeaderInterceptor() : x {
    override fun a(chain: x.a): f0 {

        val originalRequest: d0 = chain.e()
        // The token is read on every request, so a newly saved accessToken applies to the next
        // call. With none stored, the "" default is what gets formatted in.
        val token = "JWT %s".format(Prefs.getString("accessToken", ""))
        Log.i("ambi", "ContentInterceptor accessToken set")

        // These are the same fixed headers as HeaderInterceptor, plus Authorization; change both
        // together.
        val request = originalRequest.run {
            g()
                .a("Authorization", token)
                .a("Content-Type", "application/x-www-form-urlencoded")
                .a("User-Agent", "ANDROID 1.0.0)")
                .a("Version", 25.toString())
                .a("Client", "android")
                .a()
        }

        Log.i("ambi", "request : $request")
        return chain.a(request)
    }
}

package com.cyrodex.api

import h.f0
import h.x

class HeaderInterceptor() : x {
    override fun a(chain: x.a): f0 {

        // Every request gets the same five fixed headers. Version is 25.toString(), so "25".
        val request =  chain.e().g().run {
            a("Content-Type", "application/x-www-form-urlencoded")
            a("User-Agent", "ANDROID 1.0.0)")
            a("Version", 25.toString())
            a("Client", "android")
            a()
        }

        return chain.a(request)
    }
}

package com.cyrodex.api

import com.cyrodex.models.GetAppConfig
import com.cyrodex.models.GetWaitingListOptions
import com.cyrodex.models.JoinWaitList
import com.cyrodex.models.PeekabooOption
import com.cyrodex.models.PhoneLogin

import g.a.e_2

import h.g0

import retrofit2.p.k
import retrofit2.p.m

/**
 * joinWaitList and getWaitListOptions share one path and differ only by annotation and arguments,
 * so change that path in both. age goes out as a String, like phone and gender.
 */
interface AuthApi {



    @retrofit2.p.d_2
    @m("account/api/join_wait_list/")
    fun joinWaitList(@retrofit2.p.b("phone") phone: String, @retrofit2.p.b("gender") gender: String, @retrofit2.p.b("age") age: String): e_2<JoinWaitList>

    @k("account/api/join_wait_list/")
    fun getWaitListOptions(): e_2<List<GetWaitingListOptions>>

    @retrofit2.p.e_2("account/api/app_configs/")
    fun getAppConfig(): e_2<GetAppConfig>

    @retrofit2.p.d_2
    @m("account/api/init_phone_login/")
    fun initPhoneLogin(@retrofit2.p.b("phone") phone: String): e_2<g0>

    @retrofit2.p.d_2
    @m("account/api/init_phone_signup/")
    fun initPhoneSignup(@retrofit2.p.b("phone") phone: String, @retrofit2.p.b("code") code: String): e_2<g0>

    /**
     * The Firebase init calls take only phone, while initPhoneSignup also needs code.
     * loginWithFirebase sends id_token where phoneLogin sends phone and pin; both return
     * PhoneLogin.
     */
    @retrofit2.p.d_2
    @m("account/api/firebase_init_phone_login/")
    fun initFirebasePhoneLogin(@retrofit2.p.b("phone") phone: String): e_2<g0>

    @retrofit2.p.d_2
    @m("account/api/firebase_init_phone_signup/")
    fun initFirebasePhoneSignup(@retrofit2.p.b("phone") phone: String): e_2<g0>

    @retrofit2.p.d_2
    @m("account/api/claim_invite_code/")
    fun claimInviteCode(@retrofit2.p.b("code") code: String): e_2<g0>

    @retrofit2.p.d_2
    @m("account/api/phone_login/")
    fun phoneLogin(@retrofit2.p.b("phone") phone: String, @retrofit2.p.b("pin") pin: String): e_2<PhoneLogin>

    @retrofit2.p.d_2
    @m("account/api/firebase_phone_login/")
    fun loginWithFirebase(@retrofit2.p.b("id_token") token: String): e_2<PhoneLogin>

    @k("account/api/peekaboo/")
    fun getPeekabooOptions(): e_2<List<PeekabooOption>>

}

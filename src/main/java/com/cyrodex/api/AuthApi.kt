/*
 * Declares the Retrofit calls used before and during sign-in: joining the wait list, reading app
 * config, starting a phone login or signup, claiming an invite code and completing a login. The
 * init calls and claimInviteCode return a raw ResponseBody that is not parsed. phoneLogin and
 * loginWithFirebase both parse a PhoneLogin model. There are two parallel routes, one finished
 * with a phone and pin and one with an id_token, and each has its own init paths.
 */
package com.cyrodex.api

import com.cyrodex.models.GetAppConfig
import com.cyrodex.models.GetWaitingListOptions
import com.cyrodex.models.JoinWaitList
import com.cyrodex.models.PeekabooOption
import com.cyrodex.models.PhoneLogin

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.OPTIONS
import retrofit2.http.POST

interface AuthApi {



    /**
     * age is sent as a String form field; getWaitListOptions reads the choices from the same path
     * with OPTIONS.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/join_wait_list/")
    fun joinWaitList(@retrofit2.http.Field("phone") phone: String, @retrofit2.http.Field("gender") gender: String, @retrofit2.http.Field("age") age: String): Single<JoinWaitList>

    @OPTIONS("account/api/join_wait_list/")
    fun getWaitListOptions(): Single<List<GetWaitingListOptions>>

    @retrofit2.http.GET("account/api/app_configs/")
    fun getAppConfig(): Single<GetAppConfig>

    @retrofit2.http.FormUrlEncoded
    @POST("account/api/init_phone_login/")
    fun initPhoneLogin(@retrofit2.http.Field("phone") phone: String): Single<ResponseBody>

    /**
     * Unlike initFirebasePhoneSignup, this sends a code beside the phone.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/init_phone_signup/")
    fun initPhoneSignup(@retrofit2.http.Field("phone") phone: String, @retrofit2.http.Field("code") code: String): Single<ResponseBody>

    @retrofit2.http.FormUrlEncoded
    @POST("account/api/firebase_init_phone_login/")
    fun initFirebasePhoneLogin(@retrofit2.http.Field("phone") phone: String): Single<ResponseBody>

    @retrofit2.http.FormUrlEncoded
    @POST("account/api/firebase_init_phone_signup/")
    fun initFirebasePhoneSignup(@retrofit2.http.Field("phone") phone: String): Single<ResponseBody>

    @retrofit2.http.FormUrlEncoded
    @POST("account/api/claim_invite_code/")
    fun claimInviteCode(@retrofit2.http.Field("code") code: String): Single<ResponseBody>

    @retrofit2.http.FormUrlEncoded
    @POST("account/api/phone_login/")
    fun phoneLogin(@retrofit2.http.Field("phone") phone: String, @retrofit2.http.Field("pin") pin: String): Single<PhoneLogin>

    /**
     * Sends only id_token, and parses the same PhoneLogin model as phoneLogin.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/firebase_phone_login/")
    fun loginWithFirebase(@retrofit2.http.Field("id_token") token: String): Single<PhoneLogin>

    /**
     * The matching GET, getPeekabooList, is declared in AccountOpsApi.
     */
    @OPTIONS("account/api/peekaboo/")
    fun getPeekabooOptions(): Single<List<PeekabooOption>>

}

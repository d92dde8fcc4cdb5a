/*
 * Declares the Retrofit endpoints for feeds, profiles, messaging, presents, payments, signup steps
 * and profile settings. Each path is resolved against the Retrofit base URL. Methods returning
 * Single parse the reply into the named model and emit it once, while Completable methods report
 * only success or failure. Many sections share one path: an OPTIONS call fetches the choices, a
 * GET reads the current values and a POST stores them, so those path strings must stay in step.
 * Every method returns an RxJava type, so no request is sent until that type is subscribed.
 */
package com.cyrodex.api

import com.cyrodex.models.AddPhoto
import com.cyrodex.models.BackgroundInfoOptions
import com.cyrodex.models.BasicInfoOption
import com.cyrodex.models.BioOption
import com.cyrodex.models.CanSendMessage
import com.cyrodex.models.CheckoutHa
import com.cyrodex.models.CriticalInfoOptions
import com.cyrodex.models.FeedActionResult
import com.cyrodex.models.FeedList
import com.cyrodex.models.FreeTrial
import com.cyrodex.models.GCMPrompt
import com.cyrodex.models.GetActivityCount
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetAvatar
import com.cyrodex.models.GetBackgroundInfo
import com.cyrodex.models.GetBasicInfo
import com.cyrodex.models.GetBio
import com.cyrodex.models.GetCriticalInfo
import com.cyrodex.models.GetDeactivateInfo
import com.cyrodex.models.GetFAQs
import com.cyrodex.models.GetInbox
import com.cyrodex.models.GetInviteCodes
import com.cyrodex.models.GetMembership
import com.cyrodex.models.GetMessage
import com.cyrodex.models.GetMyGallery
import com.cyrodex.models.GetNotifications
import com.cyrodex.models.GetProfile
import com.cyrodex.models.GetSupportInfo
import com.cyrodex.models.GetVerification
import com.cyrodex.models.GiftCode
import com.cyrodex.models.GiftPresent
import com.cyrodex.models.PaymentPlan
import com.cyrodex.models.Peekaboo
import com.cyrodex.models.Preference
import com.cyrodex.models.PreferenceOption
import com.cyrodex.models.ResultsItemMessage
import com.cyrodex.models.SearchProfile
import com.cyrodex.models.SendPresent
import com.cyrodex.models.SignupArea
import com.cyrodex.models.SignupBackgroundOption
import com.cyrodex.models.SignupBasicOption
import com.cyrodex.models.SignupBioAvatarOption
import com.cyrodex.models.SignupPersonalOption
import com.cyrodex.models.SignupPrmopt
import com.cyrodex.models.StartPresent
import com.cyrodex.models.ViewProfile

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.OPTIONS
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface AccountOpsApi {

    /**
     * page is a String query value, so callers pass the page number as text; the favorite list
     * below uses the same parameter and parses into the same FeedList model.
     */
    @GET("ops/api/feed_list/")
    fun getFeedList(@Query("page") page: String): Single<FeedList>

    @GET("ops/api/favorite_feed_list/")
    fun getFavoriteFeedList(@Query("page") page: String): Single<FeedList>

    /**
     * The four do/undo calls put a nullable id into the path; Retrofit rejects a null path value,
     * so the Single fails with an IllegalArgumentException and no request is sent.
     */
    @POST("ops/api/feed_action_one_do/{id}/")
    fun doFeedActionOne(@Path("id") id: Int?): Single<FeedActionResult>

    @POST("ops/api/feed_action_one_undo/{id}/")
    fun undoFeedActionOne(@Path("id") id: Int?): Single<FeedActionResult>

    @POST("ops/api/feed_action_two_do/{id}/")
    fun doFeedActionTwo(@Path("id") id: Int?): Single<FeedActionResult>

    @POST("ops/api/feed_action_two_undo/{id}/")
    fun undoFeedActionTwo(@Path("id") id: Int?): Single<FeedActionResult>

    /**
     * This returns Completable, so unlike the do/undo calls above, no FeedActionResult comes back.
     */
    @POST("ops/api/favorite_feed/{id}/")
    fun favoriteFeed(@Path("id") id: Int?): Completable

    /**
     * This is the counterpart of favoriteFeed on its own path; neither call has a body, so the id
     * in the path is the only input.
     */
    @POST("ops/api/unfavorite_feed/{id}/")
    fun unfavoriteFeed(@Path("id") id: Int?): Completable




    /**
     * Takes no id, unlike getProfileDetail, which names the profile in the path.
     */
    @GET("account/api/user_profile_info/")
    fun getUserProfileInfo(): Single<GetProfile>

    @GET("account/api/inbox/")
    fun getInbox(@Query("page") page: String): Single<GetInbox>

    /**
     * search, matched, i_liked, liked_me and viewed_me all parse into SearchProfile and page with
     * the same String page parameter.
     */
    @GET("account/api/search/")
    fun searchProfiles(@Query("page") page: String): Single<SearchProfile>

    /**
     * Here id is a String, while the feed calls take Int?; Retrofit percent-encodes a non-encoded
     * path value, including any slash, so the value stays in a single path segment.
     */
    @GET("account/api/detail/{id}/")
    fun getProfileDetail(@Path("id") id: String): Single<ViewProfile>

    @GET("account/api/matched/")
    fun getMatched(@Query("page") page: String): Single<SearchProfile>

    @GET("account/api/i_liked/")
    fun getILikedProfiles(@Query("page") page: String): Single<SearchProfile>

    @GET("account/api/liked_me/")
    fun getLikedMe(@Query("page") page: String): Single<SearchProfile>

    @GET("account/api/viewed_me/")
    fun getViewedMe(@Query("page") page: String): Single<SearchProfile>

    @GET("account/api/invite_codes/")
    fun getInviteCodes(): Single<GetInviteCodes>

    /**
     * block, report, unlike, hide and like differ only by path; each POST carries the profile id
     * in the path and no fields, and success shows only as the absence of an error.
     */
    @POST("account/api/block/{id}/")
    fun blockProfile(@Path("id") id: String): Completable

    @POST("account/api/report/{id}/")
    fun reportProfile(@Path("id") id: String): Completable

    @POST("account/api/unlike/{id}/")
    fun unlikeProfile(@Path("id") id: String): Completable

    @POST("account/api/hide/{id}/")
    fun hideProfile(@Path("id") id: String): Completable

    @POST("account/api/like/{id}/")
    fun likeProfile(@Path("id") id: String): Completable

    /**
     * The reply is parsed as a plain list of GetMyGallery items rather than a wrapper object.
     */
    @GET("account/api/my_gallery/")
    fun getMyGallery(): Single<List<GetMyGallery>>

    /**
     * DELETE is not imported, so it is written fully qualified, as FormUrlEncoded and Field are
     * below; the path says update_photo, but the HTTP method is DELETE.
     */
    @retrofit2.http.DELETE("account/api/update_photo/{id}/")
    fun deletePhoto(@Path("id") id: String): Completable

    @GET("account/api/preferences/")
    fun getPreference(): Single<Preference>

    @GET("account/api/list_presents/{id}/")
    fun getPresents(@Path("id") id: String): Single<GiftPresent>

    /**
     * startPresent is a GET and sendPresent a POST on matching paths; both take recipientId first
     * and presentId second, and because both are Strings, swapping them would still compile.
     */
    @GET("account/api/start_present/{recipientId}/{presentId}/")
    fun startPresent(@Path("recipientId") recipientId: String, @Path("presentId") presentId: String): Single<StartPresent>

    @POST("account/api/send_present/{recipientId}/{presentId}/")
    fun sendPresent(@Path("recipientId") recipientId: String, @Path("presentId") presentId: String): Single<SendPresent>

    @GET("account/api/avatar/")
    fun getAvatar(): Single<GetAvatar>

    /**
     * Retrofit skips a null Part, so passing null leaves the multipart body with no parts, and
     * OkHttp's MultipartBody builder refuses to build an empty body; getAvatar reads the same path
     * with GET.
     */
    @Multipart
    @POST("account/api/avatar/")
    fun uploadAvatar(@Part file: MultipartBody.Part?): Completable

    /**
     * Unlike uploadAvatar, which returns Completable, this call parses the reply into AddPhoto.
     */
    @Multipart
    @POST("account/api/add_photo/")
    fun uploadPhoto(@Part file: MultipartBody.Part?): Single<AddPhoto>

    /**
     * Returns CanSendMessage for a profile id; nothing here ties it to sendMessage, so callers
     * decide whether to check it first.
     */
    @GET("account/api/can_message/{profileId}/")
    fun canSendMessage(@Path("profileId") profileId: String): Single<CanSendMessage>

    /**
     * reason goes in the query string of a POST, not in a form field; with encoded = false,
     * Retrofit percent-encodes spaces and symbols in it, and deactivateAccount sends it the same
     * way.
     */
    @POST("account/api/delete_account/")
    fun deleteAccount(@Query("reason", encoded = false) reason: String): Completable

    @POST("account/api/deactivate_account/")
    fun deactivateAccount(@Query("reason", encoded = false) reason: String): Completable

    /**
     * Takes no reason, unlike deleteAccount and deactivateAccount.
     */
    @POST("account/api/reactivate_account/")
    fun reactivateAccount(): Completable

    @GET("account/api/deactivate_info/")
    fun getDeactivateInfo(): Single<GetDeactivateInfo>

    /**
     * Both ids are path segments, with recipientId first; the call returns nothing, so any local
     * message list has to be updated by the caller.
     */
    @retrofit2.http.DELETE("account/api/delete_message/{recipientId}/{messageId}/")
    fun deleteMessage(@Path("recipientId") recipientId: String, @Path("messageId") messageId: String): Completable

    /**
     * getVerification and submitVerificationText share this path. This call sends the text as RequestBody?
     * alongside the file; submitVerificationText sends verification_text as a plain String.
     */
    @Multipart
    @POST("account/api/verification/")
    fun uploadVerification(@Part("verification_text") text: RequestBody?, @Part file: MultipartBody.Part?): Completable

    @GET("account/api/verification/")
    fun getVerification(): Single<GetVerification>

    @GET("account/api/membership/")
    fun getMembership(): Single<GetMembership>

    @POST("ops/api/start_free_trial/")
    fun startFreeTrial(): Single<FreeTrial>

    @GET("ops/api/support_info/")
    fun getSupportInfo(): Single<GetSupportInfo>

    /**
     * Returns a plain list rather than the paged GetMessage wrapper; lastRecipientId follows
     * recipientId in the path.
     */
    @GET("account/api/messages_since/{recipientId}/{lastRecipientId}/")
    fun getMessagesSince(@Path("recipientId") recipientId: String, @Path("lastRecipientId") lastRecipientId: String): Single<List<ResultsItemMessage>>

    /**
     * page is Int?, and Retrofit omits a null query value, so passing null requests the URL with
     * no page parameter at all.
     */
    @GET("account/api/messages/{recipientId}/")
    fun getMessages(@Path("recipientId") recipientId: String, @Query("page") page: Int?): Single<GetMessage>

    /**
     * The type=gift query is fixed in the path string; getSubPaymentPlans calls the same path with
     * type=sub, and Retrofit keeps that static query as written.
     */
    @GET("ops/api/plans_android/?type=gift")
    fun getGiftPaymentPlans(): Single<List<PaymentPlan>>

    @GET("ops/api/gcs_ha/")
    fun getGiftCode(): Single<GiftCode>

    /**
     * FormUrlEncoded puts code in the request body as a form field, unlike the query-string reason
     * of deleteAccount.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("ops/api/claim_gc/")
    fun claimGiftCode(@retrofit2.http.Field("code") code: String): Completable

    @GET("ops/api/announcement_list/")
    fun getAnnouncements(): Single<List<GetAnnouncment>>

    /**
     * Posts the purchase token and play_sku as form fields, with type=gift fixed in the URL;
     * verifySubPurchase is the same apart from type=sub.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("ops/api/verify_purchase_android/?type=gift")
    fun verifyGiftPurchase(@retrofit2.http.Field("token") purchaseToken: String, @retrofit2.http.Field("play_sku") productId: String): Completable

    @GET("account/api/checkout_ha/")
    fun getCheckoutHa(): Single<CheckoutHa>

    @GET("ops/api/gcs_prompt_ha/")
    fun getGcmPrompt(): Single<GCMPrompt>

    /**
     * Returns the raw ResponseBody, so the reply is not parsed into a model and reading it is left
     * to the caller.
     */
    @GET("ops/api/refresh_iap/")
    fun refreshIap(): Single<ResponseBody>

    @GET("ops/api/plans_android/?type=sub")
    fun getSubPaymentPlans(): Single<List<PaymentPlan>>

    @retrofit2.http.FormUrlEncoded
    @POST("ops/api/verify_purchase_android/?type=sub")
    fun verifySubPurchase(@retrofit2.http.Field("token") purchaseToken: String, @retrofit2.http.Field("play_sku") productId: String): Completable

    /**
     * Each signup step has a no-argument OPTIONS call that returns its option list. It shares the path
     * of the call that submits that step.
     */
    @OPTIONS("account/api/signup_personal/")
    fun getSignupPersonalOptions(): Single<List<SignupPersonalOption>>

    /**
     * Retrofit writes one languages field per list element, so listOf("en", "fr") becomes
     * languages=en&languages=fr; height_cm is sent as text.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/signup_personal/")
    fun submitSignupPersonal(
        @retrofit2.http.Field("religion") religion: String,
        @retrofit2.http.Field("height_cm") heightCm: String,
        @retrofit2.http.Field("marital_status") maritalStatus: String,
        @retrofit2.http.Field("languages") languages: List<String>
    ): Completable

    @OPTIONS("account/api/signup_basics/")
    fun getSignupBasicOptions(): Single<List<SignupBasicOption>>

    /**
     * Takes seven non-null String fields; nothing here checks the format of dob, so the text
     * passed is sent as it is.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/signup_basics/")
    fun submitSignupBasics(
        @retrofit2.http.Field("first_name") firstName: String,
        @retrofit2.http.Field("last_name") lastName: String,
        @retrofit2.http.Field("gender") gender: String,
        @retrofit2.http.Field("region") region: String,
        @retrofit2.http.Field("area") area: String,
        @retrofit2.http.Field("email") email: String,
        @retrofit2.http.Field("dob") dob: String
    ): Completable

    @OPTIONS("account/api/signup_bio_avatar/")
    fun getSignupBioAvatarOptions(): Single<List<SignupBioAvatarOption>>

    /**
     * bio travels as RequestBody? beside the file here, while updateBio sends it as a String field.
     */
    @Multipart
    @POST("account/api/signup_bio_avatar/")
    fun signupBioAvatar(@Part("bio") bio: RequestBody?, @Part file: MultipartBody.Part?): Completable

    /**
     * Uses GET on its own path, unlike the OPTIONS/POST pairs of the other signup steps.
     */
    @GET("account/api/signup_prmopt/")
    fun getSignupPrompt(): Single<SignupPrmopt>

    @OPTIONS("account/api/signup_background/")
    fun getSignupBackgroundOptions(): Single<List<SignupBackgroundOption>>

    /**
     * Sends the same four fields as updateBackgroundInfo, but to the signup path.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/signup_background/")
    fun submitSignupBackground(
        @retrofit2.http.Field("education") education: String,
        @retrofit2.http.Field("employment") employment: String,
        @retrofit2.http.Field("occupation") occupation: String,
        @retrofit2.http.Field("grew_up") grewUp: String
    ): Completable

    @GET("account/api/activity_counts/")
    fun getActivityCounts(): Single<GetActivityCount>

    /**
     * The Boolean active is sent as the text true or false, and the raw ResponseBody reply is not
     * parsed.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/push_register/")
    fun registerPush(@retrofit2.http.Field("registration_id") token: String, @retrofit2.http.Field("type") type: String, @retrofit2.http.Field("active") active: Boolean): Single<ResponseBody>

    /**
     * recipientId fills the {id} path segment, and content is the only field.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/send_message/{id}/")
    fun sendMessage(@Path("id") recipientId: String, @retrofit2.http.Field("content") content: String): Single<ResultsItemMessage>

    /**
     * All four filters are non-null Strings placed in the query, so the age bounds travel as text;
     * the choices come from getPeekabooOptions in AuthApi.
     */
    @GET("account/api/peekaboo/")
    fun getPeekabooList(
        @Query("gender") gender: String,
        @Query("age_min") ageMin: String,
        @Query("age_max") ageMax: String,
        @Query("region") region: String
    ): Single<List<Peekaboo>>

    @GET("account/api/basic_info/")
    fun getBasicInfo(): Single<GetBasicInfo>

    @GET("account/api/critical_info/")
    fun getCriticalInfo(): Single<GetCriticalInfo>

    @GET("account/api/background_info/")
    fun getBackgroundInfo(): Single<GetBackgroundInfo>

    @GET("account/api/notifications/")
    fun getNotifications(): Single<GetNotifications>

    @GET("ops/api/faq/")
    fun getFaqs(): Single<List<GetFAQs>>

    @GET("account/api/bio/")
    fun getBio(): Single<GetBio>

    @retrofit2.http.FormUrlEncoded
    @POST("account/api/bio/")
    fun updateBio(@retrofit2.http.Field("bio") bio: String): Completable

    /**
     * Posts twelve preference fields, including min and max bounds for age and height; language
     * here is a single String, while updateBasicInfo sends a list named languages.
     * updatePreferenceSubset posts only the first five of these fields to the same path.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/preferences/")
    fun updatePreferences(
        @retrofit2.http.Field("age_min") ageMin: String,
        @retrofit2.http.Field("age_max") ageMax: String,
        @retrofit2.http.Field("marital_status") maritalStatus: String,
        @retrofit2.http.Field("region") region: String,
        @retrofit2.http.Field("religion") religion: String,
        @retrofit2.http.Field("height_min") heightMin: String,
        @retrofit2.http.Field("height_max") heightMax: String,
        @retrofit2.http.Field("language") language: String,
        @retrofit2.http.Field("education") education: String,
        @retrofit2.http.Field("employment") employment: String,
        @retrofit2.http.Field("occupation") occupation: String,
        @retrofit2.http.Field("grew_up") grewUp: String
    ): Completable

    @retrofit2.http.FormUrlEncoded
    @POST("account/api/preferences/")
    fun updatePreferenceSubset(
        @retrofit2.http.Field("age_min") ageMin: String,
        @retrofit2.http.Field("age_max") ageMax: String,
        @retrofit2.http.Field("marital_status") maritalStatus: String,
        @retrofit2.http.Field("region") region: String,
        @retrofit2.http.Field("religion") religion: String
    ): Completable

    /**
     * languages is a List and is repeated as one field per entry, as in submitSignupPersonal.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/basic_info/")
    fun updateBasicInfo(
        @retrofit2.http.Field("first_name") firstName: String,
        @retrofit2.http.Field("last_name") lastName: String,
        @retrofit2.http.Field("region") region: String,
        @retrofit2.http.Field("area") area: String,
        @retrofit2.http.Field("email") email: String,
        @retrofit2.http.Field("languages") languages: List<String>
    ): Completable

    /**
     * These five fields are also sent during signup, where gender and dob go with
     * submitSignupBasics and religion, height_cm and marital_status go with submitSignupPersonal.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/critical_info/")
    fun updateCriticalInfo(
        @retrofit2.http.Field("gender") gender: String,
        @retrofit2.http.Field("dob") dob: String,
        @retrofit2.http.Field("religion") religion: String,
        @retrofit2.http.Field("height_cm") heightCm: String,
        @retrofit2.http.Field("marital_status") maritalStatus: String
    ): Completable

    @retrofit2.http.FormUrlEncoded
    @POST("account/api/background_info/")
    fun updateBackgroundInfo(
        @retrofit2.http.Field("education") education: String,
        @retrofit2.http.Field("employment") employment: String,
        @retrofit2.http.Field("occupation") occupation: String,
        @retrofit2.http.Field("grew_up") grewUp: String
    ): Completable

    @retrofit2.http.FormUrlEncoded
    @POST("account/api/verification/")
    fun submitVerificationText(@retrofit2.http.Field("verification_text") verificationText: String): Completable

    /**
     * Each Boolean is sent as true or false text; all three parameters are non-null, so every call
     * sends all three settings.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("account/api/notifications/")
    fun updateNotificationSettings(
        @retrofit2.http.Field("notify_likes") notifyLikes: Boolean,
        @retrofit2.http.Field("notify_messages") notifyMessages: Boolean,
        @retrofit2.http.Field("notify_matches") notifyMatches: Boolean
    ): Completable

    /**
     * Each profile section pairs an OPTIONS call returning its options with a getter and an update call
     * on the same path.
     */
    @OPTIONS("account/api/bio/")
    fun getBioOptions(): Single<List<BioOption>>

    @OPTIONS("account/api/basic_info/")
    fun getBasicInfoOptions(): Single<List<BasicInfoOption>>

    @OPTIONS("account/api/critical_info/")
    fun getCriticalInfoOptions(): Single<List<CriticalInfoOptions>>

    @OPTIONS("account/api/background_info/")
    fun getBackgroundInfoOptions(): Single<List<BackgroundInfoOptions>>

    @OPTIONS("account/api/preferences/")
    fun getPreferenceOptions(): Single<List<PreferenceOption>>

    /**
     * The parameter is named cityID but fills the {id} segment, and the reply reuses the
     * SignupArea model.
     */
    @GET("account/api/all_areas/{id}/")
    fun getAllAreas(@Path("id") cityID: String): Single<List<SignupArea>>

}

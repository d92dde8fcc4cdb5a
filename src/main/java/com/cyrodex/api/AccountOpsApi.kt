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

import h.e0
import h.g0
import h.z

import retrofit2.p.e_2
import retrofit2.p.j_2
import retrofit2.p.k
import retrofit2.p.m
import retrofit2.p.o
import retrofit2.p.q
import retrofit2.p.r

/**
 * Paths are relative and end in a slash. Several paths are shared by two or three calls that
 * differ only by annotation and arguments, so change a shared path in all of them at once.
 */
interface AccountOpsApi {

    @e_2("ops/api/feed_list/")
    fun getFeedList(@r("page") page: String): g.a.e_2<FeedList>

    @e_2("ops/api/favorite_feed_list/")
    fun getFavoriteFeedList(@r("page") page: String): g.a.e_2<FeedList>

    /**
     * Feed calls take id as Int?, while profile calls take a String id.
     */
    @m("ops/api/feed_action_one_do/{id}/")
    fun doFeedActionOne(@q("id") id: Int?): g.a.e_2<FeedActionResult>

    @m("ops/api/feed_action_one_undo/{id}/")
    fun undoFeedActionOne(@q("id") id: Int?): g.a.e_2<FeedActionResult>

    @m("ops/api/feed_action_two_do/{id}/")
    fun doFeedActionTwo(@q("id") id: Int?): g.a.e_2<FeedActionResult>

    @m("ops/api/feed_action_two_undo/{id}/")
    fun undoFeedActionTwo(@q("id") id: Int?): g.a.e_2<FeedActionResult>

    /**
     * This returns g.a.b, so unlike the do/undo calls above, no FeedActionResult comes back.
     */
    @m("ops/api/favorite_feed/{id}/")
    fun favoriteFeed(@q("id") id: Int?): g.a.b

    @m("ops/api/unfavorite_feed/{id}/")
    fun unfavoriteFeed(@q("id") id: Int?): g.a.b




    @e_2("account/api/user_profile_info/")
    fun getUserProfileInfo(): g.a.e_2<GetProfile>

    @e_2("account/api/inbox/")
    fun getInbox(@r("page") page: String): g.a.e_2<GetInbox>

    @e_2("account/api/search/")
    fun searchProfiles(@r("page") page: String): g.a.e_2<SearchProfile>

    @e_2("account/api/detail/{id}/")
    fun getProfileDetail(@q("id") id: String): g.a.e_2<ViewProfile>

    @e_2("account/api/matched/")
    fun getMatched(@r("page") page: String): g.a.e_2<SearchProfile>

    @e_2("account/api/i_liked/")
    fun getILikedProfiles(@r("page") page: String): g.a.e_2<SearchProfile>

    @e_2("account/api/liked_me/")
    fun getLikedMe(@r("page") page: String): g.a.e_2<SearchProfile>

    @e_2("account/api/viewed_me/")
    fun getViewedMe(@r("page") page: String): g.a.e_2<SearchProfile>

    @e_2("account/api/invite_codes/")
    fun getInviteCodes(): g.a.e_2<GetInviteCodes>

    @m("account/api/block/{id}/")
    fun blockProfile(@q("id") id: String): g.a.b

    @m("account/api/report/{id}/")
    fun reportProfile(@q("id") id: String): g.a.b

    @m("account/api/unlike/{id}/")
    fun unlikeProfile(@q("id") id: String): g.a.b

    @m("account/api/hide/{id}/")
    fun hideProfile(@q("id") id: String): g.a.b

    @m("account/api/like/{id}/")
    fun likeProfile(@q("id") id: String): g.a.b

    @e_2("account/api/my_gallery/")
    fun getMyGallery(): g.a.e_2<List<GetMyGallery>>

    @retrofit2.p.a("account/api/update_photo/{id}/")
    fun updatePhoto(@q("id") id: String): g.a.b

    @e_2("account/api/preferences/")
    fun getPreference(): g.a.e_2<Preference>

    @e_2("account/api/list_presents/{id}/")
    fun getPresents(@q("id") id: String): g.a.e_2<GiftPresent>

    /**
     * This takes the same recipientId then presentId pair as sendPresent. Swapping the arguments
     * puts each value in the other's path segment.
     */
    @e_2("account/api/start_present/{recipientId}/{presentId}/")
    fun startPresent(@q("recipientId") recipientId: String, @q("presentId") presentId: String): g.a.e_2<StartPresent>

    @m("account/api/send_present/{recipientId}/{presentId}/")
    fun sendPresent(@q("recipientId") recipientId: String, @q("presentId") presentId: String): g.a.e_2<SendPresent>

    @e_2("account/api/avatar/")
    fun getAvatar(): g.a.e_2<GetAvatar>

    @j_2
    @m("account/api/avatar/")
    fun uploadAvatar(@o file: z.c_2?): g.a.b

    @j_2
    @m("account/api/add_photo/")
    fun uploadPhoto(@o file: z.c_2?): g.a.e_2<AddPhoto>

    @e_2("account/api/can_message/{profileId}/")
    fun canSendMessage(@q("profileId") profileId: String): g.a.e_2<CanSendMessage>

    /**
     * reason is passed with encoded = false. Delete and deactivate take the same reason argument;
     * reactivateAccount takes none.
     */
    @m("account/api/delete_account/")
    fun deleteAccount(@r("reason", encoded = false) reason: String): g.a.b

    @m("account/api/deactivate_account/")
    fun deactivateAccount(@r("reason", encoded = false) reason: String): g.a.b

    @m("account/api/reactivate_account/")
    fun reactivateAccount(): g.a.b

    @e_2("account/api/deactivate_info/")
    fun getDeactivateInfo(): g.a.e_2<GetDeactivateInfo>

    @retrofit2.p.a("account/api/delete_message/{recipientId}/{messageId}/")
    fun deleteMessage(@q("recipientId") recipientId: String, @q("messageId") messageId: String): g.a.b

    /**
     * getVerification and submitVerificationText share this path. This call sends the text as e0?
     * alongside the file; submitVerificationText sends verification_text as a plain String.
     */
    @j_2
    @m("account/api/verification/")
    fun uploadVerification(@o("verification_text") text: e0?, @o file: z.c_2?): g.a.b

    @e_2("account/api/verification/")
    fun getVerification(): g.a.e_2<GetVerification>

    @e_2("account/api/membership/")
    fun getMembership(): g.a.e_2<GetMembership>

    @m("ops/api/start_free_trial/")
    fun startFreeTrial(): g.a.e_2<FreeTrial>

    @e_2("ops/api/support_info/")
    fun getSupportInfo(): g.a.e_2<GetSupportInfo>

    /**
     * This returns a bare list, not the paged GetMessage. lastRecipientId fills the second path
     * segment, after recipientId.
     */
    @e_2("account/api/messages_since/{recipientId}/{lastRecipientId}/")
    fun getMessagesSince(@q("recipientId") recipientId: String, @q("lastRecipientId") lastRecipientId: String): g.a.e_2<List<ResultsItemMessage>>

    /**
     * page is Int? here, while every other paged call takes page as a String.
     */
    @e_2("account/api/messages/{recipientId}/")
    fun getMessages(@q("recipientId") recipientId: String, @r("page") page: Int?): g.a.e_2<GetMessage>

    /**
     * The type query is fixed inside the path. Gift plans pair with verifyGiftPurchase and sub
     * plans with verifySubPurchase; both verify calls use verify_purchase_android with the same
     * type.
     */
    @e_2("ops/api/plans_android/?type=gift")
    fun getGiftPaymentPlans(): g.a.e_2<List<PaymentPlan>>

    @e_2("ops/api/gcs_ha/")
    fun getGiftCode(): g.a.e_2<GiftCode>

    @retrofit2.p.d_2
    @m("ops/api/claim_gc/")
    fun claimGiftCode(@retrofit2.p.b("code") code: String): g.a.b

    @e_2("ops/api/announcement_list/")
    fun getAnnouncements(): g.a.e_2<List<GetAnnouncment>>

    /**
     * productId goes out under the field name play_sku, and purchaseToken under token.
     */
    @retrofit2.p.d_2
    @m("ops/api/verify_purchase_android/?type=gift")
    fun verifyGiftPurchase(@retrofit2.p.b("token") purchaseToken: String, @retrofit2.p.b("play_sku") productId: String): g.a.b

    @e_2("account/api/checkout_ha/")
    fun getCheckoutHa(): g.a.e_2<CheckoutHa>

    @e_2("ops/api/gcs_prompt_ha/")
    fun getGcmPrompt(): g.a.e_2<GCMPrompt>

    @e_2("ops/api/refresh_iap/")
    fun refreshIap(): g.a.e_2<g0>

    @e_2("ops/api/plans_android/?type=sub")
    fun getSubPaymentPlans(): g.a.e_2<List<PaymentPlan>>

    @retrofit2.p.d_2
    @m("ops/api/verify_purchase_android/?type=sub")
    fun verifySubPurchase(@retrofit2.p.b("token") purchaseToken: String, @retrofit2.p.b("play_sku") productId: String): g.a.b

    /**
     * Each signup step has a no-argument k call that returns its option list. It shares the path
     * of the call that submits that step.
     */
    @k("account/api/signup_personal/")
    fun getSignupPersonalOptions(): g.a.e_2<List<SignupPersonalOption>>

    @retrofit2.p.d_2
    @m("account/api/signup_personal/")
    fun submitSignupPersonal(
        @retrofit2.p.b("religion") religion: String,
        @retrofit2.p.b("height_cm") heightCm: String,
        @retrofit2.p.b("marital_status") maritalStatus: String,
        @retrofit2.p.b("languages") languages: List<String>
    ): g.a.b

    @k("account/api/signup_basics/")
    fun getSignupBasicOptions(): g.a.e_2<List<SignupBasicOption>>

    @retrofit2.p.d_2
    @m("account/api/signup_basics/")
    fun submitSignupBasics(
        @retrofit2.p.b("first_name") firstName: String,
        @retrofit2.p.b("last_name") lastName: String,
        @retrofit2.p.b("gender") gender: String,
        @retrofit2.p.b("region") region: String,
        @retrofit2.p.b("area") area: String,
        @retrofit2.p.b("email") email: String,
        @retrofit2.p.b("dob") dob: String
    ): g.a.b

    @k("account/api/signup_bio_avatar/")
    fun getSignupBioAvatarOptions(): g.a.e_2<List<SignupBioAvatarOption>>

    /**
     * bio travels as e0? beside the file here, while updateBio sends it as a String field.
     */
    @j_2
    @m("account/api/signup_bio_avatar/")
    fun signupBioAvatar(@o("bio") bio: e0?, @o file: z.c_2?): g.a.b

    @e_2("account/api/signup_prmopt/")
    fun getSignupPrompt(): g.a.e_2<SignupPrmopt>

    @k("account/api/signup_background/")
    fun getSignupBackgroundOptions(): g.a.e_2<List<SignupBackgroundOption>>

    @retrofit2.p.d_2
    @m("account/api/signup_background/")
    fun submitSignupBackground(
        @retrofit2.p.b("education") education: String,
        @retrofit2.p.b("employment") employment: String,
        @retrofit2.p.b("occupation") occupation: String,
        @retrofit2.p.b("grew_up") grewUp: String
    ): g.a.b

    @e_2("account/api/activity_counts/")
    fun getActivityCounts(): g.a.e_2<GetActivityCount>

    /**
     * active is sent as a Boolean alongside registration_id and type.
     */
    @retrofit2.p.d_2
    @m("account/api/push_register/")
    fun registerPush(@retrofit2.p.b("registration_id") token: String, @retrofit2.p.b("type") type: String, @retrofit2.p.b("active") active: Boolean): g.a.e_2<g0>

    /**
     * senderId fills the {id} path segment, and content is the only field.
     */
    @retrofit2.p.d_2
    @m("account/api/send_message/{id}/")
    fun sendMessage(@q("id") senderId: String, @retrofit2.p.b("content") content: String): g.a.e_2<ResultsItemMessage>

    /**
     * The peekaboo filters, including the age bounds, are passed as Strings.
     */
    @e_2("account/api/peekaboo/")
    fun getPeekabooList(
        @r("gender") gender: String,
        @r("age_min") ageMin: String,
        @r("age_max") ageMax: String,
        @r("region") region: String
    ): g.a.e_2<List<Peekaboo>>

    @e_2("account/api/basic_info/")
    fun getBasicInfo(): g.a.e_2<GetBasicInfo>

    @e_2("account/api/critical_info/")
    fun getCriticalInfo(): g.a.e_2<GetCriticalInfo>

    @e_2("account/api/background_info/")
    fun getBackgroundInfo(): g.a.e_2<GetBackgroundInfo>

    @e_2("account/api/notifications/")
    fun getNotifications(): g.a.e_2<GetNotifications>

    @e_2("ops/api/faq/")
    fun getFaqs(): g.a.e_2<List<GetFAQs>>

    @e_2("account/api/bio/")
    fun getBio(): g.a.e_2<GetBio>

    @retrofit2.p.d_2
    @m("account/api/bio/")
    fun updateBio(@retrofit2.p.b("bio") bio: String): g.a.b

    /**
     * language here is a single String. updateBasicInfo and submitSignupPersonal send languages as
     * a List<String>.
     */
    @retrofit2.p.d_2
    @m("account/api/preferences/")
    fun updatePreferences(
        @retrofit2.p.b("age_min") ageMin: String,
        @retrofit2.p.b("age_max") ageMax: String,
        @retrofit2.p.b("marital_status") maritalStatus: String,
        @retrofit2.p.b("region") region: String,
        @retrofit2.p.b("religion") religion: String,
        @retrofit2.p.b("height_min") heightMin: String,
        @retrofit2.p.b("height_max") heightMax: String,
        @retrofit2.p.b("language") language: String,
        @retrofit2.p.b("education") education: String,
        @retrofit2.p.b("employment") employment: String,
        @retrofit2.p.b("occupation") occupation: String,
        @retrofit2.p.b("grew_up") grewUp: String
    ): g.a.b

    /**
     * This uses the same path as updatePreferences but sends only the first five fields. Height,
     * language, education, employment, occupation and grew_up are not in this request.
     */
    @retrofit2.p.d_2
    @m("account/api/preferences/")
    fun updatePreferenceSubset(
        @retrofit2.p.b("age_min") ageMin: String,
        @retrofit2.p.b("age_max") ageMax: String,
        @retrofit2.p.b("marital_status") maritalStatus: String,
        @retrofit2.p.b("region") region: String,
        @retrofit2.p.b("religion") religion: String
    ): g.a.b

    @retrofit2.p.d_2
    @m("account/api/basic_info/")
    fun updateBasicInfo(
        @retrofit2.p.b("first_name") firstName: String,
        @retrofit2.p.b("last_name") lastName: String,
        @retrofit2.p.b("region") region: String,
        @retrofit2.p.b("area") area: String,
        @retrofit2.p.b("email") email: String,
        @retrofit2.p.b("languages") languages: List<String>
    ): g.a.b

    @retrofit2.p.d_2
    @m("account/api/critical_info/")
    fun updateCriticalInfo(
        @retrofit2.p.b("gender") gender: String,
        @retrofit2.p.b("dob") dob: String,
        @retrofit2.p.b("religion") religion: String,
        @retrofit2.p.b("height_cm") heightCm: String,
        @retrofit2.p.b("marital_status") maritalStatus: String
    ): g.a.b

    @retrofit2.p.d_2
    @m("account/api/background_info/")
    fun updateBackgroundInfo(
        @retrofit2.p.b("education") education: String,
        @retrofit2.p.b("employment") employment: String,
        @retrofit2.p.b("occupation") occupation: String,
        @retrofit2.p.b("grew_up") grewUp: String
    ): g.a.b

    @retrofit2.p.d_2
    @m("account/api/verification/")
    fun submitVerificationText(@retrofit2.p.b("verification_text") verificationText: String): g.a.b

    /**
     * The three flags are Booleans, sent together, so each update carries all three values.
     */
    @retrofit2.p.d_2
    @m("account/api/notifications/")
    fun updateNotificationSettings(
        @retrofit2.p.b("notify_likes") notifyLikes: Boolean,
        @retrofit2.p.b("notify_messages") notifyMessages: Boolean,
        @retrofit2.p.b("notify_matches") notifyMatches: Boolean
    ): g.a.b

    /**
     * Each profile section pairs a k call returning its options with a getter and an update call
     * on the same path.
     */
    @k("account/api/bio/")
    fun getBioOptions(): g.a.e_2<List<BioOption>>

    @k("account/api/basic_info/")
    fun getBasicInfoOptions(): g.a.e_2<List<BasicInfoOption>>

    @k("account/api/critical_info/")
    fun getCriticalInfoOptions(): g.a.e_2<List<CriticalInfoOptions>>

    @k("account/api/background_info/")
    fun getBackgroundInfoOptions(): g.a.e_2<List<BackgroundInfoOptions>>

    @k("account/api/preferences/")
    fun getPreferenceOptions(): g.a.e_2<List<PreferenceOption>>

    /**
     * cityID fills the {id} path segment.
     */
    @e_2("account/api/all_areas/{id}/")
    fun getAllAreas(@q("id") cityID: String): g.a.e_2<List<SignupArea>>

}

package com.cyrodex.di

import com.cyrodex.activities.main.MainActivity
import com.cyrodex.activities.onboard.OnBoardingActivity
import com.cyrodex.account.presenter.ManageAccountFragment
import com.cyrodex.f.verification.VerificationFragment
import com.cyrodex.inject.beta.third.PhoneLoginFragment
import com.cyrodex.inject.beta.second.OtpFragment
import com.cyrodex.auth.phone.PhoneSignupFragment
import com.cyrodex.inject.beta.fifth.StartFragment
import com.cyrodex.inject.gamma.first.FeedMainFragment
import com.cyrodex.feed.action.NewsFeedFragment
import com.cyrodex.feed.presenter.FeedFragment
import com.cyrodex.gallery.GalleryFragment
import com.cyrodex.inject.zeta.InviteCodesFragment
import com.cyrodex.inject.eta.fourth.MatchesMainFragment
import com.cyrodex.inject.eta.sixth.SelectPresentFragment
import com.cyrodex.inject.eta.seventh.ViewProfileFragment
import com.cyrodex.inject.eta.first.SearchProfilesFragment
import com.cyrodex.fragments.matches.results.SearchResultsFragment
import com.cyrodex.fragments.matches.search.SearchFragment
import com.cyrodex.inject.eta.eighth.ViewedMeFragment
import com.cyrodex.chat.ChatFragment
import com.cyrodex.inbox.InboxFragment
import com.cyrodex.inject.theta.NotificationsFragment
import com.cyrodex.features.giftcode.ui.GiftCodeFragment
import com.cyrodex.fragments.payment.gift.PaymentGiftFragment
import com.cyrodex.inject.iota.third.ManageMembershipFragment
import com.cyrodex.inject.iota.fifth.PaymentOptionsFragment
import com.cyrodex.giftprompt.GiftPromptFragment
import com.cyrodex.inject.iota.sixth.PaymentSubscriptionFragment
import com.cyrodex.fragments.peek.PeekFragment
import com.cyrodex.fragments.preview.PeekPreviewFragment
import com.cyrodex.fragments.profile.edit.background.UpdateBackgroundInfoFragment
import com.cyrodex.f.k.c.basicinfo.UpdateBasicInfoFragment
import com.cyrodex.inject.mu.third.third.UpdateBioFragment
import com.cyrodex.fragments.profile.edit.critical.CriticalInfoFragment
import com.cyrodex.fragments.profile.edit.preference.PreferenceFragment
import com.cyrodex.inject.mu.second.ProfileFragment
import com.cyrodex.signup.background.BackgroundInfoFragment
import com.cyrodex.inject.mu.first.second.BasicInfoFragment
import com.cyrodex.fragments.profile.setup.details.ProfileSetupFragment
import com.cyrodex.inject.mu.first.third.FinishingTouchFragment
import com.cyrodex.fragments.search.SearchHomeFragment
import com.cyrodex.splash.SplashFragment
import com.cyrodex.support.SupportFragment
import javax.inject.Singleton

/**
 * The root app component that injects the activities and fragments.
 */
@Singleton
interface AppComponent {
    /**
     * Each method accepts only its listed type or a subclass of it, so an activity or fragment not
     * listed here has no entry point in this component.
     */
    fun injectMainActivity(target: MainActivity)
    fun injectOnBoardingActivity(target: OnBoardingActivity)
    fun injectManageAccountFragment(target: ManageAccountFragment)
    fun injectVerificationFragment(target: VerificationFragment)
    fun injectOtpFragment(target: OtpFragment)
    fun injectPhoneLoginFragment(target: PhoneLoginFragment)
    fun injectPhoneSignupFragment(target: PhoneSignupFragment)
    fun injectStartFragment(target: StartFragment)
    fun injectFeedMainFragment(target: FeedMainFragment)
    fun injectNewsFeedFragment(target: NewsFeedFragment)
    fun injectFeedFragment(target: FeedFragment)
    fun injectGalleryFragment(target: GalleryFragment)
    fun injectChatFragment(target: ChatFragment)
    fun injectInboxFragment(target: InboxFragment)
    fun injectInviteCodesFragment(target: InviteCodesFragment)
    fun injectSearchProfilesFragment(target: SearchProfilesFragment)
    fun injectSearchFragment(target: SearchFragment)
    fun injectMatchesMainFragment(target: MatchesMainFragment)
    fun injectSearchResultsFragment(target: SearchResultsFragment)
    fun injectSelectPresentFragment(target: SelectPresentFragment)
    fun injectViewProfileFragment(target: ViewProfileFragment)
    fun injectViewedMeFragment(target: ViewedMeFragment)
    fun injectNotificationsFragment(target: NotificationsFragment)
    fun injectGiftPromptFragment(target: GiftPromptFragment)
    fun injectGiftCodeFragment(target: GiftCodeFragment)
    fun injectManageMembershipFragment(target: ManageMembershipFragment)
    fun injectPaymentGiftFragment(target: PaymentGiftFragment)
    fun injectPaymentOptionsFragment(target: PaymentOptionsFragment)
    fun injectPaymentSubscriptionFragment(target: PaymentSubscriptionFragment)
    fun injectPeekFragment(target: PeekFragment)
    fun injectBackgroundInfoFragment(target: BackgroundInfoFragment)
    fun injectBasicInfoFragment(target: BasicInfoFragment)
    fun injectFinishingTouchFragment(target: FinishingTouchFragment)
    fun injectProfileSetupFragment(target: ProfileSetupFragment)
    fun injectProfileFragment(target: ProfileFragment)
    fun injectUpdateBackgroundInfoFragment(target: UpdateBackgroundInfoFragment)
    fun injectUpdateBasicInfoFragment(target: UpdateBasicInfoFragment)
    fun injectUpdateBioFragment(target: UpdateBioFragment)
    fun injectCriticalInfoFragment(target: CriticalInfoFragment)
    fun injectPreferenceFragment(target: PreferenceFragment)
    fun injectSearchHomeFragment(target: SearchHomeFragment)
    fun injectSplashFragment(target: SplashFragment)
    fun injectSupportFragment(target: SupportFragment)
    fun injectPeekPreviewFragment(target: PeekPreviewFragment)


}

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
import com.cyrodex.inject.eta.fifth.SearchFragment as SearchResultsFragment
import com.cyrodex.inject.eta.third.SearchFragment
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
import com.cyrodex.inject.kappa.PeekFragment
import com.cyrodex.fragments.waitlist.PeekFragment as PeekPreviewFragment
import com.cyrodex.f.k.c.background.InjectionTarget as UpdateBackgroundInfoFragment
import com.cyrodex.f.k.c.basicinfo.UpdateBasicInfoFragment
import com.cyrodex.inject.mu.third.third.UpdateBioFragment
import com.cyrodex.criticalinfo.presenter.UpdateCriticalInfoFragment as CriticalInfoFragment
import com.cyrodex.features.profile.edit.preferences.MatchPreferencesFragment as PreferenceFragment
import com.cyrodex.inject.mu.second.ProfileFragment
import com.cyrodex.signup.background.BackgroundInfoFragment
import com.cyrodex.inject.mu.first.second.BasicInfoFragment
import com.cyrodex.inject.mu.first.fourth.InjectionTarget as ProfileSetupFragment
import com.cyrodex.inject.mu.first.third.FinishingTouchFragment
import com.cyrodex.search.SearchFragment as SearchHomeFragment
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
    fun inject(target: OnBoardingActivity)
    fun inject(target: ManageAccountFragment)
    fun inject(target: VerificationFragment)
    fun inject(target: OtpFragment)
    fun inject(target: PhoneLoginFragment)
    fun inject(target: PhoneSignupFragment)
    fun inject(target: StartFragment)
    fun inject(target: FeedMainFragment)
    fun inject(target: NewsFeedFragment)
    fun inject(target: FeedFragment)
    fun inject(target: GalleryFragment)
    fun inject(target: ChatFragment)
    fun inject(target: InboxFragment)
    fun inject(target: InviteCodesFragment)
    fun inject(target: SearchProfilesFragment)
    fun inject(target: SearchFragment)
    fun inject(target: MatchesMainFragment)
    fun inject(target: SearchResultsFragment)
    fun inject(target: SelectPresentFragment)
    fun inject(target: ViewProfileFragment)
    fun inject(target: ViewedMeFragment)
    fun inject(target: NotificationsFragment)
    fun inject(target: GiftPromptFragment)
    fun inject(target: GiftCodeFragment)
    fun inject(target: ManageMembershipFragment)
    fun inject(target: PaymentGiftFragment)
    fun inject(target: PaymentOptionsFragment)
    fun inject(target: PaymentSubscriptionFragment)
    fun inject(target: PeekFragment)
    fun inject(target: BackgroundInfoFragment)
    fun inject(target: BasicInfoFragment)
    fun inject(target: FinishingTouchFragment)
    fun inject(target: ProfileSetupFragment)
    fun inject(target: ProfileFragment)
    fun inject(target: UpdateBackgroundInfoFragment)
    fun inject(target: UpdateBasicInfoFragment)
    fun inject(target: UpdateBioFragment)
    fun inject(target: CriticalInfoFragment)
    fun inject(target: PreferenceFragment)
    fun inject(target: SearchHomeFragment)
    fun inject(target: SplashFragment)
    fun inject(target: SupportFragment)
    fun inject(target: PeekPreviewFragment)


}

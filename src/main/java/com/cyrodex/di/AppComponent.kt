/*
 * Declares one injection entry point per activity or fragment screen, each taking a single target
 * whose dependencies are to be filled in. The fragment and onboarding methods all share the name
 * inject, so the overload is picked at compile time from the argument's static type, while the
 * main activity gets its own name. Several imported classes share a simple name across packages
 * and are renamed with aliases, so each overload names a distinct class.
 */
package com.cyrodex.di

import com.cyrodex.activities.main.MainActivity
import com.cyrodex.activities.onboard.OnBoardingActivity
import com.cyrodex.account.presenter.ManageAccountFragment
import com.cyrodex.fragments.verification.VerificationFragment
import com.cyrodex.fragments.auth.login.PhoneLoginFragment
import com.cyrodex.fragments.auth.otp.OtpFragment
import com.cyrodex.auth.phone.PhoneSignupFragment
import com.cyrodex.fragments.auth.start.StartFragment
import com.cyrodex.fragments.feed.main.FeedMainFragment
import com.cyrodex.feed.action.NewsFeedFragment
import com.cyrodex.feed.presenter.FeedFragment
import com.cyrodex.gallery.GalleryFragment
import com.cyrodex.fragments.invites.InviteCodesFragment
import com.cyrodex.fragments.matches.main.MatchesMainFragment
import com.cyrodex.fragments.matches.present.SelectPresentFragment
import com.cyrodex.fragments.matches.profile.ViewProfileFragment
import com.cyrodex.fragments.matches.search.SearchProfilesFragment
import com.cyrodex.fragments.matches.results.SearchFragment as SearchResultsFragment
import com.cyrodex.fragments.matches.search.SearchFragment
import com.cyrodex.fragments.matches.viewedme.ViewedMeFragment
import com.cyrodex.chat.ChatFragment
import com.cyrodex.inbox.InboxFragment
import com.cyrodex.fragments.notifications.NotificationsFragment
import com.cyrodex.features.giftcode.ui.GiftCodeFragment
import com.cyrodex.fragments.payment.gift.PaymentGiftFragment
import com.cyrodex.fragments.payment.membership.ManageMembershipFragment
import com.cyrodex.fragments.payment.options.PaymentOptionsFragment
import com.cyrodex.giftprompt.GiftPromptFragment
import com.cyrodex.fragments.payment.subscription.PaymentSubscriptionFragment
import com.cyrodex.fragments.peek.PeekFragment
import com.cyrodex.fragments.waitlist.PeekFragment as PeekPreviewFragment
import com.cyrodex.fragments.profile.update.background.UpdateBackgroundFragment
import com.cyrodex.fragments.profile.update.basicinfo.UpdateBasicInfoFragment
import com.cyrodex.fragments.profile.update.bio.UpdateBioFragment
import com.cyrodex.criticalinfo.presenter.UpdateCriticalInfoFragment
import com.cyrodex.features.profile.edit.preferences.MatchPreferencesFragment as PreferenceFragment
import com.cyrodex.fragments.profile.main.ProfileFragment
import com.cyrodex.signup.background.BackgroundInfoFragment
import com.cyrodex.fragments.profile.setup.basicinfo.BasicInfoFragment
import com.cyrodex.fragments.profile.setup.criticalinfo.CriticalInfoFragment
import com.cyrodex.fragments.profile.setup.finishing.FinishingTouchFragment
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
     * Named apart from the inject overloads, so callers for the main activity must use this name;
     * passing a MainActivity to inject would not compile, since no inject overload takes it.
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
    /**
     * This SearchFragment is the one from the matches.search package; classes with the same simple
     * name from two other packages are reached through the aliases SearchResultsFragment and
     * SearchHomeFragment.
     */
    fun inject(target: SearchFragment)
    fun inject(target: MatchesMainFragment)
    /**
     * Alias for the results-package SearchFragment; only a reference typed by that class selects
     * this overload.
     */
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
    /**
     * PeekFragment from the peek package; the waitlist package's class of the same name is handled
     * by the PeekPreviewFragment overload at the end.
     */
    fun inject(target: PeekFragment)
    fun inject(target: BackgroundInfoFragment)
    fun inject(target: BasicInfoFragment)
    fun inject(target: FinishingTouchFragment)
    fun inject(target: CriticalInfoFragment)
    fun inject(target: ProfileFragment)
    fun inject(target: UpdateBackgroundFragment)
    fun inject(target: UpdateBasicInfoFragment)
    fun inject(target: UpdateBioFragment)
    fun inject(target: UpdateCriticalInfoFragment)
    /**
     * Alias for MatchPreferencesFragment from the profile preferences edit feature.
     */
    fun inject(target: PreferenceFragment)
    fun inject(target: SearchHomeFragment)
    fun inject(target: SplashFragment)
    fun inject(target: SupportFragment)
    /**
     * Because overloads resolve on static type, a reference typed as Fragment or BaseFragment
     * matches none of these methods and must be cast to its concrete class first; a subclass of a
     * listed class resolves to its nearest listed supertype.
     */
    fun inject(target: PeekPreviewFragment)


}

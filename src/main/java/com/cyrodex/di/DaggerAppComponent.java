/*
 * Wires the app's network objects into its activities and fragments. initialize builds four lazily
 * created, once-per-component providers in a fixed chain: a Gson instance feeds a
 * GsonConverterFactory, and that one converter factory feeds both the AccountOpsApi and the
 * AuthApi. Each public inject overload hands its target to a private injectMembers overload of the
 * same parameter type, which reads the needed APIs from those providers and passes them to the
 * target's *_MembersInjector setters. A Builder supplies the NetworkModule that every factory call
 * receives, and uses a fresh one when none is given. All screens injected by the same component
 * therefore receive the same API objects.
 */
package com.cyrodex.di;

import com.google.gson.Gson;
import com.cyrodex.activities.main.MainActivity;
import com.cyrodex.activities.main.MainActivity_MembersInjector;
import com.cyrodex.activities.onboard.OnBoardingActivity;
import com.cyrodex.activities.onboard.OnBoardingActivity_MembersInjector;
import com.cyrodex.api.AccountOpsApi;
import com.cyrodex.api.AuthApi;
import com.cyrodex.di.module.ApiServiceFactory;
import com.cyrodex.di.module.AppModule;
import com.cyrodex.di.module.GsonFactory;
import com.cyrodex.di.module.NetworkModule;
import com.cyrodex.di.module.RetrofitFactory;
import com.cyrodex.di.module.SyncServiceFactory;
import com.cyrodex.account.presenter.ManageAccountFragment;
import com.cyrodex.fragments.account.manage.ManageAccountFragment_MembersInjector;
import com.cyrodex.support.SupportFragment;
import com.cyrodex.fragments.account.support.SupportFragment_MembersInjector;
import com.cyrodex.fragments.auth.login.PhoneLoginFragment;
import com.cyrodex.fragments.auth.login.PhoneLoginFragment_MembersInjector;
import com.cyrodex.fragments.auth.otp.OtpFragment;
import com.cyrodex.fragments.auth.otp.OtpFragment_MembersInjector;
import com.cyrodex.auth.phone.PhoneSignupFragment;
import com.cyrodex.fragments.auth.signup.PhoneSignupFragment_MembersInjector;
import com.cyrodex.fragments.auth.start.StartFragment;
import com.cyrodex.fragments.auth.start.StartFragment_MembersInjector;
import com.cyrodex.fragments.feed.main.FeedMainFragment;
import com.cyrodex.fragments.feed.main.FeedMainFragment_MembersInjector;
import com.cyrodex.feed.action.NewsFeedFragment;
import com.cyrodex.fragments.feed.news.NewsFeedFragment_MembersInjector;
import com.cyrodex.feed.presenter.FeedFragment;
import com.cyrodex.fragments.feed.timeline.FeedFragment_MembersInjector;
import com.cyrodex.gallery.GalleryFragment;
import com.cyrodex.fragments.gallery.GalleryFragment_MembersInjector;
import com.cyrodex.fragments.invites.InviteCodesFragment;
import com.cyrodex.fragments.invites.InviteCodesFragment_MembersInjector;
import com.cyrodex.fragments.matches.main.MatchesMainFragment;
import com.cyrodex.fragments.matches.main.MatchesMainFragment_MembersInjector;
import com.cyrodex.features.profile.edit.preferences.MatchPreferencesFragment;
import com.cyrodex.fragments.matches.preference.PreferenceFragment_MembersInjector;
import com.cyrodex.fragments.matches.present.SelectPresentFragment;
import com.cyrodex.fragments.matches.present.SelectPresentFragment_MembersInjector;
import com.cyrodex.fragments.matches.profile.ViewProfileFragment;
import com.cyrodex.fragments.matches.profile.ViewProfileFragment_MembersInjector;
import com.cyrodex.fragments.matches.results.SearchFragment;
import com.cyrodex.fragments.matches.results.SearchFragment_MembersInjector;
import com.cyrodex.fragments.matches.search.SearchProfilesFragment;
import com.cyrodex.fragments.matches.search.SearchProfilesFragment_MembersInjector;
import com.cyrodex.fragments.matches.viewedme.ViewedMeFragment;
import com.cyrodex.fragments.matches.viewedme.ViewedMeFragment_MembersInjector;
import com.cyrodex.chat.ChatFragment;
import com.cyrodex.fragments.messages.chat.ChatFragment_MembersInjector;
import com.cyrodex.inbox.InboxFragment;
import com.cyrodex.fragments.messages.inbox.InboxFragment_MembersInjector;
import com.cyrodex.fragments.notifications.NotificationsFragment;
import com.cyrodex.fragments.notifications.NotificationsFragment_MembersInjector;
import com.cyrodex.fragments.payment.gift.PaymentGiftFragment;
import com.cyrodex.fragments.payment.gift.PaymentGiftFragment_MembersInjector;
import com.cyrodex.features.giftcode.ui.GiftCodeFragment;
import com.cyrodex.fragments.payment.giftcode.GiftCodeFragment_MembersInjector;
import com.cyrodex.giftprompt.GiftPromptFragment;
import com.cyrodex.fragments.payment.giftprompt.GiftPromptFragment_MembersInjector;
import com.cyrodex.fragments.payment.membership.ManageMembershipFragment;
import com.cyrodex.fragments.payment.membership.ManageMembershipFragment_MembersInjector;
import com.cyrodex.fragments.payment.options.PaymentOptionsFragment;
import com.cyrodex.fragments.payment.options.PaymentOptionsFragment_MembersInjector;
import com.cyrodex.fragments.payment.subscription.PaymentSubscriptionFragment;
import com.cyrodex.fragments.payment.subscription.PaymentSubscriptionFragment_MembersInjector;
import com.cyrodex.fragments.peek.PeekFragment;
import com.cyrodex.fragments.peek.PeekFragment_MembersInjector;
import com.cyrodex.fragments.phone.ChangePhoneFragment_MembersInjector;
import com.cyrodex.fragments.profile.main.ProfileFragment;
import com.cyrodex.fragments.profile.main.ProfileFragment_MembersInjector;
import com.cyrodex.signup.background.BackgroundInfoFragment;
import com.cyrodex.fragments.profile.setup.background.BackgroundInfoFragment_MembersInjector;
import com.cyrodex.fragments.profile.setup.basicinfo.BasicInfoFragment;
import com.cyrodex.fragments.profile.setup.basicinfo.BasicInfoFragment_MembersInjector;
import com.cyrodex.fragments.profile.setup.criticalinfo.CriticalInfoFragment;
import com.cyrodex.fragments.profile.setup.criticalinfo.CriticalInfoFragment_MembersInjector;
import com.cyrodex.fragments.profile.setup.finishing.FinishingTouchFragment;
import com.cyrodex.fragments.profile.setup.finishing.FinishingTouchFragment_MembersInjector;
import com.cyrodex.fragments.profile.update.background.UpdateBackgroundFragment_MembersInjector;
import com.cyrodex.fragments.profile.update.basicinfo.UpdateBasicInfoFragment;
import com.cyrodex.fragments.profile.update.basicinfo.UpdateBasicInfoFragment_MembersInjector;
import com.cyrodex.fragments.profile.update.bio.UpdateBioFragment;
import com.cyrodex.fragments.profile.update.bio.UpdateBioFragment_MembersInjector;
import com.cyrodex.criticalinfo.presenter.UpdateCriticalInfoFragment;
import com.cyrodex.fragments.profile.update.criticalinfo.UpdateCriticalInfoFragment_MembersInjector;
import com.cyrodex.splash.SplashFragment;
import com.cyrodex.fragments.splash.SplashFragment_MembersInjector;
import com.cyrodex.fragments.search.SearchHomeFragment_MembersInjector;
import com.cyrodex.fragments.verification.VerificationFragment;
import com.cyrodex.fragments.verification.VerificationFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds no state but the four provider fields, which are set once in initialize during
 * construction and never reassigned; every inject method only reads them, so injecting in any
 * order or any number of times is fine once the component exists.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Supplies the AccountOpsApi. It is built by SyncServiceFactory from converterFactoryProvider.
   */
  private Provider<AccountOpsApi> accountOpsApiProvider;

  /**
   * Component-wide Gson from GsonFactory. Only converterFactoryProvider reads it; no screen here
   * has Gson injected directly.
   */
  private Provider<Gson> gsonProvider;

  /**
   * Supplies the AuthApi. It is built by ApiServiceFactory from the same converterFactoryProvider as
   * accountOpsApiProvider.
   */
  private Provider<AuthApi> authApiProvider;

  /**
   * The single GsonConverterFactory, built by RetrofitFactory from gsonProvider. Because it is
   * wrapped in DoubleCheck, both API providers are handed this same provider object.
   */
  private Provider<retrofit2.converter.gson.GsonConverterFactory> converterFactoryProvider;

  /**
   * The only way to obtain a component, since both the component and Builder constructors are
   * private; call build() on the returned Builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Reached only from Builder.build(), which makes sure builder.module is non-null before this
   * runs, so initialize can pass it to all four factory calls.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
      // Must be assigned first: RetrofitFactory.create on the next statement receives whatever
      // gsonProvider holds at that moment, and with the order swapped it would be handed null.
      // DoubleCheck.provider makes get() build the value once and return that same object
      // afterwards, even when called from several threads.
      this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.module));
      // RetrofitFactory gets the DoubleCheck-wrapped gsonProvider, so any Gson it reads is the
      // component's single instance, not a new one per request.
      this.converterFactoryProvider =
         DoubleCheck.provider(RetrofitFactory.create(builder.module, gsonProvider));
      // Both API providers share converterFactoryProvider, so they must come after it.
      this.accountOpsApiProvider = DoubleCheck.provider(SyncServiceFactory.create(builder.module, converterFactoryProvider));
      // The order of this line and the one above does not matter, as neither API provider reads
      // the other. Creating the wrappers here builds nothing yet; the first get() on each wrapper
      // does the work.
      this.authApiProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.module, converterFactoryProvider));
  }

  /**
   * Every public inject overload forwards to the injectMembers overload with the same parameter
   * type and drops its return value. Java chooses the overload from the argument's declared type,
   * so a caller must pass a reference typed as the exact screen class.
   */
  @Override
  public void inject(final SplashFragment splashFragment) {
    injectMembers(splashFragment);
  }

  /**
   * Each get() returns the component-wide single instance. Whichever get() runs first in the
   * component builds the chain: Gson, then the converter factory, then the requested API.
   */
  private SplashFragment injectMembers(final SplashFragment instance) {
    // AccountOpsApi is requested before AuthApi; on a fresh component that means
    // SyncServiceFactory runs before ApiServiceFactory, though both receive the same converter
    // factory.
    SplashFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    SplashFragment_MembersInjector.injectAuthApi(instance, authApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final PhoneLoginFragment phoneLoginFragment) {
    injectMembers(phoneLoginFragment);
  }

  private PhoneLoginFragment injectMembers(final PhoneLoginFragment instance) {
    // Calling authApiProvider.get() here can be the first thing that creates the AuthApi. Screens that
    // never call it leave ApiServiceFactory unrun.
    PhoneLoginFragment_MembersInjector.injectAuthApi(instance, authApiProvider.get());
    // The order here is the reverse of SplashFragment. That only changes which API object is built
    // first on a fresh component, not which instances the fragment ends up with.
    PhoneLoginFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final StartFragment startFragment) {
    injectMembers(startFragment);
  }

  private StartFragment injectMembers(final StartFragment instance) {
    // StartFragment receives only AuthApi, so injecting it never causes SyncServiceFactory to run.
    StartFragment_MembersInjector.injectAuthApi(instance, authApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final ProfileFragment profileFragment) {
    injectMembers(profileFragment);
  }

  private ProfileFragment injectMembers(final ProfileFragment instance) {
    // Like most screens below, this one takes only AccountOpsApi; any Gson and converter factory
    // its first get() causes to be built are the ones a later AuthApi request reuses.
    ProfileFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final OtpFragment otpFragment) {
    injectMembers(otpFragment);
  }

  private OtpFragment injectMembers(final OtpFragment instance) {
    // Both get() calls return cached objects if any earlier screen already asked for them, so a
    // recreated OtpFragment is given the same API instances as before.
    OtpFragment_MembersInjector.injectAuthApi(instance, authApiProvider.get());
    OtpFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final PhoneSignupFragment phoneSignupFragment) {
    injectMembers(phoneSignupFragment);
  }

  private PhoneSignupFragment injectMembers(final PhoneSignupFragment instance) {
    PhoneSignupFragment_MembersInjector.injectAuthApi(instance, authApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final PeekFragment peekFragment) {
    injectMembers(peekFragment);
  }

  private PeekFragment injectMembers(final PeekFragment instance) {
    PeekFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final BasicInfoFragment basicInfoFragment) {
    injectMembers(basicInfoFragment);
  }

  private BasicInfoFragment injectMembers(final BasicInfoFragment instance) {
    // The profile setup screens (basic, critical, background, finishing) each receive the same
    // AccountOpsApi object, so any state that object holds is visible to all of them.
    BasicInfoFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final CriticalInfoFragment criticalInfoFragment) {
    injectMembers(criticalInfoFragment);
  }

  private CriticalInfoFragment injectMembers(final CriticalInfoFragment instance) {
    CriticalInfoFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final BackgroundInfoFragment backgroundInfoFragment) {
    injectMembers(backgroundInfoFragment);
  }

  private BackgroundInfoFragment injectMembers(final BackgroundInfoFragment instance) {
      BackgroundInfoFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
      return instance;
  }

  @Override
  public void inject(final FinishingTouchFragment finishingTouchFragment) {
    injectMembers(finishingTouchFragment);
  }

  private FinishingTouchFragment injectMembers(final FinishingTouchFragment instance) {
    FinishingTouchFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(VerificationFragment verificationFragment) {
    injectMembers(verificationFragment);
  }

  private VerificationFragment injectMembers(final VerificationFragment instance) {
    VerificationFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final UpdateBioFragment updateBioFragment) {
    injectMembers(updateBioFragment);
  }

  private UpdateBioFragment injectMembers(final UpdateBioFragment instance) {
    UpdateBioFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final com.cyrodex.fragments.profile.update.background.UpdateBackgroundFragment updateBackgroundFragment) {
    injectMembers(updateBackgroundFragment);
  }

  private com.cyrodex.fragments.profile.update.background.UpdateBackgroundFragment injectMembers(final com.cyrodex.fragments.profile.update.background.UpdateBackgroundFragment instance) {
    UpdateBackgroundFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final UpdateBasicInfoFragment updateBasicInfoFragment) {
    injectMembers(updateBasicInfoFragment);
  }

  private UpdateBasicInfoFragment injectMembers(final UpdateBasicInfoFragment instance) {
    UpdateBasicInfoFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final UpdateCriticalInfoFragment updateCriticalInfoFragment) {
    injectMembers(updateCriticalInfoFragment);
  }

  private UpdateCriticalInfoFragment injectMembers(final UpdateCriticalInfoFragment instance) {
    UpdateCriticalInfoFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final NotificationsFragment notificationsFragment) {
    injectMembers(notificationsFragment);
  }

  private NotificationsFragment injectMembers(final NotificationsFragment instance) {
    NotificationsFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final ManageAccountFragment manageAccountFragment) {
    injectMembers(manageAccountFragment);
  }

  private ManageAccountFragment injectMembers(final ManageAccountFragment instance) {
    ManageAccountFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(GalleryFragment galleryFragment) {
    injectMembers(galleryFragment);
  }

  private GalleryFragment injectMembers(final GalleryFragment instance) {
    GalleryFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final SearchProfilesFragment searchProfilesFragment) {
    injectMembers(searchProfilesFragment);
  }

  private SearchProfilesFragment injectMembers(final SearchProfilesFragment instance) {
    SearchProfilesFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectMembers(searchFragment);
  }

  private SearchFragment injectMembers(final SearchFragment instance) {
    SearchFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  /**
   * Three overloads accept classes whose simple name is SearchFragment, each from a different
   * package. A bare SearchFragment in this class means the imported matches.results one, so the
   * other two must be spelled out in full as here.
   */
  @Override
  public void inject(com.cyrodex.fragments.matches.search.SearchFragment searchFragment) {
    injectMembers(searchFragment);
  }

  private com.cyrodex.fragments.matches.search.SearchFragment injectMembers(final com.cyrodex.fragments.matches.search.SearchFragment instance) {
    com.cyrodex.fragments.matches.search.SearchFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(com.cyrodex.search.SearchFragment searchHomeFragment) {
    injectMembers(searchHomeFragment);
  }

  private com.cyrodex.search.SearchFragment injectMembers(final com.cyrodex.search.SearchFragment instance) {
    // This overload, for com.cyrodex.search.SearchFragment, sets its field through
    // SearchHomeFragment_MembersInjector, the injector this component pairs with that type.
    SearchHomeFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(MatchPreferencesFragment preferenceFragment) {
    injectMembers(preferenceFragment);
  }

  private MatchPreferencesFragment injectMembers(final MatchPreferencesFragment instance) {
    // MatchPreferencesFragment is filled through PreferenceFragment_MembersInjector; the injector
    // named on this line decides which setter runs.
    PreferenceFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final ViewedMeFragment viewedMeFragment) {
    injectMembers(viewedMeFragment);
  }

  private ViewedMeFragment injectMembers(final ViewedMeFragment instance) {
    ViewedMeFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final ViewProfileFragment viewProfileFragment) {
    injectMembers(viewProfileFragment);
  }

  private ViewProfileFragment injectMembers(final ViewProfileFragment instance) {
    ViewProfileFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final ChatFragment chatFragment) {
    injectMembers(chatFragment);
  }

  private ChatFragment injectMembers(final ChatFragment instance) {
    // ChatFragment and InboxFragment get the same AccountOpsApi object for the lifetime of the
    // component, however often they are recreated and injected.
    ChatFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final InboxFragment inboxFragment) {
    injectMembers(inboxFragment);
  }

  private InboxFragment injectMembers(final InboxFragment instance) {
    InboxFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final PaymentSubscriptionFragment paymentSubscriptionFragment) {
    injectMembers(paymentSubscriptionFragment);
  }

  private PaymentSubscriptionFragment injectMembers(final PaymentSubscriptionFragment instance) {
    PaymentSubscriptionFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(MatchesMainFragment matchesMainFragment) {
    injectMembers(matchesMainFragment);
  }

  private MatchesMainFragment injectMembers(final MatchesMainFragment instance) {
    MatchesMainFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final ManageMembershipFragment manageMembershipFragment) {
    injectMembers(manageMembershipFragment);
  }

  private ManageMembershipFragment injectMembers(final ManageMembershipFragment instance) {
    // The payment and membership screens, like the rest, only receive AccountOpsApi and never
    // cause AuthApi to be built.
    ManageMembershipFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(GiftCodeFragment giftCodeFragment) {
    injectMembers(giftCodeFragment);
  }

  private GiftCodeFragment injectMembers(final GiftCodeFragment instance) {
    GiftCodeFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(GiftPromptFragment giftPromptFragment) {
    injectMembers(giftPromptFragment);
  }

  private GiftPromptFragment injectMembers(final GiftPromptFragment instance) {
    GiftPromptFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final PaymentOptionsFragment paymentOptionsFragment) {
    injectMembers(paymentOptionsFragment);
  }

  private PaymentOptionsFragment injectMembers(final PaymentOptionsFragment instance) {
    PaymentOptionsFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(SupportFragment supportFragment) {
    injectMembers(supportFragment);
  }

  private SupportFragment injectMembers(final SupportFragment instance) {
    SupportFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(com.cyrodex.fragments.waitlist.PeekFragment peekPreviewFragment) {
    // Separate from the earlier PeekFragment overload, which takes the imported
    // com.cyrodex.fragments.peek type and sets only AccountOpsApi; a reference of the waitlist
    // type selects this method instead.
    injectMembers(peekPreviewFragment);
  }

  /**
   * One of the few screens that take both APIs. They still share one converter factory.
   */
  private com.cyrodex.fragments.waitlist.PeekFragment injectMembers(final com.cyrodex.fragments.waitlist.PeekFragment instance) {
    // Filled through ChangePhoneFragment_MembersInjector's two setters, AuthApi first, then
    // AccountOpsApi.
    ChangePhoneFragment_MembersInjector.injectAuthApi(instance, authApiProvider.get());
    ChangePhoneFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final InviteCodesFragment inviteCodesFragment) {
    injectMembers(inviteCodesFragment);
  }

  private InviteCodesFragment injectMembers(final InviteCodesFragment instance) {
    InviteCodesFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  /**
   * MainActivity uses its own method name instead of an inject overload, but is filled the same
   * way.
   */
  @Override
  public void injectMainActivity(MainActivity activity) {
    injectMembers(activity);
  }

  private MainActivity injectMembers(final MainActivity instance) {
    // If the activity is injected before any fragment, these two calls create both APIs, along
    // with the Gson and converter factory, and every fragment injected later receives those same
    // objects.
    MainActivity_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    MainActivity_MembersInjector.injectAuthApi(instance, authApiProvider.get());
    return instance;
  }

  @Override
  public void inject(OnBoardingActivity activity) {
    injectMembers(activity);
  }

  private OnBoardingActivity injectMembers(final OnBoardingActivity instance) {
    // OnBoardingActivity takes only AuthApi, the same object that PhoneLoginFragment, OtpFragment
    // and the other auth screens receive.
    OnBoardingActivity_MembersInjector.injectAuthApi(instance, authApiProvider.get());
    return instance;
  }

  @Override
  public void inject(PaymentGiftFragment paymentGiftFragment) {
    injectMembers(paymentGiftFragment);
  }

  private PaymentGiftFragment injectMembers(final PaymentGiftFragment instance) {
    PaymentGiftFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final SelectPresentFragment selectPresentFragment) {
    injectMembers(selectPresentFragment);
  }

  private SelectPresentFragment injectMembers(final SelectPresentFragment instance) {
    SelectPresentFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(final FeedMainFragment feedMainFragment) {
    injectMembers(feedMainFragment);
  }

  private FeedMainFragment injectMembers(final FeedMainFragment instance) {
    // The feed screens, through to FeedFragment below, each read AccountOpsApi from the shared
    // provider and nothing else.
    FeedMainFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(NewsFeedFragment newsFeedFragment) {
    injectMembers(newsFeedFragment);
  }

  private NewsFeedFragment injectMembers(final NewsFeedFragment instance) {
    NewsFeedFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  @Override
  public void inject(FeedFragment feedFragment) {
    injectMembers(feedFragment);
  }

  private FeedFragment injectMembers(final FeedFragment instance) {
    FeedFragment_MembersInjector.injectAccountOpsApi(instance, accountOpsApiProvider.get());
    return instance;
  }

  /**
   * Collects the NetworkModule before the component is built and is only reachable through
   * DaggerAppComponent.builder(). One builder can build several components; each gets its own
   * DoubleCheck wrappers, so the cached objects are shared within a component, not across
   * components.
   */
  public static final class Builder {
    /**
     * Stays null until networkModule is called or build() runs; after the first build() the module
     * that was set or created is kept and reused by any later build() on this builder.
     */
    private NetworkModule module;

    private Builder() {
    }

    public AppComponent build() {
      // Without this default, initialize would pass null into all four factory create calls.
      if (module == null) {
        this.module = new NetworkModule();
      }
      // The component reads only module from the builder, and only during construction, so later
      // calls on the builder do not affect a component already built.
      return new DaggerAppComponent(this);
    }

    @Deprecated
    public Builder appModule(AppModule module) {
      // Throws NullPointerException for null and otherwise ignores the argument: it is not stored,
      // does not replace the NetworkModule and has no effect on what build() creates.
      Preconditions.checkNotNull(module);
      return this;
    }

    public Builder networkModule(NetworkModule module) {
      // checkNotNull throws NullPointerException for null and otherwise returns its argument;
      // calling this again replaces the module set by the earlier call.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}

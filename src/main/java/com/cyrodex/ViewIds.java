/*
 * Holds 890 int ids as public static final fields; the class has no methods and no mutable state.
 * 868 of the fields get their value in the declaration. That makes them compile-time constants,
 * which the compiler copies into every class that reads them. The other 22 are blank finals, and
 * the static block assigns them when ViewIds is first initialised. Values climb by one in
 * declaration order, from 2131296256 to 2131297145. The static block supplies exactly the missing
 * values, so no two fields share a number.
 */
package com.cyrodex;

/**
 * Numeric view id constants.
 */
public final class ViewIds {
    /**
     * First and lowest value. From here each declared field is exactly one greater than the field
     * before it, so any value equals 2131296256 plus the field's position counted from zero. ALT
     * is position 0, BOTTOM_END at position 1 gives 2131296257, and the last field, at position
     * 889, gives 2131297145. Integer.MAX_VALUE is 2147483647, so every value stays positive with
     * 16186502 to spare. Adding a small offset to any of these ints cannot overflow.
     */
    public static final int ALT                                   = 2131296256;
    public static final int BOTTOM_END                            = 2131296257;
    public static final int BOTTOM_START                          = 2131296258;
    /**
     * Names are ordered by raw character code, not by case-blind dictionary order, and values
     * climb with that order. The second letter T of CTRL is code 84, below the l (code 108) of
     * ClassicSpinner, so CTRL gets 2131296259 and ClassicSpinner 2131296260. Numeric order of the
     * ids therefore matches character order of the names, with every capital letter ranking below
     * every small letter.
     */
    public static final int CTRL                                  = 2131296259;
    public static final int ClassicSpinner                        = 2131296260;
    public static final int FUNCTION                              = 2131296261;
    public static final int FishSpinner                           = 2131296262;
    /**
     * FivePulse (2131296263) comes before FourPulse (2131296264), and ThreePulse sits much later
     * at 2131296278, because ordering follows spelling rather than the number word in the name.
     * The values carry no count, so arithmetic on one pulse id does not reach another.
     */
    public static final int FivePulse                             = 2131296263;
    public static final int FourPulse                             = 2131296264;
    public static final int LineSpinner                           = 2131296265;
    public static final int META                                  = 2131296266;
    public static final int NO_DEBUG                              = 2131296267;
    public static final int PhoneWave                             = 2131296268;
    public static final int Radar                                 = 2131296269;
    public static final int SHIFT                                 = 2131296270;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold 2131296271 to 2131296273 only because their names
     * sort side by side. A range test from SHOW_ALL to SHOW_PROGRESS matches exactly these three,
     * but only because no other name falls between them in spelling order.
     */
    public static final int SHOW_ALL                              = 2131296271;
    public static final int SHOW_PATH                             = 2131296272;
    public static final int SHOW_PROGRESS                         = 2131296273;
    public static final int SYM                                   = 2131296274;
    public static final int Sharingan                             = 2131296275;
    public static final int TOP_END                               = 2131296276;
    public static final int TOP_START                             = 2131296277;
    public static final int ThreePulse                            = 2131296278;
    public static final int TwinFishesSpinner                     = 2131296279;
    public static final int Whirlpool                             = 2131296280;
    /**
     * Worm and the later worm are two separate fields, because Java identifiers are case
     * sensitive. They hold 2131296281 and 2131297133, far apart because every capitalised name
     * sorts ahead of all lowercase ones. A lookup keyed on lowercased names would merge two
     * different ids.
     */
    public static final int Worm                                  = 2131296281;
    /**
     * First name starting with a small letter, so it takes 2131296282, right after Worm. Every
     * field from here to the end of the class starts with a small letter.
     */
    public static final int accelerate                            = 2131296282;
    public static final int accessibility_action_clickable_span   = 2131296283;
    /**
     * The numbered run from _0 to _31 is in string order, not numeric order. _0 is 2131296284 and
     * _1 is 2131296285, then _10 to _19 take 2131296286 to 2131296295 before _2 gets 2131296296.
     * Adding an index to _0 therefore gives the right field only for indexes 0 and 1: index 2
     * would land on _10. Mapping an index to its field needs an explicit table of all 32 names.
     */
    public static final int accessibility_custom_action_0         = 2131296284;
    public static final int accessibility_custom_action_1         = 2131296285;
    public static final int accessibility_custom_action_10        = 2131296286;
    public static final int accessibility_custom_action_11        = 2131296287;
    public static final int accessibility_custom_action_12        = 2131296288;
    public static final int accessibility_custom_action_13        = 2131296289;
    public static final int accessibility_custom_action_14        = 2131296290;
    public static final int accessibility_custom_action_15        = 2131296291;
    public static final int accessibility_custom_action_16        = 2131296292;
    public static final int accessibility_custom_action_17        = 2131296293;
    public static final int accessibility_custom_action_18        = 2131296294;
    public static final int accessibility_custom_action_19        = 2131296295;
    public static final int accessibility_custom_action_2         = 2131296296;
    public static final int accessibility_custom_action_20        = 2131296297;
    public static final int accessibility_custom_action_21        = 2131296298;
    public static final int accessibility_custom_action_22        = 2131296299;
    public static final int accessibility_custom_action_23        = 2131296300;
    public static final int accessibility_custom_action_24        = 2131296301;
    public static final int accessibility_custom_action_25        = 2131296302;
    public static final int accessibility_custom_action_26        = 2131296303;
    public static final int accessibility_custom_action_27        = 2131296304;
    public static final int accessibility_custom_action_28        = 2131296305;
    public static final int accessibility_custom_action_29        = 2131296306;
    /**
     * _3 is 2131296307, one past _29, and is followed directly by _30 and _31 at 2131296308 and
     * 2131296309. From _4 to _9 the values run 2131296310 to 2131296315 with no two-digit names
     * between them, because no index above 31 is declared.
     */
    public static final int accessibility_custom_action_3         = 2131296307;
    public static final int accessibility_custom_action_30        = 2131296308;
    public static final int accessibility_custom_action_31        = 2131296309;
    public static final int accessibility_custom_action_4         = 2131296310;
    public static final int accessibility_custom_action_5         = 2131296311;
    public static final int accessibility_custom_action_6         = 2131296312;
    public static final int accessibility_custom_action_7         = 2131296313;
    public static final int accessibility_custom_action_8         = 2131296314;
    public static final int accessibility_custom_action_9         = 2131296315;
    /**
     * action0 sorts before action_bar because the digit 0 (code 48) is below the underscore (code
     * 95). It holds 2131296316, one past the last numbered accessibility action.
     */
    public static final int action0                               = 2131296316;
    /**
     * action_bar and the names that extend it get the consecutive values 2131296317 to 2131296323
     * only because the shared prefix keeps them together. action_container follows at 2131296324
     * because c sorts after b at the eighth character.
     */
    public static final int action_bar                            = 2131296317;
    public static final int action_bar_activity_content           = 2131296318;
    public static final int action_bar_container                  = 2131296319;
    public static final int action_bar_root                       = 2131296320;
    public static final int action_bar_spinner                    = 2131296321;
    public static final int action_bar_subtitle                   = 2131296322;
    public static final int action_bar_title                      = 2131296323;
    public static final int action_container                      = 2131296324;
    public static final int action_context_bar                    = 2131296325;
    public static final int action_divider                        = 2131296326;
    public static final int action_image                          = 2131296327;
    public static final int action_menu_divider                   = 2131296328;
    public static final int action_menu_presenter                 = 2131296329;
    public static final int action_mode_bar                       = 2131296330;
    public static final int action_mode_bar_stub                  = 2131296331;
    public static final int action_mode_close_button              = 2131296332;
    public static final int action_text                           = 2131296333;
    public static final int actions                               = 2131296334;
    public static final int activity_chooser_view_content         = 2131296335;
    public static final int activity_mock                         = 2131296336;
    public static final int add                                   = 2131296337;
    public static final int adjust_height                         = 2131296338;
    public static final int adjust_width                          = 2131296339;
    public static final int alertTitle                            = 2131296340;
    public static final int aligned                               = 2131296341;
    public static final int all                                   = 2131296342;
    public static final int always                                = 2131296343;
    public static final int animateToEnd                          = 2131296344;
    public static final int animateToStart                        = 2131296345;
    public static final int arrow                                 = 2131296346;
    public static final int asConfigured                          = 2131296347;
    public static final int async                                 = 2131296348;
    public static final int auto                                  = 2131296349;
    public static final int autoComplete                          = 2131296350;
    public static final int autoCompleteToEnd                     = 2131296351;
    public static final int autoCompleteToStart                   = 2131296352;
    public static final int automatic                             = 2131296353;
    public static final int avatar                                = 2131296354;
    public static final int avatar_image                          = 2131296355;
    public static final int back                                  = 2131296356;
    public static final int back_and_forth                        = 2131296357;
    public static final int background                            = 2131296358;
    public static final int balance                               = 2131296359;
    public static final int banner_close                          = 2131296360;
    public static final int banner_icon                           = 2131296361;
    public static final int banner_text                           = 2131296362;
    public static final int barrier                               = 2131296363;
    public static final int baseline                              = 2131296364;
    public static final int beginning                             = 2131296365;
    public static final int blocking                              = 2131296366;
    public static final int bottom                                = 2131296367;
    public static final int bottomContainer                       = 2131296368;
    public static final int bottom_navigation_container           = 2131296369;
    public static final int bottom_navigation_item_icon           = 2131296370;
    public static final int bottom_navigation_item_title          = 2131296371;
    public static final int bottom_navigation_notification        = 2131296372;
    public static final int bottom_navigation_small_container     = 2131296373;
    public static final int bottom_navigation_small_item_icon     = 2131296374;
    public static final int bottom_navigation_small_item_title    = 2131296375;
    public static final int bottom_separator                      = 2131296376;
    public static final int bounce                                = 2131296377;
    public static final int box_count                             = 2131296378;
    public static final int browser_actions_header_text           = 2131296379;
    public static final int browser_actions_menu_item_icon        = 2131296380;
    public static final int browser_actions_menu_item_text        = 2131296381;
    public static final int browser_actions_menu_items            = 2131296382;
    public static final int browser_actions_menu_view             = 2131296383;
    /**
     * btnAddCredits sorts before every btn_ name because capital A (code 65) is below the
     * underscore (code 95). It takes 2131296384, and the btn_ run then continues unbroken from
     * 2131296385 to 2131296429.
     */
    public static final int btnAddCredits                         = 2131296384;
    public static final int btn_attach                            = 2131296385;
    public static final int btn_back_code                         = 2131296386;
    public static final int btn_buy_code                          = 2131296387;
    public static final int btn_cc                                = 2131296388;
    public static final int btn_change_photo                      = 2131296389;
    public static final int btn_claim_code                        = 2131296390;
    public static final int btn_close                             = 2131296391;
    public static final int btn_deactivate                        = 2131296392;
    public static final int btn_delete                            = 2131296393;
    public static final int btn_delete_cancel                     = 2131296394;
    public static final int btn_delete_confirm                    = 2131296395;
    public static final int btn_delete_my_accounr                 = 2131296396;
    public static final int btn_delete_no                         = 2131296397;
    public static final int btn_delete_photo                      = 2131296398;
    public static final int btn_delete_yes                        = 2131296399;
    public static final int btn_details                           = 2131296400;
    public static final int btn_finish                            = 2131296401;
    public static final int btn_free_trial                        = 2131296402;
    public static final int btn_gc                                = 2131296403;
    public static final int btn_invite_code                       = 2131296404;
    public static final int btn_join_waitList                     = 2131296405;
    public static final int btn_like                              = 2131296406;
    public static final int btn_login                             = 2131296407;
    public static final int btn_login_by_invite                   = 2131296408;
    public static final int btn_logout                            = 2131296409;
    public static final int btn_logout_cancel                     = 2131296410;
    public static final int btn_match_pref                        = 2131296411;
    public static final int btn_message                           = 2131296412;
    public static final int btn_next                              = 2131296413;
    /**
     * btn_ok (2131296414) and btn_okay (2131296415) are distinct ids whose names differ only by
     * the trailing letters. A comparison against one never matches a value taken from the other.
     */
    public static final int btn_ok                                = 2131296414;
    public static final int btn_okay                              = 2131296415;
    public static final int btn_plan_code                         = 2131296416;
    public static final int btn_play_store                        = 2131296417;
    public static final int btn_save                              = 2131296418;
    public static final int btn_select_photo                      = 2131296419;
    public static final int btn_select_plan                       = 2131296420;
    public static final int btn_send                              = 2131296421;
    public static final int btn_send_gift                         = 2131296422;
    public static final int btn_send_me_invite                    = 2131296423;
    /**
     * btn_start, btn_start1 and btn_start_signup hold 2131296424, 2131296425 and 2131296426. The
     * digit 1 sorts below the underscore, which places btn_start1 between the other two.
     */
    public static final int btn_start                             = 2131296424;
    public static final int btn_start1                            = 2131296425;
    public static final int btn_start_signup                      = 2131296426;
    public static final int btn_submit                            = 2131296427;
    public static final int btn_update                            = 2131296428;
    public static final int btn_upgrade                           = 2131296429;
    /**
     * button comes after the whole btn_ run because, at the third letter, n sorts below u. button,
     * buttonPanel and button_back then climb from 2131296430 to 2131296432.
     */
    public static final int button                                = 2131296430;
    public static final int buttonPanel                           = 2131296431;
    public static final int button_back                           = 2131296432;
    public static final int button_snackbar_action                = 2131296433;
    public static final int cancel_action                         = 2131296434;
    public static final int cancel_button                         = 2131296435;
    public static final int cardIcon                              = 2131296436;
    public static final int card_userimage                        = 2131296437;
    public static final int center                                = 2131296438;
    public static final int center_horizontal                     = 2131296439;
    public static final int center_vertical                       = 2131296440;
    public static final int chain                                 = 2131296441;
    public static final int chains                                = 2131296442;
    public static final int checkbox                              = 2131296443;
    public static final int checkbox_language                     = 2131296444;
    public static final int checked                               = 2131296445;
    public static final int chip                                  = 2131296446;
    public static final int chip_group                            = 2131296447;
    public static final int chronometer                           = 2131296448;
    public static final int clear_text                            = 2131296449;
    public static final int clip_horizontal                       = 2131296450;
    public static final int clip_vertical                         = 2131296451;
    public static final int codePicker                            = 2131296452;
    public static final int collapseActionView                    = 2131296453;
    public static final int color                                 = 2131296454;
    public static final int com_facebook_body_frame               = 2131296455;
    public static final int com_facebook_button_xout              = 2131296456;
    public static final int com_facebook_device_auth_instructions = 2131296457;
    public static final int com_facebook_fragment_container       = 2131296458;
    public static final int com_facebook_login_fragment_progress_bar= 2131296459;
    public static final int com_facebook_smart_instructions_0     = 2131296460;
    public static final int com_facebook_smart_instructions_or    = 2131296461;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer= 2131296462;
    public static final int com_facebook_tooltip_bubble_view_text_body= 2131296463;
    public static final int com_facebook_tooltip_bubble_view_top_pointer= 2131296464;
    /**
     * complete_profile (2131296465) and incomplete_profile (2131296604) are unrelated numbers.
     * Nothing in either value encodes that one name negates the other, so a test covering both
     * needs both constants.
     */
    public static final int complete_profile                      = 2131296465;
    public static final int confirm_button                        = 2131296466;
    public static final int confirmation_code                     = 2131296467;
    public static final int container                             = 2131296468;
    public static final int content                               = 2131296469;
    public static final int contentPanel                          = 2131296470;
    public static final int controls_container                    = 2131296471;
    public static final int controls_shadow                       = 2131296472;
    public static final int controls_wrapper                      = 2131296473;
    public static final int coordinator                           = 2131296474;
    public static final int cos                                   = 2131296475;
    public static final int cover                                 = 2131296476;
    public static final int custom                                = 2131296477;
    public static final int customPanel                           = 2131296478;
    public static final int custom_action_left_button             = 2131296479;
    public static final int custom_action_right_button            = 2131296480;
    public static final int cut                                   = 2131296481;
    public static final int dark                                  = 2131296482;
    public static final int dataBinding                           = 2131296483;
    /**
     * datePickerContainer at 2131296484 precedes date_picker_actions at 2131296485 because capital
     * P is below the underscore. The two are independent ids despite the shared words.
     */
    public static final int datePickerContainer                   = 2131296484;
    public static final int date_picker_actions                   = 2131296485;
    public static final int day                                   = 2131296486;
    public static final int decelerate                            = 2131296487;
    public static final int decelerateAndComplete                 = 2131296488;
    public static final int decor_content_parent                  = 2131296489;
    public static final int default_activity_button               = 2131296490;
    public static final int deltaRelative                         = 2131296491;
    public static final int description                           = 2131296492;
    public static final int design_bottom_sheet                   = 2131296493;
    public static final int design_menu_item_action_area          = 2131296494;
    public static final int design_menu_item_action_area_stub     = 2131296495;
    public static final int design_menu_item_text                 = 2131296496;
    public static final int design_navigation_view                = 2131296497;
    public static final int dialog_button                         = 2131296498;
    public static final int dimensions                            = 2131296499;
    public static final int direct                                = 2131296500;
    public static final int disableHome                           = 2131296501;
    public static final int display_always                        = 2131296502;
    public static final int dob_info                              = 2131296503;
    public static final int done                                  = 2131296504;
    public static final int dragDown                              = 2131296505;
    public static final int dragLeft                              = 2131296506;
    public static final int dragRight                             = 2131296507;
    public static final int dragUp                                = 2131296508;
    public static final int drop                                  = 2131296509;
    public static final int drop_shadow_bottom                    = 2131296510;
    public static final int drop_shadow_top                       = 2131296511;
    public static final int dropdown_menu                         = 2131296512;
    public static final int easeIn                                = 2131296513;
    public static final int easeInOut                             = 2131296514;
    public static final int easeOut                               = 2131296515;
    /**
     * Three spellings of the same words land in separate places. The editText_ run takes
     * 2131296516 to 2131296522. edit_query follows at 2131296523 because capital T is below the
     * underscore. The edittext_ pair comes last at 2131296524 and 2131296525 because the
     * underscore is below small t.
     */
    public static final int editText_bio                          = 2131296516;
    public static final int editText_code                         = 2131296517;
    public static final int editText_dob                          = 2131296518;
    public static final int editText_email                        = 2131296519;
    public static final int editText_firstname                    = 2131296520;
    public static final int editText_lastname                     = 2131296521;
    public static final int editText_verification                 = 2131296522;
    public static final int edit_query                            = 2131296523;
    public static final int edittext_invite_code                  = 2131296524;
    public static final int edittext_phone                        = 2131296525;
    public static final int end                                   = 2131296526;
    public static final int end_padder                            = 2131296527;
    public static final int enterAlways                           = 2131296528;
    public static final int enterAlwaysCollapsed                  = 2131296529;
    public static final int exitUntilCollapsed                    = 2131296530;
    public static final int expand_activities_button              = 2131296531;
    /**
     * Declared without a value, so it is not a compile-time constant. The static block gives it
     * 2131296532, which fills the gap between expand_activities_button (2131296531) and
     * expanded_menu (2131296533). Unlike its neighbours it cannot be a switch case label or an
     * annotation element value. Every read from another class loads the field at run time, and
     * that read initialises ViewIds first if it has not yet been initialised.
     */
    public static final int expandableLayout;
    public static final int expanded_menu                         = 2131296533;
    public static final int extra_views_container                 = 2131296534;
    public static final int fade                                  = 2131296535;
    public static final int favoriteImage                         = 2131296536;
    public static final int fill                                  = 2131296537;
    public static final int fill_horizontal                       = 2131296538;
    public static final int fill_vertical                         = 2131296539;
    public static final int filled                                = 2131296540;
    public static final int filter_chip                           = 2131296541;
    public static final int fitToContents                         = 2131296542;
    public static final int fixed                                 = 2131296543;
    public static final int flAlertBackground                     = 2131296544;
    public static final int flClickShield                         = 2131296545;
    public static final int flagged_icon                          = 2131296546;
    public static final int flip                                  = 2131296547;
    public static final int forever                               = 2131296548;
    public static final int fragment_container_view_tag           = 2131296549;
    public static final int frameContainer                        = 2131296550;
    public static final int fullscreen_button                     = 2131296551;
    public static final int gallery_image                         = 2131296552;
    public static final int gallery_view                          = 2131296553;
    public static final int ghost_view                            = 2131296554;
    public static final int ghost_view_holder                     = 2131296555;
    public static final int gif_indicator                         = 2131296556;
    public static final int glide_custom_view_target_tag          = 2131296557;
    /**
     * gone, invisible and visible hold 2131296558, 2131296612 and 2131297128. They are ordinary
     * ids placed by spelling, and none of them equals the platform View visibility values 0, 4 or
     * 8.
     */
    public static final int gone                                  = 2131296558;
    public static final int graph                                 = 2131296559;
    public static final int graph_wrap                            = 2131296560;
    public static final int gray_dot_btwn_age_height              = 2131296561;
    public static final int group_divider                         = 2131296562;
    public static final int groups                                = 2131296563;
    /**
     * header_2 (2131296564) sorts before header_layout (2131296565) because the digit 2 is below
     * small l. The 2 is part of the spelling, not an offset from another header id.
     */
    public static final int header_2                              = 2131296564;
    public static final int header_layout                         = 2131296565;
    public static final int hideable                              = 2131296566;
    public static final int highlight                             = 2131296567;
    public static final int home                                  = 2131296568;
    public static final int homeAsUp                              = 2131296569;
    public static final int honorRequest                          = 2131296570;
    public static final int horizontal                            = 2131296571;
    /**
     * iLikedCount is a compile-time constant, while iLikedSelector and iLikedTitle below are blank
     * finals set in the static block. A switch can therefore name iLikedCount in a case label but
     * not the other two. Only iLikedCount is copied into calling classes when they compile. The
     * three values are still consecutive: 2131296572, 2131296573 and 2131296574.
     */
    public static final int iLikedCount                           = 2131296572;
    /**
     * Java requires a blank static final like this to be definitely assigned exactly once by the
     * end of static initialisation. Deleting its assignment from the static block, or adding a
     * second one, makes the class fail to compile.
     */
    public static final int iLikedSelector;
    public static final int iLikedTitle;
    public static final int icon                                  = 2131296575;
    public static final int icon_group                            = 2131296576;
    public static final int icon_only                             = 2131296577;
    public static final int ifRoom                                = 2131296578;
    public static final int ignore                                = 2131296579;
    public static final int ignoreRequest                         = 2131296580;
    public static final int image                                 = 2131296581;
    public static final int imageViewEmptyInbox                   = 2131296582;
    public static final int imageView_arrow                       = 2131296583;
    public static final int image_back                            = 2131296584;
    public static final int image_folder_thumbnail                = 2131296585;
    public static final int image_read_receipt                    = 2131296586;
    public static final int image_share                           = 2131296587;
    public static final int image_thumbnail                       = 2131296588;
    public static final int image_toolbar_back                    = 2131296589;
    public static final int image_toolbar_camera                  = 2131296590;
    public static final int image_verification                    = 2131296591;
    public static final int image_view                            = 2131296592;
    public static final int image_view_crop                       = 2131296593;
    public static final int image_view_logo                       = 2131296594;
    public static final int image_view_state_aspect_ratio         = 2131296595;
    public static final int image_view_state_rotate               = 2131296596;
    public static final int image_view_state_scale                = 2131296597;
    /**
     * Blank final that gets 2131296598 in the static block, between image_view_state_scale
     * (2131296597) and inbox_avatar (2131296599). It sorts after every image_ and imageView name
     * because the g of img comes after the a of image.
     */
    public static final int img_dismiss;
    public static final int inbox_avatar                          = 2131296599;
    public static final int inbox_message                         = 2131296600;
    public static final int inbox_name                            = 2131296601;
    public static final int inbox_time                            = 2131296602;
    public static final int inbox_unread_messages_count           = 2131296603;
    public static final int incomplete_profile                    = 2131296604;
    public static final int indicator                             = 2131296605;
    public static final int indicator_container                   = 2131296606;
    public static final int info                                  = 2131296607;
    public static final int info_text                             = 2131296608;
    public static final int inline                                = 2131296609;
    public static final int input_edit_text                       = 2131296610;
    public static final int input_frame                           = 2131296611;
    public static final int invisible                             = 2131296612;
    public static final int italic                                = 2131296613;
    public static final int item_icon                             = 2131296614;
    public static final int item_power_menu_icon                  = 2131296615;
    public static final int item_power_menu_layout                = 2131296616;
    public static final int item_power_menu_title                 = 2131296617;
    public static final int item_title                            = 2131296618;
    public static final int item_touch_helper_previous_elevation  = 2131296619;
    public static final int ivIcon                                = 2131296620;
    public static final int iv_auto_image_slider                  = 2131296621;
    public static final int jumpToEnd                             = 2131296622;
    public static final int jumpToStart                           = 2131296623;
    /**
     * The label_ names form one run from 2131296624 to 2131296642, and the matching spinner_
     * fields sit much later. The distance between a label and its spinner is not fixed.
     * label_spinner_age (2131296631) to spinner_age (2131296950) is 319, while label_spinner_area
     * (2131296632) to spinner_area (2131296953) is 321. A label id cannot be turned into its
     * spinner id by adding a constant.
     */
    public static final int label_age_from                        = 2131296624;
    public static final int label_age_to                          = 2131296625;
    public static final int label_height_from                     = 2131296626;
    public static final int label_height_to                       = 2131296627;
    public static final int label_living_in                       = 2131296628;
    public static final int label_looking_for                     = 2131296629;
    public static final int label_profile_for                     = 2131296630;
    public static final int label_spinner_age                     = 2131296631;
    public static final int label_spinner_area                    = 2131296632;
    public static final int label_spinner_education               = 2131296633;
    public static final int label_spinner_employment              = 2131296634;
    public static final int label_spinner_gender                  = 2131296635;
    public static final int label_spinner_grewup                  = 2131296636;
    public static final int label_spinner_height                  = 2131296637;
    public static final int label_spinner_language                = 2131296638;
    public static final int label_spinner_marital_status          = 2131296639;
    public static final int label_spinner_occupation              = 2131296640;
    public static final int label_spinner_region                  = 2131296641;
    public static final int label_spinner_religion                = 2131296642;
    public static final int labeled                               = 2131296643;
    public static final int large                                 = 2131296644;
    public static final int largeLabel                            = 2131296645;
    /**
     * layout (2131296646) comes first because it is a prefix of every following layout name.
     * layoutBalance (2131296647) precedes the layout_ run because capital B is below the
     * underscore, so layout_add_photo starts at 2131296648.
     */
    public static final int layout                                = 2131296646;
    public static final int layoutBalance                         = 2131296647;
    public static final int layout_add_photo                      = 2131296648;
    public static final int layout_age                            = 2131296649;
    public static final int layout_aspect_ratio                   = 2131296650;
    public static final int layout_back_button                    = 2131296651;
    public static final int layout_deactivate                     = 2131296652;
    public static final int layout_delete                         = 2131296653;
    public static final int layout_education                      = 2131296654;
    public static final int layout_employment                     = 2131296655;
    public static final int layout_empty                          = 2131296656;
    public static final int layout_grewup                         = 2131296657;
    public static final int layout_header                         = 2131296658;
    public static final int layout_height                         = 2131296659;
    public static final int layout_invite                         = 2131296660;
    public static final int layout_language                       = 2131296661;
    public static final int layout_magage                         = 2131296662;
    public static final int layout_marital_status                 = 2131296663;
    public static final int layout_membership                     = 2131296664;
    public static final int layout_noinvite                       = 2131296665;
    public static final int layout_occupation                     = 2131296666;
    public static final int layout_paid_through                   = 2131296667;
    /**
     * layout_parent (2131296668) and parent_layout (2131296793) hold the same two words in
     * opposite order. They are unrelated ids with no arithmetic link.
     */
    public static final int layout_parent                         = 2131296668;
    public static final int layout_premium_prompt                 = 2131296669;
    public static final int layout_recommended                    = 2131296670;
    public static final int layout_region                         = 2131296671;
    public static final int layout_religion                       = 2131296672;
    public static final int layout_rotate_wheel                   = 2131296673;
    public static final int layout_scale_wheel                    = 2131296674;
    public static final int layout_title                          = 2131296675;
    public static final int layout_verification                   = 2131296676;
    /**
     * left, right, top, bottom, start and end hold 2131296677, 2131296888, 2131297085, 2131296367,
     * 2131296978 and 2131296526. They are placed purely by spelling and carry no direction or flag
     * bits, so combining them with bitwise or produces another arbitrary int, not a union of
     * sides.
     */
    public static final int left                                  = 2131296677;
    public static final int light                                 = 2131296678;
    /**
     * Same split as the iLiked trio. likedMeCount keeps its value in the declaration, while
     * likedMeSelector and likedMeTitle, 2131296680 and 2131296681, are assigned in the static
     * block. The three remain consecutive, so the span from count to title is exactly three ids
     * whichever way each one is initialised.
     */
    public static final int likedMeCount                          = 2131296679;
    public static final int likedMeSelector;
    public static final int likedMeTitle;
    public static final int line                                  = 2131296682;
    public static final int line1                                 = 2131296683;
    public static final int line3                                 = 2131296684;
    public static final int linear                                = 2131296685;
    public static final int linkName                              = 2131296686;
    public static final int listMode                              = 2131296687;
    public static final int list_item                             = 2131296688;
    public static final int live_video_indicator                  = 2131296689;
    public static final int llAlertTextContainer                  = 2131296690;
    public static final int llBalance                             = 2131296691;
    public static final int logo                                  = 2131296692;
    /**
     * mNestedScrollView (2131296693) precedes main (2131296694) because capital N is below small
     * a.
     */
    public static final int mNestedScrollView                     = 2131296693;
    public static final int main                                  = 2131296694;
    public static final int masked                                = 2131296695;
    /**
     * matchesCount at 2131296696 and matches_count at 2131296699 are different ids whose names
     * differ only in case and an underscore. The blank finals matchesSelector and matchesTitle, at
     * 2131296697 and 2131296698, sit between them. Normalising names by dropping underscores and
     * case would merge two separate ids.
     */
    public static final int matchesCount                          = 2131296696;
    public static final int matchesSelector;
    public static final int matchesTitle;
    public static final int matches_count                         = 2131296699;
    public static final int media_actions                         = 2131296700;
    public static final int menu_background_info                  = 2131296701;
    public static final int menu_basic_info                       = 2131296702;
    public static final int menu_bio                              = 2131296703;
    public static final int menu_button                           = 2131296704;
    public static final int menu_critical_info                    = 2131296705;
    public static final int menu_crop                             = 2131296706;
    public static final int menu_delete                           = 2131296707;
    public static final int menu_git_cards                        = 2131296708;
    public static final int menu_git_cards_lable                  = 2131296709;
    public static final int menu_invite_cards                     = 2131296710;
    public static final int menu_loader                           = 2131296711;
    public static final int menu_logout                           = 2131296712;
    public static final int menu_manage_membership                = 2131296713;
    public static final int menu_notifications                    = 2131296714;
    public static final int menu_photos                           = 2131296715;
    public static final int menu_root                             = 2131296716;
    public static final int menu_search_preferences               = 2131296717;
    public static final int menu_support                          = 2131296718;
    public static final int message                               = 2131296719;
    public static final int messageLayout                         = 2131296720;
    public static final int message_card                          = 2131296721;
    public static final int message_text_view                     = 2131296722;
    public static final int messenger_send_button                 = 2131296723;
    public static final int middle                                = 2131296724;
    public static final int mini                                  = 2131296725;
    public static final int month                                 = 2131296726;
    public static final int month_grid                            = 2131296727;
    public static final int month_navigation_bar                  = 2131296728;
    public static final int month_navigation_fragment_toggle      = 2131296729;
    public static final int month_navigation_next                 = 2131296730;
    public static final int month_navigation_previous             = 2131296731;
    public static final int month_title                           = 2131296732;
    public static final int more                                  = 2131296733;
    public static final int moreInfoTextView                      = 2131296734;
    public static final int moreLayout                            = 2131296735;
    public static final int motion_base                           = 2131296736;
    /**
     * The twenty mtrl_ names hold the block 2131296737 to 2131296756. Their internal order follows
     * spelling alone: mtrl_calendar_day_selector_frame precedes mtrl_calendar_frame only because d
     * sorts below f.
     */
    public static final int mtrl_calendar_day_selector_frame      = 2131296737;
    public static final int mtrl_calendar_days_of_week            = 2131296738;
    public static final int mtrl_calendar_frame                   = 2131296739;
    public static final int mtrl_calendar_main_pane               = 2131296740;
    public static final int mtrl_calendar_months                  = 2131296741;
    public static final int mtrl_calendar_selection_frame         = 2131296742;
    public static final int mtrl_calendar_text_input_frame        = 2131296743;
    public static final int mtrl_calendar_year_selector_frame     = 2131296744;
    public static final int mtrl_card_checked_layer_id            = 2131296745;
    public static final int mtrl_child_content_container          = 2131296746;
    public static final int mtrl_internal_children_alpha_tag      = 2131296747;
    public static final int mtrl_picker_fullscreen                = 2131296748;
    public static final int mtrl_picker_header                    = 2131296749;
    public static final int mtrl_picker_header_selection_text     = 2131296750;
    public static final int mtrl_picker_header_title_and_selection= 2131296751;
    public static final int mtrl_picker_header_toggle             = 2131296752;
    public static final int mtrl_picker_text_input_date           = 2131296753;
    public static final int mtrl_picker_text_input_range_end      = 2131296754;
    public static final int mtrl_picker_text_input_range_start    = 2131296755;
    public static final int mtrl_picker_title_text                = 2131296756;
    public static final int multiply                              = 2131296757;
    public static final int myBalLayout                           = 2131296758;
    public static final int nameLayout                            = 2131296759;
    public static final int navigation                            = 2131296760;
    public static final int navigation_header_container           = 2131296761;
    public static final int never                                 = 2131296762;
    public static final int never_display                         = 2131296763;
    /**
     * All three news ids, 2131296764 to 2131296766, get their values in the declarations, unlike
     * the iLiked, likedMe, matches and viewedMe trios. Each of them can therefore serve as a
     * switch case label and is compiled into callers as a literal. The saved trio below behaves
     * the same way.
     */
    public static final int newsCount                             = 2131296764;
    public static final int newsSelector                          = 2131296765;
    public static final int newsTitle                             = 2131296766;
    public static final int next                                  = 2131296767;
    public static final int noDataLayout                          = 2131296768;
    public static final int noDataText                            = 2131296769;
    public static final int noScroll                              = 2131296770;
    public static final int none                                  = 2131296771;
    public static final int normal                                = 2131296772;
    public static final int notification_background               = 2131296773;
    public static final int notification_main_column              = 2131296774;
    public static final int notification_main_column_container    = 2131296775;
    public static final int number                                = 2131296776;
    public static final int number_picker                         = 2131296777;
    /**
     * off (2131296778) and on (2131296779) are adjacent only because their spellings sort
     * together. Neither is zero, so neither can stand for a false or unset int.
     */
    public static final int off                                   = 2131296778;
    public static final int on                                    = 2131296779;
    public static final int onAttachStateChangeListener           = 2131296780;
    public static final int onDateChanged                         = 2131296781;
    public static final int open_graph                            = 2131296782;
    public static final int otp_view                              = 2131296783;
    public static final int outline                               = 2131296784;
    public static final int packed                                = 2131296785;
    public static final int page                                  = 2131296786;
    public static final int pager_indicator                       = 2131296787;
    public static final int panel                                 = 2131296788;
    public static final int parallax                              = 2131296789;
    public static final int parent                                = 2131296790;
    public static final int parentPanel                           = 2131296791;
    public static final int parentRelative                        = 2131296792;
    public static final int parent_layout                         = 2131296793;
    public static final int parent_matrix                         = 2131296794;
    public static final int password_toggle                       = 2131296795;
    public static final int path                                  = 2131296796;
    public static final int pathRelative                          = 2131296797;
    public static final int pbProgress                            = 2131296798;
    public static final int peekHeight                            = 2131296799;
    public static final int percent                               = 2131296800;
    public static final int phone_info                            = 2131296801;
    public static final int pin                                   = 2131296802;
    public static final int play_pause_button                     = 2131296803;
    public static final int position                              = 2131296804;
    public static final int postLayout                            = 2131296805;
    public static final int power_background                      = 2131296806;
    public static final int power_menu_card                       = 2131296807;
    public static final int power_menu_listView                   = 2131296808;
    public static final int preference_upsell                     = 2131296809;
    public static final int presentCard                           = 2131296810;
    public static final int presentImage                          = 2131296811;
    public static final int presentLayout                         = 2131296812;
    public static final int presentPlaceHolderText                = 2131296813;
    public static final int present_image                         = 2131296814;
    public static final int pressed                               = 2131296815;
    /**
     * Three fields carry first-name spellings: profileFirstName (2131296816), profile_first_name
     * (2131296823) and profile_fname (2131296824). They are separate ids, so a check against one
     * does not match the others. profileFirstName sorts ahead of every profile_ name because
     * capital F is below the underscore.
     */
    public static final int profileFirstName                      = 2131296816;
    public static final int profile_action_menu                   = 2131296817;
    public static final int profile_age                          = 2131296818;
    public static final int profile_avatar                        = 2131296819;
    public static final int profile_bio                           = 2131296820;
    public static final int profile_education                     = 2131296821;
    public static final int profile_employment                    = 2131296822;
    public static final int profile_first_name                    = 2131296823;
    public static final int profile_fname                         = 2131296824;
    public static final int profile_grew_up                       = 2131296825;
    public static final int profile_height                        = 2131296826;
    public static final int profile_image                         = 2131296827;
    public static final int profile_languages                     = 2131296828;
    /**
     * profile_last_name (2131296829) and profile_lname (2131296843) are likewise separate ids
     * despite naming the same idea.
     */
    public static final int profile_last_name                     = 2131296829;
    public static final int profile_last_seen                     = 2131296830;
    /**
     * The profile_layout_ run, 2131296831 to 2131296840, pairs by spelling with plain profile_
     * names, but the distance between partners varies. profile_layout_education minus
     * profile_education (2131296821) is 10. profile_layout_religion (2131296840) minus
     * profile_religion (2131296849) is minus 9.
     */
    public static final int profile_layout_education              = 2131296831;
    public static final int profile_layout_employment             = 2131296832;
    public static final int profile_layout_gallery                = 2131296833;
    public static final int profile_layout_grew_up                = 2131296834;
    public static final int profile_layout_languages              = 2131296835;
    public static final int profile_layout_marital_status         = 2131296836;
    public static final int profile_layout_occupation             = 2131296837;
    public static final int profile_layout_premium_prompt         = 2131296838;
    public static final int profile_layout_region                 = 2131296839;
    public static final int profile_layout_religion               = 2131296840;
    public static final int profile_like                          = 2131296841;
    public static final int profile_like_image                    = 2131296842;
    public static final int profile_lname                         = 2131296843;
    public static final int profile_location                      = 2131296844;
    public static final int profile_marital_status                = 2131296845;
    public static final int profile_occupation                    = 2131296846;
    public static final int profile_photo_count                   = 2131296847;
    public static final int profile_region                        = 2131296848;
    public static final int profile_religion                      = 2131296849;
    public static final int profile_upsell_text                   = 2131296850;
    /**
     * progress, progressLayout, progressWheel and the progress_ names run from 2131296851 to
     * 2131296857. progrssGif, spelled as shown, follows at 2131296858 because s sorts after e at
     * the sixth letter.
     */
    public static final int progress                              = 2131296851;
    public static final int progressLayout                        = 2131296852;
    public static final int progressWheel                         = 2131296853;
    public static final int progress_bar                          = 2131296854;
    public static final int progress_bar_horizontal               = 2131296855;
    public static final int progress_circular                     = 2131296856;
    public static final int progress_horizontal                   = 2131296857;
    public static final int progrssGif                            = 2131296858;
    public static final int prompt_icon                           = 2131296859;
    public static final int prompt_navigate                       = 2131296860;
    public static final int prompt_text                           = 2131296861;
    public static final int publishLayout                         = 2131296862;
    public static final int published                             = 2131296863;
    public static final int radio                                 = 2131296864;
    public static final int ratio                                 = 2131296865;
    public static final int reasonRadioGroup                      = 2131296866;
    public static final int received_gifts_view                   = 2131296867;
    public static final int recipient_avatar                      = 2131296868;
    public static final int recipient_avatar_alyout               = 2131296869;
    public static final int recipient_name                        = 2131296870;
    public static final int recipient_status                      = 2131296871;
    public static final int rectangle                             = 2131296872;
    public static final int rectangles                            = 2131296873;
    /**
     * recyclerView (2131296874), the blank final recyclerViewChild (2131296875), the recyclerView_
     * run and recycler_view (2131296885) are all distinct. Capital V is below the underscore, so
     * every recyclerView name comes before the two recycler_ names.
     */
    public static final int recyclerView                          = 2131296874;
    public static final int recyclerViewChild;
    public static final int recyclerView_banner                   = 2131296876;
    public static final int recyclerView_chat                     = 2131296877;
    public static final int recyclerView_codes                    = 2131296878;
    public static final int recyclerView_inbox                    = 2131296879;
    public static final int recyclerView_languages                = 2131296880;
    public static final int recyclerView_plans                    = 2131296881;
    public static final int recyclerView_prompt                   = 2131296882;
    public static final int recyclerView_search                   = 2131296883;
    /**
     * Assigned 2131296884 in the static block, filling the gap between recyclerView_search
     * (2131296883) and recycler_view (2131296885). Small c sorts below small v, which puts it
     * first of the two recycler_ names.
     */
    public static final int recycler_countryDialog;
    public static final int recycler_view                         = 2131296885;
    public static final int reverseSawtooth                       = 2131296886;
    public static final int ribbon                                = 2131296887;
    public static final int right                                 = 2131296888;
    public static final int right_icon                            = 2131296889;
    public static final int right_side                            = 2131296890;
    public static final int rlContainer                           = 2131296891;
    public static final int rl_holder                             = 2131296892;
    public static final int rl_input_frame                        = 2131296893;
    public static final int rl_title                              = 2131296894;
    public static final int rotate_scroll_wheel                   = 2131296895;
    public static final int rounded                               = 2131296896;
    /**
     * row_subject and row_title are both blank finals, 2131296897 and 2131296898, so no switch can
     * name either one in a case label. rsvp, declared with its value, follows at 2131296899.
     */
    public static final int row_subject;
    public static final int row_title;
    public static final int rsvp                                  = 2131296899;
    public static final int save_non_transition_alpha             = 2131296900;
    public static final int save_overlay_view                     = 2131296901;
    /**
     * savedCount, savedSelector and savedTitle (2131296902 to 2131296904) are all constants in
     * their declarations. They match the news trio rather than the four trios whose selector and
     * title wait for the static block.
     */
    public static final int savedCount                            = 2131296902;
    public static final int savedSelector                         = 2131296903;
    public static final int savedTitle                            = 2131296904;
    public static final int sawtooth                              = 2131296905;
    public static final int scale                                 = 2131296906;
    public static final int scale_down                            = 2131296907;
    public static final int scale_scroll_wheel                    = 2131296908;
    public static final int screen                                = 2131296909;
    public static final int scroll                                = 2131296910;
    public static final int scrollIndicatorDown                   = 2131296911;
    public static final int scrollIndicatorUp                     = 2131296912;
    public static final int scrollView                            = 2131296913;
    public static final int scrollable                            = 2131296914;
    public static final int search_badge                          = 2131296915;
    public static final int search_bar                            = 2131296916;
    public static final int search_button                         = 2131296917;
    public static final int search_close_btn                      = 2131296918;
    public static final int search_edit_frame                     = 2131296919;
    public static final int search_go_btn                         = 2131296920;
    public static final int search_mag_icon                       = 2131296921;
    public static final int search_plate                          = 2131296922;
    public static final int search_src_text                       = 2131296923;
    public static final int search_voice_btn                      = 2131296924;
    public static final int select_dialog_listview                = 2131296925;
    public static final int select_gifts_view                     = 2131296926;
    public static final int selected                              = 2131296927;
    public static final int sendButton                            = 2131296928;
    public static final int sender_text_view                      = 2131296929;
    public static final int sent_gifts_view                       = 2131296930;
    public static final int share                                 = 2131296931;
    public static final int shareLayout                           = 2131296932;
    public static final int shortcut                              = 2131296933;
    public static final int showCustom                            = 2131296934;
    public static final int showHome                              = 2131296935;
    public static final int showTitle                             = 2131296936;
    public static final int sin                                   = 2131296937;
    public static final int skip                                  = 2131296938;
    public static final int skipCollapsed                         = 2131296939;
    public static final int slide                                 = 2131296940;
    public static final int slider                                = 2131296941;
    public static final int small                                 = 2131296942;
    public static final int smallLabel                            = 2131296943;
    public static final int snackbar                              = 2131296944;
    public static final int snackbar_action                       = 2131296945;
    public static final int snackbar_text                         = 2131296946;
    public static final int snap                                  = 2131296947;
    public static final int snapMargins                           = 2131296948;
    public static final int spacer                                = 2131296949;
    /**
     * spinner_age, spinner_age_from and spinner_age_to hold 2131296950 to 2131296952. The bare
     * name sorts first because a name that is a prefix of another always precedes it.
     */
    public static final int spinner_age                           = 2131296950;
    public static final int spinner_age_from                      = 2131296951;
    public static final int spinner_age_to                        = 2131296952;
    public static final int spinner_area                          = 2131296953;
    public static final int spinner_education                     = 2131296954;
    public static final int spinner_employment                    = 2131296955;
    public static final int spinner_gender                        = 2131296956;
    public static final int spinner_grewup                        = 2131296957;
    public static final int spinner_height                        = 2131296958;
    public static final int spinner_height_from                   = 2131296959;
    public static final int spinner_height_to                     = 2131296960;
    public static final int spinner_language                      = 2131296961;
    public static final int spinner_living_in                     = 2131296962;
    public static final int spinner_looking_for                   = 2131296963;
    public static final int spinner_marital_status                = 2131296964;
    public static final int spinner_occupation                    = 2131296965;
    public static final int spinner_profile_for                   = 2131296966;
    public static final int spinner_region                        = 2131296967;
    public static final int spinner_religion                      = 2131296968;
    public static final int spline                                = 2131296969;
    public static final int split_action_bar                      = 2131296970;
    public static final int spread                                = 2131296971;
    public static final int spread_inside                         = 2131296972;
    public static final int square                                = 2131296973;
    public static final int src_atop                              = 2131296974;
    public static final int src_in                                = 2131296975;
    public static final int src_over                              = 2131296976;
    public static final int standard                              = 2131296977;
    public static final int start                                 = 2131296978;
    public static final int startHorizontal                       = 2131296979;
    public static final int startVertical                         = 2131296980;
    /**
     * state_aspect_ratio, state_rotate and state_scale (2131296981 to 2131296983) are separate
     * from image_view_state_aspect_ratio, image_view_state_rotate and image_view_state_scale
     * (2131296595 to 2131296597). Matching the short names by suffix does not recover the longer
     * ids.
     */
    public static final int state_aspect_ratio                    = 2131296981;
    public static final int state_rotate                          = 2131296982;
    public static final int state_scale                           = 2131296983;
    public static final int staticLayout                          = 2131296984;
    public static final int staticPostLayout                      = 2131296985;
    public static final int status_bar_latest_event_content       = 2131296986;
    public static final int stop                                  = 2131296987;
    public static final int stretch                               = 2131296988;
    public static final int subTitle                              = 2131296989;
    public static final int submenuarrow                          = 2131296990;
    public static final int submit_area                           = 2131296991;
    /**
     * All three support_ ids, 2131296992 to 2131296994, are blank finals. Reading any of them from
     * another class makes the JVM run the static block first if ViewIds is not yet initialised.
     * Reading a neighbour such as submit_area instead compiles into the caller as the literal
     * 2131296991 and touches no field at run time.
     */
    public static final int support_email;
    public static final int support_message;
    public static final int support_phone;
    public static final int swap                                  = 2131296995;
    public static final int swipRefresher                         = 2131296996;
    public static final int switch_like                           = 2131296997;
    public static final int switch_match                          = 2131296998;
    public static final int switch_message                        = 2131296999;
    /**
     * tabMode (2131297000), tabNews and tabSaved carry their values directly. The four tab_ fields
     * that follow, 2131297003 to 2131297006, are assigned in the static block. The camel-case tab
     * names come first because capitals sort below the underscore.
     */
    public static final int tabMode                               = 2131297000;
    public static final int tabNews                               = 2131297001;
    public static final int tabSaved                              = 2131297002;
    /**
     * The four tab_ ids have no fixed offset from their count, selector and title partners. For
     * example, tab_iLiked is 2131297003 while iLikedCount is 2131296572, and tab_matches is
     * 2131297005 while matchesCount is 2131296696.
     */
    public static final int tab_iLiked;
    public static final int tab_likedMe;
    public static final int tab_matches;
    public static final int tab_viewedMe;
    public static final int tag_accessibility_actions             = 2131297007;
    public static final int tag_accessibility_clickable_spans     = 2131297008;
    public static final int tag_accessibility_heading             = 2131297009;
    public static final int tag_accessibility_pane_title          = 2131297010;
    public static final int tag_screen_reader_focusable           = 2131297011;
    public static final int tag_transition_group                  = 2131297012;
    public static final int tag_unhandled_key_event_manager       = 2131297013;
    public static final int tag_unhandled_key_listeners           = 2131297014;
    public static final int test_checkbox_android_button_tint     = 2131297015;
    public static final int test_checkbox_app_button_tint         = 2131297016;
    /**
     * text (2131297017) and text2 (2131297018) are adjacent because a digit is the lowest
     * character that can follow the bare name. After them come the capitalised textBalance group,
     * then the textView_ run and textWatcher, then text_ names, then textinput_. That is digits,
     * then capitals, then underscore, then small letters.
     */
    public static final int text                                  = 2131297017;
    public static final int text2                                 = 2131297018;
    public static final int textBalance                           = 2131297019;
    public static final int textBalanceHeader                     = 2131297020;
    public static final int textBalanceLabel                      = 2131297021;
    public static final int textEnd                               = 2131297022;
    public static final int textSpacerNoButtons                   = 2131297023;
    public static final int textSpacerNoTitle                     = 2131297024;
    public static final int textStart                             = 2131297025;
    public static final int textView_avatarInfo                   = 2131297026;
    public static final int textView_bioInfo                      = 2131297027;
    public static final int textView_code                         = 2131297028;
    public static final int textView_code_status                  = 2131297029;
    public static final int textView_code_type                    = 2131297030;
    public static final int textView_countryName                  = 2131297031;
    public static final int textView_deactivate                   = 2131297032;
    public static final int textView_deactivate_title             = 2131297033;
    public static final int textView_decs                         = 2131297034;
    public static final int textView_delete                       = 2131297035;
    public static final int textView_language                     = 2131297036;
    public static final int textView_list_price                   = 2131297037;
    public static final int textView_match_pref                   = 2131297038;
    public static final int textView_message                      = 2131297039;
    public static final int textView_name                         = 2131297040;
    public static final int textView_paid_through                 = 2131297041;
    public static final int textView_payment_option_desc          = 2131297042;
    public static final int textView_plan_description             = 2131297043;
    public static final int textView_plan_features                = 2131297044;
    public static final int textView_plan_price                   = 2131297045;
    public static final int textView_plan_title                   = 2131297046;
    public static final int textView_prompt                       = 2131297047;
    public static final int textView_refresh                      = 2131297048;
    public static final int textView_seen                         = 2131297049;
    public static final int textView_selectedCountry              = 2131297050;
    public static final int textView_subtitle                     = 2131297051;
    public static final int textView_title                        = 2131297052;
    public static final int textView_verification                 = 2131297053;
    public static final int textView_warning                      = 2131297054;
    public static final int textWatcher                           = 2131297055;
    public static final int text_authentication_registration_profile_match_label= 2131297056;
    public static final int text_balance                          = 2131297057;
    public static final int text_folder_name                      = 2131297058;
    public static final int text_input_end_icon                   = 2131297059;
    public static final int text_input_start_icon                 = 2131297060;
    public static final int text_photo_count                      = 2131297061;
    public static final int text_screen_title                     = 2131297062;
    public static final int text_send_gift                        = 2131297063;
    public static final int text_snackbar_message                 = 2131297064;
    public static final int text_title                            = 2131297065;
    public static final int text_toolbar_done                     = 2131297066;
    public static final int text_toolbar_title                    = 2131297067;
    public static final int text_view_crop                        = 2131297068;
    public static final int text_view_rotate                      = 2131297069;
    public static final int text_view_scale                       = 2131297070;
    public static final int text_view_title                       = 2131297071;
    public static final int text_wishlist_message                 = 2131297072;
    public static final int textinput_counter                     = 2131297073;
    public static final int textinput_error                       = 2131297074;
    public static final int textinput_helper_text                 = 2131297075;
    public static final int thinWorm                              = 2131297076;
    public static final int time                                  = 2131297077;
    public static final int timestamp_text_view                   = 2131297078;
    /**
     * Blank final set to 2131297079 in the static block. Other title-like fields are text_title
     * (2131297065), textView_title (2131297052), text_view_title (2131297071), toolbar_title
     * (2131297084) and tvTitle (2131297100). All six are different numbers, and only title needs
     * class initialisation before it is read.
     */
    public static final int title;
    public static final int titleDividerNoCustom                  = 2131297080;
    public static final int title_template                        = 2131297081;
    public static final int toggle                                = 2131297082;
    public static final int toolbar                               = 2131297083;
    public static final int toolbar_title                         = 2131297084;
    public static final int top                                   = 2131297085;
    public static final int topLayout                             = 2131297086;
    public static final int topPanel                              = 2131297087;
    public static final int top_layout                            = 2131297088;
    public static final int touch_outside                         = 2131297089;
    public static final int transitionToEnd                       = 2131297090;
    public static final int transitionToStart                     = 2131297091;
    public static final int transition_current_scene              = 2131297092;
    public static final int transition_layout_save                = 2131297093;
    public static final int transition_position                   = 2131297094;
    public static final int transition_scene_layoutid_cache       = 2131297095;
    public static final int transition_transform                  = 2131297096;
    public static final int triangle                              = 2131297097;
    public static final int tvText                                = 2131297098;
    public static final int tvThatsAllMessage                     = 2131297099;
    public static final int tvTitle                               = 2131297100;
    public static final int txtSelectGifts                        = 2131297101;
    public static final int txt_credits                           = 2131297102;
    public static final int txt_received_gifts                    = 2131297103;
    public static final int txt_sent_gifts                        = 2131297104;
    public static final int ucrop                                 = 2131297105;
    public static final int ucrop_frame                           = 2131297106;
    public static final int ucrop_photobox                        = 2131297107;
    public static final int unchecked                             = 2131297108;
    public static final int uniform                               = 2131297109;
    public static final int unknown                               = 2131297110;
    public static final int unlabeled                             = 2131297111;
    public static final int unpressed                             = 2131297112;
    public static final int up                                    = 2131297113;
    public static final int upload_text_title                     = 2131297114;
    public static final int useLogo                               = 2131297115;
    public static final int vertical                              = 2131297116;
    public static final int videoLayout                           = 2131297117;
    public static final int video_title                           = 2131297118;
    public static final int view                                  = 2131297119;
    public static final int view_alpha                            = 2131297120;
    public static final int view_offset_helper                    = 2131297121;
    public static final int view_overlay                          = 2131297122;
    public static final int view_pager                            = 2131297123;
    public static final int view_tree_lifecycle_owner             = 2131297124;
    /**
     * Last of the count, selector and title trios with mixed initialisation. viewedMeCount is
     * 2131297125 in its declaration, and the static block supplies 2131297126 and 2131297127 to
     * viewedMeSelector and viewedMeTitle.
     */
    public static final int viewedMeCount                         = 2131297125;
    public static final int viewedMeSelector;
    public static final int viewedMeTitle;
    public static final int visible                               = 2131297128;
    public static final int visible_removing_fragment_view_tag    = 2131297129;
    public static final int vp_slider_layout                      = 2131297130;
    public static final int wide                                  = 2131297131;
    public static final int withText                              = 2131297132;
    /**
     * worm at 2131297133 is the lowercase twin of Worm at 2131296281. It sits between withText and
     * wrap purely by spelling, 852 steps away from its capitalised twin.
     */
    public static final int worm                                  = 2131297133;
    public static final int wrap                                  = 2131297134;
    public static final int wrap_content                          = 2131297135;
    public static final int wrapper_controls                      = 2131297136;
    public static final int wrapper_reset_rotate                  = 2131297137;
    public static final int wrapper_rotate_by_angle               = 2131297138;
    public static final int wrapper_states                        = 2131297139;
    /**
     * year (2131297140), month (2131296726) and day (2131296486) are scattered by spelling. Their
     * values follow no calendar order, so comparing them says nothing about date granularity.
     */
    public static final int year                                  = 2131297140;
    public static final int youTubePlayerView                     = 2131297141;
    public static final int youTubeThumbnail                      = 2131297142;
    /**
     * your_balance is one of several balance ids that all differ: balance (2131296359),
     * layoutBalance, llBalance, myBalLayout, textBalance (2131297019), text_balance (2131297057)
     * and this one at 2131297143.
     */
    public static final int your_balance                          = 2131297143;
    public static final int youtube_button                         = 2131297144;
    /**
     * Highest value in the class, 2131297145. Together with ALT at 2131296256 it spans 889 steps
     * for 890 fields, so once the static block has run no value is skipped or repeated.
     */
    public static final int youtube_player_seekbar                = 2131297145;

    static {
        // Runs once, when the JVM initialises ViewIds, and gives each of the 22 blank finals its
        // value. None of these lines reads another field, so their order does not change the
        // result. The compiler rejects the class if any blank final is left unassigned or assigned
        // twice. Any read of one of these fields from another class triggers this initialisation
        // first.
        expandableLayout = 2131296532;
        // iLikedSelector and iLikedTitle take 2131296573 and 2131296574, the two values between
        // iLikedCount (2131296572) and icon (2131296575).
        iLikedSelector = 2131296573;
        iLikedTitle = 2131296574;
        img_dismiss = 2131296598;
        // likedMeSelector and likedMeTitle take 2131296680 and 2131296681, filling the space
        // between likedMeCount (2131296679) and line (2131296682).
        likedMeSelector = 2131296680;
        likedMeTitle = 2131296681;
        // matchesSelector and matchesTitle take 2131296697 and 2131296698, between matchesCount
        // (2131296696) and matches_count (2131296699).
        matchesSelector = 2131296697;
        matchesTitle = 2131296698;
        // 2131296875 lies between recyclerView (2131296874) and recyclerView_banner (2131296876),
        // matching the field's sorted place.
        recyclerViewChild = 2131296875;
        recycler_countryDialog = 2131296884;
        // row_subject and row_title take 2131296897 and 2131296898, between rounded (2131296896)
        // and rsvp (2131296899).
        row_subject = 2131296897;
        row_title = 2131296898;
        // The three support_ values 2131296992 to 2131296994 fill the space between submit_area
        // (2131296991) and swap (2131296995).
        support_email = 2131296992;
        support_message = 2131296993;
        support_phone = 2131296994;
        // The four tab_ values 2131297003 to 2131297006 fill the space between tabSaved
        // (2131297002) and tag_accessibility_actions (2131297007).
        tab_iLiked = 2131297003;
        tab_likedMe = 2131297004;
        tab_matches = 2131297005;
        tab_viewedMe = 2131297006;
        // 2131297079 lies between timestamp_text_view (2131297078) and titleDividerNoCustom
        // (2131297080).
        title = 2131297079;
        // viewedMeSelector and viewedMeTitle take 2131297126 and 2131297127, between viewedMeCount
        // (2131297125) and visible (2131297128). These are the last gaps, so the sequence is
        // complete.
        viewedMeSelector = 2131297126;
        viewedMeTitle = 2131297127;
    }
}

/*
 * Lists view id constants as static final ints, which Java copies into each class that reads them.
 * Names appear in ASCII order, where upper case sorts before the underscore and the underscore
 * before lower case, so listMode precedes list_item. The values rise strictly in that same order,
 * from 2131165202 to 2131165694, so no two names share an id. Every value is below the lowest id
 * in PlayerButtonIds and StringIds, so ids from the three classes never collide.
 */
package com.tallatix.av.weplate.app;

/**
 * View id constants.
 */
public final class ViewIds {

  public static final int accessibility_action_clickable_span = 2131165202;
  /**
   * The thirty-two custom action ids, numbered 0 to 31, are ordered by name as text, not as
   * numbers: _1 is 2131165204, _10 is 2131165205, and _2 comes only after _19, at 2131165215. The
   * suffix therefore cannot be added to the id of _0 to reach action n; take the constant by name
   * instead.
   */
  public static final int accessibility_custom_action_0 = 2131165203;
  public static final int accessibility_custom_action_1 = 2131165204;
  public static final int accessibility_custom_action_10 = 2131165205;
  public static final int accessibility_custom_action_11 = 2131165206;
  public static final int accessibility_custom_action_12 = 2131165207;
  public static final int accessibility_custom_action_13 = 2131165208;
  public static final int accessibility_custom_action_14 = 2131165209;
  public static final int accessibility_custom_action_15 = 2131165210;
  public static final int accessibility_custom_action_16 = 2131165211;
  public static final int accessibility_custom_action_17 = 2131165212;
  public static final int accessibility_custom_action_18 = 2131165213;
  public static final int accessibility_custom_action_19 = 2131165214;
  public static final int accessibility_custom_action_2 = 2131165215;
  public static final int accessibility_custom_action_20 = 2131165216;
  public static final int accessibility_custom_action_21 = 2131165217;
  public static final int accessibility_custom_action_22 = 2131165218;
  public static final int accessibility_custom_action_23 = 2131165219;
  public static final int accessibility_custom_action_24 = 2131165220;
  public static final int accessibility_custom_action_25 = 2131165221;
  public static final int accessibility_custom_action_26 = 2131165222;
  public static final int accessibility_custom_action_27 = 2131165223;
  public static final int accessibility_custom_action_28 = 2131165224;
  public static final int accessibility_custom_action_29 = 2131165225;
  public static final int accessibility_custom_action_3 = 2131165226;
  public static final int accessibility_custom_action_30 = 2131165227;
  public static final int accessibility_custom_action_31 = 2131165228;
  public static final int accessibility_custom_action_4 = 2131165229;
  public static final int accessibility_custom_action_5 = 2131165230;
  public static final int accessibility_custom_action_6 = 2131165231;
  public static final int accessibility_custom_action_7 = 2131165232;
  public static final int accessibility_custom_action_8 = 2131165233;
  /**
   * The last custom action, _9 at 2131165234, is followed by action_bar at 2131165236, so the
   * sequence skips a value here. Gaps like this recur through the file, so an id cannot be counted
   * off from its neighbour.
   */
  public static final int accessibility_custom_action_9 = 2131165234;
  /**
   * These ids stay in name order, and action_bar_root through action_bar_title take the
   * consecutive values 2131165239 to 2131165242.
   */
  public static final int action_bar = 2131165236;
  public static final int action_bar_activity_content = 2131165237;
  public static final int action_bar_container = 2131165238;
  public static final int action_bar_root = 2131165239;
  public static final int action_bar_spinner = 2131165240;
  public static final int action_bar_subtitle = 2131165241;
  public static final int action_bar_title = 2131165242;
  public static final int action_container = 2131165243;
  public static final int action_context_bar = 2131165244;
  public static final int action_divider = 2131165245;
  public static final int action_image = 2131165246;
  public static final int action_menu_divider = 2131165247;
  public static final int action_menu_presenter = 2131165248;
  public static final int action_mode_bar = 2131165249;
  public static final int action_mode_bar_stub = 2131165250;
  public static final int action_mode_close_button = 2131165251;
  public static final int action_text = 2131165252;
  /**
   * actions comes after action_text because the underscore sorts before lowercase s in ASCII; its
   * value 2131165253 follows action_text at 2131165252.
   */
  public static final int actions = 2131165253;
  public static final int activity_chooser_view_content = 2131165254;
  /**
   * From here the values become sparse: add is 2131165257 and alertTitle is 2131165261, with no
   * ids declared in between.
   */
  public static final int add = 2131165257;
  public static final int alertTitle = 2131165261;
  public static final int async = 2131165268;
  public static final int automatic = 2131165273;
  public static final int blocking = 2131165283;
  public static final int bottom = 2131165285;
  public static final int bottom_progress = 2131165286;
  /**
   * buttonPanel follows bottom_progress because lowercase u sorts after o. The jump from
   * 2131165286 to 2131165319 is the largest gap up to this point.
   */
  public static final int buttonPanel = 2131165319;
  public static final int checkbox = 2131165329;
  public static final int checked = 2131165330;
  public static final int chronometer = 2131165331;
  public static final int content = 2131165352;
  public static final int contentPanel = 2131165353;
  public static final int coverContainer = 2131165355;
  public static final int custom = 2131165358;
  public static final int customPanel = 2131165359;
  public static final int decor_content_parent = 2131165364;
  public static final int default_activity_button = 2131165365;
  public static final int dialog_button = 2131165369;
  public static final int edit_query = 2131165392;
  public static final int end = 2131165393;
  public static final int expand_activities_button = 2131165395;
  public static final int expanded_menu = 2131165396;
  public static final int forever = 2131165407;
  public static final int group_divider = 2131165414;
  public static final int hardware = 2131165417;
  public static final int home = 2131165419;
  public static final int icon = 2131165423;
  public static final int icon_group = 2131165424;
  public static final int image = 2131165429;
  public static final int info = 2131165431;
  public static final int italic = 2131165434;
  public static final int left = 2131165471;
  public static final int line1 = 2131165473;
  public static final int line3 = 2131165474;
  /**
   * listMode at 2131165476 precedes list_item at 2131165477 because uppercase M sorts before the
   * underscore, so the order goes by character code and does not ignore case.
   */
  public static final int listMode = 2131165476;
  public static final int list_item = 2131165477;
  public static final int loading = 2131165492;
  public static final int lottie_layer_name = 2131165494;
  public static final int message = 2131165498;
  public static final int multiply = 2131165502;
  /**
   * none through on hold seven consecutive values, 2131165506 to 2131165512.
   */
  public static final int none = 2131165506;
  public static final int normal = 2131165507;
  public static final int notification_background = 2131165508;
  public static final int notification_main_column = 2131165509;
  public static final int notification_main_column_container = 2131165510;
  public static final int off = 2131165511;
  public static final int on = 2131165512;
  public static final int parentPanel = 2131165520;
  /**
   * playBtn, at 2131165525, differs from PlayerButtonIds.edit_page_player_play, 2131427329, so the
   * two constants cannot stand in for each other.
   */
  public static final int playBtn = 2131165525;
  public static final int progress_circular = 2131165533;
  public static final int progress_horizontal = 2131165534;
  public static final int radio = 2131165535;
  /**
   * restart at 2131165541, reverse at 2131165544 and right at 2131165546 are neighbours by name,
   * yet their values sit a few apart.
   */
  public static final int restart = 2131165541;
  public static final int reverse = 2131165544;
  public static final int right = 2131165546;
  public static final int right_icon = 2131165547;
  public static final int right_side = 2131165548;
  public static final int screen = 2131165563;
  public static final int scrollIndicatorDown = 2131165564;
  public static final int scrollIndicatorUp = 2131165565;
  public static final int scrollView = 2131165566;
  /**
   * The ten search_ ids, from search_badge to search_voice_btn, are consecutive: 2131165567 to
   * 2131165576.
   */
  public static final int search_badge = 2131165567;
  public static final int search_bar = 2131165568;
  public static final int search_button = 2131165569;
  public static final int search_close_btn = 2131165570;
  public static final int search_edit_frame = 2131165571;
  public static final int search_go_btn = 2131165572;
  public static final int search_mag_icon = 2131165573;
  public static final int search_plate = 2131165574;
  public static final int search_src_text = 2131165575;
  public static final int search_voice_btn = 2131165576;
  public static final int select_dialog_listview = 2131165578;
  public static final int shortcut = 2131165579;
  public static final int software = 2131165585;
  public static final int spacer = 2131165586;
  public static final int split_action_bar = 2131165588;
  public static final int src_atop = 2131165592;
  public static final int src_in = 2131165593;
  public static final int src_over = 2131165594;
  public static final int start = 2131165603;
  public static final int submenuarrow = 2131165611;
  public static final int submit_area = 2131165612;
  public static final int tabMode = 2131165614;
  /**
   * The eight tag_ ids are consecutive, 2131165615 to 2131165622, and the text and title group
   * that follows resumes at 2131165624.
   */
  public static final int tag_accessibility_actions = 2131165615;
  public static final int tag_accessibility_clickable_spans = 2131165616;
  public static final int tag_accessibility_heading = 2131165617;
  public static final int tag_accessibility_pane_title = 2131165618;
  public static final int tag_screen_reader_focusable = 2131165619;
  public static final int tag_transition_group = 2131165620;
  public static final int tag_unhandled_key_event_manager = 2131165621;
  public static final int tag_unhandled_key_listeners = 2131165622;
  public static final int text = 2131165624;
  public static final int text2 = 2131165625;
  public static final int textSpacerNoButtons = 2131165626;
  public static final int textSpacerNoTitle = 2131165627;
  public static final int time = 2131165628;
  public static final int title = 2131165629;
  public static final int titleDividerNoCustom = 2131165630;
  public static final int title_template = 2131165631;
  public static final int top = 2131165634;
  public static final int topPanel = 2131165635;
  /**
   * The closing entries jump from topPanel at 2131165635 to unchecked at 2131165664, and
   * wrap_content at 2131165694 is the highest view id declared.
   */
  public static final int unchecked = 2131165664;
  public static final int uniform = 2131165665;
  public static final int up = 2131165667;
  public static final int wrap_content = 2131165694;
}

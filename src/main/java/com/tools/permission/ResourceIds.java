/*
 * Holds the integer resource ids that the permission screens pass to Android lookups, grouped by
 * resource type: LayoutRes for inflation, IdRes for findViewById and StringRes for
 * Resources.getString. The values are literals rather than references to a generated resource
 * class, so each must equal the id that the packaged resource table assigns to that name. A
 * mismatch only shows at runtime, as a missing resource or the wrong one. Being static final int
 * literals, they are compile-time constants copied into every class that reads them, so changing a
 * value also requires recompiling those readers.
 */
package com.tools.permission;

/**
 * Only a namespace for the nested holders; nothing here is meant to be instantiated or to hold
 * state.
 */
public final class ResourceIds {
    /**
     * Layout ids for LayoutInflater.inflate; PermissionRootActivity reads bs_permission_tip from
     * this group.
     */
    public static final class LayoutRes {
        public static final int abc_action_bar_title_item = 2131361792;

        public static final int abc_action_bar_up_container = 2131361793;

        public static final int abc_action_menu_item_layout = 2131361794;

        public static final int abc_action_menu_layout = 2131361795;

        public static final int abc_action_mode_bar = 2131361796;

        public static final int abc_action_mode_close_item_material = 2131361797;

        public static final int abc_activity_chooser_view = 2131361798;

        public static final int abc_activity_chooser_view_list_item = 2131361799;

        public static final int abc_alert_dialog_button_bar_material = 2131361800;

        public static final int abc_alert_dialog_material = 2131361801;

        public static final int abc_alert_dialog_title_material = 2131361802;

        public static final int abc_dialog_title_material = 2131361803;

        public static final int abc_expanded_menu_layout = 2131361804;

        public static final int abc_list_menu_item_checkbox = 2131361805;

        public static final int abc_list_menu_item_icon = 2131361806;

        public static final int abc_list_menu_item_layout = 2131361807;

        public static final int abc_list_menu_item_radio = 2131361808;

        public static final int abc_popup_menu_header_item_layout = 2131361809;

        public static final int abc_popup_menu_item_layout = 2131361810;

        public static final int abc_screen_content_include = 2131361811;

        public static final int abc_screen_simple = 2131361812;

        public static final int abc_screen_simple_overlay_action_mode = 2131361813;

        public static final int abc_screen_toolbar = 2131361814;

        public static final int abc_search_dropdown_item_icons_2line = 2131361815;

        public static final int abc_search_view = 2131361816;

        public static final int abc_select_dialog_material = 2131361817;

        /**
         * The dialog layout that showSettingsDialog inflates with a null parent and sets as the
         * Dialog content. It must contain the IdRes views bs_permission_content, bs_cancel and
         * bs_settings. The two buttons are used without null checks, so a layout missing either
         * throws a NullPointerException; only the content TextView is null-checked, inside
         * setRationaleText.
         */
        public static final int bs_permission_tip = 2131361823;

        public static final int bs_protocol_layout = 2131361824;

        public static final int notification_action = 2131361846;

        public static final int notification_action_tombstone = 2131361847;

        public static final int notification_media_action = 2131361848;

        public static final int notification_media_cancel_action = 2131361849;

        public static final int notification_template_big_media = 2131361850;

        public static final int notification_template_big_media_custom = 2131361851;

        public static final int notification_template_big_media_narrow = 2131361852;

        public static final int notification_template_big_media_narrow_custom = 2131361853;

        public static final int notification_template_custom_big = 2131361854;

        public static final int notification_template_icon_group = 2131361855;

        public static final int notification_template_lines_media = 2131361856;

        public static final int notification_template_media = 2131361857;

        public static final int notification_template_media_custom = 2131361858;

        public static final int notification_template_part_chronometer = 2131361859;

        public static final int notification_template_part_time = 2131361860;

        public static final int select_dialog_item_material = 2131361863;

        public static final int select_dialog_multichoice_material = 2131361864;

        public static final int select_dialog_singlechoice_material = 2131361865;

        public static final int support_simple_spinner_dropdown_item = 2131361867;

        public static final int tooltip = 2131361868;
    }

    /**
     * View ids searched by findViewById inside inflated layouts. Names are unique only within this
     * holder: bs_cancel and bs_permission_content also exist in StringRes with different values.
     */
    public static final class IdRes {
        public static final int action0 = 2131230727;

        public static final int action_bar = 2131230728;

        public static final int action_bar_activity_content = 2131230729;

        public static final int action_bar_container = 2131230730;

        public static final int action_bar_root = 2131230731;

        public static final int action_bar_spinner = 2131230732;

        public static final int action_bar_subtitle = 2131230733;

        public static final int action_bar_title = 2131230734;

        public static final int action_container = 2131230735;

        public static final int action_context_bar = 2131230736;

        public static final int action_divider = 2131230737;

        public static final int action_image = 2131230738;

        public static final int action_menu_divider = 2131230739;

        public static final int action_menu_presenter = 2131230740;

        public static final int action_mode_bar = 2131230741;

        public static final int action_mode_bar_stub = 2131230742;

        public static final int action_mode_close_button = 2131230743;

        public static final int action_text = 2131230744;

        public static final int actions = 2131230745;

        public static final int activity_chooser_view_content = 2131230746;

        public static final int add = 2131230750;

        public static final int alertTitle = 2131230754;

        public static final int async = 2131230761;

        public static final int blocking = 2131230770;

        public static final int bs_agree_to = 2131230774;

        /**
         * Cancel button of bs_permission_tip; its click dismisses the dialog and reports the lists
         * with isShowGotoSettings false.
         */
        public static final int bs_cancel = 2131230775;

        /**
         * TextView that setRationaleText fills with the bolded rationale message; if it is absent,
         * the dialog simply shows no message.
         */
        public static final int bs_permission_content = 2131230776;

        public static final int bs_protocol_checkbox = 2131230777;

        public static final int bs_protocol_start = 2131230778;

        public static final int bs_protocol_text = 2131230779;

        /**
         * Settings button of bs_permission_tip; its click tries to open this app's detail settings
         * and reports the lists with isShowGotoSettings true.
         */
        public static final int bs_settings = 2131230780;

        public static final int bs_space = 2131230781;

        public static final int buttonPanel = 2131230783;

        public static final int cancel_action = 2131230786;

        public static final int checkbox = 2131230791;

        public static final int chronometer = 2131230792;

        public static final int contentPanel = 2131230808;

        public static final int custom = 2131230809;

        public static final int customPanel = 2131230810;

        public static final int decor_content_parent = 2131230812;

        public static final int default_activity_button = 2131230813;

        public static final int edit_query = 2131230824;

        public static final int end_padder = 2131230828;

        public static final int expand_activities_button = 2131230833;

        public static final int expanded_menu = 2131230834;

        public static final int forever = 2131230835;

        public static final int home = 2131230848;

        public static final int icon = 2131230850;

        public static final int icon_group = 2131230853;

        public static final int image = 2131230856;

        public static final int info = 2131230861;

        public static final int italic = 2131230864;

        public static final int line1 = 2131230872;

        public static final int line3 = 2131230873;

        public static final int listMode = 2131230874;

        public static final int list_item = 2131230875;

        public static final int ly_btn = 2131230877;

        public static final int media_actions = 2131230878;

        public static final int message = 2131230879;

        public static final int multiply = 2131230883;

        public static final int none = 2131230886;

        public static final int normal = 2131230887;

        public static final int notification_background = 2131230889;

        public static final int notification_main_column = 2131230891;

        public static final int notification_main_column_container = 2131230892;

        public static final int parentPanel = 2131230906;

        public static final int progress_circular = 2131230918;

        public static final int progress_horizontal = 2131230920;

        public static final int radio = 2131230922;

        public static final int right_icon = 2131230929;

        public static final int right_side = 2131230930;

        public static final int screen = 2131230935;

        public static final int scrollIndicatorDown = 2131230936;

        public static final int scrollIndicatorUp = 2131230937;

        public static final int scrollView = 2131230938;

        public static final int search_badge = 2131230939;

        public static final int search_bar = 2131230940;

        public static final int search_button = 2131230941;

        public static final int search_close_btn = 2131230942;

        public static final int search_edit_frame = 2131230943;

        public static final int search_go_btn = 2131230944;

        public static final int search_mag_icon = 2131230945;

        public static final int search_plate = 2131230946;

        public static final int search_src_text = 2131230947;

        public static final int search_voice_btn = 2131230948;

        public static final int select_dialog_listview = 2131230974;

        public static final int shortcut = 2131230977;

        public static final int spacer = 2131230984;

        public static final int split_action_bar = 2131230987;

        public static final int src_atop = 2131230990;

        public static final int src_in = 2131230991;

        public static final int src_over = 2131230992;

        public static final int status_bar_latest_event_content = 2131230995;

        public static final int submenuarrow = 2131230996;

        public static final int submit_area = 2131230997;

        public static final int tabMode = 2131230998;

        public static final int text = 2131231000;

        public static final int text2 = 2131231001;

        public static final int textSpacerNoButtons = 2131231002;

        public static final int textSpacerNoTitle = 2131231003;

        public static final int time = 2131231006;

        public static final int title = 2131231007;

        public static final int titleDividerNoCustom = 2131231008;

        public static final int title_template = 2131231010;

        public static final int topPanel = 2131231014;

        public static final int uniform = 2131231015;

        public static final int up = 2131231017;

        public static final int wrap_content = 2131231039;
    }

    /**
     * String ids resolved through Resources.getString, either plainly or with format arguments.
     */
    public static final class StringRes {
        public static final int abc_action_bar_home_description = 2131558404;

        public static final int abc_action_bar_up_description = 2131558405;

        public static final int abc_action_menu_overflow_description = 2131558406;

        public static final int abc_action_mode_done = 2131558407;

        public static final int abc_activity_chooser_view_see_all = 2131558408;

        public static final int abc_activitychooserview_choose_application = 2131558409;

        public static final int abc_capital_off = 2131558410;

        public static final int abc_capital_on = 2131558411;

        public static final int abc_font_family_body_1_material = 2131558412;

        public static final int abc_font_family_body_2_material = 2131558413;

        public static final int abc_font_family_button_material = 2131558414;

        public static final int abc_font_family_caption_material = 2131558415;

        public static final int abc_font_family_display_1_material = 2131558416;

        public static final int abc_font_family_display_2_material = 2131558417;

        public static final int abc_font_family_display_3_material = 2131558418;

        public static final int abc_font_family_display_4_material = 2131558419;

        public static final int abc_font_family_headline_material = 2131558420;

        public static final int abc_font_family_menu_material = 2131558421;

        public static final int abc_font_family_subhead_material = 2131558422;

        public static final int abc_font_family_title_material = 2131558423;

        public static final int abc_search_hint = 2131558424;

        public static final int abc_searchview_description_clear = 2131558425;

        public static final int abc_searchview_description_query = 2131558426;

        public static final int abc_searchview_description_search = 2131558427;

        public static final int abc_searchview_description_submit = 2131558428;

        public static final int abc_searchview_description_voice = 2131558429;

        public static final int abc_shareactionprovider_share_with = 2131558430;

        public static final int abc_shareactionprovider_share_with_application = 2131558431;

        public static final int abc_toolbar_collapse_description = 2131558432;

        public static final int agree_to = 2131558433;

        /**
         * Shares its name with IdRes.bs_cancel. Passing one where the other is expected still
         * compiles, since both are int, but it looks up a different resource.
         */
        public static final int bs_cancel = 2131558442;

        /**
         * Format string given one argument, the app name, through getString(id, appName).
         * setRationaleText then bolds the first place that name appears in the result. If the
         * formatted text does not contain the name verbatim, the span fails and plain text is
         * shown instead.
         */
        public static final int bs_permission_content = 2131558443;

        public static final int bs_permission_title = 2131558444;

        public static final int bs_protocol_start = 2131558445;

        public static final int bs_settings = 2131558446;

        /**
         * Fallback name used when the app label cannot be loaded or is empty. It then goes through
         * the same formatting and bolding as a real label.
         */
        public static final int bs_this_app = 2131558447;

        public static final int privacypolicy_text = 2131558531;

        public static final int search_menu_title = 2131558538;

        public static final int status_bar_notification_info_overflow = 2131558543;
    }
}

/*
 * Holds named int constants, each a fixed identifier in one numeric block, read by other code
 * through static field access; there are no methods and no mutable state. Most fields get their
 * value in the declaration, which makes them compile-time constants that javac copies into every
 * class that reads them. The other 53 are blank finals, set once in the static block at the end
 * and read at run time. A changed declared value therefore reaches callers only after they are
 * recompiled, while a changed blank-final value takes effect without that.
 */
package fr.ixsator.android_v3;

/**
 * Being final, the class cannot be subclassed, and every member is static, so fields are used
 * through the class name, as in ColorResources.red01.
 */
public final class ColorResources {
    /**
     * The lowest value in the class, 2131230720 (common_signin_btn_dark_text_default), equals
     * 0x7f080000, and the highest, 2131231007 (wallet_secondary_text_holo_dark), equals
     * 0x7f08011f, so the entries differ only in the low 16 bits; declaration order does not follow
     * value order, as this field at 2131230729 comes before one at 2131230737.
     */
    public static final int common_action_bar_splitter = 2131230729;
    public static final int wallet_hint_foreground_holo_light = 2131230737;
    public static final int wallet_link_text_light = 2131230742;
    public static final int action_bar_background_color_dark = 2131230750;
    public static final int transparent = 2131230751;
    public static final int secondary_color = 2131230745;
    public static final int wallet_holo_blue_light = 2131230741;
    public static final int wallet_primary_text_holo_light = 2131231006;
    public static final int text_button = 2131230765;
    public static final int background_draggable = 2131230826;
    public static final int background_grey = 2131230777;
    /**
     * tracking_done, tracking_inprogress and tracking_tobedone hold the consecutive values
     * 2131230863, 2131230864 and 2131230865.
     */
    public static final int tracking_tobedone = 2131230865;
    public static final int dropdown_listview_divider_center_color = 2131230835;
    /**
     * The red series is dense: red01 through red14 take 2131230964 to 2131230977 in step, so redN
     * equals 2131230963 + N, e.g. red04 = 2131230963 + 4 = 2131230967; red12 follows the same rule
     * but is assigned in the static block.
     */
    public static final int red04 = 2131230967;
    public static final int default_title_indicator_selected_color = 2131230999;
    public static final int red07 = 2131230970;
    /**
     * No initializer here: background_trenitalia is a blank final whose value, 2131230992, comes
     * from the static block; the compiler rejects the class unless that block assigns it exactly
     * once, and it cannot be a switch case label or annotation value because it is not a constant
     * expression.
     */
    public static final int background_trenitalia;
    public static final int background_gtt;
    /**
     * greenN equals 2131230935 + N, e.g. green02 = 2131230935 + 2 = 2131230937, up to green14 =
     * 2131230949.
     */
    public static final int green02 = 2131230937;
    public static final int background_bottom_gradient_end = 2131230822;
    /**
     * The blue series starts lower: blueN equals 2131230906 + N from blue01 = 2131230907 to blue14
     * = 2131230920, and blue17 takes 2131230921, the value straight after blue14, with no blue15
     * or blue16 declared.
     */
    public static final int blue12;
    public static final int background = 2131230747;
    public static final int red03 = 2131230966;
    public static final int background_disruption_information;
    public static final int home_border = 2131230867;
    public static final int wallet_hint_foreground_holo_dark = 2131230738;
    public static final int text = 2131230756;
    public static final int text_extrato;
    public static final int background_hour_nearest = 2131230809;
    public static final int orange12;
    public static final int red05 = 2131230968;
    public static final int tracking_done = 2131230863;
    public static final int red12;
    public static final int text_transisere;
    /**
     * background_disruption_ok, _warning, _alert and _information take 2131230813 to 2131230816 in
     * that order; only the last is a blank final.
     */
    public static final int background_disruption_warning = 2131230814;
    public static final int background_white;
    public static final int red06 = 2131230969;
    public static final int text_black;
    public static final int mode_til = 2131230903;
    public static final int listview_divider_color = 2131230831;
    public static final int green06 = 2131230941;
    public static final int review_green;
    public static final int green07 = 2131230942;
    public static final int wallet_secondary_text_holo_dark = 2131231007;
    public static final int custom_button_dark_2 = 2131230846;
    public static final int step_pager_previous_tab_color;
    public static final int alert_dialog_title_text_color = 2131230855;
    public static final int default_title_indicator_text_color;
    public static final int green10 = 2131230945;
    public static final int default_circle_indicator_page_color = 2131230994;
    public static final int blue06 = 2131230912;
    public static final int green09 = 2131230944;
    public static final int text_activity_title = 2131230753;
    /**
     * text_number_red, text_number_green and text_number_orange are blank finals holding
     * 2131230838, 2131230839 and 2131230840 in that order.
     */
    public static final int text_number_green;
    public static final int blue09 = 2131230915;
    public static final int blue08 = 2131230914;
    /**
     * The home_button_* fields come in runs of four consecutive values ordered start, end,
     * touch_start, touch_end: the plain ones at 2131230868 to 2131230871, then favorite from
     * 2131230872, journey from 2131230876, disruption from 2131230880, network from 2131230884,
     * around from 2131230888 and hour from 2131230892 to 2131230895.
     */
    public static final int home_button_touch_end = 2131230871;
    public static final int taxi_information_text_section_information = 2131230983;
    public static final int red11 = 2131230974;
    public static final int red10 = 2131230973;
    public static final int red13 = 2131230976;
    public static final int more_listview_item_menu_background_gradient_end = 2131230837;
    public static final int more_listview_item_menu_background_gradient_start = 2131230836;
    public static final int home_button_around_start = 2131230888;
    public static final int background_line_adapter_light;
    public static final int green13 = 2131230948;
    public static final int blue07 = 2131230913;
    public static final int home_button_disruption_end = 2131230881;
    public static final int default_title_indicator_footer_color;
    public static final int blue05 = 2131230911;
    public static final int red14 = 2131230977;
    public static final int green12 = 2131230947;
    public static final int common_signin_btn_light_text_focused = 2131230727;
    public static final int blue04 = 2131230910;
    public static final int wallet_bright_foreground_disabled_holo_light = 2131230735;
    public static final int green11 = 2131230946;
    public static final int red08 = 2131230971;
    public static final int background_very_light_grey = 2131230780;
    public static final int wallet_dim_foreground_inverse_holo_dark = 2131230733;
    public static final int default_circle_indicator_fill_color = 2131230993;
    public static final int text_grey;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131230734;
    /**
     * orangeN equals 2131230949 + N, so orange09 = 2131230958 and orange14 = 2131230963, one below
     * red01.
     */
    public static final int orange09 = 2131230958;
    public static final int metro_color_3;
    public static final int taxi_information_background = 2131230982;
    public static final int step_pager_selected_last_tab_color;
    public static final int metro_color_2;
    public static final int orange10 = 2131230959;
    public static final int actionbar_background = 2131230798;
    public static final int text_number_orange;
    public static final int wallet_dim_foreground_holo_dark = 2131230731;
    public static final int red09 = 2131230972;
    /**
     * purpleN equals 2131230921 + N, from purple01 = 2131230922 to purple14 = 2131230935; the
     * numbered series thus tile 2131230907 to 2131230977 without a gap, in the order blue, purple,
     * green, orange, red.
     */
    public static final int purple12 = 2131230933;
    public static final int background_light = 2131230849;
    public static final int green05 = 2131230940;
    public static final int red01 = 2131230964;
    public static final int blue01 = 2131230907;
    public static final int green04 = 2131230939;
    public static final int common_signin_btn_dark_text_pressed = 2131230721;
    public static final int actionbar_text = 2131230799;
    public static final int separator_line_grey_light = 2131230792;
    public static final int text_modify = 2131230768;
    public static final int orange02 = 2131230951;
    public static final int blue02 = 2131230908;
    public static final int green03 = 2131230938;
    public static final int orange04 = 2131230953;
    public static final int orange03 = 2131230952;
    public static final int orange06 = 2131230955;
    /**
     * text_hour_passing, text_hour_passing_white, text_hour_real and text_hour_predicted occupy
     * 2131230805 to 2131230808 in that order, with background_hour_nearest next at 2131230809.
     */
    public static final int text_hour_predicted;
    public static final int orange05 = 2131230954;
    public static final int wallet_bright_foreground_holo_dark = 2131230730;
    public static final int custom_button_light_2 = 2131230843;
    public static final int blue03 = 2131230909;
    public static final int red02 = 2131230965;
    public static final int text_red;
    public static final int blue10 = 2131230916;
    public static final int common_signin_btn_light_text_default = 2131230724;
    public static final int default_circle_indicator_stroke_color = 2131230995;
    public static final int green01 = 2131230936;
    public static final int wallet_bright_foreground_holo_light = 2131230736;
    public static final int orange08 = 2131230957;
    public static final int orange07 = 2131230956;
    public static final int wallet_dim_foreground_disabled_holo_dark = 2131230732;
    /**
     * The disruption__traffic_* entries take 2131230856 to 2131230861 in the order flowing, info,
     * thick, heavy, full, unavailable; only full has its value in the declaration, the other five
     * are set in the static block.
     */
    public static final int disruption__traffic_thick;
    public static final int blue11 = 2131230917;
    public static final int common_signin_btn_dark_text_disabled = 2131230722;
    public static final int green08 = 2131230943;
    public static final int separator_line_grey_dark = 2131230793;
    public static final int background_dark_grey = 2131230778;
    public static final int blue13 = 2131230919;
    public static final int blue14 = 2131230920;
    public static final int text_blue;
    public static final int blue17 = 2131230921;
    public static final int tracking_inprogress = 2131230864;
    public static final int common_signin_btn_dark_text_focused = 2131230723;
    public static final int home_button_start = 2131230868;
    public static final int purple11 = 2131230932;
    public static final int purple13 = 2131230934;
    public static final int purple07 = 2131230928;
    public static final int purple14 = 2131230935;
    public static final int home_button_touch_start = 2131230870;
    public static final int text_white;
    public static final int custom_button_light_3 = 2131230844;
    public static final int custom_button_dark_1 = 2131230845;
    public static final int text_column_header = 2131230850;
    public static final int header_text_color = 2131230830;
    public static final int separator_line_dark = 2131230790;
    public static final int action_bar_background_color_light = 2131230749;
    public static final int activity_title = 2131230754;
    /**
     * Reading app or any other blank final from another class triggers initialization of this
     * class, which runs the whole static block; reading a field with a declared value does not,
     * because that value is already copied into the reader.
     */
    public static final int app;
    public static final int app_editext_color = 2131230829;
    public static final int background_actionbar_gradient_end = 2131230818;
    public static final int background_actionbar_gradient_start = 2131230817;
    public static final int background_actionbar_home_gradient_end = 2131230820;
    public static final int background_actionbar_home_gradient_start = 2131230819;
    public static final int background_bottom_gradient_start = 2131230821;
    public static final int background_button = 2131230774;
    public static final int background_button_gradient_end = 2131230824;
    public static final int background_button_gradient_start = 2131230823;
    public static final int background_button_gradient_stroke = 2131230825;
    public static final int background_button_touched = 2131230775;
    public static final int background_disruption_alert = 2131230815;
    public static final int background_disruption_ok = 2131230813;
    public static final int background_extrato;
    public static final int background_light_grey = 2131230779;
    public static final int background_line_adapter_dark = 2131230854;
    public static final int background_menu = 2131230827;
    public static final int background_message = 2131230776;
    public static final int background_status_alert = 2131230810;
    public static final int background_touch = 2131230787;
    public static final int border_selected = 2131230841;
    public static final int circle_user_position_fill = 2131230812;
    public static final int circle_user_position_stroke = 2131230811;
    public static final int color_button_black_end = 2131230784;
    public static final int color_button_black_start = 2131230783;
    public static final int color_button_blue = 2131230781;
    public static final int color_button_blue_pressed = 2131230782;
    public static final int color_draw_linestop;
    public static final int color_draw_linestop_selected;
    /**
     * The common_signin_btn_* entries fill 2131230720 to 2131230728, except
     * common_signin_btn_text_dark and common_signin_btn_text_light, which sit far higher at
     * 2131231004 and 2131231005.
     */
    public static final int common_signin_btn_dark_text_default = 2131230720;
    public static final int common_signin_btn_default_background = 2131230728;
    public static final int common_signin_btn_light_text_disabled = 2131230726;
    public static final int common_signin_btn_light_text_pressed = 2131230725;
    public static final int common_signin_btn_text_dark = 2131231004;
    public static final int common_signin_btn_text_light = 2131231005;
    public static final int custom_button_dark_3 = 2131230847;
    public static final int custom_button_light_1 = 2131230842;
    /**
     * The default_*_indicator_* values lie between 2131230993 and 2131231001;
     * default_title_indicator_footer_color and default_title_indicator_text_color are the two of
     * them set in the static block, to 2131230998 and 2131231000.
     */
    public static final int default_line_indicator_selected_color = 2131230996;
    public static final int default_line_indicator_unselected_color = 2131230997;
    public static final int default_underline_indicator_selected_color = 2131231001;
    public static final int disruption__traffic_flowing;
    public static final int disruption__traffic_full = 2131230860;
    public static final int disruption__traffic_heavy;
    public static final int disruption__traffic_info;
    public static final int disruption__traffic_unavailable;
    public static final int dropdown_listview_divider_border_color = 2131230834;
    public static final int favorite_listview_item_menu_background_gradient_end = 2131230833;
    public static final int favorite_listview_item_menu_background_gradient_start = 2131230832;
    public static final int green14 = 2131230949;
    public static final int group_background = 2131230862;
    public static final int header_background_color = 2131230851;
    public static final int home_button_around_end = 2131230889;
    public static final int home_button_around_touch_end = 2131230891;
    public static final int home_button_around_touch_start = 2131230890;
    public static final int home_button_disruption_start = 2131230880;
    public static final int home_button_disruption_touch_end = 2131230883;
    public static final int home_button_disruption_touch_start = 2131230882;
    public static final int home_button_end = 2131230869;
    public static final int home_button_favorite_end = 2131230873;
    public static final int home_button_favorite_start = 2131230872;
    public static final int home_button_favorite_touch_end = 2131230875;
    public static final int home_button_favorite_touch_start = 2131230874;
    public static final int home_button_hour_end = 2131230893;
    public static final int home_button_hour_start = 2131230892;
    public static final int home_button_hour_touch_end = 2131230895;
    public static final int home_button_hour_touch_start = 2131230894;
    public static final int home_button_journey_end = 2131230877;
    public static final int home_button_journey_start = 2131230876;
    public static final int home_button_journey_touch_end = 2131230879;
    public static final int home_button_journey_touch_start = 2131230878;
    public static final int home_button_network_end = 2131230885;
    public static final int home_button_network_start = 2131230884;
    public static final int home_button_network_touch_end = 2131230887;
    public static final int home_button_network_touch_start = 2131230886;
    public static final int home_logo_background = 2131230866;
    public static final int listview_background_color = 2131230852;
    public static final int main_background_color;
    /**
     * metro_color_0 to metro_color_3 are all blank finals, set to the consecutive values
     * 2131230978 to 2131230981.
     */
    public static final int metro_color_0;
    public static final int metro_color_1;
    /**
     * The mode_* values form one run from 2131230896 to 2131230906 in the order bus, metro, train,
     * tram, funicular, car, default, til, transisere, ain, lrv; seven of these eleven are assigned
     * in the static block.
     */
    public static final int mode_ain;
    public static final int mode_bus;
    public static final int mode_car = 2131230901;
    public static final int mode_default = 2131230902;
    public static final int mode_funicular;
    public static final int mode_lrv;
    public static final int mode_metro;
    public static final int mode_train = 2131230898;
    public static final int mode_tram;
    public static final int mode_transisere;
    public static final int orange01 = 2131230950;
    public static final int orange11 = 2131230960;
    public static final int orange13 = 2131230962;
    public static final int orange14 = 2131230963;
    public static final int padding_button_1 = 2131230769;
    public static final int padding_button_1_friend = 2131230770;
    public static final int padding_button_1_user = 2131230771;
    public static final int padding_button_2 = 2131230772;
    public static final int primary_color;
    public static final int primary_dark_color = 2131230744;
    public static final int progress_end = 2131230804;
    public static final int progress_start = 2131230803;
    public static final int purple01 = 2131230922;
    public static final int purple02 = 2131230923;
    public static final int purple03 = 2131230924;
    public static final int purple04 = 2131230925;
    public static final int purple05 = 2131230926;
    public static final int purple06 = 2131230927;
    public static final int purple08 = 2131230929;
    public static final int purple09 = 2131230930;
    public static final int purple10 = 2131230931;
    public static final int separator_line = 2131230789;
    public static final int separator_line_grey = 2131230791;
    public static final int separator_line_red = 2131230802;
    public static final int separator_list_line = 2131230746;
    public static final int settings_information_background = 2131230828;
    public static final int settings_separator_dark = 2131230848;
    /**
     * The step_pager_*_tab_color fields are all blank finals and take 2131230794 to 2131230797 in
     * the order previous, selected, selected_last, next, which differs from their declaration
     * order.
     */
    public static final int step_pager_next_tab_color;
    public static final int step_pager_selected_tab_color;
    public static final int taxi_information_background_button_primary = 2131230985;
    public static final int taxi_information_background_button_secondary = 2131230986;
    public static final int taxi_information_text_information = 2131230984;
    public static final int text_button_date = 2131230766;
    public static final int text_create = 2131230767;
    public static final int text_dark_grey;
    public static final int text_gtt;
    public static final int text_hour_passing;
    public static final int text_hour_passing_white = 2131230806;
    public static final int text_hour_real;
    public static final int text_light = 2131230801;
    public static final int text_light_grey = 2131230763;
    public static final int text_number_red;
    public static final int text_title = 2131230755;
    public static final int text_trenitalia;
    public static final int text_user_alias = 2131230788;
    public static final int wallet_highlighted_text_holo_dark = 2131230740;
    /**
     * The wallet_* values lie in 2131230730 to 2131230742, apart from
     * wallet_primary_text_holo_light and wallet_secondary_text_holo_dark at 2131231006 and
     * 2131231007, the two largest values in the class.
     */
    public static final int wallet_highlighted_text_holo_light = 2131230739;

    static {
        // Runs once, when the class is first initialized, and gives each blank final above its
        // only value; declaring another blank final without a line here, or assigning one twice,
        // fails compilation, and the order of these lines does not matter because none reads
        // another field.
        app = 2131230752;
        background_disruption_information = 2131230816;
        background_extrato = 2131230991;
        background_gtt = 2131230990;
        background_line_adapter_light = 2131230853;
        background_trenitalia = 2131230992;
        background_white = 2131230773;
        blue12 = 2131230918;
        color_draw_linestop = 2131230785;
        color_draw_linestop_selected = 2131230786;
        default_title_indicator_footer_color = 2131230998;
        default_title_indicator_text_color = 2131231000;
        disruption__traffic_flowing = 2131230856;
        disruption__traffic_heavy = 2131230859;
        disruption__traffic_info = 2131230857;
        disruption__traffic_thick = 2131230858;
        disruption__traffic_unavailable = 2131230861;
        main_background_color = 2131230748;
        metro_color_0 = 2131230978;
        metro_color_1 = 2131230979;
        metro_color_2 = 2131230980;
        metro_color_3 = 2131230981;
        mode_ain = 2131230905;
        mode_bus = 2131230896;
        mode_funicular = 2131230900;
        mode_lrv = 2131230906;
        mode_metro = 2131230897;
        mode_tram = 2131230899;
        mode_transisere = 2131230904;
        orange12 = 2131230961;
        primary_color = 2131230743;
        red12 = 2131230975;
        review_green = 2131230800;
        step_pager_next_tab_color = 2131230797;
        step_pager_previous_tab_color = 2131230794;
        step_pager_selected_last_tab_color = 2131230796;
        step_pager_selected_tab_color = 2131230795;
        text_black = 2131230758;
        text_blue = 2131230762;
        text_dark_grey = 2131230764;
        text_extrato = 2131230988;
        text_grey = 2131230760;
        text_gtt = 2131230987;
        text_hour_passing = 2131230805;
        text_hour_predicted = 2131230808;
        text_hour_real = 2131230807;
        text_number_green = 2131230839;
        text_number_orange = 2131230840;
        text_number_red = 2131230838;
        text_red = 2131230761;
        text_transisere = 2131230759;
        text_trenitalia = 2131230989;
        // text_white is one above text at 2131230756; the text_* blank finals set here continue
        // upward as white, black, transisere, grey, red, blue, with text_light_grey at 2131230763
        // and text_dark_grey at 2131230764 closing the run.
        text_white = 2131230757;
    }
}

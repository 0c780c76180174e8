/*
 * Holds named int constants in a second numeric block, read through static access, with no methods
 * or mutable state. Its 41 values fill 0x7f0f0000 to 0x7f0f0028 with no gap or repeat, written in
 * a mix of hex and decimal literals of the same kind. Only step_pager_tab_height is a blank final
 * set in the static block, so it alone is read at run time instead of being copied into calling
 * classes at compile time.
 */
package fr.ixsator.android_v3;

/**
 * Final and all-static, so fields are read as DimenResources.padding_small and the like.
 */
public final class DimenResources {
    /**
     * 0x7f0f0000 is 2131689472, so 2131689490 = 2131689472 + 18 = 0x7f0f0012; decimal and hex
     * entries here belong to one sequence, and either form can be used for a new entry.
     */
    public static final int around_list_height = 2131689490;
    public static final int default_title_indicator_footer_indicator_height = 0x7f0f0023;
    public static final int default_title_indicator_text_size = 0x7f0f0026;
    public static final int edit_text_size = 0x7f0f001b;
    public static final int padding_large = 0x7f0f0005;
    public static final int app_ListView_Favorite_Item_Menu_ImageView_size = 2131689478;
    public static final int around_transit_list_item_direction = 2131689497;
    public static final int default_title_indicator_title_padding = 0x7f0f0027;
    public static final int around_list_item_parking_lot = 2131689493;
    public static final int tracking_line_width = 2131689485;
    public static final int tracking_circle_size = 2131689483;
    public static final int default_title_indicator_footer_padding = 0x7f0f0025;
    public static final int around_transit_list_height = 2131689494;
    public static final int default_title_indicator_top_padding = 0x7f0f0028;
    public static final int default_line_indicator_gap_width = 0x7f0f001f;
    public static final int app_Sort_Icon_Size = 2131689482;
    public static final int around_list_item_address = 2131689492;
    public static final int step_pager_tab_width = 2131689487;
    public static final int default_title_indicator_footer_line_height = 0x7f0f0022;
    public static final int tracking_line_marginleft = 2131689486;
    public static final int default_longitude_for_map = 0x7f0f0001;
    public static final int around_transit_list_item_title_height = 2131689495;
    public static final int app_Single_Line_Height = 2131689479;
    public static final int default_zoom_for_map = 0x7f0f0002;
    public static final int default_circle_indicator_radius = 2131689500;
    public static final int default_latitude_for_map = 0x7f0f0000;
    public static final int around_transit_list_item_height = 2131689496;
    public static final int around_list_item_height = 2131689491;
    public static final int app_Single_Line_Image_Height = 2131689480;
    public static final int padding_medium = 0x7f0f0004;
    public static final int app_actionbar_height = 2131689481;
    public static final int default_circle_indicator_stroke_width = 0x7f0f001d;
    public static final int default_line_indicator_stroke_width = 0x7f0f0020;
    public static final int padding_small = 0x7f0f0003;
    /**
     * step_pager_tab_height gets 2131689488 = 0x7f0f0010, between step_pager_tab_width at
     * 0x7f0f000f and step_pager_tab_spacing at 0x7f0f0011.
     */
    public static final int step_pager_tab_height;
    public static final int default_line_indicator_line_width = 0x7f0f001e;
    public static final int step_pager_tab_spacing = 2131689489;
    public static final int default_title_indicator_clip_padding = 0x7f0f0021;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0f0024;
    public static final int around_transit_list_item_hour = 2131689498;
    public static final int tracking_circle_margin = 2131689484;

    static {
        // Runs once at class initialization, which the first read of step_pager_tab_height from
        // another class triggers; as a blank final it must be assigned exactly once here or the
        // class does not compile.
        step_pager_tab_height = 2131689488;
    }
}

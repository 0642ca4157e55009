/*
 * Holds a flat table of named int identifiers with no behavior, and callers read the fields
 * directly. Every field except bg_app is set from a literal, so it is a compile-time constant that
 * javac copies into each class that reads it. Changing such a value here does not reach callers
 * that are already compiled until they are rebuilt. bg_app is assigned in the static initializer
 * instead, so readers fetch it at run time, and the first read triggers class initialization.
 */
package app.res;

/**
 * Declared final, so no subclass can extend or shadow the table.
 */
public final class ResourceIds {
    /**
     * Values are all distinct and rise in listing order, mostly by one, starting here at
     * 2130968576.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2130968576;
    public static final int abc_background_cache_hint_selector_material_light = 2130968577;
    public static final int abc_btn_colored_borderless_text_material = 2130968578;
    public static final int abc_btn_colored_text_material = 2130968579;
    public static final int abc_color_highlight_material = 2130968580;
    public static final int abc_decor_view_status_guard = 2130968581;
    public static final int abc_decor_view_status_guard_light = 2130968582;
    public static final int abc_hint_foreground_material_dark = 2130968583;
    public static final int abc_hint_foreground_material_light = 2130968584;
    public static final int abc_primary_text_disable_only_material_dark = 2130968585;
    public static final int abc_primary_text_disable_only_material_light = 2130968586;
    public static final int abc_primary_text_material_dark = 2130968587;
    public static final int abc_primary_text_material_light = 2130968588;
    public static final int abc_search_url_text = 2130968589;
    public static final int abc_search_url_text_normal = 2130968590;
    public static final int abc_search_url_text_pressed = 2130968591;
    public static final int abc_search_url_text_selected = 2130968592;
    public static final int abc_secondary_text_material_dark = 2130968593;
    public static final int abc_secondary_text_material_light = 2130968594;
    public static final int abc_tint_btn_checkable = 2130968595;
    public static final int abc_tint_default = 2130968596;
    public static final int abc_tint_edittext = 2130968597;
    public static final int abc_tint_seek_thumb = 2130968598;
    public static final int abc_tint_spinner = 2130968599;
    public static final int abc_tint_switch_track = 2130968600;
    public static final int accent_material_dark = 2130968601;
    public static final int accent_material_light = 2130968602;
    public static final int androidx_core_ripple_material_light = 2130968603;
    public static final int androidx_core_secondary_text_default_material_light = 2130968604;
    /**
     * The value jumps from 2130968604 to 2130968611 here, so the numbers in between are not named
     * by any field of this class.
     */
    public static final int background_floating_material_dark = 2130968611;
    public static final int background_floating_material_light = 2130968612;
    public static final int background_material_dark = 2130968613;
    public static final int background_material_light = 2130968614;
    /**
     * Left unassigned at its declaration. A static final field must be assigned exactly once,
     * which the static block does, and without that block the class would not compile. Because it
     * is not a constant expression, bg_app cannot be used as a switch case label, unlike the other
     * fields.
     */
    public static final int bg_app;
    /**
     * The value jumps from 2130968614 to 2130968621. bg_app's 2130968615 falls in that gap, so
     * sorted by value it comes right after background_material_light, and 2130968616 to 2130968620
     * stay unnamed.
     */
    public static final int bright_foreground_disabled_material_dark = 2130968621;
    public static final int bright_foreground_disabled_material_light = 2130968622;
    public static final int bright_foreground_inverse_material_dark = 2130968623;
    public static final int bright_foreground_inverse_material_light = 2130968624;
    public static final int bright_foreground_material_dark = 2130968625;
    public static final int bright_foreground_material_light = 2130968626;
    /**
     * Another gap, from 2130968626 to 2130968641.
     */
    public static final int button_material_dark = 2130968641;
    public static final int button_material_light = 2130968642;
    /**
     * The values skip from 2130968642 to 2130968680.
     */
    public static final int dim_foreground_disabled_material_dark = 2130968680;
    public static final int dim_foreground_disabled_material_light = 2130968681;
    public static final int dim_foreground_material_dark = 2130968682;
    public static final int dim_foreground_material_light = 2130968683;
    public static final int error_color_material_dark = 2130968684;
    public static final int error_color_material_light = 2130968685;
    public static final int foreground_material_dark = 2130968686;
    public static final int foreground_material_light = 2130968687;
    /**
     * The values skip from 2130968687 to 2130968702.
     */
    public static final int highlighted_text_material_dark = 2130968702;
    public static final int highlighted_text_material_light = 2130968703;
    /**
     * 2130968704 and 2130968705 are unnamed. From here the material_* names take the consecutive
     * run 2130968706 to 2130968717.
     */
    public static final int material_blue_grey_800 = 2130968706;
    public static final int material_blue_grey_900 = 2130968707;
    public static final int material_blue_grey_950 = 2130968708;
    public static final int material_deep_teal_200 = 2130968709;
    public static final int material_deep_teal_500 = 2130968710;
    public static final int material_grey_100 = 2130968711;
    public static final int material_grey_300 = 2130968712;
    public static final int material_grey_50 = 2130968713;
    public static final int material_grey_600 = 2130968714;
    public static final int material_grey_800 = 2130968715;
    public static final int material_grey_850 = 2130968716;
    public static final int material_grey_900 = 2130968717;
    /**
     * The notification names continue the run at 2130968718 and 2130968719.
     */
    public static final int notification_action_color_filter = 2130968718;
    public static final int notification_icon_bg_color = 2130968719;
    /**
     * 2130968720 has no name in this table.
     */
    public static final int primary_dark_material_dark = 2130968721;
    public static final int primary_dark_material_light = 2130968722;
    public static final int primary_material_dark = 2130968723;
    public static final int primary_material_light = 2130968724;
    public static final int primary_text_default_material_dark = 2130968725;
    public static final int primary_text_default_material_light = 2130968726;
    public static final int primary_text_disabled_material_dark = 2130968727;
    public static final int primary_text_disabled_material_light = 2130968728;
    public static final int ripple_material_dark = 2130968729;
    public static final int ripple_material_light = 2130968730;
    public static final int secondary_text_default_material_dark = 2130968731;
    public static final int secondary_text_default_material_light = 2130968732;
    public static final int secondary_text_disabled_material_dark = 2130968733;
    public static final int secondary_text_disabled_material_light = 2130968734;
    /**
     * 2130968735 and 2130968736 are skipped.
     */
    public static final int switch_thumb_disabled_material_dark = 2130968737;
    public static final int switch_thumb_disabled_material_light = 2130968738;
    public static final int switch_thumb_material_dark = 2130968739;
    public static final int switch_thumb_material_light = 2130968740;
    public static final int switch_thumb_normal_material_dark = 2130968741;
    public static final int switch_thumb_normal_material_light = 2130968742;
    /**
     * These last two jump to 2130968750 and 2130968751, the largest values in the table.
     */
    public static final int tooltip_background_dark = 2130968750;
    public static final int tooltip_background_light = 2130968751;

    static {
        // Runs once, when the class is first initialized. Since any read of bg_app from another
        // class triggers that initialization, callers get this number rather than the field's
        // default 0.
        bg_app = 2130968615;
    }
}

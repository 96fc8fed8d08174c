package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968621;
        public static final int font = 2130969083;
        public static final int fontProviderAuthority = 2130969087;
        public static final int fontProviderCerts = 2130969088;
        public static final int fontProviderFetchStrategy = 2130969090;
        public static final int fontProviderFetchTimeout = 2130969091;
        public static final int fontProviderPackage = 2130969092;
        public static final int fontProviderQuery = 2130969093;
        public static final int fontStyle = 2130969095;
        public static final int fontVariationSettings = 2130969096;
        public static final int fontWeight = 2130969097;
        public static final int ttcIndex = 2130969760;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100077;
        public static final int notification_icon_bg_color = 2131100078;
        public static final int ripple_material_light = 2131100105;
        public static final int secondary_text_default_material_light = 2131100110;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165357;
        public static final int compat_button_inset_vertical_material = 2131165358;
        public static final int compat_button_padding_horizontal_material = 2131165359;
        public static final int compat_button_padding_vertical_material = 2131165360;
        public static final int compat_control_corner_material = 2131165361;
        public static final int compat_notification_large_icon_max_height = 2131165362;
        public static final int compat_notification_large_icon_max_width = 2131165363;
        public static final int notification_action_icon_size = 2131165784;
        public static final int notification_action_text_size = 2131165785;
        public static final int notification_big_circle_margin = 2131165786;
        public static final int notification_content_margin_start = 2131165787;
        public static final int notification_large_icon_height = 2131165788;
        public static final int notification_large_icon_width = 2131165789;
        public static final int notification_main_column_padding_top = 2131165790;
        public static final int notification_media_narrow_margin = 2131165791;
        public static final int notification_right_icon_size = 2131165792;
        public static final int notification_right_side_padding_top = 2131165793;
        public static final int notification_small_icon_background_padding = 2131165794;
        public static final int notification_small_icon_size_as_large = 2131165795;
        public static final int notification_subtext_size = 2131165796;
        public static final int notification_top_pad = 2131165797;
        public static final int notification_top_pad_large_text = 2131165798;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231460;
        public static final int notification_bg = 2131231461;
        public static final int notification_bg_low = 2131231462;
        public static final int notification_bg_low_normal = 2131231463;
        public static final int notification_bg_low_pressed = 2131231464;
        public static final int notification_bg_normal = 2131231465;
        public static final int notification_bg_normal_pressed = 2131231466;
        public static final int notification_icon_background = 2131231467;
        public static final int notification_template_icon_bg = 2131231469;
        public static final int notification_template_icon_low_bg = 2131231470;
        public static final int notification_tile_bg = 2131231471;
        public static final int notify_panel_notification_icon_bg = 2131231472;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296327;
        public static final int action_divider = 2131296329;
        public static final int action_image = 2131296331;
        public static final int action_text = 2131296338;
        public static final int actions = 2131296339;
        public static final int async = 2131296438;
        public static final int blocking = 2131296470;
        public static final int chronometer = 2131296642;
        public static final int forever = 2131297753;
        public static final int icon = 2131297819;
        public static final int icon_group = 2131297820;
        public static final int info = 2131297908;
        public static final int italic = 2131297917;
        public static final int line1 = 2131298068;
        public static final int line3 = 2131298069;
        public static final int normal = 2131298217;
        public static final int notification_background = 2131298218;
        public static final int notification_main_column = 2131298219;
        public static final int notification_main_column_container = 2131298220;
        public static final int right_icon = 2131298333;
        public static final int right_side = 2131298335;
        public static final int tag_transition_group = 2131298561;
        public static final int tag_unhandled_key_event_manager = 2131298562;
        public static final int tag_unhandled_key_listeners = 2131298563;
        public static final int text = 2131298590;
        public static final int text2 = 2131298591;
        public static final int time = 2131298628;
        public static final int title = 2131298659;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361825;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493283;
        public static final int notification_action_tombstone = 2131493284;
        public static final int notification_template_custom_big = 2131493291;
        public static final int notification_template_icon_group = 2131493292;
        public static final int notification_template_part_chronometer = 2131493296;
        public static final int notification_template_part_time = 2131493297;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131821791;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886460;
        public static final int TextAppearance_Compat_Notification_Info = 2131886461;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886463;
        public static final int TextAppearance_Compat_Notification_Time = 2131886466;
        public static final int TextAppearance_Compat_Notification_Title = 2131886468;
        public static final int Widget_Compat_NotificationActionContainer = 2131886713;
        public static final int Widget_Compat_NotificationActionText = 2131886714;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968621, 2130969182};
        public static final int[] FontFamily = {2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969083, 2130969095, 2130969096, 2130969097, 2130969760};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}

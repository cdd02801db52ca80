package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130903090;
        public static final int font = 2130903607;
        public static final int fontProviderAuthority = 2130903609;
        public static final int fontProviderCerts = 2130903610;
        public static final int fontProviderFetchStrategy = 2130903612;
        public static final int fontProviderFetchTimeout = 2130903613;
        public static final int fontProviderPackage = 2130903614;
        public static final int fontProviderQuery = 2130903615;
        public static final int fontStyle = 2130903617;
        public static final int fontVariationSettings = 2130903618;
        public static final int fontWeight = 2130903619;
        public static final int ttcIndex = 2130904411;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131035079;
        public static final int notification_icon_bg_color = 2131035080;
        public static final int ripple_material_light = 2131035092;
        public static final int secondary_text_default_material_light = 2131035094;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099736;
        public static final int compat_button_inset_vertical_material = 2131099737;
        public static final int compat_button_padding_horizontal_material = 2131099738;
        public static final int compat_button_padding_vertical_material = 2131099739;
        public static final int compat_control_corner_material = 2131099740;
        public static final int compat_notification_large_icon_max_height = 2131099741;
        public static final int compat_notification_large_icon_max_width = 2131099742;
        public static final int notification_action_icon_size = 2131100679;
        public static final int notification_action_text_size = 2131100680;
        public static final int notification_big_circle_margin = 2131100681;
        public static final int notification_content_margin_start = 2131100682;
        public static final int notification_large_icon_height = 2131100683;
        public static final int notification_large_icon_width = 2131100684;
        public static final int notification_main_column_padding_top = 2131100685;
        public static final int notification_media_narrow_margin = 2131100686;
        public static final int notification_right_icon_size = 2131100687;
        public static final int notification_right_side_padding_top = 2131100688;
        public static final int notification_small_icon_background_padding = 2131100689;
        public static final int notification_small_icon_size_as_large = 2131100690;
        public static final int notification_subtext_size = 2131100691;
        public static final int notification_top_pad = 2131100692;
        public static final int notification_top_pad_large_text = 2131100693;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165789;
        public static final int notification_bg = 2131165790;
        public static final int notification_bg_low = 2131165791;
        public static final int notification_bg_low_normal = 2131165792;
        public static final int notification_bg_low_pressed = 2131165793;
        public static final int notification_bg_normal = 2131165794;
        public static final int notification_bg_normal_pressed = 2131165795;
        public static final int notification_icon_background = 2131165796;
        public static final int notification_template_icon_bg = 2131165798;
        public static final int notification_template_icon_low_bg = 2131165799;
        public static final int notification_tile_bg = 2131165800;
        public static final int notify_panel_notification_icon_bg = 2131165801;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230788;
        public static final int action_divider = 2131230790;
        public static final int action_image = 2131230791;
        public static final int action_text = 2131230797;
        public static final int actions = 2131230798;
        public static final int async = 2131230845;
        public static final int blocking = 2131230863;
        public static final int chronometer = 2131230901;
        public static final int forever = 2131231015;
        public static final int icon = 2131231044;
        public static final int icon_group = 2131231045;
        public static final int info = 2131231054;
        public static final int italic = 2131231057;
        public static final int line1 = 2131231069;
        public static final int line3 = 2131231070;
        public static final int normal = 2131231230;
        public static final int notification_background = 2131231232;
        public static final int notification_main_column = 2131231233;
        public static final int notification_main_column_container = 2131231234;
        public static final int right_icon = 2131231302;
        public static final int right_side = 2131231304;
        public static final int tag_transition_group = 2131231395;
        public static final int tag_unhandled_key_event_manager = 2131231396;
        public static final int tag_unhandled_key_listeners = 2131231397;
        public static final int text = 2131231399;
        public static final int text2 = 2131231401;
        public static final int time = 2131231432;
        public static final int title = 2131231433;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296332;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427475;
        public static final int notification_action_tombstone = 2131427476;
        public static final int notification_template_custom_big = 2131427483;
        public static final int notification_template_icon_group = 2131427484;
        public static final int notification_template_part_chronometer = 2131427488;
        public static final int notification_template_part_time = 2131427489;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624305;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689963;
        public static final int TextAppearance_Compat_Notification_Info = 2131689964;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689966;
        public static final int TextAppearance_Compat_Notification_Time = 2131689969;
        public static final int TextAppearance_Compat_Notification_Title = 2131689971;
        public static final int Widget_Compat_NotificationActionContainer = 2131690384;
        public static final int Widget_Compat_NotificationActionText = 2131690385;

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
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130903090, 2130903726};
        public static final int[] FontFamily = new int[]{2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903607, 2130903617, 2130903618, 2130903619, 2130904411};
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};

        private styleable() {
        }
    }
}

package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968851;
        public static final int fontProviderAuthority = 2130968853;
        public static final int fontProviderCerts = 2130968854;
        public static final int fontProviderFetchStrategy = 2130968855;
        public static final int fontProviderFetchTimeout = 2130968856;
        public static final int fontProviderPackage = 2130968857;
        public static final int fontProviderQuery = 2130968858;
        public static final int fontStyle = 2130968859;
        public static final int fontWeight = 2130968861;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099871;
        public static final int notification_icon_bg_color = 2131099872;
        public static final int notification_material_background_media_default_color = 2131099873;
        public static final int primary_text_default_material_dark = 2131099883;
        public static final int ripple_material_light = 2131099890;
        public static final int secondary_text_default_material_dark = 2131099896;
        public static final int secondary_text_default_material_light = 2131099897;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165284;
        public static final int compat_button_inset_vertical_material = 2131165285;
        public static final int compat_button_padding_horizontal_material = 2131165286;
        public static final int compat_button_padding_vertical_material = 2131165287;
        public static final int compat_control_corner_material = 2131165288;
        public static final int notification_action_icon_size = 2131165662;
        public static final int notification_action_text_size = 2131165663;
        public static final int notification_big_circle_margin = 2131165664;
        public static final int notification_content_margin_start = 2131165665;
        public static final int notification_large_icon_height = 2131165666;
        public static final int notification_large_icon_width = 2131165667;
        public static final int notification_main_column_padding_top = 2131165668;
        public static final int notification_media_narrow_margin = 2131165669;
        public static final int notification_right_icon_size = 2131165670;
        public static final int notification_right_side_padding_top = 2131165671;
        public static final int notification_small_icon_background_padding = 2131165672;
        public static final int notification_small_icon_size_as_large = 2131165673;
        public static final int notification_subtext_size = 2131165674;
        public static final int notification_top_pad = 2131165675;
        public static final int notification_top_pad_large_text = 2131165676;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231365;
        public static final int notification_bg = 2131231366;
        public static final int notification_bg_low = 2131231367;
        public static final int notification_bg_low_normal = 2131231368;
        public static final int notification_bg_low_pressed = 2131231369;
        public static final int notification_bg_normal = 2131231370;
        public static final int notification_bg_normal_pressed = 2131231371;
        public static final int notification_icon_background = 2131231372;
        public static final int notification_template_icon_bg = 2131231373;
        public static final int notification_template_icon_low_bg = 2131231374;
        public static final int notification_tile_bg = 2131231375;
        public static final int notify_panel_notification_icon_bg = 2131231376;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131361807;
        public static final int action_container = 2131361816;
        public static final int action_divider = 2131361818;
        public static final int action_image = 2131361822;
        public static final int action_text = 2131361828;
        public static final int actions = 2131361829;
        public static final int async = 2131361855;
        public static final int blocking = 2131361870;
        public static final int cancel_action = 2131361904;
        public static final int chronometer = 2131361946;
        public static final int end_padder = 2131362043;
        public static final int forever = 2131362078;
        public static final int icon = 2131362292;
        public static final int icon_group = 2131362293;
        public static final int info = 2131362317;
        public static final int italic = 2131362337;
        public static final int line1 = 2131362406;
        public static final int line3 = 2131362407;
        public static final int media_actions = 2131362456;
        public static final int normal = 2131362488;
        public static final int notification_background = 2131362489;
        public static final int notification_main_column = 2131362490;
        public static final int notification_main_column_container = 2131362491;
        public static final int right_icon = 2131362572;
        public static final int right_side = 2131362575;
        public static final int status_bar_latest_event_content = 2131362675;
        public static final int text = 2131362693;
        public static final int text2 = 2131362694;
        public static final int time = 2131362721;
        public static final int title = 2131362731;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int google_play_services_version = 2131427336;
        public static final int status_bar_notification_info_maxnum = 2131427405;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558563;
        public static final int notification_action_tombstone = 2131558564;
        public static final int notification_media_action = 2131558565;
        public static final int notification_media_cancel_action = 2131558566;
        public static final int notification_template_big_media = 2131558567;
        public static final int notification_template_big_media_custom = 2131558568;
        public static final int notification_template_big_media_narrow = 2131558569;
        public static final int notification_template_big_media_narrow_custom = 2131558570;
        public static final int notification_template_custom_big = 2131558571;
        public static final int notification_template_icon_group = 2131558572;
        public static final int notification_template_lines_media = 2131558573;
        public static final int notification_template_media = 2131558574;
        public static final int notification_template_media_custom = 2131558575;
        public static final int notification_template_part_chronometer = 2131558576;
        public static final int notification_template_part_time = 2131558577;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131820715;
        public static final int status_bar_notification_info_overflow = 2131821041;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886368;
        public static final int TextAppearance_Compat_Notification_Info = 2131886369;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886370;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886371;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886372;
        public static final int TextAppearance_Compat_Notification_Media = 2131886373;
        public static final int TextAppearance_Compat_Notification_Time = 2131886374;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886375;
        public static final int TextAppearance_Compat_Notification_Title = 2131886376;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886377;
        public static final int Widget_Compat_NotificationActionContainer = 2131886579;
        public static final int Widget_Compat_NotificationActionText = 2131886580;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {
                2130968853, 2130968854, 2130968855, 2130968856,
                2130968857, 2130968858
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130968851, 2130968859, 2130968860,
                2130968861, 2130969330
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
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

        private styleable() {
        }
    }
}

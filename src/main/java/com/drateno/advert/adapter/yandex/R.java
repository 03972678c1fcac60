package com.drateno.advert.adapter.yandex;

@SuppressWarnings("all")
public final class R {
    private R() {

    }

    public static final class style {
        public static final int YandexAdsInternal_CallToActionTextAppearance = 2131689897;
        public static final int YandexAdsInternal_BaseCallToAction = 2131689894;
        public static final int YandexAdsInternal_CallToAction = 2131689896;
        public static final int YandexAdsInternal = 2131689893;
        public static final int YandexAdsInternal_RatingBar_Small = 2131689898;
        public static final int YandexAdsInternal_BaseCallToActionTextAppearance = 2131689895;

        private style() {
        }
    }

    public static final class string {
        public static final int yandex_ads_context_do_not_parse = 2131624250;
        public static final int yandex_ads_context_allow_parsing = 2131624249;
        public static final int yandex_ads_context = 2131624248;

        private string() {
        }
    }

    public static final class id {
        public static final int yandex_ads_context = 2131231350;

        private id() {
        }
    }

    public static final class drawable {
        public static final int yandex_ads_internal_call_to_action_background_shape_light = 2131165662;
        public static final int yandex_ads_internal_rating_bar = 2131165665;
        public static final int yandex_ads_internal_star_black_16dp = 2131165667;
        public static final int yandex_ads_video_ic_sound_on = 2131165673;
        public static final int yandex_ads_internal_ic_close_gray = 2131165664;
        public static final int yandex_ads_internal_star_black = 2131165666;
        public static final int yandex_ads_progress_view_background = 2131165670;
        public static final int yandex_ads_video_progress_bar_background = 2131165674;
        public static final int yandex_ads_video_ic_replay = 2131165671;
        public static final int yandex_ads_internal_close_light = 2131165663;
        public static final int yandex_ads_internal_call_to_action_background_shape_dark = 2131165661;
        public static final int yandex_ads_internal_star_half_black = 2131165668;
        public static final int yandex_ads_video_ic_sound_off = 2131165672;
        public static final int yandex_ads_internal_call_to_action_background_light = 2131165660;
        public static final int yandex_ads_internal_call_to_action_background = 2131165658;
        public static final int yandex_ads_internal_call_to_action_background_dark = 2131165659;
        public static final int yandex_ads_internal_star_half_black_16dp = 2131165669;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int yandex_ads_internal_call_to_action_stroke_width = 2131099880;
        public static final int yandex_ads_internal_button_text_size = 2131099879;
        public static final int yandex_ads_internal_button_min_width = 2131099876;
        public static final int yandex_ads_internal_button_padding_vertical = 2131099878;
        public static final int yandex_ads_internal_button_padding_horizontal = 2131099877;
        public static final int yandex_ads_internal_button_min_height = 2131099875;
        public static final int yandex_ads_internal_button_elevation = 2131099874;

        private dimen() {
        }
    }

    public static final class color {
        public static final int yandex_ads_internal_call_to_action_ripple_highlight_dark_color = 2131034364;
        public static final int yandex_ads_internal_call_to_action_text_color_white = 2131034367;
        public static final int yandex_ads_internal_call_to_action_background_color = 2131034363;
        public static final int yandex_ads_internal_call_to_action_ripple_highlight_light_color = 2131034365;
        public static final int yandex_ads_internal_call_to_action_text_color_black = 2131034366;

        private color() {
        }
    }
}

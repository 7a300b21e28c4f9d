package org.renneza.serbian_trainer;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int black = 0x7f050021;
        public static int ic_launcher_background = 0x7f050045;
        public static int purple_200 = 0x7f05005c;
        public static int purple_500 = 0x7f05005d;
        public static int purple_700 = 0x7f05005e;
        public static int teal_200 = 0x7f05006b;
        public static int teal_700 = 0x7f05006c;
        public static int white = 0x7f050071;
    }

    public static final class drawable {
        private drawable() {}

        public static int audiotrack_24 = 0x7f070050;
        public static int check_circle_24 = 0x7f070059;
        public static int content_copy_24 = 0x7f07006d;
        public static int drag_handle_24 = 0x7f07006e;
        public static int email_24 = 0x7f07006f;
        public static int eng_flag = 0x7f070070;
        public static int error_24 = 0x7f070071;
        public static int help_outline_24 = 0x7f070074;
        public static int ic_empty_avatar = 0x7f07007b;
        public static int ic_google_logo = 0x7f07007c;
        public static int ic_launcher_background = 0x7f07007d;
        public static int ic_launcher_foreground = 0x7f07007e;
        public static int link_24 = 0x7f070082;
        public static int menu_book_24 = 0x7f070083;
        public static int playlist_add_check_24 = 0x7f070091;
        public static int repeat_24 = 0x7f070092;
        public static int ru_flag = 0x7f070093;
        public static int arrow_back_24 = 0x7f070094;
        public static int bookmark_add_24 = 0x7f070095;
        public static int bookmark_added_24 = 0x7f070096;
        public static int close_24 = 0x7f070097;
        public static int label_24 = 0x7f070098;
        public static int level_hard_36 = 0x7f070099;
        public static int menu_24 = 0x7f07009a;
        public static int metronome_24 = 0x7f07009b;
        public static int minimize_24 = 0x7f07009c;
        public static int translate_24 = 0x7f07009d;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_foreground = 0x7f0c0001;
        public static int ic_launcher_round = 0x7f0c0002;
    }

    public static final class raw {
        private raw() {}

        public static int banking = 0x7f0d0000;
        public static int banking_forms = 0x7f0d0001;
        public static int base = 0x7f0d0002;
        public static int base_forms = 0x7f0d0003;
        public static int entertainment = 0x7f0d0006;
        public static int entertainment_forms = 0x7f0d0007;
        public static int hotel = 0x7f0d0009;
        public static int hotel_forms = 0x7f0d000a;
        public static int kafe = 0x7f0d000b;
        public static int kafe_forms = 0x7f0d000c;
        public static int shopping = 0x7f0d000d;
        public static int shopping_forms = 0x7f0d000e;
    }

    public static final class string {
        private string() {}

        public static int all_phrases = 0x7f0e001b;
        public static int all_phrases_count_format = 0x7f0e001c;
        public static int all_words_count_format = 0x7f0e001d;
        public static int app_name = 0x7f0e0021;
        public static int authorize_warning = 0x7f0e0022;
        public static int base_form = 0x7f0e0023;
        public static int check = 0x7f0e002b;
        public static int close = 0x7f0e002c;
        public static int database_loading = 0x7f0e0042;
        public static int default_web_client_id = 0x7f0e0045;
        public static int do_subscribe = 0x7f0e0046;
        public static int dontKnowWord = 0x7f0e0047;
        public static int enter_translation = 0x7f0e0049;
        public static int examples = 0x7f0e004a;
        public static int free_phrases_today = 0x7f0e004e;
        public static int gcm_defaultSenderId = 0x7f0e004f;
        public static int google_api_key = 0x7f0e0050;
        public static int google_app_id = 0x7f0e0051;
        public static int google_crash_reporting_api_key = 0x7f0e0052;
        public static int google_storage_bucket = 0x7f0e0053;
        public static int i_knew = 0x7f0e0054;
        public static int i_knew_konfirmation_cancel = 0x7f0e0055;
        public static int i_knew_konfirmation_ok = 0x7f0e0056;
        public static int i_knew_konfirmation_text = 0x7f0e0057;
        public static int i_knew_konfirmation_title = 0x7f0e0058;
        public static int input_answer_label = 0x7f0e005b;
        public static int invalid = 0x7f0e005c;
        public static int is_invalid_translate = 0x7f0e005d;
        public static int is_not_processed_translate = 0x7f0e005e;
        public static int is_valid_translate = 0x7f0e005f;
        public static int learn_phrases_bulk = 0x7f0e0060;
        public static int learnt_all_free_phrases = 0x7f0e0061;
        public static int learnt_phrases = 0x7f0e0062;
        public static int learnt_phrases_count = 0x7f0e0063;
        public static int learnt_phrases_count_format = 0x7f0e0064;
        public static int learnt_words_count = 0x7f0e0065;
        public static int link = 0x7f0e0066;
        public static int list_learnt_phrases = 0x7f0e0067;
        public static int list_learnt_words = 0x7f0e0068;
        public static int logout = 0x7f0e0069;
        public static int miss = 0x7f0e00a2;
        public static int need_subscription = 0x7f0e00a4;
        public static int next = 0x7f0e00a5;
        public static int no_phrases_in_list = 0x7f0e00a6;
        public static int no_phrases_to_learn = 0x7f0e00a7;
        public static int no_words_in_list = 0x7f0e00a8;
        public static int no_words_to_repeat = 0x7f0e00a9;
        public static int phrases = 0x7f0e00ad;
        public static int phrases_divider = 0x7f0e00ae;
        public static int please_subscribe = 0x7f0e00af;
        public static int prev = 0x7f0e00b0;
        public static int privacy_policy = 0x7f0e00b1;
        public static int project_id = 0x7f0e00b2;
        public static int pronunciation = 0x7f0e00b3;
        public static int remember_translation = 0x7f0e00b6;
        public static int repeat_mode = 0x7f0e00b7;
        public static int right_answer_hint = 0x7f0e00b8;
        public static int sign_in_no_auth_warning = 0x7f0e00bb;
        public static int sign_in_with_google = 0x7f0e00bc;
        public static int subscribe = 0x7f0e00be;
        public static int subscription_active = 0x7f0e00bf;
        public static int subscription_costs = 0x7f0e00c0;
        public static int subscription_divider = 0x7f0e00c1;
        public static int subscription_not_active = 0x7f0e00c2;
        public static int subscription_status = 0x7f0e00c3;
        public static int support = 0x7f0e00c4;
        public static int theme_title = 0x7f0e00c8;
        public static int themes_drag_hint = 0x7f0e00c9;
        public static int themes_select = 0x7f0e00ca;
        public static int training_phrases_mode = 0x7f0e00cd;
        public static int translate_phrase = 0x7f0e00ce;
        public static int translate_word = 0x7f0e00cf;
        public static int translation = 0x7f0e00d0;
        public static int translation_language = 0x7f0e00d1;
        public static int unauthorized_user = 0x7f0e00d2;
        public static int valid = 0x7f0e00d3;
        public static int word = 0x7f0e00d4;
        public static int words = 0x7f0e00d5;
        public static int write_developer = 0x7f0e00d6;
        public static int write_programmer = 0x7f0e00d7;
        public static int back_description = 0x7f0e00d8;
        public static int forward_description = 0x7f0e00d9;
        public static int go_back = 0x7f0e00da;
        public static int ok = 0x7f0e00db;
    }

    public static final class style {
        private style() {}

        public static int Theme_FastLanguage = 0x7f0f010d;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f110000;
        public static int data_extraction_rules = 0x7f110002;
    }
}

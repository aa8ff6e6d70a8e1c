package com.pribenia.sdk;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int ic_back = 2131165363;
        public static final int ic_catb = 2131165370;
        public static final int ic_checked = 2131165371;
        public static final int ic_delete = 2131165374;
        public static final int ic_earphone = 2131165375;
        public static final int ic_fb = 2131165376;
        public static final int ic_google = 2131165377;
        public static final int ic_guest = 2131165378;
        public static final int ic_link = 2131165380;
        public static final int ic_logo = 2131165381;
        public static final int ic_logo_landing = 2131165382;
        public static final int ic_privacy = 2131165393;
        public static final int ic_refresh = 2131165394;
        public static final int ic_select_n = 2131165396;
        public static final int ic_select_s = 2131165397;
        public static final int ic_warnning = 2131165398;
        public static final int mg_robot_1 = 2131165431;
        public static final int mg_robot_2 = 2131165432;

        private drawable() {
        }
    }

    public static final class font {
        public static final int chappa_black = 2131230720;
        public static final int noto_sans_tc_regular = 2131230721;

        private font() {
        }
    }

    public static final class string {
        public static final int binding_back_btn = 2131820596;
        public static final int binding_confirm_hint = 2131820597;
        public static final int binding_confirm_text = 2131820598;
        public static final int binding_fail_error = 2131820599;
        public static final int binding_fail_text = 2131820600;
        public static final int binding_fail_try_relogin_text = 2131820601;
        public static final int binding_header_text = 2131820602;
        public static final int binding_register_btn = 2131820603;
        public static final int binding_register_success_text = 2131820604;
        public static final int binding_reset_password_btn = 2131820605;
        public static final int binding_retry_btn = 2131820606;
        public static final int binding_success_text = 2131820607;
        public static final int binding_title_text = 2131820608;
        public static final int change_password_success_text = 2131820622;
        public static final int change_password_title_text = 2131820623;
        public static final int cloudflare_refresh_btn = 2131820630;
        public static final int cloudflare_text = 2131820631;
        public static final int common_account_empty_error = 2131820655;
        public static final int common_account_invaild_error = 2131820656;
        public static final int common_back_btn = 2131820657;
        public static final int common_cancel_btn = 2131820658;
        public static final int common_confirm_btn = 2131820659;
        public static final int common_continue_btn = 2131820660;
        public static final int common_count_down_back_game_text = 2131820661;
        public static final int common_count_down_back_text = 2131820662;
        public static final int common_no = 2131820678;
        public static final int common_password_empty_error = 2131820680;
        public static final int common_password_rule_error = 2131820681;
        public static final int common_verfiy_code_empty_error = 2131820684;
        public static final int common_wait_verfiy = 2131820685;
        public static final int common_yes = 2131820686;
        public static final int confirmation_of_account_deletion_message = 2131821013;
        public static final int confirmation_of_account_deletion_title = 2131821014;
        public static final int consumer_button_text = 2131821012;
        public static final int delete_account_hint_message_text_1 = 2131820691;
        public static final int delete_account_hint_message_text_2 = 2131820692;
        public static final int delete_account_message_detail_text = 2131820693;
        public static final int delete_account_notice_text = 2131820694;
        public static final int delete_account_success_text = 2131820695;
        public static final int delete_account_title_text = 2131820696;
        public static final int error_account_already_binding_game_106 = 2131820699;
        public static final int error_account_not_found_101 = 2131820700;
        public static final int error_accout_unbinding_game_104 = 2131820701;
        public static final int error_already_deactivate_1013 = 2131820702;
        public static final int error_already_has_task_1002 = 2131820703;
        public static final int error_already_login_1011 = 2131820704;
        public static final int error_binding_cancel_1005 = 2131820705;
        public static final int error_binding_not_guest_1006 = 2131820706;
        public static final int error_buy_error_1018 = 2131820707;
        public static final int error_close_beta_1016 = 2131820708;
        public static final int error_deposit_cancel_1010 = 2131820709;
        public static final int error_deposit_is_guest_1009 = 2131820710;
        public static final int error_deposit_not_login_1008 = 2131820711;
        public static final int error_duplicate_order_109 = 2131820712;
        public static final int error_game_account_already_binding_105 = 2131820713;
        public static final int error_game_account_exist_303 = 2131820714;
        public static final int error_game_account_incorrect_301 = 2131820715;
        public static final int error_game_account_not_found_302 = 2131820716;
        public static final int error_game_account_verfiy_fail_300 = 2131820717;
        public static final int error_guest_open_takeover_1012 = 2131820718;
        public static final int error_iap_billing_unavailable_2005 = 2131820719;
        public static final int error_iap_developer_error_2007 = 2131820720;
        public static final int error_iap_error_2008 = 2131820721;
        public static final int error_iap_item_already_owned_2009 = 2131820722;
        public static final int error_iap_item_not_owned_2010 = 2131820723;
        public static final int error_iap_item_unavailable_2006 = 2131820724;
        public static final int error_iap_network_error_2011 = 2131820725;
        public static final int error_iap_service_disconnected_2003 = 2131820726;
        public static final int error_iap_service_unavailable_2004 = 2131820727;
        public static final int error_iap_setup_fail_111 = 2131820728;
        public static final int error_iap_third_code = 2131820729;
        public static final int error_iap_time_out_2002 = 2131820730;
        public static final int error_iap_user_cancel_2001 = 2131820731;
        public static final int error_login_third_code = 2131820733;
        public static final int error_missing_parameter_107 = 2131820734;
        public static final int error_no_host_use_1015 = 2131820735;
        public static final int error_not_enough_coins_110 = 2131820736;
        public static final int error_not_login_1007 = 2131820737;
        public static final int error_not_setup_1001 = 2131820738;
        public static final int error_oauth_login_apple_3004 = 2131820739;
        public static final int error_oauth_login_fb_3002 = 2131820740;
        public static final int error_oauth_login_google_3001 = 2131820741;
        public static final int error_oauth_login_qoo_3003 = 2131820742;
        public static final int error_parameter_invaild_102 = 2131820743;
        public static final int error_product_not_found_1017 = 2131820744;
        public static final int error_refresh_token_fail_1003 = 2131820745;
        public static final int error_setup_data_incomplete_1004 = 2131820746;
        public static final int error_sign_invaild_103 = 2131820747;
        public static final int error_takeover_back_1014 = 2131820748;
        public static final int error_token_311 = 2131820749;
        public static final int error_token_312 = 2131820750;
        public static final int error_token_313 = 2131820751;
        public static final int error_token_314 = 2131820752;
        public static final int error_token_315 = 2131820753;
        public static final int error_token_316 = 2131820754;
        public static final int error_try_relogin_1019 = 2131820755;
        public static final int error_unknown_9999 = 2131820756;
        public static final int fb_application_id = 2131820763;
        public static final int fb_client_token = 2131820764;
        public static final int google_web_clientId = 2131820772;
        public static final int key = 2131820778;
        public static final int loading = 2131820779;
        public static final int login_accept_pp_and_tos_1_text = 2131820780;
        public static final int login_accept_pp_and_tos_2_text = 2131820781;
        public static final int login_accept_pp_and_tos_3_text = 2131820782;
        public static final int login_accept_pp_and_tos_4_text = 2131820783;
        public static final int login_accept_pp_and_tos_5_text = 2131820784;
        public static final int login_account_placeholder = 2131820785;
        public static final int login_apple_btn = 2131820786;
        public static final int login_error_text = 2131820787;
        public static final int login_fb_btn = 2131820788;
        public static final int login_google_btn = 2131820789;
        public static final int login_guest_btn = 2131820790;
        public static final int login_home_head_text = 2131820791;
        public static final int login_mega_confirm_btn = 2131820792;
        public static final int login_mega_forget_btn = 2131820793;
        public static final int login_mega_register_btn = 2131820794;
        public static final int login_password_placeholder = 2131820795;
        public static final int login_remember_text = 2131820796;
        public static final int login_verfiy_text = 2131820797;
        public static final int member_binding_account_btn = 2131820892;
        public static final int member_binding_account_hint = 2131820893;
        public static final int member_delete_account_btn = 2131820894;
        public static final int member_guest_account_text = 2131820895;
        public static final int member_now_login_text = 2131820896;
        public static final int member_privacy_btn = 2131820897;
        public static final int member_service_btn = 2131820898;
        public static final int member_takeover_account_text = 2131820899;
        public static final int member_title_text = 2131820900;
        public static final int privacy_policy_content = 2131820973;
        public static final int privacy_policy_title = 2131820974;
        public static final int privacy_policy_title_text = 2131820975;
        public static final int register_account_placeholder = 2131820979;
        public static final int register_account_verfiy_code = 2131820980;
        public static final int register_member_verify_puzzle_text = 2131820981;
        public static final int register_password_confirm_empty_error = 2131820982;
        public static final int register_password_confirm_not_match_error = 2131820983;
        public static final int register_password_confirm_placeholder = 2131820984;
        public static final int register_password_placeholder = 2131820985;
        public static final int register_send_btn = 2131820986;
        public static final int register_send_verfiy_code = 2131820987;
        public static final int register_success_btn = 2131820988;
        public static final int register_success_text = 2131820989;
        public static final int register_title_text = 2131820990;
        public static final int reset_password_account_placeholder = 2131820991;
        public static final int reset_password_account_verfiy_code = 2131820992;
        public static final int reset_password_send_btn = 2131820993;
        public static final int reset_password_send_success_btn = 2131820994;
        public static final int reset_password_send_verfiy_code = 2131820995;
        public static final int reset_password_success_text = 2131820996;
        public static final int reset_password_title_text = 2131820997;
        public static final int term_user_content = 2131821009;
        public static final int term_user_title = 2131821010;
        public static final int term_user_title_text = 2131821011;

        private string() {
        }
    }

    public static final class style {
        public static final int MegaSDK = 2131886394;

        private style() {
        }
    }
}

/*
 * Defines an SDK exception that carries a numeric error code and turns it into a localized message
 * when the message is read. Error codes fall into families: account and API, token, Unity-side,
 * IAP and OAuth. Each family has a map from code to string resource, and the `message` getter
 * looks up these maps in turn. If no map has the code, the getter falls back to `msg`, then to the
 * unknown-error string when `rawMessage` is Empty, and otherwise to the text of `rawMessage`.
 * `getIapCode` turns a Google Play Billing response code into an IAP code before an exception is
 * built. `toString` and `toStringValue` add the code to the resolved text.
 */
package com.pribenia.sdk.exception

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.pribenia.sdk.R
import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.presentation.util.StringValue
import kotlinx.serialization.Serializable

/**
 * `code` is a var, so a later change also changes the text that `message` resolves. `Exception()`
 * is given no message, so the override below is the only source of text, and that text is worked
 * out again on every read.
 */
@Serializable
class MegaException(
    var code: Int,
    var rawMessage: StringValue = StringValue.Empty,
    val msg: String? = null,
) : Exception() {
    companion object {

        /**
         * NO_DATA is in none of the message maps, so its text comes from `msg`, then `rawMessage`,
         * then the unknown-error string.
         */
        const val NO_DATA = 10000

        //主動取消登入登出
        const val USER_CANCEL = -8

        //Api呼叫失敗
        const val API_ERROR = -1

        /**
         * This has the same value, -1, as API_ERROR, so the two cannot be told apart by comparing
         * `code`.
         */
        const val UNKNOWN_ERROR = -1

        //發生預期外的錯誤
        const val UNEXPECTED_ERROR = -2

        //100=>Api交易錯誤(100~199)
        private const val ACCOUNT_DOES_NOT_EXIST = 101
        /**
         * The private codes are used only as keys in the message maps below.
         */
        private const val REQUEST_PARAM_ERROR = 102
        private const val SIGN_VERIFICATION_ERROR = 103
        private const val ACCOUNT_UNBINDING_GAME = 104
        private const val GAME_ACCOUNT_ALREADY_BINDING = 105
        const val ACCOUNT_ALREADY_BINDING_GAME = 106
        private const val MISSING_PARAMETER = 107
        private const val DUPLICATE_ORDER_NUMBER = 109
        private const val NOT_ENOUGH_COINS = 110

        /**
         * 303 is declared apart from 300–302, but it resolves through the account map just like
         * them.
         */
        private const val ACCOUNT_ALREADY_EXISTS = 303

        private const val GAME_ACCOUNT_VERIFY_FAIL = 300
        private const val GAME_ACCOUNT_INCORRECT = 301
        const val GAME_ACCOUNT_NOT_FOUND = 302
        /**
         * Codes 314–316 sit with the 300-range account codes, but they are keys in the token map,
         * so their text comes from there.
         */
        private const val TOKEN_VERIFICATION_ERROR = 314
        private const val TOKEN_AUTH_NOT_ENOUGH = 315
        private const val TOKEN_MISMATCH = 316
        /**
         * Despite its IAP name, 111 is a key in the account map, not the IAP map.
         */
        const val IAP_CLIENT_SETUP_ERROR = 111


        //Unity自定義錯誤
        const val ALREADY_HAS_TASK = 1002
        const val REFRESH_TOKEN_FAIL = 1003
        /**
         * NOT_SETUP (1001) is not in the Unity map, so its text falls through to `msg` or
         * `rawMessage`.
         */
        const val NOT_SETUP = 1001
        const val SETUP_DATA_INCOMPLETE = 1004
        const val CANCEL_BINDING = 1005
        const val BINDING_NOT_GUEST = 1006
        const val NOT_LOGIN = 1007
        const val DEPOSIT_NOT_LOGIN = 1008
        const val DEPOSIT_IS_GUEST = 1009
        const val DEPOSIT_CANCEL = 1010
        const val ALREADY_LOGIN = 1011
        const val GUEST_OPEN_TAKEOVER = 1012
        const val ALREADY_DEACTIVATE_ACCOUNT = 1013
        const val ERROR_TAKEOVER_BACK = 1014
        const val ERROR_NO_HOST_USE = 1015
        const val ERROR_CLOSE_BETA = 1016
        const val ERROR_PRODUCT_NOT_FOUND = 1017
        const val ERROR_BUY_ERROR = 1018
        const val ERROR_TRY_RELOGIN = 1019

        // Token錯誤
        const val TOKEN_EXPIRED = 311
        const val TOKEN_NOT_IN_UDR = 312
        private const val TOKEN_NOT_FOUND = 313

        //RECAPTCHA驗證錯誤
        const val RECAPTCHA_ERROR = 99993

        //系統問題
        const val PRODUCT_NOT_FOUND = 99991

        //未知錯誤
        const val UNKNOWN = 9999

        // IAP錯誤
        const val ERROR_IAP_USER_CANCEL = 2001
        const val ERROR_IAP_TIME_OUT = 2002
        const val ERROR_IAP_SERVICE_DISCONNECTED = 2003
        const val ERROR_IAP_SERVICE_UNAVAILABLE = 2004
        const val ERROR_IAP_BILLING_UNAVAILABLE = 2005
        const val ERROR_IAP_ITEM_UNAVAILABLE = 2006
        const val ERROR_IAP_DEVELOPER_ERROR = 2007
        const val ERROR_IAP_ERROR = 2008
        const val ERROR_IAP_ITEM_ALREADY_OWNED = 2009
        const val ERROR_IAP_ITEM_NOT_OWNED = 2010
        const val ERROR_IAP_NETWORK_ERROR = 2011
        /**
         * Codes 2070–2073 are not in the IAP map, and `getIapCode` never returns them.
         */
        const val ERROR_IAP_UNKNOWN_2070 = 2070
        const val ERROR_IAP_UNKNOWN_2071 = 2071
        const val ERROR_IAP_UNKNOWN_2072 = 2072
        const val ERROR_IAP_UNKNOWN_2073 = 2073

        //OAuth登入錯誤
        const val ERROR_OAUTH_LOGIN_GOOGLE = 3001
        const val ERROR_OAUTH_LOGIN_FB = 3002
        const val ERROR_OAUTH_LOGIN_QOO = 3003
        const val ERROR_OAUTH_LOGIN_APPLE = 3004

        //Google支付錯誤碼轉換
        fun getIapCode(code: Int): Int {
            // Each listed billing code maps to one IAP code, for example USER_CANCELED becomes
            // 2001. Every other value, including OK and ERROR, becomes ERROR_IAP_ERROR (2008), so
            // only failing results should be passed in.
            return when (code) {
                BillingResponseCode.USER_CANCELED -> ERROR_IAP_USER_CANCEL
                BillingResponseCode.SERVICE_TIMEOUT -> ERROR_IAP_TIME_OUT
                BillingResponseCode.SERVICE_DISCONNECTED -> ERROR_IAP_SERVICE_DISCONNECTED
                BillingResponseCode.SERVICE_UNAVAILABLE -> ERROR_IAP_SERVICE_UNAVAILABLE
                BillingResponseCode.BILLING_UNAVAILABLE -> ERROR_IAP_BILLING_UNAVAILABLE
                BillingResponseCode.ITEM_UNAVAILABLE -> ERROR_IAP_ITEM_UNAVAILABLE
                BillingResponseCode.DEVELOPER_ERROR -> ERROR_IAP_DEVELOPER_ERROR
                BillingResponseCode.ITEM_ALREADY_OWNED -> ERROR_IAP_ITEM_ALREADY_OWNED
                BillingResponseCode.ITEM_NOT_OWNED -> ERROR_IAP_ITEM_NOT_OWNED
                BillingResponseCode.NETWORK_ERROR -> ERROR_IAP_NETWORK_ERROR
                else -> ERROR_IAP_ERROR
            }
        }
    }

    /**
     * The message maps are instance properties, so each exception builds its own copies. Values
     * are Android string resource ids, not text.
     */
    private val ACCOUNT_ERROR_MESSAGES_MAP: Map<Int, Int> = mapOf(
        ACCOUNT_DOES_NOT_EXIST to R.string.error_account_not_found_101,
        REQUEST_PARAM_ERROR to R.string.error_parameter_invaild_102,
        SIGN_VERIFICATION_ERROR to R.string.error_sign_invaild_103,
        ACCOUNT_UNBINDING_GAME to R.string.error_accout_unbinding_game_104,
        GAME_ACCOUNT_ALREADY_BINDING to R.string.error_game_account_already_binding_105,
        ACCOUNT_ALREADY_BINDING_GAME to R.string.error_account_already_binding_game_106,
        MISSING_PARAMETER to R.string.error_missing_parameter_107,
        DUPLICATE_ORDER_NUMBER to R.string.error_duplicate_order_109,
        NOT_ENOUGH_COINS to R.string.error_not_enough_coins_110,
        GAME_ACCOUNT_VERIFY_FAIL to R.string.error_game_account_verfiy_fail_300,
        GAME_ACCOUNT_INCORRECT to R.string.error_game_account_incorrect_301,
        GAME_ACCOUNT_NOT_FOUND to R.string.error_game_account_not_found_302,
        ACCOUNT_ALREADY_EXISTS to R.string.error_game_account_exist_303,
        IAP_CLIENT_SETUP_ERROR to R.string.error_iap_setup_fail_111,
    )

    /**
     * Unlike the other maps, the token map and the Unity map below are public.
     */
    val TOKEN_ERROR_MESSAGES_MAP = mapOf(
        TOKEN_EXPIRED to R.string.error_token_311,
        TOKEN_NOT_IN_UDR to R.string.error_token_312,
        TOKEN_NOT_FOUND to R.string.error_token_313,
        TOKEN_VERIFICATION_ERROR to R.string.error_token_314,
        TOKEN_AUTH_NOT_ENOUGH to R.string.error_token_315,
        TOKEN_MISMATCH to R.string.error_token_316
    )

    val UNITY_ERROR_MESSAGES_MAP: Map<Int, Int> = mapOf(
        ALREADY_HAS_TASK to R.string.error_already_has_task_1002,
        REFRESH_TOKEN_FAIL to R.string.error_refresh_token_fail_1003,
        SETUP_DATA_INCOMPLETE to R.string.error_setup_data_incomplete_1004,
        CANCEL_BINDING to R.string.error_binding_cancel_1005,
        BINDING_NOT_GUEST to R.string.error_binding_not_guest_1006,
        NOT_LOGIN to R.string.error_not_login_1007,
        DEPOSIT_NOT_LOGIN to R.string.error_deposit_not_login_1008,
        DEPOSIT_IS_GUEST to R.string.error_deposit_is_guest_1009,
        DEPOSIT_CANCEL to R.string.error_deposit_cancel_1010,
        ALREADY_LOGIN to R.string.error_already_login_1011,
        GUEST_OPEN_TAKEOVER to R.string.error_guest_open_takeover_1012,
        ALREADY_DEACTIVATE_ACCOUNT to R.string.error_already_deactivate_1013,
        ERROR_TAKEOVER_BACK to R.string.error_takeover_back_1014,
        ERROR_NO_HOST_USE to R.string.error_no_host_use_1015,
        ERROR_CLOSE_BETA to R.string.error_close_beta_1016,
        ERROR_PRODUCT_NOT_FOUND to R.string.error_product_not_found_1017,
        ERROR_BUY_ERROR to R.string.error_buy_error_1018,
        ERROR_TRY_RELOGIN to R.string.error_try_relogin_1019
    )

    private val IAP_ERROR_MESSAGES_MAP: Map<Int, Int> = mapOf(
        ERROR_IAP_USER_CANCEL to R.string.error_iap_user_cancel_2001,
        ERROR_IAP_TIME_OUT to R.string.error_iap_time_out_2002,
        ERROR_IAP_SERVICE_DISCONNECTED to R.string.error_iap_service_disconnected_2003,
        ERROR_IAP_SERVICE_UNAVAILABLE to R.string.error_iap_service_unavailable_2004,
        ERROR_IAP_BILLING_UNAVAILABLE to R.string.error_iap_billing_unavailable_2005,
        ERROR_IAP_ITEM_UNAVAILABLE to R.string.error_iap_item_unavailable_2006,
        ERROR_IAP_DEVELOPER_ERROR to R.string.error_iap_developer_error_2007,
        ERROR_IAP_ERROR to R.string.error_iap_error_2008,
        ERROR_IAP_ITEM_ALREADY_OWNED to R.string.error_iap_item_already_owned_2009,
        ERROR_IAP_ITEM_NOT_OWNED to R.string.error_iap_item_not_owned_2010,
        ERROR_IAP_NETWORK_ERROR to R.string.error_iap_network_error_2011
    )

    private val OAUTH_ERROR_MESSAGES_MAP: Map<Int, Int> = mapOf(
        ERROR_OAUTH_LOGIN_GOOGLE to R.string.error_oauth_login_google_3001,
        ERROR_OAUTH_LOGIN_FB to R.string.error_oauth_login_fb_3002,
        ERROR_OAUTH_LOGIN_QOO to R.string.error_oauth_login_qoo_3003,
        ERROR_OAUTH_LOGIN_APPLE to R.string.error_oauth_login_apple_3004
    )

    /**
     * Each `is...ErrorCode` helper only checks whether the code is a key. Because `message` calls
     * `get` only after this check passes, its `?: error_unknown_9999` fallback is never reached.
     */
    private fun isTokenErrorCode(code: Int): Boolean {
        return TOKEN_ERROR_MESSAGES_MAP.keys.contains(code)
    }

    private fun isAccountErrorCode(code: Int): Boolean {
        return ACCOUNT_ERROR_MESSAGES_MAP.keys.contains(code)
    }

    private fun isUnityErrorCode(code: Int): Boolean {
        return UNITY_ERROR_MESSAGES_MAP.keys.contains(code)
    }

    private fun isIapErrorCode(code: Int): Boolean {
        return IAP_ERROR_MESSAGES_MAP.keys.contains(code)
    }

    private fun isOauthErrorCode(code: Int): Boolean {
        return OAUTH_ERROR_MESSAGES_MAP.keys.contains(code)
    }


    /**
     * Only `code` is checked; the message fields play no part.
     */
    fun isTokenExpired(): Boolean {
        return code == TOKEN_EXPIRED || code == TOKEN_NOT_IN_UDR
    }

    /**
     * A non-Empty `rawMessage` is returned as it is, with no code added. Otherwise the resolved
     * text and the code are joined with no space, so code 1007 gives "<text>code:1007", or "SDK
     * not initializedcode:1007" when the SDK has no context.
     */
    fun toStringValue(): StringValue {
        return if (rawMessage != StringValue.Empty) {
            rawMessage
        } else {
            StringValue.DynamicString(message + "code:" + code)
        }
    }

    /**
     * The code maps never share a key: token 311–316, account 101–111 and 300–303, Unity
     * 1002–1019, IAP 2001–2011, OAuth 3001–3004. So the order of the branches does not change the
     * result for a mapped code.
     */
    override val message: String
        get() {
            // When getting the context fails, this fixed text is returned at once, even when a
            // `msg` that needs no context is set.
            val context = try {
                SDKManager.getSafeContext()
            } catch (e: Exception) {
                // SDK not initialized or Resources not available
                return "SDK not initialized"
            }
            return if (isTokenErrorCode(code)) {
                context.getString(TOKEN_ERROR_MESSAGES_MAP.get(code) ?: R.string.error_unknown_9999)
            } else if (isAccountErrorCode(code)) {
                context.getString(ACCOUNT_ERROR_MESSAGES_MAP.get(code) ?: R.string.error_unknown_9999)
            } else if (isUnityErrorCode(code)) {
                context.getString(UNITY_ERROR_MESSAGES_MAP.get(code) ?: R.string.error_unknown_9999)
            } else if (isOauthErrorCode(code)) {
                context.getString(OAUTH_ERROR_MESSAGES_MAP.get(code) ?: R.string.error_unknown_9999)
            } else if (isIapErrorCode(code)) {
                context.getString(IAP_ERROR_MESSAGES_MAP.get(code) ?: R.string.error_unknown_9999)
            } else if (!msg.isNullOrBlank()) {
                msg!!
            } else if (rawMessage == StringValue.Empty) {
                context.getString(R.string.error_unknown_9999)
            } else {
                rawMessage.asString(context)
            }
        }

    /**
     * This gives the same "<text>code:<code>" form as `toStringValue`, but it always uses the
     * resolved `message` and ignores `rawMessage` unless `message` itself falls back to it.
     */
    override fun toString(): String {
        return message + "code:" + code
    }
}

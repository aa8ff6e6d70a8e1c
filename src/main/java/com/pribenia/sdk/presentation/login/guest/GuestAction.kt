package com.pribenia.sdk.presentation.login.guest

import com.pribenia.sdk.presentation.util.TokenType

/**
 * The [GuestAction] sealed class represents the various actions or intents that can trigger
 * specific operations within the workflow of the GuestViewModel.
 *
 * The UI communicates with the ViewModel through these well-defined intents or actions.
 *
 * @see GuestViewModel for handling of these actions.
 */
sealed class GuestAction {

    /**
     * Represents the action when the back navigation is triggered.
     */
    data object BackAction : GuestAction()

    /**
     * Represents the action when the user attempts to log in using a [tokenType] and [token].
     */
    class GuestLogin(val tokenType: TokenType, val token: String) : GuestAction()

    /**
     * Indicates a failure of the CloudFlare host.
     */
    data object CloudFlareHostFail : GuestAction()
}

/*
 * Masks the part of an email before its first "@", leaving the rest as is.
 */
package com.pribenia.sdk.domain.usecases.until

class MarkEmailUseCase {
    /**
     * Mask the part of the email before "@"
     * */
    fun execute(email: String): String {
        val index = email.indexOf("@")
        if (index == -1) return email
        // A leading "@" means an empty local part, so nothing is masked.
        if (index < 1) return email

        val headerString = email.substring(0, index)
        // Masked output keeps the local part's length; "abcde" becomes "ab**e" and "abc" becomes
        // "a*c".
        val headerMarkString = when (headerString.length) {
            1 -> {
                "*"
            }

            2 -> {
                "${headerString[0]}*"
            }

            3 -> {
                "${headerString[0]}*${headerString.last()}"
            }

            else -> {
                "${headerString.take(2)}${"*".repeat(headerString.length - 3)}${headerString.last()}"
            }
        }
        val tail = email.substring(index)
        return "$headerMarkString$tail"
    }
}

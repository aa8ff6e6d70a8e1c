package com.pribenia.sdk.presentation.util

import java.util.regex.Pattern

object Patterns {
    val email: Pattern = android.util.Patterns.EMAIL_ADDRESS

    // At least 8 characters, with at least one letter and one digit.
    val password: Pattern = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{8,}$")
}

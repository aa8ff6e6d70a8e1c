/*
 * Screen state for policies, which starts as PoliceType.PrivacyPolicy until initState sets
 * another.
 */
package com.pribenia.sdk.presentation.util.polices

data class PoliciesViewState(
    val type: PoliceType = PoliceType.PrivacyPolicy,
)

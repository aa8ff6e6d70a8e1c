/*
 * Reuses the shared policies view model and sends its back click to back() from the member
 * utilities.
 */
package com.pribenia.sdk.presentation.member.polices

import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.util.polices.PoliciesViewModel

class MemberPoliciesViewModel : PoliciesViewModel(), MemberViewModelUtils {
    override fun onBackClick() {
        back()
    }
}

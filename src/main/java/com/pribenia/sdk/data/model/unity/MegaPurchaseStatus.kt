/*
 * Maps integer purchase status codes to named states and their action strings.
 */
package com.pribenia.sdk.data.model.unity

enum class MegaPurchaseStatus(val status: Int, val action: String) {
    Create(1, "create"),
    Completed(2, "confirm"),
    Pending(3, "pending")
    ;
    companion object {
        fun fromInt(value: Int): MegaPurchaseStatus {
            // Unknown codes fall back to Pending, so 7 yields Pending.
            return values().firstOrNull { it.status == value } ?: Pending
        }
    }
}

/*
 * Returns the repository's list of purchases that are not finished, passing it through unchanged
 * from a lazily created repository.
 */
package com.pribenia.sdk.domain.usecases.iap

import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.IAPRepository

internal class GetNotFinishPurchaseUseCase {
    private val repository by lazy { IAPRepository() }

    fun execute(): List<MegaPurchaseResponse> {
        return repository.getMegaNotFinishPurchases()
    }
}

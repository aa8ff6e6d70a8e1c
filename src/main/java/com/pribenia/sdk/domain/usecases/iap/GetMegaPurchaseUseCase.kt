/*
 * Looks up the stored purchase response for one product id through a lazily created repository,
 * returning its nullable result unchanged.
 */
package com.pribenia.sdk.domain.usecases.iap

import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.IAPRepository

internal class GetMegaPurchaseUseCase {
    private val repository by lazy { IAPRepository() }

    fun execute(productId: String): MegaPurchaseResponse? {
        return repository.getMegaPurchaseResponse(productId)
    }
}

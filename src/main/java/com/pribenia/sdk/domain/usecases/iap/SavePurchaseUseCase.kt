/*
 * Forwards a MegaPurchaseResponse to an IAPRepository, which is only created on the first execute
 * call and then reused for later calls.
 */
package com.pribenia.sdk.domain.usecases.iap

import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.IAPRepository

class SavePurchaseUseCase {
    private val repository: IAPRepository by lazy { IAPRepository() }
    open fun execute(megaPurchaseResponse: MegaPurchaseResponse) {
        return repository.saveMegaPurchaseResponse(megaPurchaseResponse)
    }

}

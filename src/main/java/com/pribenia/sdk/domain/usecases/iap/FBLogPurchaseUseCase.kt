/*
 * Reports a purchase amount to the Facebook app events logger; `Currency.getInstance` throws on an
 * unknown currency code, and nothing here catches it.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.content.Context
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

internal class FBLogPurchaseUseCase {
    fun execute(context: Context, amount: Double, currencyCode: String) {
        AppEventsLogger.newLogger(context)
            .logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currencyCode))
    }
}

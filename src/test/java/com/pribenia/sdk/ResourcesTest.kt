package com.pribenia.sdk

import org.robolectric.RuntimeEnvironment
import com.pribenia.sdk.presentation.util.StringValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun stringResourceIsFilledFromTheBuiltResources() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Login error (-8).", StringValue.StringResource(R.string.error_login_third_code, "-8").asString(context))
    }
}

package io.dcloud.H58D4092F.util

import io.dcloud.H58D4092F.bean.UserBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreTest {

    private fun newStore(): Store = Store::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    @Test
    fun valuesOutliveTheInstanceThatWroteThem() {
        val store = newStore()
        store.saveToken("t1")
        store.user = UserBean("1", "13900000009", 0, null, false, false, "5.00", 0, false)
        store.saveAreaCode("320102")
        store.saveCashBackScale(8)
        val again = newStore()
        assertEquals("t1", again.token)
        assertEquals("13900000009", again.user?.account)
        assertTrue(again.checkLogin())
        assertEquals("320102", again.areaCode)
        assertEquals("8%", again.getCashBackScale())
    }

    @Test
    fun loggedOutWithoutTokenOrUserAndDefaultsApply() {
        val store = newStore()
        assertFalse(store.checkLogin())
        assertEquals("341802", store.areaCode)
        assertEquals("5%", store.getCashBackScale())
        assertEquals(300, store.getWaitDuration())
        store.user = UserBean("1", "13900000009", 0, null, false, false, "5.00", 0, false)
        assertFalse(store.checkLogin())
        store.saveToken("t2")
        assertTrue(store.checkLogin())
        store.clearUser()
        store.clearToken()
        assertFalse(newStore().checkLogin())
    }
}

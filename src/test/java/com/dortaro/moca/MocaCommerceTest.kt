/*
 * Drives the SDK's shopping cart end to end against a local server that is started before each
 * test and stopped after it. Items built by item() are added, updated and removed, and the
 * checkout moves the cart into the profile's purchase history. The wish and favourite lists are
 * written to storage. initMoca is then called a second time, which clears the SDK's static state
 * and initialises it again, so the final asserts check what the new instance reads back from its
 * database and not from memory.
 */
package com.dortaro.moca

import android.app.Application
import com.dortaro.moca.core.StorageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MocaCommerceTest {
    private lateinit var server: RadioServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    /** An item of the host app's shop. */
    private fun item(id: String, price: Double) = object : MOCAItem {
        override fun getItemId() = id
        override fun getCategory() = "merch"
        override fun getUnitPrice() = price
        override fun getCurrency() = "EUR"
    }

    @Test
    fun cartCheckoutGoesToThePurchaseHistoryAndListsAreKept() {
        initMoca()
        val instance = MOCA.getInstance()
        val cart = instance.cart

        cart.add(item("mug", 12.5), 2)
        cart.add(item("cap", 20.0), 1)
        // The mug gives 12.5 × 2 and the cap gives 20.0 × 1, for 45.0. A delta of 0.0 demands an
        // exact match, which these exactly representable prices allow.
        assertEquals(45.0, cart.getTotalPrice("EUR"), 0.0)
        // each step is tracked: two add-to-cart events beside the "_sync" event of the start
        val events = StorageManager.getInstance().edit()
        waitUntil { events.countEvents() == 3 }
        assertTrue(cart.update("cap", 3))
        assertTrue(cart.remove("mug"))
        assertTrue(cart.beginCheckout())
        assertTrue(cart.completeCheckout())
        assertEquals(0, cart.size())
        val purchases = MOCA.getLibContext().profile.purchaseHistory
        assertTrue(purchases.itemIds.contains("cap"))
        // update set the cap's quantity to 3 and the mug was removed before checkout, so the
        // history holds 3 × 20.0 = 60.0 EUR.
        assertEquals(3L, purchases.getPurchaseItem("cap")!!.totalQuantity)
        assertEquals(60.0, purchases.getValue("EUR"), 0.0)

        instance.wishList.add("podcast-1")
        instance.favList.addAll(listOf("station-1", "station-2"))
        val storage = StorageManager.getInstance()
        // The favourite list is stored under the instance id plus -favlist. Waiting for its two
        // rows makes sure the writes are done before the second initialisation.
        waitUntil { storage.countCollection("${instance.id}-favlist") == 2 }
        assertEquals(1, purchases.size())

        // the next start of the SDK reads them back from its database
        initMoca()
        val again = MOCA.getInstance()
        assertEquals(setOf("station-1", "station-2"), again.favList.items().toSet())
        assertEquals(setOf("podcast-1"), again.wishList.items().toSet())
        assertEquals(0, again.cart.size())
        assertEquals(60.0, MOCA.getLibContext().profile.purchaseHistory.getValue("EUR"), 0.0)
    }
}

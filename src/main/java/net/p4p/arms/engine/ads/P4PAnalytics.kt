/*
 * Logs an analytics event once per process when the user's purchase inventory verifies as
 * unlocked. The first logAppLaunch call subscribes to the inventory stream, and later calls do
 * nothing.
 */
package net.p4p.arms.engine.ads

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.functions.Consumer
import net.p4p.arms.base.BaseActivity
import net.p4p.arms.engine.utils.rx.IabObservable
import net.p4p.arms.i.Inventory
import net.p4p.arms.main.exercises.details.Security6

object P4PAnalytics {
    private var initialized: Boolean = false

    fun logAppLaunch(context: BaseActivity<*>) {
        if (!initialized) {
            // initialized is set right after subscribing, before any inventory arrives, so a later
            // call never subscribes again, even if this one emits nothing.
            IabObservable(context).inventory.subscribe(InventoryConsumer(context))
            initialized = true
        }
    }

    private class InventoryConsumer(private val activity: BaseActivity<*>) : Consumer<Inventory> {

        @Throws(Exception::class)
        override fun accept(inventory: Inventory) {
            handleInventory(inventory)
        }

        private fun handleInventory(inventory: Inventory) {
            if (Security6.verifyPurchase(activity, inventory, *Inventory.ALL_INAPP_PURCHASES)) {
                FirebaseAnalytics.getInstance(activity).logEvent("app_is_unlocked", Bundle.EMPTY)
            }
        }
    }
}

/*
 * Presenter base that holds a view, takes its hosting BaseActivity and router at construction, and
 * supplies a default update subscriber. Construction throws unless the view is non-null and its
 * context is a BaseActivity. Nulling the view on detach stops update events from reattaching.
 */
package net.p4p.arms.base

import android.util.Log

import net.p4p.arms.base.notification.NotificationHelper
import net.p4p.arms.connection.BaseSubscriber

import ru.terrakok.cicerone.Router

abstract class BasePresenter<V : BaseView>(@JvmField var view: V?) {

    @JvmField
    protected val TAG: String = this.javaClass.simpleName

    /**
     * Fills the view; called on activity start, after fragment view creation, and on each update
     * event.
     */
    abstract fun attachView()

    open fun detachView() {
        view = null
    }

    @JvmField
    val context: BaseActivity<*>?
    @JvmField
    protected var router: Router

    init {
        // A null view or a non-BaseActivity context throws here.
        context = view?.context as BaseActivity<*>
        router = context?.router!!
    }

    /**
     * Override to return null, and no update subscription is made.
     */
    open fun  initUpdateSubscription(): BaseSubscriber<Boolean>? {
        return object : BaseSubscriber<Boolean>() {
            override fun onNext(updateFinished: Boolean) {
                // Reattaches only while a view is held. On a finished update it also schedules
                // workout notifications.
                if (context != null && view != null) {
                    attachView()
                    if(updateFinished)
                        NotificationHelper.scheduleWorkouts(context)
                }
                Log.e(TAG, "onNext: Updated")
                // Runs even when detached, so each event marks the data up to date.
                context?.updater?.setUpToDate(context)
            }
        }
    }
}

/*
 * Fragment counterpart of the base activity: it keeps the hosting BaseActivity from onAttach and
 * reaches its action bar, navigator holder, router, updater and Realm localization through it.
 * Each time a view is created, a new presenter is built, subscribed to the activity's updater, and
 * attached only when it holds a view. onDestroyView detaches it. The values taken from the
 * activity are cached at first read.
 */
package net.p4p.arms.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View

import net.p4p.api.realm.models.TextMultiLang

abstract class BaseFragment<P : BasePresenter<*>> : Fragment() {

    @JvmField
    protected val TAG: String = javaClass.simpleName


    /**
     * Called from onViewCreated, so a new presenter is made on each view creation.
     */
    protected abstract fun initPresenter(): P?

    @JvmField
    protected var baseActivity: BaseActivity<*>? = null

    /**
     * Cached at first read; a read before onAttach stays null, and a later setSupportActionBar
     * does not change the cached bar.
     */
    private val supportActionBarLazy = lazy { (baseActivity)?.supportActionBar }
    protected val supportActionBar by supportActionBarLazy
    private val activityNavigatorHolderLazy = lazy { baseActivity?.navigatorHolder }
    protected val activityNavigatorHolder by activityNavigatorHolderLazy
    private val activityRouterLazy = lazy { baseActivity?.router }
    protected val activityRouter by activityRouterLazy

    @JvmField
    protected var presenter: P? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A null context casts to null; any other non-BaseActivity context is rethrown with a
            // message naming it.
            baseActivity = context as BaseActivity<*>?
        } catch (e: ClassCastException) {
            throw ClassCastException(context!!.toString() + " must implement BaseActivity")
        }

    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = initPresenter()
        // The presenter must exist first, because the subscription comes from it.
        subscribeToUpdates()
        // Attaches only when a presenter exists and still holds a view.
        if (presenter?.view != null)
            presenter?.attachView()
    }

    private fun subscribeToUpdates() {
        val updateSubscription = presenter?.initUpdateSubscription()
        if (updateSubscription != null)
            // Subscribed with the activity as owner, not this fragment.
            baseActivity?.updater?.subscribeToUpdate(baseActivity, updateSubscription)
    }

    protected fun addFragment(containerViewId: Int, fragment: Fragment) {
        // Uses the manager this fragment belongs to; the !! throws when the fragment is not
        // attached.
        fragmentManager!!.beginTransaction()
                .replace(containerViewId, fragment, null)
                .commit()
    }

    protected fun addFragment(containerViewId: Int, fragment: Fragment, tag: String) {
        fragmentManager!!.beginTransaction()
                .replace(containerViewId, fragment, tag)
                .commit()
    }

    protected fun localizedFromRealm(source: TextMultiLang): String? {
        return baseActivity?.localizedFromRealm(source)
    }

    protected open fun closeFragment() {
        // Goes through the activity's manager; does nothing when detached.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    protected fun setSupportActionBar(toolbar: Toolbar) {
        baseActivity?.setSupportActionBar(toolbar)
    }
}

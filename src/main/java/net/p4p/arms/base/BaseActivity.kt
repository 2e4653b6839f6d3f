/*
 * Base screen that ties a presenter to the activity lifecycle and creates shared services on first
 * use: Realm, the updater, billing, Cicerone navigation, a loading dialog and a workout resolver.
 * onCreate forces landscape on large displays, builds the presenter through initPresenter and then
 * hands the presenter's update subscriber to the updater. onStart attaches the presenter's view.
 * onDestroy closes Realm, dismisses a loading dialog already created and detaches the presenter.
 * Each service sits in its own Lazy, so cleanup can check whether it was ever built.
 */
package net.p4p.arms.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import butterknife.ButterKnife

import io.realm.Realm

import net.p4p.api.realm.models.Difficulty
import net.p4p.api.realm.models.TextMultiLang
import net.p4p.api.updater.Updater
import net.p4p.arms.CategoryApp
import net.p4p.arms.R
import net.p4p.arms.base.widgets.LoadingDialog
import net.p4p.arms.base.widgets.dialogs.ErrorDialog
import net.p4p.arms.base.widgets.dialogs.ErrorDialogType
import net.p4p.arms.engine.firebase.FirebaseHelper
import net.p4p.arms.engine.languages.utils.LanguageUtil
import net.p4p.arms.engine.utils.rx.IabObservable
import net.p4p.arms.engine.workouts.WorkoutResolver
import net.p4p.arms.subscription.UserManager

import ru.terrakok.cicerone.Cicerone

abstract class BaseActivity<P : BasePresenter<*>> : AppCompatActivity(), BaseView {

    @JvmField
    protected val TAG: String = javaClass.simpleName        //used for Logging

    @JvmField
    protected var presenter: P? = null
    override val context: Context
        get() = this

    private val updaterLazy = lazy { Updater.getInstance() }
    val firebaseHelper = FirebaseHelper
    private val loadingDialogLazy = lazy { LoadingDialog(this) }
    private val billingHelperLazy = lazy { IabObservable(this) }
    /**
     * One Cicerone per activity; navigatorHolder and router are both taken from this instance, so
     * the router drives the navigator set on that holder.
     */
    private val ciceroneLazy =
        lazy { Cicerone.create() }                                                                  //Library for Screen Navigation
    private val navigatorHolderLazy = lazy { cicerone.getNavigatorHolder() }
    private val routerLazy = lazy { cicerone.getRouter() }
    private val workoutResolverLazy = lazy { WorkoutResolver(this) }

    /**
     * Read directly this may be null or closed; getRealm() reopens it when needed.
     */
    @JvmField
    var realm: Realm? = null

    val updater by updaterLazy                                                              //Core Updater
    val billingHelper by billingHelperLazy                                                          //Core Billing Helper
    private val cicerone by ciceroneLazy                                                            //Core Cicerone
    val navigatorHolder by navigatorHolderLazy
    val router by routerLazy
    val workoutResolver by workoutResolverLazy

    private val loadingDialog: LoadingDialog
        get() = loadingDialogLazy.value

    val isLargeDisplay: Boolean
        get() = resources.getBoolean(R.bool.large_display)

    /**
     * Called once in onCreate, after orientation and before the update subscription; returning
     * null skips attach, detach and the update subscription.
     */
    protected abstract fun initPresenter(): P?

    override fun attachBaseContext(newBase: Context?) {
        // attach our languageUtil to... everything
        super.attachBaseContext(LanguageUtil.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adjustOrientation()
        // Must come before subscribeToUpdates, which reads its subscriber from the presenter.
        presenter = initPresenter()
        subscribeToUpdates()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Binds the ButterKnife fields after every inflation through this overload, so subclasses
        // get bound views right after setContentView(int).
        ButterKnife.bind(this)
    }

    /**
     * Reuses the held instance while it is open; otherwise opens the default Realm with
     * auto-refresh on, so a call after onDestroy closed it gets a new instance.
     */
    fun getRealm(): Realm? {
        if (realm != null && !realm!!.isClosed)
            return realm
        realm = Realm.getDefaultInstance()
        realm?.setAutoRefresh(true)
        return realm
    }

    /**
     * Closes Realm only while it is still open, dismisses a loading dialog still shown, and detaches
     * the presenter before the activity is torn down.
     */
    override fun onDestroy() {
        if ( realm != null && !realm!!.isClosed)
            realm?.close()
        // The isInitialized check keeps a dialog from being built only to be dismissed.
        if (loadingDialogLazy.isInitialized()) loadingDialog.dismiss()
        presenter?.detachView()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        presenter?.attachView()
    }

    /**
     * Replace drops whatever fragment the container holds, and commit only schedules the change.
     */
    protected fun addFragment(containerViewId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(containerViewId, fragment, null)
            .commit()
    }

    /**
     * Only large displays are forced to landscape, other screens keep their declared orientation;
     * user landscape needs API 18, and older devices fall back to sensor landscape.
     */
    private fun adjustOrientation() {
        //check for the screen size to set the orientation
        if (isLargeDisplay) {
            requestedOrientation =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    /**
     * A null source gives null; the text is picked by the selected language's short name.
     */
    fun localizedFromRealm(source: TextMultiLang?): String?{
        return source?.getLocalizedString(LanguageUtil.getSelectedLangShortName())

    }

    private fun subscribeToUpdates() {
        val updateSubscription = presenter?.initUpdateSubscription()
        if (updateSubscription != null)
            // The updater gets this activity and the subscriber; with no presenter or a null
            // subscriber, nothing is subscribed.
            updater.subscribeToUpdate(this, updateSubscription)
    }


    /**
     * Skipped while finishing, so no dialog is shown on a dying activity; onDestroy dismisses one
     * still shown.
     */
    fun showLoadingDialog() {
        if (!isFinishing) loadingDialog.show()
    }

    fun hideLoadingDialog() {
        // Also skipped while finishing; onDestroy then dismisses the dialog.
        if (!isFinishing) loadingDialog.dismiss()
    }

    fun showNoInternetDialog(listener: ErrorDialog.OnRetryListener) {
        // Builds a new dialog on each call, so repeated calls can stack dialogs.
        val dialog = ErrorDialog(this, ErrorDialogType.NO_INTERNET)
        dialog.setOnRetryListener(listener)
        dialog.show()
    }

    /**
     * The user's entitlements, read from this activity's billing helper.
     */
    val userManager by lazy { UserManager(this) }

    /**
     * Runs the action on the main thread, after what is running there now.
     */
    fun postAction(action: Runnable) {
        Handler(Looper.getMainLooper()).post(action)
    }

    /**
     * The localized name of the difficulty with this level, or null when there is none.
     */
    fun getDifficultyLabel(level: Long): String? {
        // Loads every Difficulty and takes the first with a matching level; null when Realm is
        // unavailable or nothing matches, and then the label is null too.
        val difficulty = getRealm()?.where(Difficulty::class.java)?.findAll()?.firstOrNull { it.level == level }
        return localizedFromRealm(difficulty?.title)
    }

    val app: CategoryApp
        get() = application as CategoryApp
}

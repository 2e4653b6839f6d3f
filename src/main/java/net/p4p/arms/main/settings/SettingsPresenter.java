/*
 * Backs the settings screen: layout by screen size, purchase state, removal of plan events, the
 * store link and a reveal toggle. attachView only asks for the GET_ACCOUNTS permission;
 * initPresenter then lays out the view for the selected language and subscribes to the billing
 * inventory, passing each inventory to the view together with the first Google account name.
 * Removing events goes through a confirm dialog before clearPlanEvents runs. Each view call in
 * initPresenter is guarded against a null view.
 */
package net.p4p.arms.main.settings;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.link184.respiration.subscribers.SingleListSubscriberFirebase;

import io.reactivex.disposables.CompositeDisposable;

import net.p4p.arms.R;
import net.p4p.arms.base.DisposablePresenter;
import net.p4p.arms.base.widgets.dialogs.ChooseDialog;
import net.p4p.arms.engine.firebase.models.plan.UserPlan;
import net.p4p.arms.engine.languages.Language;
import net.p4p.arms.connection.BaseSubscriber;
import net.p4p.arms.i.Inventory;
import net.p4p.arms.main.settings.purchases.PurchaseState;

public class SettingsPresenter extends DisposablePresenter<SettingsView> {

    public SettingsPresenter(SettingsView view) {
        super(view);
    }

    private void clearPlanEvents() {
        // Removes all plan events first, then rewrites each user plan stored now under its own key
        // with active set to false. Only the plans of this moment are read, so a plan made later
        // stays active.
        context.getFirebaseHelper().getPlanEventRepository().removeValue();
        context.getFirebaseHelper().getUserPlanRepository().asListObservable().take(1)
                .subscribe(new SingleListSubscriberFirebase<UserPlan>() {
                    @Override
                    public void onReceive(String key, UserPlan data) {
                        data.setActive(false);
                        context.getFirebaseHelper().getUserPlanRepository().setValue(key, data);
                    }
                });
    }

    private String getGoogleAccountName() {
        final AccountManager accountManager = AccountManager.get(context);
        // The first account of type com.google is used; with an empty array the result is null,
        // and that null goes to initPurchaseState.
        final Account[] accounts = accountManager.getAccountsByType("com.google");
        if (accounts.length > 0) {
            return accounts[0].name;
        }
        return null;
    }

    private void requestAccountPermission() {
        // On denial, Dexter's listener shows this title and message with an OK button; a grant
        // leads to nothing further here.
        final DialogOnDeniedPermissionListener dialogOnDeniedPermissionListener = DialogOnDeniedPermissionListener.Builder
                .withContext(context)
                .withTitle(R.string.title_account_runtime_permission_activity_settings)
                .withMessage(R.string.description_account_runtime_permission_activity_settings)
                .withButtonText(android.R.string.ok)
                .build();
        Dexter.withActivity(context)
                .withPermission(Manifest.permission.GET_ACCOUNTS)
                .withListener(dialogOnDeniedPermissionListener)
                .check();
    }

    void showRemoveEventsDialog() {
        final ChooseDialog dialog = new ChooseDialog(context);
        dialog.setTitle(R.string.settings_remove_events_dialog_title);
        dialog.setContent(R.string.settings_remove_events_dialog_description);
        // Plan data is changed only through the positive action; closing the dialog any other way
        // changes nothing.
        dialog.setPositiveAction(v -> onRemoveEventsConfirmed(dialog, v));
        dialog.show();
    }

    @Override
    protected void attachView(CompositeDisposable disposable) {
        // Only the permission is requested at attach; view setup waits until initPresenter is
        // called.
        requestAccountPermission();
    }

    final void onRemoveEventsConfirmed(ChooseDialog dialog, View v) {
        clearPlanEvents();
        dialog.dismiss();
    }

    public void initPresenter() {
        // Large displays get the landscape layout and others the portrait one, each given the
        // selected language's localized name.
        if (context.isLargeDisplay()) {
            if (view != null) {
                view.initViewsLandscape(Language.selectedLanguage.getLanguageModel().getLocalizedName(context));
            }
        } else {
            if (view != null) {
                view.initViewsPortrait(Language.selectedLanguage.getLanguageModel().getLocalizedName(context));
            }
        }
        // Each inventory emission refreshes the purchase state and reads the account name again.
        final BaseSubscriber subscriber = new BaseSubscriber<Inventory>() {
            @Override
            public void onNext(Inventory inventory) {
                if (view != null) {
                    view.initPurchaseState(PurchaseState.fromInventory(context, inventory), getGoogleAccountName());
                }
            }
        };
        // Tracked through addDisposable before subscribing, so it is already held when the first
        // item arrives.
        addDisposable(subscriber);
        context.getBillingHelper().getInventory().subscribe(subscriber);
    }

    void openStoreListing() {
        final String appPackageName = context.getPackageName();
        try {
            // The Play Store app's market URI is tried first; if no activity handles it,
            // ActivityNotFoundException falls back to the web listing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void performAnimatedClick(View revealView, View clickView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the center for the clipping circle
            int cx = clickView.getRight() - 30;
            int cy = clickView.getBottom() - 60;

            Animator anim;
            if (revealView.getVisibility() == View.VISIBLE) {
                // A visible view shrinks from a radius of its width down to 0, and is hidden only
                // when the animation ends, so it stays drawn while shrinking.
                anim = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, revealView.getWidth(), 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        revealView.setVisibility(View.GONE);
                    }
                });
            } else {
                // get the final radius for the clipping circle
                int finalRadius = Math.max(revealView.getWidth(), revealView.getHeight());
                // A hidden view is made visible straight after the reveal is created so the
                // growing circle can be seen; a 400x300 view, for example, gets a final radius of
                // 400.
                anim = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, 0, finalRadius);
                revealView.setVisibility(View.VISIBLE);
            }
            // start the animation
            anim.start();
        } else {
            // Below Lollipop there is no circular reveal, so visibility is simply toggled.
            if (revealView.getVisibility() == View.VISIBLE) {
                revealView.setVisibility(View.GONE);
            } else {
                revealView.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Shows the settings screen and forwards its taps to SettingsPresenter. The presenter is built in
 * initPresenter and started in onViewCreated. The view callbacks fill the inflated layout, and
 * both orientations share one initViews, so a change to the layout means editing only that method.
 */
package net.p4p.arms.main.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseFragment;
import net.p4p.arms.main.settings.purchases.PurchaseState;

/**
 * The settings section: the app's language, the purchase state with the Google account, removing
 * the plan's events and the store listing.
 */
public class SettingsFragment extends BaseFragment<SettingsPresenter> implements SettingsView {

    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started after super.onViewCreated, once the layout exists, because the init callbacks
        // find their views through getView().
        presenter.initPresenter();
    }

    @Override
    public void initViewsLandscape(String languageName) {
        initViews(languageName);
    }

    @Override
    public void initViewsPortrait(String languageName) {
        initViews(languageName);
    }

    private void initViews(String languageName) {
        // getView() is non-null only between onCreateView and onDestroyView, so these callbacks
        // must arrive in that span.
        final View view = getView();
        ((TextView) view.findViewById(R.id.settingsLanguage)).setText(languageName);
        view.findViewById(R.id.settingsRemoveEventsButton).setOnClickListener(v -> presenter.showRemoveEventsDialog());
        view.findViewById(R.id.settingsStoreButton).setOnClickListener(v -> presenter.openStoreListing());
    }

    @Override
    public void initPurchaseState(PurchaseState purchaseState, String accountName) {
        // The state text comes from the state's string resource, UNPAID or SUBSCRIBED; the account
        // name is shown as given.
        final View view = getView();
        ((TextView) view.findViewById(R.id.settingsPurchaseState)).setText(purchaseState.getTitleResId());
        ((TextView) view.findViewById(R.id.settingsAccount)).setText(accountName);
    }
}

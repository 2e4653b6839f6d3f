/*
 * Callbacks that fill the settings screen: the language name for either orientation, and the
 * purchase state with the account name.
 */
package net.p4p.arms.main.settings;

import net.p4p.arms.base.BaseView;
import net.p4p.arms.main.settings.purchases.PurchaseState;

/**
 * The settings screen.
 */
public interface SettingsView extends BaseView {

    void initViewsLandscape(String languageName);

    void initViewsPortrait(String languageName);

    void initPurchaseState(PurchaseState purchaseState, String accountName);
}

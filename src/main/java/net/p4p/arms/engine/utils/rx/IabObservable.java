package net.p4p.arms.engine.utils.rx;

import io.reactivex.Observable;

import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.core.billing.helper.event.SetupCompleteEvent;
import net.p4p.arms.i.Inventory;
import net.p4p.stubs.billing.BillingService;

/**
 * The activity's billing helper: the store's answers as observables. Each subscription asks the
 * billing service again.
 */
public class IabObservable {

    /**
     * The billing service is app-wide, so the activity is not kept.
     */
    public IabObservable(BaseActivity activity) {
    }

    public boolean isSupported() {
        return BillingService.isBillingSupported();
    }

    public Observable<SetupCompleteEvent> getSetupEvents() {
        return isSupported() ? Observable.just(new SetupCompleteEvent()) : Observable.empty();
    }

    /** The user's purchases. */
    public Observable<Inventory> getInventory() {
        return Observable.fromCallable(() -> {
            Inventory inventory = new Inventory();
            for (String sku : BillingService.getPurchases()) {
                inventory.addPurchase(sku);
            }
            return inventory;
        });
    }

    /** Offers the sku to the user; emits whether the user owns it afterwards. */
    public Observable<Boolean> purchase(String sku) {
        return Observable.fromCallable(() -> BillingService.purchase(sku));
    }
}

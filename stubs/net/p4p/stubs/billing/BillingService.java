// Stand-in for the store's billing service, which can't be had here. It answers unpaid: it holds
// no purchases and every purchase request is refused. Only a test's own call to addPurchase gives
// the user a purchase.
package net.p4p.stubs.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BillingService {

    private static final Set<String> purchases = new LinkedHashSet<>();

    private BillingService() {
    }

    public static boolean isBillingSupported() {
        return true;
    }

    /** The skus the user owns. */
    public static synchronized List<String> getPurchases() {
        return new ArrayList<>(purchases);
    }

    /**
     * Asks the user to buy the sku: the stand-in's user refuses, so nothing is bought. Answers whether
     * the user owns the sku.
     */
    public static synchronized boolean purchase(String sku) {
        return purchases.contains(sku);
    }

    /** For tests only: the user has bought the sku. */
    public static synchronized void addPurchase(String sku) {
        purchases.add(sku);
    }

    /** For tests only: the user owns nothing again. */
    public static synchronized void clearPurchases() {
        purchases.clear();
    }
}

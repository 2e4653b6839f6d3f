package net.p4p.arms.i;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the billing service reported: the store listing of each product, by sku, and the skus
 * the user owns.
 */
public class Inventory {

    public static final String MONTHLY_SUBSCRIPTION = "monthlysubscription";

    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final Set<String> purchases = new HashSet<>();

    public void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public void addPurchase(String sku) {
        purchases.add(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }
}

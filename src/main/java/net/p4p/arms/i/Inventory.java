package net.p4p.arms.i;

import java.util.HashMap;
import java.util.Map;

/**
 * What the billing service reported: the store listing of each product, by sku.
 */
public class Inventory {

    public static final String MONTHLY_SUBSCRIPTION = "monthlysubscription";

    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}

/*
 * Reads a product's id, price in micros and currency code from the billing service's JSON; the
 * item type comes in beside it. Inventory keys these listings by getSku.
 */
package net.p4p.arms.i;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store listing, read from the JSON the billing service returns for it.
 */
public class SkuDetails {

    private final String itemType;
    private final String sku;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    /**
     * Throws JSONException when the text is not JSON or any of the three fields is missing, so a
     * listing is never half filled.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        JSONObject json = new JSONObject(jsonSkuDetails);
        sku = json.getString("productId");
        priceAmountMicros = json.getLong("price_amount_micros");
        priceCurrencyCode = json.getString("price_currency_code");
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return itemType;
    }

    /**
     * Millionths of the currency unit, so 1990000 micros is 1.99.
     */
    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}

/*
 * Decides from a user's stored purchases whether an Android subscription is active, and starts
 * server validation for purchases that are unprocessed or expired. The static methods share
 * validationInProgress: it is set when a validation chain is built and cleared when that chain
 * completes or fails, so resolvePurchaseState starts no second chain while one runs. Validations
 * for several purchases are concatenated so they run one after another, and their responses are
 * discarded.
 */
package net.p4p.arms.engine.firebase.validators;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.p4p.api.utils.rx.ObservableTransformations;
import net.p4p.arms.engine.firebase.models.user.Data;
import net.p4p.arms.engine.firebase.models.user.Platform;
import net.p4p.arms.engine.firebase.models.user.State;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.firebase.validators.api.FirebaseValidationRepository;

import okhttp3.ResponseBody;

public class FirebasePurchaseResolver {

    private final static String TAG = "FirebasePurchaseResolver";
    /**
     * True from the moment a chain is built until it completes or errors.
     */
    private static boolean validationInProgress = false;

    /**
     * Returns true only when isForWeb is true and some purchase is an Android subscription product
     * that is VALID and not expired; with isForWeb false the result is always false.
     */
    public static boolean resolvePurchaseBySku(User user, boolean isForWeb) {
        if (user != null && user.getPurchases() != null) {
            Data purchase;
            Iterator<Map.Entry<String, Data>> iter = user.getPurchases().entrySet().iterator();

            while (iter.hasNext()) {
                purchase = iter.next().getValue();
                if (purchase.getPlatform() != null && purchase.getPlatform() == Platform.ANDROID
                        && isForWeb && hasSubscriptionProduct(purchase)
                        && purchase.getState() == State.VALID && !isExpired(purchase)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true at once on finding a valid, unexpired Android subscription, which also skips
     * any validation collected so far. Otherwise it returns whether some Android purchase needed
     * verification, after starting that verification. For example, if a NOT_PROCESSED entry is
     * visited before a valid monthly subscription, the result is true and the first entry is not
     * validated on this call.
     */
    public static boolean resolvePurchaseState(User user) {
        boolean verificationNeeded = false;
        if (user != null && user.getPurchases() != null) {
            //Lets create map for validation service
            Map<String, Data> verificationMap = new HashMap<>(1);
            Data purchase;
            Iterator<Map.Entry<String, Data>> iter = user.getPurchases().entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, Data> pairs = iter.next();
                purchase = pairs.getValue();
                if (purchase.getPlatform() != null && purchase.getPlatform() == Platform.ANDROID) {
                    // A NOT_PROCESSED purchase always needs verification; a VALID one needs it
                    // once its expiry date has passed.
                    if (purchase.getState() == State.NOT_PROCESSED || isExpired(purchase)) {
                        //Put to this list all purchases that needs to be verified
                        verificationMap.put(pairs.getKey(), pairs.getValue());
                        verificationNeeded = true;
                    }
                    if (purchase.getState() == State.VALID && hasSubscriptionProduct(purchase) && !isExpired(purchase)) { //Check if there is at least one subscription purchased
                        return true;
                    }
                }
            }

            // When a chain is already running, no new one starts, but the method still reports
            // that verification is needed.
            if (!verificationMap.isEmpty() && !validationInProgress) {
                validateExpiredPurchases(verificationMap);
            }
        }
        return verificationNeeded;
    }

    /**
     * Matches by substring, so an id such as "app.yearlysubscription" counts.
     */
    private static boolean hasSubscriptionProduct(Data purchase) {
        return purchase.getProductId() != null && (
                purchase.getProductId().contains("monthlysubscription") ||
                        purchase.getProductId().contains("sixmonthssubscription") ||
                        purchase.getProductId().contains("yearlysubscription")
        );
    }

    /**
     * Only VALID purchases can expire. An expiry timestamp of 0 or lower is treated as no expiry,
     * so such a purchase never counts as expired.
     */
    private static boolean isExpired(Data purchase) {
        return purchase.getExpDate().getTime() > 0 && purchase.getExpDate().before(new Date()) && purchase.getState() == State.VALID;
    }

    /**
     * Only purchases whose timeout has passed are validated. If timeouts have passed for the first
     * and third of three entries, the chain validates the first, then the third after the first
     * completes. When none qualify, nothing is subscribed and the flag stays unchanged.
     */
    private static void validateExpiredPurchases(Map<String, Data> expiredPurchases) {
        FirebaseValidationRepository validator = new FirebaseValidationRepository();
        Iterator<Map.Entry<String, Data>> iter = expiredPurchases.entrySet().iterator();

        Observable<ResponseBody> validation = null;

        while (iter.hasNext()) {
            Map.Entry<String, Data> pairs = iter.next();

            //Check if timeout of purchase has passed (information field, needed to decide, should we process the purchase or not)
            Date timeout = pairs.getValue().getTimeout();
            Date timeNow = new Date();
            if (timeNow.after(timeout)) { //Only allow the verification if timeout has passed
                if (validation == null) { //First validator should be started with subscriber, all others concatenated
                    validation = validator.validatePurchase(pairs.getKey());
                    validationInProgress = true;
                } else {
                    validation = validation.concatWith(validator.validatePurchase(pairs.getKey())); //Add every next purchase as concatenated validator
                }
            } //Timeout has not passed
        }

        //If there is any expired subscriptions that needs to be verified
        if (validation != null) {
            // With concatWith, an error in one request ends the chain, so later purchases are not
            // validated on that run.
            validation
                    .compose(ObservableTransformations.applyIOToMainThreadSchedulers())
                    .subscribe(FirebasePurchaseResolver::onValidationResponse,
                            FirebasePurchaseResolver::onValidationError,
                            FirebasePurchaseResolver::onValidationComplete);
        }
    }

    /**
     * Each response body is ignored; only the termination of the chain matters here.
     */
    static final void onValidationResponse(ResponseBody data) throws Exception {
    }

    static final void onValidationError(Throwable e) throws Exception {
        resetValidationFlag();
    }

    /**
     * Both completion and error clear the flag, so a failed chain does not block later validation.
     */
    static final void onValidationComplete() {
        resetValidationFlag();
    }

    private static void resetValidationFlag() {
        validationInProgress = false;
    }
}

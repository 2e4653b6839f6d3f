// Stand-in for Answers (com.crashlytics.android.answers): the kit keeps the events it is given,
// in order, so they can be read back; nothing is sent.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private final List<AnswersEvent<?>> events = new ArrayList<>();

    /** The kit Fabric was started with, or null. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logAddToCart(AddToCartEvent event) {
        events.add(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        events.add(event);
    }

    public void logPurchase(PurchaseEvent event) {
        events.add(event);
    }

    public void logLevelStart(LevelStartEvent event) {
        events.add(event);
    }

    public void logLevelEnd(LevelEndEvent event) {
        events.add(event);
    }

    public List<AnswersEvent<?>> getEvents() {
        return events;
    }
}

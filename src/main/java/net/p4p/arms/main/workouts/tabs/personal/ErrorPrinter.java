/*
 * Shared stateless RxJava consumer that casts each received error to Throwable and prints its
 * stack trace.
 */
package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.functions.Consumer;

public final class ErrorPrinter implements Consumer {
    public static final ErrorPrinter INSTANCE = new ErrorPrinter();

    private ErrorPrinter() {
    }

    @Override
    public final void accept(Object error) {
        ((Throwable) error).printStackTrace();
    }
}

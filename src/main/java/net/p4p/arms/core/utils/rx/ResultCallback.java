package net.p4p.arms.core.utils.rx;

/**
 * Receives the result of an asynchronous load.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}

package net.p4p.api.utils.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ObservableTransformations {

    /**
     * Runs the upstream on the IO scheduler and delivers its events on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applyIOToMainThreadSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Keeps the app's cached data in step with the server's data version. init, which must run first,
 * stores an initial API version, asks the SyncRepository for the current DataVersion and registers
 * a receiver for the update-finished broadcast. subscribeToUpdate waits for that version answer
 * through a replaying subject; when the stored version is older, waitForUpdate starts a download
 * of allData and hands the file to UpdaterService. The update-finished broadcast then becomes a
 * single true on updateFinishedSubject.
 */
package net.p4p.api.updater;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.io.File;

import net.p4p.api.R;
import net.p4p.api.model.DataVersion;
import net.p4p.api.repository.SyncRepository;
import net.p4p.api.utils.ApiPreferenceHelper;
import net.p4p.api.utils.rx.ObservableTransformations;
import net.p4p.arms.cache.DownloadCallbackAdapter;

public class Updater {
    private final String TAG = Updater.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static Updater instance;
    private SyncRepository syncRepository;
    private boolean debug;
    /**
     * Server data version; stays -1 until the version request answers, and setUpToDate stores
     * whatever it holds then.
     */
    private long version = -1;
    /**
     * Starts true, so waitForUpdate starts no download before onVersionLoaded has compared the
     * stored and server versions.
     */
    private boolean upToDate = true;
    /**
     * Set while allData is downloaded or imported, so further subscribers share that download.
     */
    private boolean downloading;
    /**
     * Emits once and then completes, or passes on the version request's error. It keeps the
     * answer, so subscribers added after the version arrives get it too.
     */
    private ReplaySubject<Boolean> upToDateSubject = ReplaySubject.create();
    private UpdateFinishedReceiver updateReceiver;
    /**
     * A PublishSubject passes on only values sent after subscription, and once completed it gives
     * later subscribers only completion, so observers added after the finished broadcast get no
     * true.
     */
    private PublishSubject<Boolean> updateFinishedSubject = PublishSubject.create();

    public static class Constants {
        public static final String KEY_DOWNLOAD_PATH = "download_path";
    }

    private Updater() {

    }

    /**
     * syncRepository is set only in init, so this tells whether init has run.
     */
    private void checkInitialized() {
        if (syncRepository == null) {
            throw new IllegalStateException("Updater must be initiated in Application class");
        }
    }

    private void waitForUpdate(Context context, DisposableObserver<Boolean> onUpdateFinished) {
        checkInitialized();
        // Every call adds another subscriber, and all of them receive the single finished signal of
        // the download they share.
        updateFinishedSubject
                .share()
                .subscribe(onUpdateFinished);
        // A stored version at or past the server's, or a download already in flight, means the
        // observer only waits.
        if(!upToDate && !downloading) {
            //we need to load updated data!
            startDownload(context);
        }
    }

    private boolean isUpToDate(Context context, DataVersion dataVersion) {
        // Up to date when the stored version is at least the server's: stored 5 against server 5
        // is true, stored 4 against server 5 is false, and a null DataVersion counts as out of
        // date.
        return dataVersion != null && ApiPreferenceHelper.getVersionApi(context) >= dataVersion.getVersion();
    }

    public static Updater getInstance() {
        if (instance == null) {
            instance = new Updater();
        }
        return instance;
    }

    public long getApiVersion() {
        return version;
    }

    public void init(Application application, long apiVersion, boolean isDebug) {
        this.debug = isDebug;
        // Only when the stored version reads -2 is apiVersion written, so a version saved by an
        // earlier run or by setUpToDate is kept.
        if (ApiPreferenceHelper.getVersionApi(application) == -2) {
            //Save initial API version
            ApiPreferenceHelper.setVersionApi(application, apiVersion);
        }
        syncRepository = new SyncRepository(application);
        // The version answer reaches callers only through upToDateSubject, which subscribeToUpdate
        // reads.
        syncRepository.getVersionData()
                .compose(ObservableTransformations.applyIOToMainThreadSchedulers())
                .subscribe(new DisposableObserver<DataVersion>() {
                    @Override
                    public void onNext(DataVersion dataVersion) {
                        onVersionLoaded(dataVersion);
                    }

                    @Override
                    public void onError(Throwable e) {
                        upToDateSubject.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void onVersionLoaded(DataVersion dataVersion) {
                        // version is set before upToDate and the emit, so observers woken by the
                        // emit already see the new value through getApiVersion.
                        version = dataVersion.getVersion();
                        upToDate = isUpToDate(application, dataVersion);
                        upToDateSubject.onNext(upToDate);
                        upToDateSubject.onComplete();
                    }
                });

        updateReceiver = new UpdateFinishedReceiver();
        IntentFilter finishedFilter = new IntentFilter(application.getString(R.string.action_update_finished));
        finishedFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered on the Application, so the receiver stays active until onApplicationTerminate
        // unregisters it.
        application.registerReceiver(updateReceiver, finishedFilter);
    }

    public boolean isDebug() {
        return debug;
    }

    public void onApplicationTerminate(Application application) {
        application.unregisterReceiver(updateReceiver);
    }

    public void setUpToDate(Context context) {
        if(context != null) {
            // Stores the server version read by onVersionLoaded, or -1 if it has not answered yet;
            // a null context leaves both the preference and the flag unchanged.
            ApiPreferenceHelper.setVersionApi(context, getInstance().getApiVersion());
            upToDate = true;
        }
    }

    public void startDownload(final Context context) {
        Log.i(TAG, "startDownload: Try to download new data");
        downloading = true;
        // Debug mode fetches a different URL and keeps the file as allData.json, otherwise as
        // allData.zip, in the app's cache directory.
        FileDownloader.getImpl().create(context.getString(isDebug() ? R.string.url_all_data_debug : R.string.url_all_data))
                .setPath(context.getApplicationContext().getCacheDir().getPath() + File.separator + (isDebug() ? "allData.json" : "allData.zip"))
                .setListener(new DownloadCallbackAdapter() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The service receives the downloaded file's path under KEY_DOWNLOAD_PATH.
                        context.getApplicationContext().startService(
                                new Intent(context.getApplicationContext(), UpdaterService.class)
                                        .putExtra(Constants.KEY_DOWNLOAD_PATH, task.getTargetFilePath()));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // A later subscriber may start the download again.
                        downloading = false;
                    }
                })
                .setForceReDownload(true)
                .start();
    }

    public void subscribeToUpdate(final Context context, final DisposableObserver<Boolean> onUpdateFinished) {
        // The callback runs on the version's answer whatever its value, also when the answer came
        // before this call, and waitForUpdate decides whether to download. A failed version request
        // reaches onUpdateFinished as its error.
        upToDateSubject.subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean upToDate) {
                onUpToDate(upToDate);
            }

            private void onUpToDate(Boolean upToDate) {
                // A null context skips waitForUpdate, so onUpdateFinished then receives nothing
                // from this call.
                if (context != null) {
                    waitForUpdate(context, onUpdateFinished);
                }
            }

            @Override
            public void onError(Throwable e) {
                onUpdateFinished.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private class UpdateFinishedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared again against the same string resource used in the filter.
            if (intent.getAction() != null &&
                    intent.getAction().equals(context.getString(R.string.action_update_finished)) &&
                    updateFinishedSubject != null) {
                Log.e(TAG, "onReceive: UPDATE FINISHED");
                // onComplete right after the true ends the subject, so the finished signal is
                // delivered once for the singleton's lifetime.
                updateFinishedSubject.onNext(true);
                updateFinishedSubject.onComplete();
            }
        }
    }
}

package net.p4p.arms;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.liulishuo.filedownloader.FileDownloader;

import io.fabric.sdk.android.Fabric;

import net.p4p.api.updater.Updater;
import net.p4p.arms.engine.events.RxBus;
import net.p4p.arms.engine.languages.utils.LanguageUtil;
import net.p4p.arms.engine.utils.RealmHelper;

/**
 * The application. Its static context is what the helpers read, before and after the language
 * rebuilds it.
 */
public class CategoryApp extends Application {

    /**
     * Version of the content the app starts with, the one RealmHelper's bundled database has.
     */
    private static final long API_VERSION = 1536925498L;

    public static Context baseContext;

    @Override
    public void onCreate() {
        super.onCreate();
        baseContext = this;
        Fabric.with(this, new Crashlytics(), new Answers());
        LanguageUtil.initializeLanguage();
        RealmHelper.initRealm(this);
        FileDownloader.setup(this);
        Updater.getInstance().init(this, API_VERSION, false);
    }

    private final RxBus bus = new RxBus();

    /** The app's event bus. */
    public RxBus getBus() {
        return bus;
    }
}

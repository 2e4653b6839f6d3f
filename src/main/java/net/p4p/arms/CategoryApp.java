package net.p4p.arms;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

/**
 * The application. Its static context is what the helpers read, before and after the language
 * rebuilds it.
 */
public class CategoryApp extends Application {

    public static Context baseContext;

    @Override
    public void onCreate() {
        super.onCreate();
        baseContext = this;
        Fabric.with(this, new Crashlytics(), new Answers());
    }
}

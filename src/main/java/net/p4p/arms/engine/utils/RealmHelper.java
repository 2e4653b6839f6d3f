/*
 * Prepares the app's Realm database at startup. The bundled database in the assets is copied over
 * the file in the files directory when that file is missing, or when the stored API version is
 * older than the bundled version constant. initRealm decides whether to copy, installs the default
 * configuration, and schedules workout notifications only after a successful fresh copy.
 */
package net.p4p.arms.engine.utils;

import android.app.Application;
import android.content.Context;


import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.p4p.api.utils.ApiPreferenceHelper;
import net.p4p.arms.base.notification.NotificationHelper;

public class RealmHelper {
    public static final String REALM_DB = "p4p_data.realm";

    /**
     * Deletes any existing file, then streams the asset in 1 KB chunks and records the version
     * after the copy loop finishes. Returns the absolute path, or null on any IOException, which
     * is reported wrapped in RealmCopyException.
     */
    public static String copyBundledRealmFile(Context context) {
        String filePath = null;
        try {
            InputStream inputStream = context.getAssets().open("p4p_db.realm");
            File file = new File(context.getFilesDir(), REALM_DB);
            file.delete();
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            ApiPreferenceHelper.setVersionApi(context, 1536925498L);
            inputStream.close();
            outputStream.close();

            filePath = file.getAbsolutePath();
        } catch (IOException e) {
            FabricHelper.logException(new RealmCopyException(e));
            e.printStackTrace();
        }
        return filePath;
    }

    public static void deleteRealmDb(Context context) {
        File file = new File(context.getFilesDir(), REALM_DB);
        file.delete();
    }

    public static void initRealm(Application application) {
        Realm.init(application);
        // A schema mismatch deletes the database file instead of migrating it.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name(REALM_DB)
                .deleteRealmIfMigrationNeeded()
                .build();

        // Copies when the file is absent or the stored version is below the constant, and leaves
        // the path null otherwise. This happens before the default configuration is set, ahead of
        // any code that opens the file.
        String pathToRealm = new File(configuration.getPath()).exists() && ApiPreferenceHelper.getVersionApi(application) >= 1536925498L ? null : copyBundledRealmFile(application);

        Realm.setDefaultConfiguration(configuration);

        if (pathToRealm != null) {
            NotificationHelper.scheduleWorkouts(application);
        }
    }
}

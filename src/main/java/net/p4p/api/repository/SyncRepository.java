package net.p4p.api.repository;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.p4p.api.R;
import net.p4p.api.model.DataVersion;

/**
 * Asks the content server for the version of its data.
 */
public class SyncRepository {

    private final Application application;

    public SyncRepository(Application application) {
        this.application = application;
    }

    /**
     * Requests the version when subscribed; emits it once, or an error when the server can't be
     * reached or doesn't answer 200.
     */
    public Observable<DataVersion> getVersionData() {
        return Observable.fromCallable(this::requestVersion);
    }

    private DataVersion requestVersion() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(application.getString(R.string.url_data_version)).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Data version request answered " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, DataVersion.class);
            }
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Runs one content import per intent on the service's worker thread. onHandleIntent takes the
 * downloaded file's path, open picks a plain or zip reader for it, and importData parses the whole
 * file into one JSON object. importData then walks MODELS in order, converting each array that is
 * present with a single Gson and writing it in its own Realm transaction. The finished broadcast
 * goes out only when the whole import returns without an exception.
 */
package net.p4p.api.updater;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import net.p4p.api.R;
import net.p4p.api.realm.models.Difficulty;
import net.p4p.api.realm.models.Equipment;
import net.p4p.api.realm.models.app.App;
import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.ExerciseCategory;
import net.p4p.api.realm.models.exercise.ExerciseType;
import net.p4p.api.realm.models.exercise.Muscle;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMedia;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSide;
import net.p4p.api.realm.models.music.MusicItem;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.plans.Plan;
import net.p4p.api.realm.models.trainer.Trainer;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.api.serialization.fitness.DifficultDeserializer;
import net.p4p.api.serialization.fitness.EquipmentDeserializer;
import net.p4p.api.serialization.fitness.ExerciseCategoryDeserializer;
import net.p4p.api.serialization.fitness.ExerciseTypeDeserializer;
import net.p4p.api.serialization.fitness.MuscleDeserializer;
import net.p4p.api.serialization.music.MusicItemDeserializer;
import net.p4p.api.serialization.music.MusicPackageDeserializer;

/**
 * Imports the file Updater downloaded into Realm, then broadcasts that the update finished. The
 * file (allData.json, or allData.zip holding it) is a JSON object with one array per model type,
 * e.g. {"difficulties": [{"id": 1, "level": 1, "name": {"en": "Beginner"}}], "exercises": [...]}.
 * Types with a deserializer use its format; the others use Gson's mapping of their fields.
 */
public class UpdaterService extends IntentService {

    /**
     * Also names the IntentService worker thread.
     */
    private static final String TAG = UpdaterService.class.getSimpleName();

    /**
     * In import order: music items before the packages that look them up.
     */
    private static final Map<String, Class<? extends RealmModel>> MODELS = new LinkedHashMap<>();

    static {
        // Each key is the name of its array in the file; a type can look up the ones stored before
        // it, as music packages do with music items.
        MODELS.put("difficulties", Difficulty.class);
        MODELS.put("equipment", Equipment.class);
        MODELS.put("exercise_categories", ExerciseCategory.class);
        MODELS.put("exercise_types", ExerciseType.class);
        MODELS.put("muscles", Muscle.class);
        MODELS.put("trainers", Trainer.class);
        MODELS.put("trainer_media_sides", TrainerMediaSide.class);
        MODELS.put("trainer_media", TrainerMedia.class);
        MODELS.put("exercises", Exercise.class);
        MODELS.put("music_items", MusicItem.class);
        MODELS.put("music_packages", MusicPackage.class);
        MODELS.put("workouts", Workout.class);
        MODELS.put("plans", Plan.class);
        MODELS.put("apps", App.class);
    }

    public UpdaterService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives a null path; FileInputStream then throws NullPointerException,
        // which the catch below logs like any other failure.
        String path = intent.getStringExtra(Updater.Constants.KEY_DOWNLOAD_PATH);
        try (Reader reader = open(path)) {
            // Gson reports bad JSON, and a top level that is not an object, as runtime exceptions,
            // which is why the catch takes RuntimeException too.
            importData(new JsonParser().parse(reader).getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "onHandleIntent: import of " + path + " failed", e);
            // No broadcast after a failure, though types committed before it stay in Realm.
            return;
        }
        sendBroadcast(new Intent(getString(R.string.action_update_finished)));
    }

    private static Reader open(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        if (path.endsWith(".zip")) {
            ZipInputStream zip = new ZipInputStream(in);
            // Positions the stream at the first entry only, so the JSON must be the archive's
            // first entry.
            zip.getNextEntry();
            in = zip;
        }
        return new InputStreamReader(in, "UTF-8");
    }

    private static void importData(JsonObject data) {
        // Built once per import and shared by every type in the loop.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Difficulty.class, new DifficultDeserializer())
                .registerTypeAdapter(Equipment.class, new EquipmentDeserializer())
                .registerTypeAdapter(ExerciseCategory.class, new ExerciseCategoryDeserializer())
                .registerTypeAdapter(ExerciseType.class, new ExerciseTypeDeserializer())
                .registerTypeAdapter(Muscle.class, new MuscleDeserializer())
                .registerTypeAdapter(MusicItem.class, new MusicItemDeserializer())
                .registerTypeAdapter(MusicPackage.class, new MusicPackageDeserializer())
                .create();
        // Opened on the worker thread, so each executeTransaction below runs synchronously there.
        Realm realm = Realm.getDefaultInstance();
        for (Map.Entry<String, Class<? extends RealmModel>> model : MODELS.entrySet()) {
            JsonArray array = data.getAsJsonArray(model.getKey());
            // A missing key gives null and skips that type, leaving its stored objects as they
            // are; a key holding something other than an array throws ClassCastException.
            if (array == null) {
                continue;
            }
            // The deserializers store their objects themselves; storing them again changes nothing.
            List<RealmModel> objects = new ArrayList<>();
            // Every element is converted before the write starts, so a conversion error leaves
            // this type unwritten.
            for (JsonElement element : array) {
                objects.add(gson.fromJson(element, model.getValue()));
            }
            // If an insert throws, executeTransaction cancels this type's writes and rethrows;
            // types before it stay committed.
            realm.executeTransaction(r -> {
                for (RealmModel object : objects) {
                    // Replaces the stored object with the same primary key or adds a new one;
                    // stored objects absent from the file are not removed.
                    r.insertOrUpdate(object);
                }
            });
        }
        realm.close();
    }
}

package net.p4p.arms.block;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.IOException;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMedia;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSide;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSideType;
import net.p4p.api.realm.models.trainer.Trainer;
import net.p4p.arms.engine.utils.download.DownloadHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Test data: exercises of the default trainer (1) with their loop videos, and files in the media
 * cache whose duration the platform's metadata reader reports.
 */
public final class WorkoutFixtures {

    public static final String MEDIA_URL = "http://127.0.0.1:8765/media/";

    /**
     * Stores an exercise titled "Exercise <id>", with its spoken title on the server, and its
     * trainer media: one simple loop, or a left and a right one when two-sided. When loopMs is
     * positive the loops are in the cache with that duration.
     */
    public static void exercise(String id, int steps, boolean twoSided, boolean slow, long loopMs) {
        Gson gson = new Gson();
        Exercise exercise = gson.fromJson("{'eID':'" + id + "','steps':" + steps + ",'exeSideType':" + (twoSided ? 1 : 0)
                + ",'isSlowCount':" + slow + ",'equipment':[],'eTitle':{'en':'Exercise " + id + "'},"
                + "'eAudioTitle':{'en':'" + MEDIA_URL + "audio/titles/title_" + id + ".mp3'}}", Exercise.class);
        TrainerMedia media = new TrainerMedia();
        media.setPk(id + "_1");
        media.setTrainer(gson.fromJson("{'tID':1}", Trainer.class));
        media.setSides(new RealmList<>());
        for (String side : twoSided ? new String[]{"left", "right"} : new String[]{"simple"}) {
            TrainerMediaSide mediaSide = new TrainerMediaSide();
            mediaSide.setPk(id + "_1_" + side);
            mediaSide.setSidetype(TrainerMediaSideType.valueOf(side.toUpperCase()));
            mediaSide.setVideourl(MEDIA_URL + "video/loop_" + id + "_" + side + ".mp4");
            media.getSides().add(mediaSide);
            if (loopMs > 0) {
                cached("loop_" + id + "_" + side + ".mp4", loopMs);
            }
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.insertOrUpdate(exercise);
            r.insertOrUpdate(media);
        });
        realm.close();
    }

    /**
     * Puts a file in the media cache, as a finished download leaves it, with the given duration.
     */
    public static String cached(String name, long durationMs) {
        File file = new File(DownloadHelper.getCacheFolderPath(), name);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file.getPath();
    }

    private WorkoutFixtures() {
    }
}

/*
 * Produces a Workout stream for a workout id and picks its source by the id. Ids above 1000 are
 * user workouts: they are read from the Firebase workout repository and converted by
 * WorkoutRealmMapper. Other ids are built from a stored Realm template and given a music package.
 * The BaseActivity supplies both the Realm instance and the Firebase helper, so a resolver is
 * bound to that activity. mapWorkoutByType is a separate step that filters a repository
 * notification's map by workout type and sorts it by key.
 */
package net.p4p.arms.engine.workouts;

import com.link184.respiration.repository.NullFirebaseDataSnapshot;

import io.reactivex.Notification;
import io.reactivex.Observable;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.api.realm.models.workout.WorkoutSpecialType;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.engine.firebase.mappers.WorkoutRealmMapper;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.engine.firebase.models.workout.WorkoutFirebaseType;
import net.p4p.arms.engine.realm.utils.MusicManager;

public class WorkoutResolver {

    private BaseActivity context;

    public WorkoutResolver(BaseActivity context) {
        this.context = context;
    }

    /**
     * The boundary is exclusive: 1000 resolves to P4P and 1001 to CUSTOM.
     */
    private WorkoutSpecialType resolveSpecialType(long workoutId) {
        return workoutId > 1000 ? WorkoutSpecialType.CUSTOM : WorkoutSpecialType.P4P;
    }

    final Workout buildWorkout(long workoutId) throws Exception {

        // Finds the stored template whose wID equals the requested id. findFirst returns the first
        // match.
        Workout workoutTemplate = context.getRealm().where(Workout.class).equalTo("wID", workoutId).findFirst();

        long packageId = MusicManager.getMusicPackageIdForWorkoutId(workoutId);

        Workout workout = new Workout(workoutTemplate);

        MusicPackage musicPackage;
        // With no music assigned, Realm is not queried. A placeholder package whose mid is
        // NO_MUSIC is set instead, so the workout still carries a package.
        if (packageId != MusicManager.NO_MUSIC) {
            musicPackage = context.getRealm().where(MusicPackage.class).equalTo("mID", packageId).findFirst();
        } else {
            musicPackage = new MusicPackage();
            musicPackage.setMid(MusicManager.NO_MUSIC);
        }
        workout.setMusicPackage(musicPackage);

        return workout;
    }

    public Observable<Workout> getObservable(long workoutId) {

        switch (resolveSpecialType(workoutId)) {
            case CUSTOM:
                final WorkoutRealmMapper mapper = new WorkoutRealmMapper(context);
                // Every time the repository emits, the whole user workout map is unwrapped and
                // searched again for this id, so the stream follows later changes to that workout.
                return context.getFirebaseHelper().getWorkoutRepository().asListObservable()
                        .map(Notification::getValue)
                        .map(userWorkoutMap -> transformUserWorkout(mapper, workoutId, userWorkoutMap));
            case P4P:
                // fromCallable defers the Realm queries until subscription and delivers any
                // exception from buildWorkout as onError.
                return Observable.fromCallable(() -> buildWorkout(workoutId));
            default:
                return Observable.empty();
        }

    }

    static final Workout transformUserWorkout(WorkoutRealmMapper mapper, long workoutId, Map<String, UserWorkout> userWorkoutMap) throws Exception {
        // Map keys are the decimal id, so 1001 is looked up as "1001", and the workout gets the id
        // of its key. A missing key throws.
        UserWorkout userWorkout = userWorkoutMap.get(String.valueOf(workoutId));
        // The id comes from the lookup key, just as mapWorkoutByType sets it for every entry.
        userWorkout.setUserWorkoutId(workoutId);
        return mapper.transform(userWorkout);
    }

    public Notification<Map<String, UserWorkout>> mapWorkoutByType(Notification<Map<String, UserWorkout>> notifications, WorkoutFirebaseType source) {
        if (notifications.isOnNext()) {
            if (notifications.getValue() != null) {

                // The ConcurrentHashMap copy lets entries be removed while its entry set is being
                // iterated, without a ConcurrentModificationException. The values are the same
                // UserWorkout objects as in the notification.
                Map<String, UserWorkout> userWorkoutMap = new ConcurrentHashMap<>(notifications.getValue());

                for (Map.Entry<String, UserWorkout> entry : userWorkoutMap.entrySet()) {
                    // Keys must be decimal longs; a key such as "abc" throws
                    // NumberFormatException. The id is set before filtering, so entries that are
                    // then removed get it too.
                    entry.getValue().setUserWorkoutId(Long.parseLong(entry.getKey()));

                    // MONDAY_WORKOUT keeps only Monday workouts, DEFAULT_WORKOUT keeps all the
                    // others, and any other source keeps everything. Example: {"5":
                    // MONDAY_WORKOUT, "7": another type} with source DEFAULT_WORKOUT yields {"7"}.
                    switch (source) {
                        case MONDAY_WORKOUT:
                            if (entry.getValue().getType() != WorkoutFirebaseType.MONDAY_WORKOUT) {
                                userWorkoutMap.remove(entry.getKey());
                            }
                            break;
                        case DEFAULT_WORKOUT:
                            if (entry.getValue().getType() == WorkoutFirebaseType.MONDAY_WORKOUT) {
                                userWorkoutMap.remove(entry.getKey());
                            }
                            break;
                        default:
                            break;

                    }
                }
                // TreeMap orders keys as strings, so "10" sorts before "9".
                return Notification.createOnNext(new TreeMap<String,UserWorkout>(userWorkoutMap));
            } else {
                // A next notification that has no value becomes an error carrying
                // NullFirebaseDataSnapshot.
                return Notification.createOnError(new NullFirebaseDataSnapshot());
            }
        } else {
            // Error and completion notifications pass on as they are.
            return notifications;
        }
    }

}

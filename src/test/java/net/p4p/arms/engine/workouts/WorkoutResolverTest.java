/*
 * Checks that MainActivity's workout resolver returns a Realm-stored workout by id. For a
 * signed-in user, it also returns a personal workout from the workout repository, stored under a
 * string key and turned into a Workout with the same id, title and structure. It then checks that
 * mapWorkoutByType splits the repository's list notification by WorkoutFirebaseType, keyed by
 * repository key, and passes completion through.
 */
package net.p4p.arms.engine.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import io.realm.Realm;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;

import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.engine.firebase.models.workout.WorkoutFirebaseType;
import net.p4p.arms.main.MainActivity;

import io.reactivex.Notification;

@RunWith(RobolectricTestRunner.class)
public class WorkoutResolverTest {

    @After
    public void signOut() {
        // FirebaseAuth is process-wide, so signing out after each test keeps the signed-in user
        // from carrying into later tests.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void findsRealmWorkoutsAndPersonalWorkouts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Realm realm = activity.getRealm();
        // A workout with wID 7 and a music package with mID 4 are stored in one transaction.
        realm.executeTransaction(r -> {
            r.insertOrUpdate(new Gson().fromJson("{\"wID\":7,\"structure\":\"e:3|r:10\"}", Workout.class));
            r.insertOrUpdate(new Gson().fromJson("{\"mID\":4}", MusicPackage.class));
        });
        // blockingFirst waits for the first emitted value.
        Workout p4p = activity.getWorkoutResolver().getObservable(7).blockingFirst();
        assertEquals(7, p4p.getWid());
        assertEquals("e:3|r:10", p4p.getStructure());

        // Personal workouts belong to the signed-in user, so the sign-in comes before the
        // repository write.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null));
        UserWorkout mine = new UserWorkout();
        mine.setTitle("My arms");
        mine.setStructure("e:5|s:30>e:0|s:15");
        // The repository key "1001" becomes the numeric id 1001 of the resolved Workout.
        FirebaseHelper.INSTANCE.getWorkoutRepository().setValue("1001", mine);
        Workout custom = activity.getWorkoutResolver().getObservable(1001).blockingFirst();
        assertEquals(1001, custom.getWid());
        assertEquals("My arms", custom.getTitle().getDefaultLocalizedString());
        assertEquals("e:5|s:30>e:0|s:15", custom.getStructure());

        // Lists are split into Monday workouts and the others, with the key as the id.
        UserWorkout monday = new UserWorkout();
        monday.setType(WorkoutFirebaseType.MONDAY_WORKOUT);
        FirebaseHelper.INSTANCE.getWorkoutRepository().setValue("1002", monday);
        Notification<Map<String, UserWorkout>> all = FirebaseHelper.INSTANCE.getWorkoutRepository().asListObservable().blockingFirst();
        Map<String, UserWorkout> mondays = activity.getWorkoutResolver().mapWorkoutByType(all, WorkoutFirebaseType.MONDAY_WORKOUT).getValue();
        assertEquals("[1002]", mondays.keySet().toString());
        // The user workout id is filled from the map key.
        assertEquals(1002, mondays.get("1002").getUserWorkoutId());
        assertEquals("[1001]", activity.getWorkoutResolver().mapWorkoutByType(all, WorkoutFirebaseType.DEFAULT_WORKOUT).getValue().keySet().toString());
        // completion passes on as completion
        assertTrue(activity.getWorkoutResolver().mapWorkoutByType(Notification.createOnComplete(), WorkoutFirebaseType.NOT_SET).isOnComplete());
    }
}

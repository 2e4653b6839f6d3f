package net.p4p.arms.engine.firebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.link184.respiration.repository.NullFirebaseDataSnapshot;
import com.link184.respiration.subscribers.SingleListSubscriberFirebase;
import com.link184.respiration.subscribers.SubscriberFirebase;

import io.reactivex.Notification;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.engine.firebase.models.user.Gender;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.engine.firebase.models.workout.WorkoutFirebaseType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelperTest {

    private final FirebaseHelper helper = FirebaseHelper.INSTANCE;
    private final FirebaseAuth auth = helper.getUserRepository().getFirebaseAuth();
    private final List<Object> userNotes = new ArrayList<>();
    private final List<String> eventNotes = new ArrayList<>();

    @Test
    public void userDataIsKeptUnderTheSignedInUser() throws Exception {
        auth.signOut();
        helper.getUserRepository().subscribe(new SubscriberFirebase<User>() {
            @Override
            public void onSuccess(User user) {
                userNotes.add(user.getGender());
            }

            @Override
            public void onFailure(Throwable error) {
                userNotes.add(error.getClass());
            }
        });
        helper.getPlanEventRepository().subscribe(new SingleListSubscriberFirebase<PlanEvent>() {
            @Override
            public void onReceive(String key, PlanEvent event) {
                eventNotes.add(key + ":" + event.getWorkoutID() + ":" + event.getDate().getTime());
            }

            @Override
            public void onFailure(Throwable error) {
                eventNotes.add("none");
            }
        });

        // Nobody signed in: nothing is written.
        assertFalse(helper.isUserAuthenticated());
        helper.getUserRepository().setValue(new User("Ann", "Lee"));
        helper.getPlanEventRepository().setValue("1", new PlanEvent(new Date(1000), "", 3));
        assertNull(helper.getUserRepository().getValue());
        assertEquals(1, userNotes.size());
        assertEquals(1, eventNotes.size());

        auth.signInWithCredential(GoogleAuthProvider.getCredential("token-ann", null));
        assertTrue(helper.isUserAuthenticated());
        assertNull(helper.getUserRepository().getValue());

        // The profile: each change reaches the subscriber; reads give copies of what was stored.
        User user = new User("Ann", "Lee");
        helper.getUserRepository().setValue(user);
        user.initWithFacebook(new JSONObject("{\"gender\":\"female\",\"birthday\":\"01/02/1990\"}"));
        assertEquals(Gender.NOT_SET, helper.getUserRepository().getValue().getGender());
        helper.getUserRepository().setValue(user);
        assertEquals(Gender.FEMALE, helper.getUserRepository().getValue().getGender());
        assertTrue(helper.getUserRepository().getValue().getAge() >= 35);
        assertEquals(NullFirebaseDataSnapshot.class, userNotes.get(0));
        assertEquals(Gender.NOT_SET, userNotes.get(userNotes.size() - 2));
        assertEquals(Gender.FEMALE, userNotes.get(userNotes.size() - 1));

        // Personal workouts, by id.
        UserWorkout monday = new UserWorkout();
        monday.setType(WorkoutFirebaseType.MONDAY_WORKOUT);
        helper.getWorkoutRepository().setValue("1002", monday);
        helper.getWorkoutRepository().setValue("1001", new UserWorkout());
        Map<String, UserWorkout> workouts = helper.getWorkoutRepository().asListObservable().blockingFirst().getValue();
        assertArrayEquals(new Object[]{"1001", "1002"}, workouts.keySet().toArray());
        assertEquals(WorkoutFirebaseType.DEFAULT_WORKOUT, workouts.get("1001").getType());
        assertEquals(WorkoutFirebaseType.MONDAY_WORKOUT, workouts.get("1002").getType());

        // Plan events: written, told, removed.
        helper.getPlanEventRepository().setValue("1", new PlanEvent(new Date(86400000L), "", 3));
        helper.getPlanEventRepository().removeValue();
        assertEquals(List.of("none", "none", "1:3:86400000", "none"), eventNotes);

        // The image is kept in the app's files, under the user.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        List<Uri> uploaded = new ArrayList<>();
        helper.getUserRepository().uploadImage("me.jpg", Uri.fromFile(photo), new SubscriberFirebase<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                uploaded.add(uri);
            }
        });
        File stored = new File(uploaded.get(0).getPath());
        assertTrue(stored.getPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
        assertEquals("jpeg", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));

        helper.sendUserIdToFabric();
        assertEquals(auth.getCurrentUser().getUid(), Crashlytics.getInstance().getKeys().get("user_id"));

        // Another user sees none of it; the first finds it again on signing back in.
        auth.signInWithCredential(GoogleAuthProvider.getCredential("token-bob", null));
        assertNull(helper.getUserRepository().getValue());
        assertTrue(helper.getWorkoutRepository().asListObservable().blockingFirst().isOnError());
        auth.signInWithCredential(GoogleAuthProvider.getCredential("token-ann", null));
        assertEquals(Gender.FEMALE, userNotes.get(userNotes.size() - 1));
        assertEquals(2, helper.getWorkoutRepository().asListObservable().blockingFirst().getValue().size());
        auth.signOut();
    }
}

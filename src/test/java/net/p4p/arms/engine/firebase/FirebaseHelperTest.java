/*
 * Checks that FirebaseHelper keeps the profile, plan events and personal workouts under whichever
 * user is signed in to FirebaseAuth. Subscribers are attached to the user and plan-event
 * repositories before anyone signs in, and they record each callback in order, so the lists at the
 * end show every change and failure they saw. The test signs in, writes, signs in as a second user
 * and then back, and checks what each user reads. The sign-out after each test keeps the shared
 * auth state from carrying into other tests.
 */
package net.p4p.arms.engine.firebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.link184.respiration.subscribers.SingleListSubscriberFirebase;
import com.link184.respiration.subscribers.SubscriberFirebase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.engine.firebase.models.workout.WorkoutFirebaseType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelperTest {

    /**
     * The helper is a single shared instance, and so is the auth object it answers to, so state
     * set here outlives this test unless it is cleared.
     */
    private final FirebaseHelper helper = FirebaseHelper.INSTANCE;
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @After
    public void signOut() {
        auth.signOut();
    }

    @Test
    public void userDataIsKeptUnderTheSignedInUser() {
        List<String> userTold = new ArrayList<>();
        List<String> eventsTold = new ArrayList<>();
        // Failures are logged as "none" so that they keep their place in the recorded sequence.
        helper.getUserRepository().subscribe(new SubscriberFirebase<User>() {
            @Override
            public void onSuccess(User user) {
                userTold.add(user.getEmail());
            }

            @Override
            public void onFailure(Throwable error) {
                userTold.add("none");
            }
        });
        helper.getPlanEventRepository().subscribe(new SingleListSubscriberFirebase<PlanEvent>() {
            @Override
            public void onReceive(String key, PlanEvent event) {
                eventsTold.add(key + ":" + event.getWorkoutID());
            }

            @Override
            public void onFailure(Throwable error) {
                eventsTold.add("none");
            }
        });

        // Nobody signed in: nothing is written.
        assertFalse(helper.isUserAuthenticated());
        helper.getUserRepository().setValue(new User("Ann", "Lee"));
        helper.getPlanEventRepository().setValue("1", new PlanEvent(new Date(1000), "", 3));
        // The write made before sign-in left no stored profile.
        assertNull(helper.getUserRepository().getValue());

        auth.signInWithCredential(GoogleAuthProvider.getCredential("token-ann", null));
        assertTrue(helper.isUserAuthenticated());

        // The profile, plan events and personal workouts: each change reaches the subscribers.
        User user = new User("Ann", "Lee");
        helper.getUserRepository().setValue(user);
        user.setEmail("ann@example.com");
        helper.getUserRepository().setValue(user);
        assertEquals("ann@example.com", helper.getUserRepository().getValue().getEmail());
        helper.getPlanEventRepository().setValue("1", new PlanEvent(new Date(86400000L), "", 3));
        helper.getPlanEventRepository().removeValue();
        UserWorkout monday = new UserWorkout();
        monday.setType(WorkoutFirebaseType.MONDAY_WORKOUT);
        helper.getWorkoutRepository().setValue("1002", monday);
        helper.getWorkoutRepository().setValue("1001", new UserWorkout());
        // blockingFirst waits for the first emission, whose value maps workout keys to workouts.
        Map<String, UserWorkout> workouts = helper.getWorkoutRepository().asListObservable().blockingFirst().getValue();
        // The keys come back as 1001 then 1002, although 1002 was written first.
        assertArrayEquals(new Object[]{"1001", "1002"}, workouts.keySet().toArray());
        assertEquals(WorkoutFirebaseType.MONDAY_WORKOUT, workouts.get("1002").getType());
        // Expected order for the user subscriber: two failures, then the profile without an email,
        // then with it. The event subscriber sees key 1 with workout 3, then a failure once the
        // events are removed.
        assertEquals(Arrays.asList("none", "none", null, "ann@example.com"), userTold);
        assertEquals(Arrays.asList("none", "none", "1:3", "none"), eventsTold);

        // Another user sees none of it; the first finds it again on signing back in.
        auth.signInWithCredential(GoogleAuthProvider.getCredential("token-bob", null));
        assertNull(helper.getUserRepository().getValue());
        // The second user has no workouts, so the list observable emits an error.
        assertTrue(helper.getWorkoutRepository().asListObservable().blockingFirst().isOnError());
        auth.signInWithCredential(GoogleAuthProvider.getCredential("token-ann", null));
        // Signing back in delivers the first user's profile again to the subscriber attached
        // earlier.
        assertEquals("ann@example.com", userTold.get(userTold.size() - 1));
        assertEquals(2, helper.getWorkoutRepository().asListObservable().blockingFirst().getValue().size());
    }
}

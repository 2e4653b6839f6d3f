/*
 * Opens the details screen of a stored three-block workout and checks its list, the subscription
 * gate on the header's coach entry, and the path from an exercise row to that exercise's details
 * screen. The workout and music package go into the default Realm, while the exercises come from
 * WorkoutFixtures. The exercise screen's video is checked through the private player field of the
 * PlayerHelper singleton, read by reflection, and that field is read again for a second exercise
 * screen.
 */
package net.p4p.arms.main.workouts.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.R;
import net.p4p.arms.block.WorkoutFixtures;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.engine.video.PlayerHelper;
import net.p4p.arms.base.widgets.dialogs.BillSubscribeDialog;
import net.p4p.arms.i.Inventory;
import net.p4p.arms.main.exercises.details.ExerciseDetailsActivity;
import net.p4p.stubs.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDetailsActivityTest {

    /**
     * Purchases made through BillingService outlive the test, so the subscription bought below is
     * cleared afterwards.
     */
    @After
    public void clearPurchases() {
        BillingService.clearPurchases();
    }

    @Test
    public void aWorkoutShowsItsExercisesAndAnExerciseOpensItsDetails() throws Exception {
        Gson gson = new Gson();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.insertOrUpdate(gson.fromJson("{'mID':1}", MusicPackage.class));
            // Three blocks joined by ">"; the middle one, "e:0", is the block expected to show as
            // a recovery at adapter position 2.
            r.insertOrUpdate(gson.fromJson("{'wID':1,'title':{'en':'Arms'},'structure':'e:1|r:10>e:0|s:30>e:2|r:8',"
                    + "'difficulty':{'dID':1,'level':1,'title':{'en':'Easy'}}}", Workout.class));
        });
        realm.close();
        WorkoutFixtures.exercise("1", 2, false, false, 0);
        WorkoutFixtures.exercise("2", 2, true, false, 0);

        // key_workout_id selects the workout stored above with wID 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutDetailsActivity.class)
                .putExtra("key_workout_id", 1L)
                .putExtra("key_workout_index", true);
        WorkoutDetailsActivity activity = Robolectric.buildActivity(WorkoutDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.workoutDetailsRecyclerView);
        // RecyclerView makes view holders only on layout, so the list is measured at exactly 1080
        // by 4000 pixels and laid out before holders are looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // The header, then the three blocks: two exercises around a recovery.
        assertEquals(4, list.getAdapter().getItemCount());
        View curl = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Exercise 1", ((TextView) curl.findViewById(R.id.exerciseTitle)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recoveryImage).getVisibility());

        // The coach needs the subscription: an unpaid user is offered it instead; a subscriber gets it.
        View coach = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemGenerateProgramContainer);
        coach.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BillSubscribeDialog);
        // With no purchase the click shows the subscribe dialog, and the activity's own intent is
        // not given the program-generation action.
        assertNotEquals(activity.getString(R.string.action_program_generation), activity.getIntent().getAction());
        BillingService.addPurchase(Inventory.MONTHLY_SUBSCRIPTION);
        coach.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the purchase the same click sets that action on the activity's intent, which the
        // assertion reads back.
        assertEquals(activity.getString(R.string.action_program_generation), activity.getIntent().getAction());

        curl.findViewById(R.id.exerciseContainer).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The exercise id is passed as a string extra, "1" for the row at position 1.
        assertEquals("1", details.getStringExtra("exerciseId"));

        ActivityController<ExerciseDetailsActivity> exercise = Robolectric.buildActivity(ExerciseDetailsActivity.class, details).setup();
        assertEquals("Exercise 1", ((TextView) exercise.get().findViewById(R.id.exerciseDetailsTitle)).getText().toString());

        // Its video plays in a loop until the screen closes; a two-sided exercise plays its left side.
        SimpleExoPlayer player = playerShown();
        // Ending the screen's lifecycle leaves the player idle, which ends the loop.
        exercise.pause().stop().destroy();
        assertEquals(ExoPlayer.STATE_IDLE, player.getPlaybackState());
        // Exercise 2 with the second argument 1 resolves to the loop video whose name ends in
        // "_left".
        assertEquals(WorkoutFixtures.MEDIA_URL + "video/loop_2_left.mp4",
                ExerciseUtils.getVideoUrl(Realm.getDefaultInstance().where(Exercise.class).equalTo("eID", "2").findFirst(), 1));
        // putExtra changes the same details intent, so this second screen is built for exercise
        // "2".
        Robolectric.buildActivity(ExerciseDetailsActivity.class, details.putExtra("exerciseId", "2")).setup();
        playerShown();
    }

    /**
     * Reads PlayerHelper's private player field from its singleton and idles the main looper for
     * one second so preparation can finish. It then asserts the player is ready, set to play and
     * holds more than one timeline window, and returns it so the caller can check its state after
     * the screen closes.
     */
    private static SimpleExoPlayer playerShown() throws Exception {
        Field shown = PlayerHelper.class.getDeclaredField("player");
        shown.setAccessible(true);
        SimpleExoPlayer player = (SimpleExoPlayer) shown.get(PlayerHelper.getInstance());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        assertTrue(player.getCurrentTimeline().getWindowCount() > 1);
        return player;
    }
}

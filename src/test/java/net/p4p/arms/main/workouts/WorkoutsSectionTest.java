/*
 * Checks the launcher's three workout tabs against data put straight into the default Realm and
 * the Firebase workout repository. Each test stores its data, builds a fresh MainActivity, lays
 * out the tab's RecyclerView by hand so view holders exist, and then reads rows by adapter
 * position. The P4P tests check which app workouts are listed, which rows carry a lock for an
 * unpaid user, where a row click leads, and that a rebound row shows its new workout's time. The
 * Monday and Personal tests check the empty state against a filled list, and Personal also checks
 * the placeholder row and a user's own workout. Purchases, sign-in and the workout repository are
 * shared across tests and are reset after each one.
 */
package net.p4p.arms.main.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmModel;

import net.p4p.api.realm.models.app.App;
import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.records.WorkoutRecord;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.R;
import net.p4p.arms.base.adapter.BaseRecyclerAdapter;
import net.p4p.arms.base.widgets.dialogs.BillSubscribeDialog;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.i.Inventory;
import net.p4p.arms.main.MainActivity;
import net.p4p.arms.main.workouts.details.WorkoutDetailsActivity;
import net.p4p.stubs.billing.BillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The workouts section as the launcher shows it: its P4P, Monday and Personal tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutsSectionTest {

    /**
     * Gson's fromJson parses leniently, so the single-quoted JSON used throughout this class is
     * accepted as is.
     */
    private static final Gson GSON = new Gson();
    /**
     * Workout JSON template filled by String.format with the workout id, English title and week;
     * every workout built from it has the same one-exercise structure and the same difficulty.
     */
    private static final String WORKOUT = "{'wID':%d,'title':{'en':'%s'},'structure':'e:1|r:10','week':%d,'year':2024,"
            + "'difficulty':{'dID':1,'level':1,'title':{'en':'Easy'}}}";

    @Before
    public void storeExercise() {
        // Exercise "1" is the one named by the template's structure; it and music package 1 are
        // stored before every test.
        store(GSON.fromJson("{'eID':'1','eTitle':{'en':'Curl'},'steps':2,'equipment':[]}", Exercise.class));
        store(GSON.fromJson("{'mID':1}", MusicPackage.class));
    }

    @After
    public void signOutAndClearPurchases() {
        // Clears the user workout repository, sign-in and purchases, which outlive a single test,
        // so each test starts as an unpaid user with no workouts of their own.
        FirebaseHelper.INSTANCE.getWorkoutRepository().removeValue();
        FirebaseAuth.getInstance().signOut();
        BillingService.clearPurchases();
    }

    @Test
    public void p4pTabListsTheAppWorkoutsAndLocksPremiumOnesForAnUnpaidUser() {
        // Three app workouts with status 1, 1 and 0; the expected count of 2 shows the status-0
        // "Draft" entry is left out.
        store(GSON.fromJson("{'aID':6,'workouts':[{'workout':" + String.format(WORKOUT, 1, "Free", 0)
                + ",'status':1,'sortIndex':0},{'workout':" + String.format(WORKOUT, 2, "Premium", 0)
                + ",'status':1,'sortIndex':1},{'workout':" + String.format(WORKOUT, 3, "Draft", 0)
                + ",'status':0,'sortIndex':2}]}", App.class));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.p4pWorkoutRecyclerView));

        assertEquals(2, list.getAdapter().getItemCount());
        // The lock is hidden with INVISIBLE rather than GONE, and the assertion checks that exact
        // value.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.lockImage).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.lockImage).getVisibility());

        // The premium workout offers the subscription; the user refuses and it stays locked.
        row(list, 1).findViewById(R.id.backgroundHolder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BillSubscribeDialog);
        // Pressing the dialog's positive button without a purchase leaves the dialog showing and
        // starts no activity.
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The free one opens its details.
        row(list, 0).findViewById(R.id.backgroundHolder).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extra carries the workout id as a long, here 1 for the "Free" workout.
        assertEquals(1L, details.getLongExtra("key_workout_id", 0));

        // Once the subscription is bought, nothing is locked.
        BillingService.addPurchase(Inventory.MONTHLY_SUBSCRIPTION);
        // A new MainActivity is built after the purchase; the list from the first activity is not
        // read again.
        list = laidOut(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.p4pWorkoutRecyclerView));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.lockImage).getVisibility());
    }

    @Test
    public void p4pRowReboundToAnotherWorkoutShowsItsTime() {
        // Replacing "r:10" with "r:300" in the second workout gives it a different structure, so
        // the two rows are expected to show different times.
        store(GSON.fromJson("{'aID':6,'workouts':[{'workout':" + String.format(WORKOUT, 1, "Short", 0)
                + ",'status':1,'sortIndex':0},{'workout':" + String.format(WORKOUT, 2, "Long", 0).replace("r:10", "r:300")
                + ",'status':1,'sortIndex':1}]}", App.class));
        RecyclerView list = laidOut(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.p4pWorkoutRecyclerView));
        String longTime = time(row(list, 1));
        assertNotEquals(time(row(list, 0)), longTime);

        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) list.getAdapter();
        // Puts the second item at position 0; after the next layout both rows must show the long
        // workout's time, so row 0 cannot keep the time from its first binding.
        adapter.setItem(adapter.getItem(1), 0);
        laidOut(list);
        assertEquals(longTime, time(row(list, 0)));
        assertEquals(longTime, time(row(list, 1)));
    }

    @Test
    public void mondayTabListsMondayWorkoutsOrItsEmptyState() {
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built before any Workout is stored, so the Monday tab has nothing to list.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.mondayWorkoutEmptyContainer).getVisibility());

        store(GSON.fromJson(String.format(WORKOUT, 11, "Week 5", 5), Workout.class));
        store(GSON.fromJson(String.format(WORKOUT, 12, "Week 6", 6), Workout.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.mondayWorkoutRecyclerView));

        assertEquals(View.GONE, activity.findViewById(R.id.mondayWorkoutEmptyContainer).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Weeks 5 and 6 were stored in that order, yet row 0 shows week 6, so the higher week is
        // listed first.
        assertEquals("6", ((TextView) row(list, 0).findViewById(R.id.mondayWorkoutWeek)).getText().toString());
    }

    @Test
    public void personalTabListsOwnAndOtherAppsWorkoutsOrItsEmptyOrPlaceholderState() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("user@example.org", "secret");
        // Two records are stored, but the subscriber's list below holds two rows in all, the
        // placeholder and "Crunches", so only the "abs" record appears.
        store(new WorkoutRecord("abs", "Crunches"));
        store(new WorkoutRecord("arms", "Recorded here"));

        // An unpaid user without workouts of their own sees the empty state.
        MainActivity activity = personalTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.personalWorkoutEmptyContainer).getVisibility());

        // A subscriber sees the placeholder, then the other apps' workouts.
        BillingService.addPurchase(Inventory.MONTHLY_SUBSCRIPTION);
        RecyclerView list = laidOut(personalTab().findViewById(R.id.personalWorkoutRecyclerView));
        // Placeholder row at 0 and the one other-app workout at 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Crunches", ((TextView) row(list, 1).findViewById(R.id.externalWorkoutTitle)).getText().toString());

        UserWorkout own = new UserWorkout();
        own.setTitle("Mine");
        own.setStructure("e:1|r:10");
        FirebaseHelper.INSTANCE.getWorkoutRepository().setValue("1001", own);
        list = laidOut(personalTab().findViewById(R.id.personalWorkoutRecyclerView));
        // The count stays at 2 with "Mine" at row 0, so the user's own workout takes the
        // placeholder's place.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Mine", ((TextView) row(list, 0).findViewById(R.id.workoutHeaderTitle)).getText().toString());
    }

    /**
     * Builds a fresh MainActivity, switches the pager to its third page, the Personal tab, and
     * idles the main looper so that page's views are created before the caller reads them.
     */
    private static MainActivity personalTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.workoutsPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens its own Realm instance, writes inside a transaction and closes it; insertOrUpdate
     * replaces an object with the same primary key.
     */
    private static void store(RealmModel object) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.insertOrUpdate(object));
        realm.close();
    }

    /**
     * RecyclerView creates view holders only on layout, so this measures it at exactly 1080 by
     * 4000 pixels and lays it out; without this, row() would find no holder and throw a
     * NullPointerException.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        assertNotNull(list.getAdapter());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String time(View row) {
        return ((TextView) row.findViewById(R.id.workoutItemTime)).getText().toString();
    }

    /**
     * Throws a NullPointerException if the position has no holder, for example when the list was
     * not laid out or the row falls below the 4000-pixel height.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

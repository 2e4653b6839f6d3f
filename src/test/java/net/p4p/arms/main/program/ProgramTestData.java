package net.p4p.arms.main.program;

import android.os.SystemClock;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Calendar;
import java.util.UUID;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;

/**
 * What the program tests start from: Robolectric's clock at now, a new signed-in user (the tests
 * sign out when done), and one workout (a timed exercise, then a recovery) in Realm.
 */
public final class ProgramTestData {

    public static final long WORKOUT_ID = 7;

    private static final Gson GSON = new Gson();

    public static void newUserWithWorkout() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        FirebaseAuth.getInstance().signInWithEmailAndPassword(UUID.randomUUID() + "@example.com", "x");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.insertOrUpdate(GSON.fromJson(json("{'eID': '12', 'eTitle': {'en': 'Curl'}, 'exeSideType': 0}"), Exercise.class));
            r.insertOrUpdate(GSON.fromJson(json("{'wID': 7, 'title': {'en': 'Arms day'}, 'structure': 'e:12|s:30>e:0|s:20',"
                    + " 'difficulty': {'dID': 2, 'level': 2, 'title': {'en': 'Medium'}}}"), Workout.class));
        });
        realm.close();
    }

    /** An event of the workout the given number of days from today, at hour:00, as the user data stores it. */
    public static PlanEvent event(int days, int hour, boolean done) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        return GSON.fromJson(json("{'date': " + day.getTimeInMillis() + ", 'workoutID': 7, 'done': " + done + "}"), PlanEvent.class);
    }

    private static String json(String text) {
        return text.replace('\'', '"');
    }

    private ProgramTestData() {
    }
}

/*
 * Schedules reminder alarms from the user's plan events and shows a notification when one fires.
 * scheduleWorkouts first cancels every alarm whose id PreferenceHelper recorded and clears that
 * record. It then reads the plan events once and sets a wake-up alarm for each one that is due,
 * recording its id. The alarms target the nested ReminderReceiver, which posts the notification
 * under the same id. The id list in preferences carries over between runs, so the next call can
 * cancel what this one set.
 */
package net.p4p.arms.base.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.List;
import java.util.Map;

import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.plan.PlanEvent;
import net.p4p.arms.engine.utils.PreferenceHelper;

/**
 * Workout reminders: one alarm for each coming plan event of the signed-in user, which shows a
 * notification when it goes off.
 */
public class NotificationHelper {

    /**
     * The same id is used to create the channel and to build each notification; on Android O and
     * up they must match or the notification does not show.
     */
    private static final String CHANNEL_ID = "workout_reminders";

    /**
     * Cancels the reminders set before, then sets one for each plan event that is not done and
     * lies ahead.
     */
    public static void scheduleWorkouts(Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // To cancel an alarm, reminderIntent must rebuild a matching PendingIntent, so it uses the
        // stored id again as the request code.
        final List<Integer> scheduled = PreferenceHelper.getLastWorkoutNotifications();
        if (scheduled != null) {
            for (int id : scheduled) {
                alarmManager.cancel(reminderIntent(context, id));
            }
        }
        // The list is cleared before the asynchronous load, so it ends up holding only the ids
        // added below.
        PreferenceHelper.clearWorkoutNotifications();
        // take(1) reads the events once; later changes to the plan do not reschedule until this
        // method runs again.
        FirebaseHelper.INSTANCE.getPlanEventRepository().asListObservable().take(1).subscribe(notification -> {
            final Map<String, PlanEvent> events = notification.getValue();
            if (events == null) {
                return;
            }
            for (PlanEvent event : events.values()) {
                final long time = event.getDate().getTime();
                if (!event.isDone() && time > System.currentTimeMillis()) {
                    // The id is the event time in whole minutes, so 1,500,000,030,000 ms gives
                    // 25,000,000. Two events in the same minute share an id, and the second set
                    // replaces the first alarm.
                    final int id = (int) (time / 60000);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, time, reminderIntent(context, id));
                    PreferenceHelper.addLastWorkoutNotifications(id);
                }
            }
        });
    }

    private static PendingIntent reminderIntent(Context context, int id) {
        final Intent intent = new Intent(context, ReminderReceiver.class).putExtra("id", id);
        // FLAG_UPDATE_CURRENT refreshes the extra of an existing PendingIntent with this request
        // code rather than creating a second one.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shows the reminder when its alarm goes off.
     */
    public static class ReminderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O. Creating the channel again on each receive does
            // not fail when it already exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new android.app.NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel_workouts), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // A tap opens the app's launch activity, and setAutoCancel then removes the
            // notification.
            final PendingIntent open = PendingIntent.getActivity(context, 0,
                    context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
            // The alarm's minute id is reused as the notification id, with 0 when the extra is
            // missing.
            manager.notify(intent.getIntExtra("id", 0), new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.notification_workout_title))
                    .setContentText(context.getString(R.string.notification_workout_text))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        }
    }
}

/*
 * Drives the workout wizard under Robolectric. setUp stores two exercises in the default Realm: 21
 * works muscle 4 and 22 works muscle 12. Each test writes the wizard_mana count to the default
 * shared preferences, builds MainActivity, then clicks through WizardDialog, WizardNoManaDialog
 * and FullVersionUnlockDialog. A generated workout is checked through the structure extra of the
 * WorkoutSetupActivity intent, compared with a string built by minutes(). Purchases live in static
 * BillingService state, which tearDown empties.
 */
package net.p4p.arms.main.workouts.tabs.p4p.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.arms.R;
import net.p4p.arms.engine.utils.PreferenceHelper;
import net.p4p.arms.main.MainActivity;
import net.p4p.arms.main.exercises.FullVersionUnlockDialog;
import net.p4p.arms.main.workouts.setup.WorkoutSetupActivity;
import net.p4p.arms.main.workouts.tabs.p4p.wizard.widget.MusclesView;
import net.p4p.stubs.billing.BillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Robolectric runner supplies shadowed Android classes, so the activity, fragments and dialogs
 * run on the JVM and the tests drive their looper by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // The single quotes keep the JSON readable inline; replace turns them into the double
        // quotes JSON requires before Gson builds each Exercise.
        Realm.getDefaultInstance().insertOrUpdate((RealmModel) new Gson().fromJson(
                "{'eID': '21', 'eTitle': {'en': 'Curl'}, 'status': 1, 'muscles': [{'mID': 4}]}".replace('\'', '"'), Exercise.class));
        Realm.getDefaultInstance().insertOrUpdate((RealmModel) new Gson().fromJson(
                "{'eID': '22', 'eTitle': {'en': 'Squat'}, 'status': 1, 'muscles': [{'mID': 12}]}".replace('\'', '"'), Exercise.class));
    }

    @After
    public void tearDown() {
        // Purchases are static, so without this the full version bought in one test would still be
        // owned in the next.
        BillingService.clearPurchases();
    }

    private static void setMana(int mana) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("wizard_mana", mana).commit();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs what the click posted to the main looper, such as fragment transactions and
        // dialogs, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attached fragment of the type, or null, so a test can assert that a dialog
     * fragment is shown or gone.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private static String minutes(int count, String exerciseId, int work) {
        List<String> blocks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each minute is a work block of the exercise plus a recovery block of exercise 0 for
            // the rest of the 60 s; minutes(2, "21", 40) gives
            // e:21|s:40>e:0|s:20>e:21|s:40>e:0|s:20.
            blocks.add("e:" + exerciseId + "|s:" + work + ">e:0|s:" + (60 - work));
        }
        return String.join(">", blocks);
    }

    @Test
    public void wizardGeneratesWorkoutsWhileManaLastsThenOffersTheFullVersion() {
        // The remote config asks for the wizard at start: the P4P tab opens it, once.
        setMana(1);
        // The flag is written before the activity is built so that startup reads it; the assertion
        // below shows startup clears it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("wizard_must_show_on_startup", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceHelper.mustShowWizardOnStartup());
        View view = shown(WizardDialog.class).getView();
        assertEquals("Wizard uses left: 1", text(view, R.id.wizardManaCount));

        // No muscle chosen: only the alert.
        click(view, R.id.wizardStartButton);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.wizard_no_muscle_selected_error_message), text(alert.getWindow().getDecorView(), R.id.dialogContent));
        // No started activity means no workout was generated.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(view.findViewById(R.id.wizardStartButton).isEnabled());
        alert.dismiss();

        // Biceps, medium intensity, 15 minutes: a minute of 40 s work and 20 s recovery each.
        MusclesView muscles = view.findViewById(R.id.wizardMuscleView);
        for (int i = 0; i < muscles.getChildCount(); i++) {
            CheckBox muscle = (CheckBox) muscles.getChildAt(i);
            // Muscles are picked by their label, so the test does not depend on the order in which
            // MusclesView lays them out.
            if (muscle.getText().toString().equals("Biceps")) muscle.performClick();
        }
        RadioGroup intensity = view.findViewById(R.id.wizardIntensityView);
        intensity.check(intensity.getChildAt(1).getId());
        click(view.findViewById(R.id.wizardDurationView), R.id.wizardCounterDecrement);
        click(view, R.id.wizardStartButton);
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkoutSetupActivity.class.getName(), setup.getComponent().getClassName());
        // 15 minutes of exercise 21 with 40 s of work each, so 30 blocks in all.
        assertEquals(minutes(15, "21", 40), setup.getStringExtra(WorkoutSetupActivity.WORKOUT_STRUCTURE_KEY));
        assertEquals("Wizard uses left: 0", text(view, R.id.wizardManaCount));
        assertTrue(view.findViewById(R.id.wizardStartButton).isEnabled());

        // None left: the wizard gives way to the no-mana dialog.
        click(view, R.id.wizardStartButton);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shown(WizardDialog.class));
        WizardNoManaDialog noMana = shown(WizardNoManaDialog.class);
        assertNotNull(noMana);

        // The full version is offered; the unpaid user doesn't get it, so no wizard reopens.
        click(noMana.getView(), R.id.wizardFullVersionButton);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof FullVersionUnlockDialog);
        // No purchase was added to the billing stub, so confirming leaves the user without the
        // full version.
        click(offer.getWindow().getDecorView(), R.id.dialogPositiveButton);
        assertFalse(offer.isShowing());
        // Advances the looper 500 ms so that delayed work after the dialog closes runs before the
        // checks that neither wizard dialog came back.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shown(WizardNoManaDialog.class));
        assertNull(shown(WizardDialog.class));
        // The -1 default tells a missing key apart from a stored 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("wizard_mana", -1));
    }

    @Test
    public void fullVersionOwnersCastWithoutMana() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the full version bought, the offer reopens the wizard, whose workouts spend no mana.
        BillingService.addPurchase(FullVersionUnlockDialog.FULL_VERSION);
        setMana(0);
        WizardNoManaDialog noMana = new WizardNoManaDialog();
        noMana.show(main.getSupportFragmentManager(), "noMana");
        ShadowLooper.idleMainLooper();
        click(noMana.getView(), R.id.wizardFullVersionButton);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogPositiveButton);
        WizardDialog wizard = shown(WizardDialog.class);
        assertNotNull(wizard);

        // With quadriceps and the arguments 3 and 5, the expected workout is exercise 22 for five
        // minutes of 50 s work.
        WizardPresenter presenter = new WizardPresenter(wizard);
        presenter.startWizard(Collections.singletonList(net.p4p.arms.engine.utils.MuscleType.QUADRICEPS), 3, 5);
        assertEquals(minutes(5, "22", 50), shadowOf(main).getNextStartedActivity().getStringExtra(WorkoutSetupActivity.WORKOUT_STRUCTURE_KEY));
        // The count is still 0 after the workout above, so generating it did not draw on the empty
        // count.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("wizard_mana", -1));
    }
}

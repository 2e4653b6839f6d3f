/*
 * Starts the launcher activity from the manifest's launch intent and opens each section of its
 * bottom navigation. It checks that the application is CategoryApp with baseContext set, that the
 * launcher is MainActivity, and that every menu item leaves a fragment in the main container.
 */
package net.p4p.arms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import net.p4p.arms.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherComesUpAndEverySectionOpens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CategoryApp);
        assertNotNull(CategoryApp.baseContext);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component is compared with MainActivity, so a change of launcher in
        // the manifest fails here.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Idles the main looper so work that setup posted has run before any view or fragment is
        // looked up.
        ShadowLooper.idleMainLooper();
        BottomNavigationView navigation = activity.findViewById(R.id.mainNavigation);
        Menu menu = navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The first section shows on start; each other one opens when its item is chosen.
            if (i > 0) navigation.setSelectedItemId(menu.getItem(i).getItemId());
            // The looper is idled after each selection so the section's fragment is in place
            // before the check; the item's title is the failure message and names the section.
            ShadowLooper.idleMainLooper();
            assertNotNull(menu.getItem(i).getTitle().toString(),
                    activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer));
        }
    }
}

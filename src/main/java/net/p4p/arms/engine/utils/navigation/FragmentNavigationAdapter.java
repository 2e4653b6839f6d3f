package net.p4p.arms.engine.utils.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;

/**
 * Shows the router's screens as fragments in one container: Forward replaces the container's
 * fragment (the screen it covers stays on the back stack), Back returns to the covered screen and
 * does nothing on the first one.
 */
public abstract class FragmentNavigationAdapter implements Navigator {

    private final FragmentManager fragmentManager;
    private final int containerId;

    public FragmentNavigationAdapter(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    protected abstract Fragment createFragment(String screenKey, Object data);

    @Override
    public void applyCommands(Command[] commands) {
        for (Command command : commands) {
            if (command instanceof Forward) {
                forward((Forward) command);
            } else if (command instanceof Back) {
                back();
            }
        }
    }

    private void forward(Forward command) {
        final Fragment fragment = createFragment(command.getScreenKey(), command.getTransitionData());
        final boolean covers = fragmentManager.findFragmentById(containerId) != null;
        final FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment);
        if (covers) {
            transaction.addToBackStack(command.getScreenKey());
        }
        transaction.commit();
    }

    private void back() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }
}

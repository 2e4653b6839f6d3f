// Stand-in for Cicerone (ru.terrakok.cicerone), the screen-navigation library, which no registry
// serves: the String-key API the app calls. A router sends commands to the navigator that is set,
// and keeps them while none is set.
package ru.terrakok.cicerone;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.commands.Command;

public class Cicerone<T extends Router> implements NavigatorHolder {

    private final T router;
    private final List<Command> pending = new ArrayList<>();
    private Navigator navigator;

    private Cicerone(T router) {
        this.router = router;
        router.setHolder(this);
    }

    public static Cicerone<Router> create() {
        return new Cicerone<>(new Router());
    }

    public NavigatorHolder getNavigatorHolder() {
        return this;
    }

    public T getRouter() {
        return router;
    }

    @Override
    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        while (this.navigator == navigator && !pending.isEmpty()) {
            navigator.applyCommands(new Command[]{pending.remove(0)});
        }
    }

    @Override
    public void removeNavigator() {
        navigator = null;
    }

    void execute(Command command) {
        if (navigator != null) {
            navigator.applyCommands(new Command[]{command});
        } else {
            pending.add(command);
        }
    }
}

// Stand-in for Cicerone's Router (see Cicerone.java).
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Forward;

public class Router {

    /**
     * Set only by Cicerone, unlike the library's Router, which holds its own command buffer.
     */
    private Cicerone<?> holder;

    void setHolder(Cicerone<?> holder) {
        this.holder = holder;
    }

    public void navigateTo(String screenKey, Object data) {
        holder.execute(new Forward(screenKey, data));
    }

    public void exit() {
        holder.execute(new Back());
    }
}

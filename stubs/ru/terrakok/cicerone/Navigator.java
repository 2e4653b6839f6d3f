// Stand-in for Cicerone's Navigator (see Cicerone.java): it carries out the router's commands.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {

    void applyCommands(Command[] commands);
}

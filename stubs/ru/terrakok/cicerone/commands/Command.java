// Stand-in for Cicerone's navigation command (see ../Cicerone.java).
package ru.terrakok.cicerone.commands;

public interface Command {
}

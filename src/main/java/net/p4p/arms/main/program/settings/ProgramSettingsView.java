package net.p4p.arms.main.program.settings;

import net.p4p.arms.base.BaseView;

/**
 * The program settings screen: the plan's workout time and its two reminder switches.
 */
public interface ProgramSettingsView extends BaseView {

    void showSettings(String time, boolean warmed, boolean started);
}

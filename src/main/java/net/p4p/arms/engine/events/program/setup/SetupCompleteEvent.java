package net.p4p.arms.engine.events.program.setup;

import net.p4p.arms.main.program.setup.expandable.data.SetupData;

/**
 * Posted on the app's bus when the program setup is saved, with the choices it was made from.
 */
public class SetupCompleteEvent {

    private final SetupData setupData;

    public SetupCompleteEvent(SetupData setupData) {
        this.setupData = setupData;
    }

    public SetupData getSetupData() {
        return setupData;
    }
}

package app.action;

import app.navigation.Navigator;
import app.navigation.Step;

/**
 * A step without UI. run() does the work and calls getNavigator().next(this) when the steps after
 * it should run; cleanup() is called when the sequence moves off it.
 */
public abstract class WizardAction implements Step {
    /**
     * Null until setNavigator is called.
     */
    private Navigator navigator;

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void cleanup() {
    }
}

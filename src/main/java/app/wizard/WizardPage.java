package app.wizard;

import java.awt.Component;

import app.navigation.Navigator;
import app.navigation.Step;

/**
 * Base of the wizard pages: a page is shown by its wizard (a {@link TaskGroup}) and moved by its
 * {@link Navigator}. Subclasses override the hooks below.
 */
public abstract class WizardPage implements Task2, Step {
    /**
     * Static, so one handler serves every page.
     */
    private static CancelHandler prompt = new CancelPrompt();

    private Navigator navigator;
    private TaskGroup wizard;

    /**
     * Sets the handler that every page asks on Cancel.
     */
    public static void setCancelPrompt(CancelHandler handler) {
        // A null handler lets Cancel close without asking.
        prompt = handler;
    }

    public abstract Component getComponent();

    public abstract String getTitle();

    public abstract String getDescription();

    public boolean isNavigable() {
        return true;
    }

    public boolean isHelpAvailable() {
        return false;
    }

    public boolean isDone() {
        return true;
    }

    public boolean isBackAllowed() {
        return true;
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isFinishEnabled() {
        return true;
    }

    public boolean isCloseEnabled() {
        return true;
    }

    public boolean isSkippable() {
        return false;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isAutoAdvance() {
        return false;
    }

    public boolean isPausable() {
        return false;
    }

    public boolean isPersistent() {
        return false;
    }

    /**
     * Next was pressed; a page that must check or save its input does it here.
     */
    public boolean canProceed() {
        return true;
    }

    public boolean goBack() {
        // By default, going back follows isBackAllowed.
        return isBackAllowed();
    }

    /**
     * Cancel was pressed; by default the cancel prompt decides.
     */
    public boolean requestCancel() {
        // Read once, so the null check and the call use the same handler.
        CancelHandler handler = prompt;
        return (handler == null) || handler.confirmCancel(this);
    }

    /**
     * The page is shown.
     */
    public void onEnter() {
    }

    /**
     * The wizard moved off the page.
     */
    public void onLeave() {
    }

    /**
     * Step: shows the page in its wizard and enters it.
     */
    public final void run() {
        // Without a wizard the page is still entered but not shown.
        TaskGroup host = wizard;
        if (host != null) {
            // setCurrentTask already updated the buttons, but onEnter may change the page state,
            // so they are updated again after it.
            host.setCurrentTask(this);
        }
        onEnter();
        if (host != null) {
            host.updateButtons();
        }
    }

    /**
     * Step: leaves the page.
     */
    public final void cleanup() {
        // Called through Step when the navigator leaves the page.
        onLeave();
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setWizard(TaskGroup wizard) {
        this.wizard = wizard;
    }

    public TaskGroup getWizard() {
        return wizard;
    }
}

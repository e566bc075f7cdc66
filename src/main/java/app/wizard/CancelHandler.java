package app.wizard;

/**
 * Decides whether Cancel may close the wizard.
 */
public abstract class CancelHandler {
    /** Returns true when the wizard may be cancelled on the given page. */
    public abstract boolean confirmCancel(Task2 task);
}

package app.navigation;

/**
 * Moves a wizard through its steps.
 */
public interface Navigator {
    /** Shows the first step. */
    void start();

    /** The given step is done: go to the one after it. */
    void next(Step step);

    /** The given step asks to go back: go to the one before it. */
    void back(Step step);
}

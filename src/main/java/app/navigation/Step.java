package app.navigation;

/**
 * One step of a {@link StepSequenceImpl}: a wizard page or an action without UI.
 */
public interface Step {
    /** Called by the sequence that owns the step. */
    void setNavigator(Navigator navigator);

    /**
     * This is the navigator the step reports to with next or back. StepSequenceImpl sets it in its
     * constructor.
     */
    Navigator getNavigator();

    /** Starts the step. A finished step calls getNavigator().next(this), a failed one back(this). */
    void run();

    /** Called when the sequence moves off the step. */
    void cleanup();
}

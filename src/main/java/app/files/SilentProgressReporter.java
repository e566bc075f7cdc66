package app.files;

/**
 * Reporter for work driven by other code that nobody watches: it keeps the values and shows
 * nothing.
 */
public class SilentProgressReporter extends ProgressReporter {

    /**
     * Nothing to do; the base class keeps the values for its getters.
     */
    public void execute() {
    }
}

package app.wizard;

/**
 * Told by a {@link TaskGroup} when its current page changes and when the buttons must follow the
 * page's state.
 */
public interface TaskListener {
    /**
     * The old page is null the first time a page is set.
     */
    void taskChanged(Task2 oldTask, Task2 newTask);

    void updateNextButton();

    void updateBackButton();

    void updateCancelButton();

    /** The last page was finished. */
    void completed();
}

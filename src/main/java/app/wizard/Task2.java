package app.wizard;

import java.awt.Component;

/**
 * One page of a wizard, shown by a {@link TaskRunner} or, inside install4j, by a {@link TaskGroup}.
 */
public interface Task2 {
    /**
     * The page content. TaskRunner places it in its ScreenContainer.
     */
    Component getComponent();

    /**
     * TaskRunner shows it in the header and as the frame title.
     */
    String getTitle();

    String getDescription();

    /** The content is put in a scroll pane. */
    boolean isNavigable();

    /**
     * True shows the help strip below the content.
     */
    boolean isHelpAvailable();

    /** Next is enabled. */
    boolean isDone();

    /** Back is enabled. */
    boolean isBackAllowed();

    /** Cancel is enabled. */
    boolean isCancelable();

    /** Finish is enabled when this is the last page. */
    boolean isFinishEnabled();

    /** The window's close box cancels the wizard. */
    boolean isCloseEnabled();

    /** Next was pressed: true lets the wizard go on. */
    boolean canProceed();

    /** Back was pressed: true lets the wizard go back. */
    boolean goBack();

    /** Cancel was pressed: true lets the wizard close. */
    boolean requestCancel();

    /** The page is shown. */
    void onEnter();

    /**
     * Called by the TaskGroup constructor for each non-null page.
     */
    void setWizard(TaskGroup wizard);

    TaskGroup getWizard();
}

package app.wizard;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a wizard whose window and buttons belong to someone else (install4j): it keeps the
 * current page and tells its listeners when the buttons must follow the page.
 */
public class TaskGroup {
    private final Window owner;
    private final Task2[] tasks;
    /**
     * Holds TaskListener objects only; listeners() casts them back.
     */
    private final List listeners = new ArrayList();
    private Task2 currentTask;
    private boolean navigationEnabled = true;
    /**
     * False until enableExit, and never reset.
     */
    private boolean exitEnabled;

    public TaskGroup(Window owner, Task2[] tasks) {
        this.owner = owner;
        // A null array means no pages. Null entries are kept but get no wizard.
        this.tasks = (tasks == null) ? new Task2[0] : tasks;
        for (int i = 0; i < this.tasks.length; i++) {
            if (this.tasks[i] != null) {
                this.tasks[i].setWizard(this);
            }
        }
    }

    public void addTaskListener(TaskListener listener) {
        listeners.add(listener);
    }

    public Task2 getCurrentTask() {
        return currentTask;
    }

    protected Task2[] getTasks() {
        return tasks;
    }

    /**
     * Makes the given page the current one.
     */
    public void setCurrentTask(Task2 task) {
        // The old page is kept so listeners get both pages.
        Task2 old = currentTask;
        currentTask = task;
        // The page is shown first and listeners are told next. Buttons are updated last, so they
        // follow the new page.
        showTask(task);
        // Works on a copy, so a listener may add listeners during notification.
        TaskListener[] ls = listeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].taskChanged(old, task);
        }
        updateButtons();
    }

    /**
     * Shows the page; the window is someone else's here.
     */
    protected void showTask(Task2 task) {
    }

    /**
     * The current page's state changed: the buttons follow it.
     */
    public void updateButtons() {
        TaskListener[] ls = listeners();
        for (int i = 0; i < ls.length; i++) {
            // Each listener gets Next, Back and Cancel in this order.
            ls[i].updateNextButton();
            ls[i].updateBackButton();
            ls[i].updateCancelButton();
        }
    }

    /**
     * The last page was finished.
     */
    protected void fireCompleted() {
        TaskListener[] ls = listeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].completed();
        }
    }

    /** May be null. */
    public Window getWindow() {
        return owner;
    }

    /**
     * The component dialogs of the pages are shown over.
     */
    public Component getComponent() {
        // The owner window wins. Without one, the current page's component is used, and null when
        // there is no page.
        if (owner != null) {
            return owner;
        }
        return (currentTask == null) ? null : currentTask.getComponent();
    }

    /** Back and Next stay disabled from now on. */
    public void disableNavigation() {
        // There is no method to turn navigation back on.
        navigationEnabled = false;
        updateButtons();
    }

    /** Cancel becomes Exit, which closes without asking. */
    public void enableExit() {
        exitEnabled = true;
        updateButtons();
    }

    public boolean isNavigationEnabled() {
        return navigationEnabled;
    }

    public boolean isExitEnabled() {
        return exitEnabled;
    }

    private TaskListener[] listeners() {
        // A fresh array on every call; changes to it do not affect the list.
        return (TaskListener[]) listeners.toArray(new TaskListener[listeners.size()]);
    }
}

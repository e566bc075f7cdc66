/*
 * Shows wizard pages in a frame of its own, which run() builds once on the event thread. The frame
 * holds a title/description header, a ScreenContainer for the page, and Back/Next/Cancel buttons.
 * Button commands reach next, back and cancel through NavigationListener; these ask the current
 * page and then hand the move to the navigator. A page becomes current through setCurrentTask,
 * which calls the showTask and updateButtons overridden here. Button states come from the page's
 * flags and its position in the task array, and the frame is disposed after Next on the last page
 * or an accepted cancel.
 */
package app.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import app.navigation.Navigator;
import app.navigation.Step;
import app.util.Log;

/**
 * Shows the pages of a wizard in a frame of its own with Back, Next and Cancel. The pages are
 * moved by the given navigator; each page must also be a Step of it.
 */
public class TaskRunner extends TaskGroup implements Runnable {
    /**
     * Action commands set on the buttons; NavigationListener compares against these same
     * constants.
     */
    static final String BACK = "back";
    static final String NEXT = "next";
    static final String CANCEL = "cancel";

    /**
     * Moves are delegated with the page cast to Step, so every page passed in must implement Step.
     */
    private final Navigator navigator;
    private JFrame frame;
    private JLabel titleLabel;
    private JLabel descriptionLabel;
    private ScreenContainer container;
    private JButton backButton;
    private JButton nextButton;
    private JButton cancelButton;

    public TaskRunner(Task2[] tasks, Navigator navigator) {
        // No owner window is passed because the frame is created later; getWindow and getComponent
        // return the frame instead.
        super(null, tasks);
        this.navigator = navigator;
    }

    /**
     * Opens the frame. The navigator's start() then shows the first page.
     */
    public void run() {
        // Called off the event thread, it re-runs itself synchronously on that thread and returns.
        // Failures there are only logged.
        if (!EventQueue.isDispatchThread()) {
            try {
                EventQueue.invokeAndWait(this);
            } catch (InterruptedException e) {
                Log.error(e);
            } catch (InvocationTargetException e) {
                Log.error(e);
            }
            return;
        }
        // A second call does nothing, so the frame and its widgets are built only once.
        if (frame != null) {
            return;
        }
        // A single space rather than empty text keeps the header one line tall before any page
        // sets a title.
        titleLabel = new JLabel(" ");
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        descriptionLabel = new JLabel(" ");
        JPanel header = new JPanel();
        header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
        header.setBackground(ScreenContainer.BACKGROUND);
        // A one-pixel bottom line in the foreground colour separates the header, with 8 pixels of
        // padding above and below and 10 at the sides.
        header.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, header.getForeground()),
                BorderFactory.createEmptyBorder(8, 10, 8, 10)));
        header.add(titleLabel);
        header.add(descriptionLabel);

        container = new ScreenContainer(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10),
                ScreenContainer.BACKGROUND, BorderFactory.createEmptyBorder());
        container.hideHelp();

        NavigationListener listener = new NavigationListener(this);
        backButton = createButton("< Back", BACK, listener);
        nextButton = createButton("Next >", NEXT, listener);
        cancelButton = createButton("Cancel", CANCEL, listener);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(cancelButton);

        frame = new JFrame();
        // Closing must go through CloseBoxListener and closeBoxPressed so the page can refuse; the
        // default would hide the frame without asking.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new CloseBoxListener(this));
        frame.getContentPane().add(header, BorderLayout.NORTH);
        frame.getContentPane().add(container.getView(), BorderLayout.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.setSize(640, 480);
        frame.setLocationRelativeTo(null);
        // A page made current before run() had its showTask skipped because the frame was null, so
        // it is shown now.
        if (getCurrentTask() != null) {
            showTask(getCurrentTask());
        }
        updateButtons();
        frame.setVisible(true);
    }

    private static JButton createButton(String text, String command, NavigationListener listener) {
        JButton button = new JButton(text);
        button.setActionCommand(command);
        button.addActionListener(listener);
        return button;
    }

    public Window getWindow() {
        return frame;
    }

    public Component getComponent() {
        return frame;
    }

    protected void showTask(Task2 task) {
        // Before run() there are no widgets; run() catches up with the current page.
        if (frame == null || task == null) {
            return;
        }
        container.setContent(task.getComponent(), task.isNavigable());
        if (task.isHelpAvailable()) {
            container.showHelp();
        } else {
            container.hideHelp();
        }
    }

    public void updateButtons() {
        if (frame != null) {
            Task2 task = getCurrentTask();
            Task2[] tasks = getTasks();
            // First and last are found by identity against the array ends. With a single page both
            // are true, so Back is disabled and Next reads Finish.
            boolean first = tasks.length > 0 && task == tasks[0];
            boolean last = tasks.length > 0 && task == tasks[tasks.length - 1];
            // Being false when no page is current also keeps the task calls below from running on
            // null.
            boolean navigation = isNavigationEnabled() && task != null;
            if (task != null) {
                titleLabel.setText(task.getTitle());
                descriptionLabel.setText(task.getDescription());
                frame.setTitle(task.getTitle());
            }
            backButton.setEnabled(navigation && !first && task.isBackAllowed());
            nextButton.setText(last ? "Finish" : "Next >");
            // For example, a last page with isDone true but isFinishEnabled false shows Finish but
            // keeps it disabled.
            nextButton.setEnabled(navigation && task.isDone() && (!last || task.isFinishEnabled()));
            cancelButton.setText(isExitEnabled() ? "Exit" : "Cancel");
            // Exit mode enables the button regardless of the page.
            cancelButton.setEnabled(isExitEnabled() || (task != null && task.isCancelable()));
            container.getView().revalidate();
            container.getView().repaint();
        }
        // Listeners are told even before the frame exists.
        super.updateButtons();
    }

    /**
     * Next: the page may refuse; after the last page the frame closes.
     */
    void next() {
        Task2 task = getCurrentTask();
        // A refusing page keeps the wizard where it is.
        if (task == null || !task.canProceed()) {
            return;
        }
        Task2[] tasks = getTasks();
        // The navigator moves first; only when the page just left was the last one do listeners
        // hear completed() and the frame close.
        navigator.next((Step) task);
        if (task == tasks[tasks.length - 1]) {
            fireCompleted();
            close();
        }
    }

    void back() {
        Task2 task = getCurrentTask();
        if (task != null && task.goBack()) {
            navigator.back((Step) task);
        }
    }

    /**
     * Cancel closes the frame when the page agrees, or at once when Exit is enabled.
     */
    void cancel() {
        Task2 task = getCurrentTask();
        // In Exit mode, or with no page, the frame closes without asking; otherwise the page's
        // requestCancel decides.
        if (isExitEnabled() || task == null || task.requestCancel()) {
            close();
        }
    }

    void closeBoxPressed() {
        Task2 task = getCurrentTask();
        // The close box goes through cancel(), so outside Exit mode the page's requestCancel still
        // decides.
        if (isExitEnabled() || task == null || task.isCloseEnabled()) {
            cancel();
        }
    }

    private void close() {
        // Only the frame is disposed, and listeners are not told here.
        if (frame != null) {
            frame.dispose();
        }
    }
}

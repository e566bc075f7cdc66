/*
 * Builds and drives the download section of the update wizard: a scrolling table of file rows, a
 * progress panel, and Cancel, Close and Configure buttons. expand cancels any earlier workers,
 * clears the table and starts a check task (CheckChangesTask, or UpdateCheckTask2 for an automatic
 * update); rows are added through addFileRow. startTasks then either marks local files as
 * downloaded and copies them, or starts a download; each is a FileTask wrapped in a ProgressWorker
 * on the main progress panel. addFileRow blocks its caller on lock for rows that need a user
 * choice, and expand and showFinished wake such waiters. The items collection, lock and
 * activeProgress are shared with the task classes of this package.
 */
package app.update.ui2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.util.Log;
import app.ui.ProgressPanel;
import app.install.server.DocumentLink;
import app.update.ui.DownloadRow;
import app.update.ui.RowLayout;
import app.collapse.HelpPanel;
import app.collapse.ScrollablePanel;
import app.collapse.Section;
import app.collapse.SectionList;
import app.collapse.UpdateWizard;

/**
 * This class impplements the GUI of the Download section.
 */
public class DownloadPage implements Section {
    /**
     * Root component of the section, returned by getContent.
     */
    final JComponent panel;
    /**
     * Main progress panel that runs the check, download and copy workers; showFinished stops it
     * only when no per-row panel is active.
     */
    private final ProgressPanel progress;
    private final JScrollPane scrollPane;
    private final JPanel list;
    private final JButton cancelButton;
    private final JButton closeButton;
    private final JButton configureButton;
    final UpdateWizard host;
    private SectionList navigator;
    private final String title;
    /**
     * Rows in the order addFileRow created them; cleared by expand and copied to an array by
     * startTasks.
     */
    final Collection items = new ArrayList();
    /**
     * Monitor that addFileRow waits on for rows needing a choice; expand and showFinished call
     * notifyAll on it.
     */
    final Object lock = new Object();
    /**
     * The four task references are kept so that the next expand can cancel whatever the previous
     * run started.
     */
    private CheckChangesTask changesTask;
    private UpdateCheckTask2 planTask;
    private ProgressWorker downloadWorker;
    private ProgressWorker copyWorker;
    /**
     * Per-row progress panel created by startTasks when there are rows; FileTask moves its
     * component into each row's action panel. expand resets it to null.
     */
    ProgressPanel activeProgress;

    /**
     * Creates new instance.
     *
     * @param host the wizard container of this section.
     */
    public DownloadPage(UpdateWizard host) {
        this(host, "Download updates");    
    }
    
    /**
     * Creates new instance.
     *
     * @param host the wizard container of this section.
     * @param title the title of this section.
     */
    public DownloadPage(UpdateWizard host, String title) {
        this.host = host;
        this.title = title;

        JLabel labelTitle = new JLabel(title);
        labelTitle.setFont(labelTitle.getFont().deriveFont(20.0f));

        ProgressPanel progress = new ProgressPanel();
        // The main progress panel shows no cancel control of its own.
        progress.setCancelable(false);
        final JButton cancelButton = new JButton("Cancel");
        JButton closeButton = new JButton("Close");
        Component filler = Box.createGlue();

        JButton configureButton = new JButton("Configure update source");

        JPanel list = new ScrollablePanel();
        list.setOpaque(false);
        final JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.getViewport().setOpaque(false);
        
        final JLabel labelFile = new JLabel("File", JLabel.CENTER);
        final JLabel labelSize = new JLabel("Size", JLabel.CENTER);
        final JLabel labelProgress = new JLabel("Progress", JLabel.CENTER);
        final JPanel header = new JPanel();
        final RowLayout rowLayout = new RowLayout(labelFile, labelSize, labelProgress);
        list.setLayout(rowLayout);
        header.setLayout(null);
        header.add(labelFile);
        header.add(labelSize);
        header.add(labelProgress);
        scrollPane.setColumnHeaderView(header);
        // The look-and-feel may define no table-header cell border, in which case the header
        // labels stay unbordered.
        Border border = UIManager.getBorder("TableHeader.cellBorder");
        if (border != null) {
            labelFile.setBorder(border);
            labelSize.setBorder(border);
            labelProgress.setBorder(border);
        }
        // The header row takes its height from the file column label.
        header.setPreferredSize(labelFile.getPreferredSize());
        
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        p.setOpaque(false);
        final GridBagLayout gb = new GridBagLayout();
        p.setLayout(gb);
        GridBagConstraints gc = new GridBagConstraints();

        gc.anchor = GridBagConstraints.WEST;
        // REMAINDER gives the title, progress panel and scroll pane each a full row of their own.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(labelTitle, gc);

        // These insets stay in gc, so the scroll pane, and the filler after it, get the same
        // 14-pixel top gap and 28-pixel indent as the progress panel.
        gc.insets.top = 14;
        gc.insets.left += 28;
        gb.setConstraints(progress.getComponent(), gc);

        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        // Only the scroll pane has vertical weight, so it takes all the extra height.
        gb.setConstraints(scrollPane, gc);

        gc.fill = GridBagConstraints.NONE;
        gc.weighty = 0.0;
        gc.gridwidth = 1;        
        // The filler keeps weightx 1.0, so it absorbs spare width and pushes Cancel and Close to
        // the right.
        gb.setConstraints(filler, gc);

        gc.weightx = 0.0;
        gc.insets.left = 5;
        gc.anchor = GridBagConstraints.SOUTHEAST;
        gb.setConstraints(cancelButton, gc);
        gb.setConstraints(closeButton, gc);

        gc.insets.left = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gb.setConstraints(configureButton, gc);

        // GridBag places components by add order, not by the order their constraints were set:
        // title, scroll pane, progress panel, then Configure, filler, Cancel and Close on one
        // shared row.
        p.add(labelTitle);
        p.add(scrollPane);
        p.add(progress.getComponent());
        p.add(configureButton);
        p.add(filler);
        p.add(cancelButton);
        p.add(closeButton);

        panel = p;
        this.progress = progress;
        this.scrollPane = scrollPane;
        this.list = list;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
        this.configureButton = configureButton;

        cancelButton.addActionListener(new ProceedListener(this));
        closeButton.addActionListener(new ExitListener2(this));
        configureButton.addActionListener(new RefreshAction(this));
    }

    /**
     * Disables c and, through recursion, every component nested inside it.
     */
    private void disableTree(Component c) {
        c.setEnabled(false);
        if (c instanceof Container) {
            Component[] arr = ((Container) c).getComponents();
            for (int i = 0, n = (arr == null) ? 0 : arr.length; i < n; i++)
                disableTree(arr[i]);
        }
    }

    /**
     * Ends a run. It stops the per-row progress if startTasks created one, and otherwise the main
     * progress. On cancel it disables every row. It then wakes any thread blocked in addFileRow
     * and swaps Cancel for Close and Configure.
     */
    void showFinished(boolean cancelled) {
        if (activeProgress != null)
            activeProgress.stop();
        else
            progress.stop();

        // Disabling whole rows also disables the Overwrite, Ignore, Delete and Keep buttons inside
        // their action panels.
        if (cancelled) {
            Component[] arr = list.getComponents();
            for (int i = 0, n = (arr == null) ? 0 : arr.length; i < n; i++)
                disableTree(arr[i]);
        }

        try {
            // Without this wakeup, a thread waiting for a row choice would stay blocked after the
            // run ends.
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (Exception ex) {        
            Log.error(ex);
        }
        cancelButton.setEnabled(false);
        configureButton.setVisible(true);
        closeButton.setVisible(true);
        configureButton.requestFocus();
    }
    
    /**
     * Called by the section list to attach this section list.
     *
     * @param sectionList the section list of this section.
     */
    public void attach(SectionList sectionList) {
        navigator = sectionList;
    }

    /**
     * Gets the section list of this section.
     *
     * @return the section list of this section.  Returns <code>null</code>
     *         if not yet attached to a list.
     */
    public SectionList getList() {
        return navigator;
    }

    /**
     * Gets the title of this section.
     *
     * @return the title of this section.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns whether the title of this section should be enabled.
     *
     * @return <code>true</code> if the title of this section should be
     *         enabled; returns <code>false</code> otherwise.
     */
    public boolean isEnabled() {
        // Requires attach to have been called first. With no selection, only the section at index
        // 0 is enabled. With the selection at index 2, sections at indexes 0 to 2 are enabled and
        // the one at index 3 is not.
        int n = getList().indexOf(this);
        if (getList().getSelected() == null)
            return n == 0;
        else
            return getList().getSelectedIndex() >= n;
    }

    /**
     * Called by the section list to expand this section.
     */
    public void expand() {
        // Restores the running state: Cancel is usable and the Close and Configure buttons are
        // hidden until showFinished.
        cancelButton.setEnabled(true);
        configureButton.setVisible(false);
        closeButton.setVisible(false);
        // Until startTasks creates a new per-row panel, showFinished falls back to the main
        // progress.
        activeProgress = null;
        
        try {
            // Cancels every task from an earlier run and wakes waiters under the same lock, so a
            // thread still blocked in addFileRow from that run can return.
            synchronized (lock) {
                if (changesTask != null)
                    changesTask.cancel();
                if (planTask != null)
                    planTask.cancel();
                if (downloadWorker != null)
                    downloadWorker.cancel();
                if (copyWorker != null)
                    copyWorker.cancel();
                lock.notifyAll();
            }
        } catch (Exception ex) {        
            Log.error(ex);
        }
        
        PlatformUpdater installer = InstallerContext2.getInstance().getSettings();
        // An automatic update (-autoUpdate2) loads its saved plan; otherwise the page checks for
        // changes. Both paths clear the rows first.
        if (installer.getSettings().isAutoUpdate2()) {        
            UpdateCheckTask2 task = new UpdateCheckTask2(this, null);
            planTask = task;
            // The list components, the layout's rows and items are all cleared together, so the
            // layout and items keep in step with the list for the new run.
            list.removeAll();
            ((RowLayout) list.getLayout()).clearRows();
            items.clear();
            progress.runTask(task, false);
        } else {
            CheckChangesTask task = new CheckChangesTask(this, null);
            changesTask = task;
            list.removeAll();
            ((RowLayout) list.getLayout()).clearRows();
            items.clear();
            progress.runTask(task, false);
        }
    }

    /**
     * Called by the section list to collapse this section.
     */
    public void collapse() {
        try {
            // On collapse the bar is filled to its maximum, but only when it has one above zero;
            // any error here is ignored.
            if (progress != null &&
                progress.getProgressBar().getMaximum() > 0) {
                progress.getProgressBar().setValue(
                    progress.getProgressBar().getMaximum());
            }
        } catch (Exception ex) {        
        }
        cancelButton.setEnabled(false);
    }

    /**
     * Called by the section list to refresh the states of this section.
     */
    public void refresh() {
    }

    /**
     * Called by the section list to get the visual component of this section.
     *
     * @return the visual component of this section.
     */
    public JComponent getContent() {
        return panel;
    }

    /**
     * Returns whether the title of this section is shown compact.
     *
     * @return always <code>true</code>.
     */
    public boolean isCompact() {
        return true;
    }

    /**
     * Adds one table row of four cells (path, size, status text and a hidden action panel) to
     * items and to the layout, then styles it by type. Types 1 and 9 show "Pending" and type 3
     * shows "Delete". Type 2 offers Overwrite or Ignore update, and type 4 offers Delete or Keep;
     * for these two types the caller blocks on lock until notified. It must therefore not be
     * called on the event thread, or no button click could ever wake it. Any other type gets the
     * row with no status text.
     */
    DownloadRow addFileRow(FileEntry entry, int type, Collection updatedFiles) {
        JLabel label = new JLabel(entry.getPath());

        JLabel labelSize = new JLabel(formatSize(entry.getSize()), JLabel.RIGHT);

        JLabel labelProgress = new JLabel();
        labelProgress.setForeground(UIManager.getColor("Label.disabledForeground"));

        // Gives a 3-pixel left padding, placed outside any border the label already has.
        Border b = BorderFactory.createEmptyBorder(0, 3, 0, 0);
        if (label.getBorder() != null)
            label.setBorder(BorderFactory.createCompoundBorder(b, label.getBorder()));
        else
            label.setBorder(b);

        if (labelProgress.getBorder() != null)
            labelProgress.setBorder(BorderFactory.createCompoundBorder(b, labelProgress.getBorder()));
        else
            labelProgress.setBorder(b);
        
        final JPanel panelAction = new JPanel(new BorderLayout());
        panelAction.setVisible(false);
        panelAction.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        
        DownloadRow row = new DownloadRow(entry, type, label, labelSize, labelProgress, panelAction);
        items.add(row);
        label.setOpaque(true);
        labelSize.setOpaque(true);
        labelProgress.setOpaque(true);
        panelAction.setOpaque(true);
        label.setBackground(Color.white);
        labelSize.setBackground(Color.white);
        labelProgress.setBackground(Color.white);
        panelAction.setBackground(Color.white);
        
        Font font = UIManager.getFont("TextField.foreground");
        label.setFont(font);
        labelSize.setFont(font);
        labelSize.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        list.add(label);
        list.add(labelSize);
        list.add(labelProgress);
        list.add(panelAction);        
        
        ((RowLayout) list.getLayout()).addRow(row);
        list.doLayout();
        
        // The entry and updatedFiles are handed to the Ignore update action, and the row is
        // revealed before the caller starts waiting.
        if (type == 2) {
            label.setForeground(Color.blue);
            labelProgress.setText("Modified");
            labelProgress.setForeground(Color.red);

            JButton overwriteButton = new JButton("Overwrite");
            JButton updateButton = new JButton("Ignore update");
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.setOpaque(false);
            panel.add(overwriteButton);
            panel.add(updateButton);
            JPanel helpPanel = HelpPanel.createPanel(panel, entry.getName() +
                " is modified. If you select [Overwrite], your modification will be gone. " +
                "If you select [Ignore update], your modification will be kept but the installation may have problem. " +
                "We recommend you select [Overwrite]. " +
                "If you have any questions, please contact us at support@vendor.example", HelpPanel.MODE_WIDE);
            panelAction.add(helpPanel);
            panelAction.setVisible(true);

            overwriteButton.addActionListener(new OverwriteAction(this, panelAction, helpPanel, labelProgress));
            updateButton.addActionListener(new IgnoreUpdateAction(this, updatedFiles, entry, panelAction, helpPanel, labelProgress, row));
            
            row.scrollToVisible();
            
            // wait until the user has chosen an action
            try {
                // The wait is not in a loop: any notifyAll on lock resumes it, whether from a
                // button action, expand or showFinished. An interrupt is logged and the method
                // goes on to return the row.
                synchronized (lock) {
                    lock.wait();
                }
            } catch (Exception ex) {        
                Log.error(ex);
            }
        } else if (type == 3) {
            label.setForeground(Color.red);
            labelProgress.setText("Delete");
            row.scrollToVisible();
        } else if (type == 4) {
            label.setForeground(Color.red);
            labelProgress.setText("Modified");
            labelProgress.setForeground(Color.red);

            JButton deleteButton = new JButton("Delete");
            JButton keepButton = new JButton("Keep");
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.setOpaque(false);
            panel.add(deleteButton);
            panel.add(keepButton);
            JPanel helpPanel = HelpPanel.createPanel(panel, entry.getName() +
                " is modified. If you select [Delete], your modification will be deleted. " +
                "If you select [Keep], your modification will be kept.", false);
            panelAction.add(helpPanel);
            panelAction.setVisible(true);

            deleteButton.addActionListener(new DeleteAction(this, panelAction, helpPanel, labelProgress));
            keepButton.addActionListener(new KeepAction(this, updatedFiles, entry, panelAction, helpPanel, labelProgress, row));

            row.scrollToVisible();
            // wait until the user has chosen an action
            try {
                synchronized (lock) {
                    lock.wait();
                }
            } catch (Exception ex) {
                Log.error(ex);
            }
        } else if (type == 1) {
            labelProgress.setText("Pending");
            row.scrollToVisible();
        } else if (type == 9) {
            labelProgress.setText("Pending");
            row.scrollToVisible();
        }

        return row;
    }

    /**
     * Examples: 500 bytes gives "0.5 KB" because 500 is not above 1024. 2048 bytes gives the whole
     * number "2 KB" by integer division. 3,000,000 bytes gives 2929 in the first test, which is
     * above 1024, so the result is "2.9 MB". 1,048,576 bytes gives exactly 1024 there, so it shows
     * "1024 KB".
     */
    private String formatSize(long n) {
        NumberFormat format = new DecimalFormat("#.#");
        if (n / 1024 > 1024)
            return format.format(n / 1024.0f / 1024) + " MB";
        else
            if (n > 1024)
                return (n / 1024) + " KB";
            else
                return format.format(n / 1024.0f) + " KB";
    }

    /**
     * Snapshots items into an array and starts the file phase. With rows present, a new per-row
     * progress panel becomes activeProgress. A local release skips downloading and goes straight
     * to copying, while a remote one downloads first. With no rows it starts the copy task on the
     * empty array, so its completion still writes empty update and delete lists.
     */
    void startTasks() {
        int n = items.size();
        DownloadRow[] arr = new DownloadRow[n];
        items.toArray(arr);

        if (n > 0) {
            ProgressPanel panel = new ProgressPanel();
            panel.setCancelable(false);
            activeProgress = panel;
            
            DocumentLink releaseInfo = InstallerContext2.getInstance().
                getSettings().getRelease();
            
            if (releaseInfo.isLocal()) {
                String dir = releaseInfo.getLocalDirectory().getPath();

                for (int i = 0; i < n; i++) {
                    DownloadRow row = arr[i];
                    row.scrollToVisible();
                    // Only finished rows are given a source file under the local directory; the
                    // others reach CopyFilesTask unfinished and are treated as deletions.
                    if (row.isFinished()) {
                        row.markDownloaded(new File(dir, row.getEntry().getPath()));
                    }
                }
                startCopyTask(arr);            
            } else 
                startDownloadTask(arr);
        } else
            startCopyTask(arr);    
    }

    private void startDownloadTask(DownloadRow[] arr) {
        DownloadTask task = new DownloadTask(this, arr);
        downloadWorker = new ProgressWorker(this, task);
        progress.runTask(downloadWorker, false);    
    }
    
    void startCopyTask(DownloadRow[] arr) {
        // Cancel is disabled before copying starts and is not enabled again within this class
        // until the next expand.
        cancelButton.setEnabled(false);
        CopyFilesTask task = new CopyFilesTask(this, arr);
        copyWorker = new ProgressWorker(this, task);
        progress.runTask(copyWorker, false);           
    }
    
    /**
     * Get the foreground color to be applied to a component.
     *
     * @param c a component to be applied a foreground color.
     */
    public Color colorFor(JComponent c) {
        // The same grey (160, 160, 160) is returned for every component.
        return new Color(160, 160, 160);
    }

    /**
     * Apply the foreground color to a component.
     *
     * @param c a component to be applied a foreground color.
     */
    public void applyTo(JComponent c) {
        c.setForeground(colorFor(c));
    }

    /**
     * @param c a component to be included in the section list.
     *
     * @return the given component.
     */
    public JComponent wrap(JComponent c) {
        return c;
    }
}

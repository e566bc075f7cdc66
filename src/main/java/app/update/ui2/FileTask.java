/*
 * Base for tasks that walk an array of download rows one at a time. processNext skips rows that
 * takes rejects, moves the page's active progress component into the chosen row's action panel,
 * and passes the row to processItem. Subclasses then call continueOrComplete, which either returns
 * to processNext or sets the success title and calls onComplete. The shared index is advanced
 * before processItem runs, so processItem receives the row's 1-based position. setListener must be
 * called before the last row completes.
 */
package app.update.ui2;

import javax.swing.JPanel;

import app.update.ui.DownloadRow;
import app.files.ProgressReporter;

abstract class FileTask {
    private final DownloadRow[] items;
    /**
     * Position of the next row to take; it only moves forward, except in stepBack.
     */
    private int index;
    private ProgressReporter listener;
    private final DownloadPage page;
    
    public FileTask(DownloadPage page, DownloadRow[] items) {
        this.page = page;
        index = 0;
        this.items = items;
    }

    public DownloadRow[] getItems() {
        return items;
    }
    
    public void setListener(ProgressReporter listener) {
        this.listener = listener;
    }

    protected ProgressReporter getListener() {
        return listener;
    }
    
    protected abstract String getTitle();

    protected abstract String getSuccessText();

    protected abstract void processItem(DownloadRow item, int index);
    
    protected abstract void onComplete();

    /**
     * Rows the task does not take are skipped. If none remain, onComplete runs without the success
     * title.
     */
    public void processNext() {
        if (index >= items.length) {
            onComplete();
            return;
        }
            
        DownloadRow item = items[index++];
        while (!takes(item)) {
            if (index >= items.length) {
                onComplete();
                return;
            }
            item = items[index++];
        }
        
        final DownloadRow currentItem = item;
        JPanel panel = currentItem.getActionPanel();
        // The page's activeProgress must be non-null whenever at least one row is taken.
        panel.add(page.activeProgress.getComponent());
        panel.setVisible(true);
        currentItem.scrollToVisible();
        
        processItem(currentItem, index);    
    }
    
    /**
     * Finished rows only (the files to fetch); a task that also handles removed files takes all.
     */
    protected boolean takes(DownloadRow item) {
        return item.isFinished();
    }

    protected void continueOrComplete() {
        if (index < items.length) 
            processNext();
        else {
            // Reached only after the final row was processed, unlike the skip-all path in
            // processNext.
            listener.setTitle(getSuccessText());
            onComplete();
        }
    }
    
    /**
     * After a row was processed, the index points just past it, so stepping back makes processNext
     * take that same row again if takes still accepts it.
     */
    void stepBack() {
        index--;
        processNext();
    }
}

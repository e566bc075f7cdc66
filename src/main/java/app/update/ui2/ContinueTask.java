/*
 * Runnable that moves the section list of the copy task's page on to the next section.
 */
package app.update.ui2;

class ContinueTask implements Runnable {
    private final CopyFilesTask owner;
    
    ContinueTask(CopyFilesTask owner) {
        this.owner = owner;
    }
    
    public void run() {
        owner.page.getList().expandNext();    
    }
    
}

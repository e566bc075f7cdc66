/*
 * Finish button handler that ends the whole process with exit status 0, with nothing else done
 * here.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishExitListener implements ActionListener {
    private final FinishPage page;
    
    FinishExitListener(FinishPage page) {
        this.page = page;
    }
    
    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}

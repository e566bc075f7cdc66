/*
 * On a button action, resets the given download row's actions and then asks the owning FileTask to
 * step back, in that order.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.update.ui.DownloadRow;

public class ApplyActionListener implements ActionListener {
    private DownloadRow item;
    private final FileTask owner;

    public ApplyActionListener(FileTask owner, DownloadRow item) {
        this.owner = owner;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        item.resetActions();
        owner.stepBack();
    }
}

/*
 * Last-step screen registered under INSTALLATION_COMPLETED_SCREEN. The first time it is activated
 * or asked whether it is hidden for next, it calls finish() on the installer product. On
 * activation it also jumps to the first FinishedScreen. Every button is hidden, so the user can
 * only wait on the post-process message.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.update.InstallerContext2;

public class CompleteInstallerScreen  extends AbstractInstallerScreen {

    public CompleteInstallerScreen() {
        InitInstallerScreenManager.instance().registerScreen(BPVAInitInstallerScreen.INSTALLATION_COMPLETED_SCREEN, this);
    }

    @Override
    public String getTitle() {
        return "Post Process";
    }

    @Override
    public String getSubTitle() {
        return "Please wait... (this may take several minutes)";
    }

    @Override
    public boolean isFillVertical() {
        return true;
    }

    @Override
    public boolean isFillHorizontal() {
        return true;
    }

    @Override
    public boolean isNextVisible() {
        return false;
    }



    @Override
    public boolean isPreviousVisible() {
        return false;
    }

    @Override
    public boolean isCancelVisible() {
        return false;
    }

    @Override
    public JComponent createComponent() {
        return new JPanel();
    }

    /**
     * Makes finish() run once, whichever of activated() or isHiddenForNext() is called first.
     */
    private boolean _hasFinished = false;
    @Override
    public void activated() {
        super.activated();

        if (!_hasFinished) {
            _hasFinished = true;
            InstallerContext2.getInstance().getProduct().finish();
            getInstallerContext().gotoScreen(getInstallerContext().getFirstScreen(FinishedScreen.class));

        }
    }

    /**
     * Returning true skips this screen going forward, so finish() has to run here in case
     * activated() is never reached.
     */
    public boolean isHiddenForNext() {
        if (!_hasFinished) {
            _hasFinished = true;
            InstallerContext2.getInstance().getProduct().finish();
        }

        return true;
    }
}

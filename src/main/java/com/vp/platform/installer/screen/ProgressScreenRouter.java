/*
 * Routes install4j navigation from the page steps: routeProgress makes a step active, and when
 * that active step completes or fails, the manager's ScreenInfo for it names the next or previous
 * target. A String target is resolved through the manager to its attached install4j screen. A
 * Class target goes to the first install4j screen of that class.
 */
package com.vp.platform.installer.screen;

import app.update.InstallerContext2;
import app.update.InstallerInstallTarget;
import app.wizard.Task2;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;

class ProgressScreenRouter extends StepSequenceImpl {
     private final InitInstallerScreenManager manager;

  /**
   * The manager is kept only to look up ScreenInfo records by task and by id.
   */
  public ProgressScreenRouter(final InitInstallerScreenManager manager, final Step[] progresses) {
	  super(progresses);
	  this.manager = manager;
  }

  void routeProgress(Step progress) {
    activateStep(progress);
}

    // the next target is either a registered screen id or an install4j screen class
    public void onProgressCompleted(Step step)
    {
        Step currentStep = getCurrentStep();

        // Reports from a step that is not the active one are ignored, so a late callback cannot
        // move the wizard.
        if (step == currentStep)
        {
            ScreenInfo info = manager.getScreenInfo((Task2)currentStep);
            Object next = info.nextTarget;

            if (next instanceof String)
            {
                // Example: when the license page completes, its next target
                // PRODUCT_DOWNLOAD_SCREEN resolves to the screen attached for the download page.
                ScreenInfo screen = manager.getScreenInfo((String)next);
                ((InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation()).getContext().gotoScreen(screen.getScreen());
            }
            else
            {
                InstallerInstallTarget target = (InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation();
                target.getContext().gotoScreen(target.getContext().getFirstScreen((Class)next));
            }
        }
    }

    // the previous target is either a registered screen id or an install4j screen class
    public void onProgressFailed(Step step)
    {
        Step currentStep = getCurrentStep();

        if (step == currentStep)
        {
            ScreenInfo info = manager.getScreenInfo((Task2)currentStep);
            Object previous = info.previousTarget;

            if (previous instanceof String)
            {
                // Example: if the failed-files page fails, its previous target
                // PRODUCT_INSTALLING_SCREEN sends the wizard back to the installing screen.
                ScreenInfo screen = manager.getScreenInfo((String)previous);
                ((InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation()).getContext().gotoScreen(screen.getScreen());
            }
            else
            {
                InstallerInstallTarget target = (InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation();
                target.getContext().gotoScreen(target.getContext().getFirstScreen((Class)previous));
            }
        }
    }
}

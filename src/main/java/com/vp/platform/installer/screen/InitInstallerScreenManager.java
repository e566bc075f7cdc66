/*
 * Single shared registry of installer pages. Each registration builds a ScreenInfo holding a page
 * task, its id, its next and previous targets, and later the install4j screen attached to it.
 * InitInstallerScreen registers tasks by id when it is initialized, and custom screens later
 * attach their InstallerScreen by id. ProgressScreenRouter looks records up by task to choose
 * where to go. setInstallationProgresses must run before setActiveProgress.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;

import java.util.Hashtable;
import java.util.Map;

import app.update.InstallerContext2;
import app.update.InstallerInstallTarget;
import app.update.ProgramGroupVariables;
import app.wizard.Task2;
import app.util.Log;
import app.navigation.Step;

public class InitInstallerScreenManager {
    private static InitInstallerScreenManager _instance = new InitInstallerScreenManager();

    public static InitInstallerScreenManager instance() {
        return _instance;
    }

    private ProgressScreenRouter _progressManager;

    /**
     * The id map holds every registration; the task map holds one only when the task is non-null.
     * Hashtable throws NullPointerException on a null id.
     */
    private final Map _screenIdMap = new Hashtable();
    private final Map _screenMap = new Hashtable();

    private InitInstallerScreenManager() {
    }


    public void setInstallationProgresses(Step[] progresses) {
      _progressManager = new ProgressScreenRouter(this, progresses);
    }

    public final void registerScreen(Task2 screen, String screenId,
                               Object next, Object previous)
    {
        ScreenInfo aScreen = new ScreenInfo(screen, screenId, next, previous);

        //log duplicate screen ids; the later registration replaces the earlier one
        if (_screenIdMap.containsKey(screenId))
        {
            Log.error("duplicate screen id: " + screenId + ", " + screen);
        }

        _screenIdMap.put(screenId, aScreen);

        if (screen != null)
        {
            _screenMap.put(screen, aScreen);
        }
    }

    ScreenInfo getScreenInfo(String screenId)
    {
        return (ScreenInfo) _screenIdMap.get(screenId);
    }

    ScreenInfo getScreenInfo(Task2 screen)
    {
        return (ScreenInfo) _screenMap.get(screen);
    }

    /**
     * Attaches an install4j screen to the record for an id and returns that record's task, which
     * is null for the completion entry; an unknown id is logged and gives null.
     */
    public final Task2 registerScreen(String screenId, InstallerScreen screen)
    {
        ScreenInfo aScreen = getScreenInfo(screenId);

        if (aScreen != null)
        {
            aScreen.setScreen(screen);
            return aScreen.task;
        }
        else
        {
            Log.error("registerScreen failed: " + screenId + ", " + screen);
        }

        return null;
    }

    public final Step requestInstallationProgress(String id)
    {
        Step step = null;

        ScreenInfo aScreen = getScreenInfo(id);
        if (aScreen != null)
        {
            // The cast holds for the pages InitInstallerScreen registers, since each is also
            // copied into a Step array there.
            step = (Step) aScreen.task;
        }

        return step;
    }

    public final InstallerScreen getScreen(String id)
    {
        ScreenInfo aScreen = getScreenInfo(id);
        if (aScreen != null)
        {
            return aScreen.getScreen();
        }
        else
        {
            Log.error("Invalid id for get screen: " + id);
        }

        return null;
    }



    public final void setActiveProgress(AbstractCustomScreen screen)
    {
       // Throws NullPointerException if setInstallationProgresses has not been called yet.
       _progressManager.routeProgress((Step)screen.getScreen());
    }

    public final void setInstallerContext(InstallerContext installerContext)
    {
        ProgramGroupVariables.setProgramGroupName(installerContext, "Sample Modeler");
        InstallerContext2.getInstance().setInstallLocation(new InstallerInstallTarget(installerContext));
    }
}

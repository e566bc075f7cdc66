/*
 * Bridges an install4j screen to a Task2 page held by the shared InitInstallerScreenManager. The
 * constructor fetches the page registered under the given name and wraps its component in a
 * ScreenContainer. The page then answers the install4j callbacks for titles, button visibility and
 * next, back and cancel. Subclasses only pass the screen name, which must match a name used in a
 * registerScreen call of an init screen whose static block has already run, or no page is found.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.screens.AbstractInstallerScreen;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.util.Log;
import app.wizard.ScreenContainer;
import app.wizard.Task2;

public class AbstractCustomScreen extends AbstractInstallerScreen {
	private final ScreenContainer _screenContainer;
	private final Task2 _screen;
	private boolean _activated;
	private Component _component;

	public AbstractCustomScreen(String screenName) {
		Task2 screen = InitInstallerScreenManager.instance().registerScreen(screenName, this);
		if (screen == null)
			Log.error("Screen not registered: " + screenName + ", " + this);
		_screen = screen;

		ScreenContainer screenContainer = new ScreenContainer(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5), ScreenContainer.BACKGROUND,
				BorderFactory.createEmptyBorder());
		// Navigability is passed along with the component; activated() sets the content again so
		// that it reflects the page at the time it is shown.
		screenContainer.setContent(screen.getComponent(), screen.isNavigable());
		_screenContainer = screenContainer;
		if (screen.isHelpAvailable()) {
			screenContainer.showHelp();
		} else {
			screenContainer.hideHelp();
		}
	}

	@Override
	public JComponent createComponent() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(_screenContainer.getView());
		// Kept for getComponent, which returns null until install4j has called createComponent.
		_component = panel;
		return panel;
	}

	protected final Component getComponent() {
		return _component;
	}

	public final Task2 getScreen() {
		return _screen;
	}

	@Override
	public final String getTitle() {
		return _screen.getTitle();
	}

	@Override
	public final String getSubTitle() {
		return _screen.getDescription();
	}

	public final boolean isFillVertical() {
		return true;
	}

	public final boolean isFillHorizontal() {
		return true;
	}

	@Override
	public final boolean isPreviousVisible() {
		return _screen.isBackAllowed();
	}

	@Override
	public final boolean isNextVisible() {
		return _screen.isDone();
	}

	@Override
	public final boolean isCancelVisible() {
		return _screen.isCancelable();
	}

	@Override
	public void activated() {
		super.activated();
		_activated = true;
		_screenContainer.setContent(_screen.getComponent(), _screen.isNavigable());
		InitInstallerScreenManager.instance().setActiveProgress(this);
	}

	@Override
	public final void deactivated() {
		super.deactivated();
		_activated = false;
	}

	public final boolean isActivated() {
		return _activated;
	}

	@Override
	public final boolean next() {
		// install4j stays on the screen when next() returns false, so the page's canProceed
		// decides whether the user may leave.
		return _screen.canProceed();
	}

	@Override
	public final boolean previous() {
		return _screen.goBack();
	}

	@Override
	public final boolean cancel() {
		return _screen.requestCancel();
	}
}

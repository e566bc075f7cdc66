/*
 * Scrolls the owner task's panel so that its own bounds are visible, then re-lays out its parent
 * if it has one. Any exception is only logged at debug level.
 */
package app.collapse;

/**
 * Scroll Visible.
 *
 */

class ScrollToVisibleTask
	implements Runnable
{
	private final SizeAnimationTask owner;

	ScrollToVisibleTask(SizeAnimationTask owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		try
		{
			SizeAnimationTask.getPanel(this.owner).scrollRectToVisible(
				SizeAnimationTask.getPanel(this.owner).getBounds());
			if (SizeAnimationTask.getPanel(this.owner).getParent() != null)
			{
				SizeAnimationTask.getPanel(this.owner).getParent().doLayout();
			}
		}
		catch (Exception e)
		{
			app.util.Log.debug(e);
		}
	}
}

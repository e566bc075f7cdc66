package app.collapse;

import java.awt.Dimension;
import javax.swing.SwingUtilities;

/**
 * Shrinks a panel in HelpPanel.getSteps() steps, then restores its size and hides it.
 */
class PanelCollapser
	implements Runnable
{
	private CollapsiblePanel panel;
	private AnimationState callback;

	public PanelCollapser(CollapsiblePanel collapsiblepanel, AnimationState animationstate)
	{
		panel = collapsiblepanel;
		callback = animationstate;
	}

	public void run()
	{
		final Dimension dimension = panel.getSize();
		if (dimension != null)
		{
			for (int i = 0; i < HelpPanel.getSteps(); i++)
			{
				// Height decreases linearly; with 100 px and 10 steps: 100, 90, ..., 10. Zero is
				// never reached in the loop.
				final int j = (int)((double)dimension.height - dimension.getHeight() / (double)HelpPanel.getSteps() * (double)i);
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						panel.collapseTo(j);
						panel.setSize(dimension.width, j);
					}
				});
				try
				{
					Thread.sleep(HelpPanel.getDelay());
				}
				catch (Exception ex) { }
			}

			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					panel.expand();
					panel.setSize(dimension);
					panel.setVisible(false);
				}
			});
		}
		// Always clears the started flag, even when no size was available.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				callback.setStarted(false);
			}
		});
	}
}

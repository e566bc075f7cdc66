/*
 * Shrinks a CollapsiblePanel step by step and then hides it at full size. It sleeps between steps
 * and posts each resize to the event thread with invokeLater. Last, it clears the shared
 * AnimationState's started flag.
 */
package app.collapse;

import java.awt.Dimension;
import javax.swing.SwingUtilities;

class PanelCollapser
	implements Runnable
{
	private CollapsiblePanel panel;
	private AnimationState state;

	public PanelCollapser(CollapsiblePanel panel, AnimationState state)
	{
		this.panel = panel;
		this.state = state;
	}

	public void run()
	{
		final Dimension dimension = panel.getSize();
		if (dimension != null)
		{
			for (int i = 0; i < HelpPanel.getSteps(); i++)
			{
				// The height drops by an equal share per step and never reaches zero, e.g. height
				// 100 with 4 steps gives 100, 75, 50 and 25.
				final int height = (int)((double)dimension.height - dimension.getHeight() / (double)HelpPanel.getSteps() * (double)i);
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						panel.collapseTo(height);
						panel.setSize(dimension.width, height);
					}
				});
				try
				{
					Thread.sleep(HelpPanel.getDelay());
				}
				catch (Exception ex) { }
			}

			// Queued after every step, so it runs last: it restores the original size and expanded
			// state, then hides the panel.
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
		// This runs even when the size is null, so the started flag is always cleared.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				state.setStarted(false);
			}
		});
	}
}

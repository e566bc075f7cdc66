package app.toolbar2;

import javax.swing.JToolBar;

/**
 * A Swing toolbar belonging to a ToolbarPanel; subclasses add the buttons and keep the item.
 */
public abstract class DefaultToolbar extends JToolBar implements Toolbar
{
  private final ToolbarPanel parent;

  protected DefaultToolbar(ToolbarPanel parent)
  {
    this.parent = parent;
    // getToolbarTitle runs before subclass fields are set, so it must not rely on them.
    setName(getToolbarTitle());
    setFloatable(false);
  }
}

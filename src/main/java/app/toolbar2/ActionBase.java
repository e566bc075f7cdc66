package app.toolbar2;

/**
 * Base of toolbar items: remembers the toolbar the item is attached to.
 */
public abstract class ActionBase implements ToolbarItem
{
  private Toolbar toolbar;

  public void setToolbar(Toolbar toolbar)
  {
    // Replaces any earlier toolbar, so the item remembers only one.
    this.toolbar = toolbar;
  }
}

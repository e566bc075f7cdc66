package app.toolbar2;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import app.util.Log;

/**
 * Panel of toolbars, each registered under one of the key names the subclass gives. The toolbars
 * are made by createToolbars, called from the constructor, and shown in the order of the keys.
 */
public abstract class KeyToolbarPanel extends JPanel implements ToolbarPanel
{
  private final Map toolbars = new HashMap();

  protected KeyToolbarPanel()
  {
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    // createToolbars runs before the subclass constructor body, so subclass fields are not yet
    // set. getKeyNames must also work at this point.
    createToolbars();
    String[] keys = getKeyNames();
    for (int i = 0; i < keys.length; i++)
    {
      Object tb = toolbars.get(keys[i]);
      // A key without a toolbar, or with a toolbar that is not a Component, is skipped.
      if (tb instanceof Component)
      {
        add((Component) tb);
      }
    }
  }

  protected abstract String[] getKeyNames();

  protected abstract void createToolbars();

  /**
   * Keeps the toolbar under the key; a key that getKeyNames does not give is logged and the
   * toolbar is not shown.
   */
  protected void registerToolbar(String key, Toolbar toolbar)
  {
    String[] keys = getKeyNames();
    for (int i = 0; i < keys.length; i++)
    {
      if (keys[i].equals(key))
      {
        // A second toolbar under the same key replaces the first.
        toolbars.put(key, toolbar);
        return;
      }
    }
    Log.warn("Unknown toolbar key: " + key);
  }
}

/*
 * WarningView that keeps one WarningPanel per string id and forwards getComponent and setWarning
 * to the one currently selected. The constructor registers and selects its first id, so current is
 * set before any forwarded call.
 */
package app.warning;

import java.awt.Component;
import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;

public class WarningRegistry implements WarningView
{
  private final Map warnings = new Hashtable ();
  private WarningView current;

  public WarningRegistry ( String currentId )
  {
    register (currentId);
    show (currentId);
  }

  public void register ( String id )
  {
    // Registering an existing id keeps its panel and its text.
    if (!warnings.containsKey (id))
      warnings.put (id, new WarningPanel ());
  }

  public void show ( String id )
  {
    synchronized (this)
    {
      WarningView warnPanel = (WarningView)warnings.get (id);
      if (warnPanel == null)
        throw new InvalidParameterException ( "Invalid Warning Id, warning component not found: " + id );
      // Switching hides the previously selected component. An unknown id throws before current
      // changes, so the selection is left as it was.
      if (current != null && current != warnPanel)
        current.getComponent ().setVisible (false);

      current = warnPanel;
    }
  }

  public boolean isShowing ( String id )
  {
    // Compares by identity; an unregistered id returns false unless nothing is selected.
    return (current == warnings.get (id));
  }

  public JComponent getComponent ()
  {
    return current.getComponent ();
  }

  public void setWarning ( String title, String message, Component linkedComponent )
  {
    current.setWarning (title, message, linkedComponent);
  }

}

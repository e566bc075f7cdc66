/*
 * Contract for a warning display: its component, plus setting a title, a message and a focus
 * component.
 */
package app.warning;

import java.awt.Component;

import javax.swing.JComponent;

public interface WarningView
{
  public JComponent getComponent();
  public void setWarning ( String title, String message, Component focus );
}

/*
 * Demo panel that builds a file toolbar and an edit toolbar, each holding its action item, and
 * registers them under the two key names that getKeyNames returns. main shows the panel across the
 * top of a frame.
 */
package app.toolbar;

import javax.swing.JFrame;

import app.toolbar2.KeyToolbarPanel;
import app.toolbar2.Toolbar;

public class ToolbarDemo extends KeyToolbarPanel
{
  protected String[] getKeyNames()
  {
    return new String[] { "File Key", "Edit Key" };
  }

  protected void createToolbars()
  {
    // These key strings match those returned by getKeyNames.
    registerToolbar("File Key", createFileToolbar());
    registerToolbar("Edit Key", createEditToolbar());
  }

  private Toolbar createFileToolbar()
  {
    FileToolbar tb = new FileToolbar(this);
    tb.addItem(new FileActions());
    return tb;
  }

  private Toolbar createEditToolbar()
  {
    EditToolbar tb = new EditToolbar(this);
    tb.addItem(new EditActions());
    return tb;
  }

  public static void main(String[] args)
  {
    JFrame f = new JFrame("Test Toolbars");
    // The "North" constraint puts the panel at the top of the content pane's BorderLayout.
    f.getContentPane().add("North", new ToolbarDemo());
    f.setSize(250,60);
    f.setVisible(true);
    // Closing the window exits the JVM.
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }
}

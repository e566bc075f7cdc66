package app.warning;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.dialog.Dialogs;
import app.links.HyperlinkLabel;

/**
 * A label plus a "[?]" link; clicking the link opens a dialog with the message and title.
 */
public class WarningPanel implements WarningView
{
     private final JComponent panel;
     private final JLabel label;
     private String title;
     private Component focusTarget;

     public WarningPanel ()
     {
          this (Color.RED);
     }

     public WarningPanel ( Color color )
     {
          panel = new JPanel (new FlowLayout (FlowLayout.LEFT));
          panel.setOpaque (false);
          label = new JLabel ("Warning");
          HyperlinkLabel helpLink = new HyperlinkLabel ("[?]");
          helpLink.addMouseListener (new HelpLinkListener (this));
          // A null colour makes the label take the link's foreground colour.
          label.setForeground (color!=null?color:helpLink.getForeground ());
          panel.add (label);
          panel.add (helpLink);
          // Starts hidden; the caller decides when to show it.
          panel.setVisible (false);
     }

     public JComponent getComponent ()
     {
          return (panel);
     }

     public void setWarning ( String warning, String title, Component focusTarget )
     {
          label.setText (warning);
          this.title = title;
          this.focusTarget = focusTarget;
     }

     private void openDialog ()
     {
          String message = label.getText ();
          String title = this.title;
          // With no title the link does nothing, so setWarning must pass a non-empty title for the
          // dialog to open.
          if (title==null || title.length () <= 0)
               return;
          Component focusTarget = this.focusTarget;
          Dialogs.showMessage (SwingUtilities.getRoot (getComponent ()), title, message, JOptionPane.WARNING_MESSAGE);
          // Focus goes back to the linked component after the dialog call returns.
          if( focusTarget!=null )
            focusTarget.requestFocus ();
     }

     static void showDialog ( WarningPanel warningPanel )
     {
          warningPanel.openDialog ();
     }
}

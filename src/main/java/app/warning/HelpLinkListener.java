package app.warning;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the warning's message dialog when its "[?]" link is clicked.
 */
class HelpLinkListener extends MouseAdapter
{
     private final WarningPanel owner;

     HelpLinkListener ( WarningPanel owner )
     {
          this.owner = owner;
     }

     public void mouseClicked ( MouseEvent e )
     {
          // Any click opens the dialog. Button and click count are not checked.
          WarningPanel.showDialog (owner);
     }
}

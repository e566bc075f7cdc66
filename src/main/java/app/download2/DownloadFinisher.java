/*
 * Advances the wizard through the task navigator; queued when no component has any downloads.
 */
package app.download2;

class DownloadFinisher implements Runnable
{
   private final DownloadPanel panel;

   DownloadFinisher( DownloadPanel panel0 )
   {
      panel = panel0;
   }

   public void run()
   {
      panel.getTaskControl().next( panel );
   }
}

/*
 * Advances the wizard through the panel's cancel navigator; DownloadChecker queues it on the event
 * thread.
 */
package app.download2;

class CheckCompleteTask implements Runnable
{
   private final DownloadChecker checker;

   CheckCompleteTask( DownloadChecker checker0 )
   {
      checker = checker0;
   }

   public void run()
   {
      checker.getPanel().getCancelControl().next( checker.getPanel() );
   }
}

package app.download2;

import app.files.ProgressListener;

/**
 * Progress sink of one download row: once all bytes of the link are in, its Cancel button is
 * disabled, since nothing is left to cancel. The row itself shows the progress.
 */
class LinkProgressHandler implements ProgressListener
{
   private final LinkDownloadListener owner;
   private int maximum;

   LinkProgressHandler( LinkDownloadListener owner0 )
   {
      owner = owner0;
   }

   public void setMessage( String message )
   {
   }

   public void setTitle( String title )
   {
   }

   public void setProgress( int progress )
   {
      // maximum stays 0 until setMaximum, so progress with no known size never disables the
      // button.
      if ( maximum > 0 && progress >= maximum )
      {
         // Nothing in this class enables the button again.
         owner.getButton().setEnabled( false );
      }
   }

   public void setMaximum( int maximum0 )
   {
      maximum = maximum0;
   }

   public void setStep( int step )
   {
   }

   public void setIndeterminate( boolean indeterminate )
   {
   }
}

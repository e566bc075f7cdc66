/*
 * Setters through which a task reports its title, message, progress, step, maximum and
 * indeterminate state.
 */
package app.files;

public interface ProgressListener {
  public void setMessage(String message);
  public void setTitle(String title);
  public void setProgress(int progress);
  public void setMaximum(int maximum);
  public void setStep(int step);
  public void setIndeterminate(boolean indeterminate);
}

package app.installer;

/** A custom setup step. */
public interface SetupStep
{
    /** Carries out the step. */
    public void run();

}

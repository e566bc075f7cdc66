/*
 * Entry point of the server configuration wizard. It sets up logging, turns on debug logging when
 * asked, and fills the shared InstallerContext2 singleton with the current directory as install
 * location and a server configuration product. It then builds a fixed sequence of five wizard
 * pages and hands them to a TaskRunner and a step navigator. Everything else reads the context set
 * here, so the context must be filled before any page is built.
 */
package app.setup2;

import java.io.File;

import app.install.InstallationRegistry;
import app.finish.FinishPage;
import app.installer.TeamworkServerConfiguration;
import app.license.Bootstrap;
import app.galnovio.ShutdownServerPanel;
import app.galnovio.StartServerPanel;
import app.galnovio.TeamworkServerPage;
import app.ui.StatusBadge;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import app.wizard.TaskRunner;
import app.wizard.Task2;
import app.wizard.WizardPage;
import app.util.Log;
import app.logging.LogFileSetup;
import app.steps.MessageStep;
import app.navigation.Navigator;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;

public class InstallerApp {

    public static void main(String[] arg) {
        // Logging is set up first, so that everything after it, including argument handling, can
        // write to the log file.
        LogFileSetup.init("teamwork_server_installer", ".log");

        // A null array is treated as no arguments. Each "-debug" occurrence turns on debug
        // logging, and other arguments are ignored.
        int count = arg==null?0:arg.length;
        for ( int i = 0; i < count; i++ ) {
            if ( "-debug".equals(arg[i])) {
                Log.setDebug(true);
            }
        }

        new InstallerApp();
    }

    private InstallerApp() {
        // Bootstrap.init runs before initialize, because the steps below depend on whatever it
        // prepares.
        Bootstrap.init();
        initialize();
    }

    private void initialize() {
        // This turns on badge painting for every StatusBadge in the process. StatusBadge paints
        // its "will be updated" badge only while this static flag is true.
        StatusBadge.setDebug(true);

        TeamworkServerConfiguration prod = 
            new TeamworkServerConfiguration();
        InstallerContext2 ctx = InstallerContext2.getInstance();
        // The install location is the process's working directory, resolved as "." at run time.
        DirectoryInstallContext installLocation = 
            new DirectoryInstallContext(new File("."));
        ctx.setInstallLocation(installLocation);
        ctx.setProduct(prod);
        // This registers the prompt for all wizard pages, so cancelling on any page goes through
        // CancelPrompt.confirmCancel.
        WizardPage.setCancelPrompt(new CancelPrompt(this));

        InstallationRegistry.hasProductInstallation(InstallerContext2.getInstance().getProduct().getName());

        // The array order is the page order: stop the server, configure it, start it, finish, then
        // a final message.
        Task2[] tasks = {
                new ShutdownServerPanel(),
                new TeamworkServerPage(),
                new StartServerPanel(),
                new FinishPage(),
                new MessageStep(
                        "Teamwork Server Configuration completed.",
                        "Thank you for choosing Teamwork Server.",
                        false)
        };

        // The tasks are copied into a Step array for the navigator. Each Task2 element must also
        // be a Step, or arraycopy throws ArrayStoreException.
        Step[] steps = new Step[tasks.length];
        System.arraycopy(tasks, 0, steps, 0, tasks.length);
        Navigator nav = new StepSequenceImpl(steps);

        // The runner is started before the navigator, so the tasks are running when the first step
        // is shown.
        TaskRunner tr = new TaskRunner(tasks, nav);
        tr.run();
        nav.start();
    }

} // end InstallerApp

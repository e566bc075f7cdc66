/*
 * Finishes an unattended installation; interactive runs return at once. It first runs a font check
 * that starts a font-detector child JVM in two display modes and repeats until both exit with 0,
 * adding each font reported by a run to ignorefonts.txt in the resources folder. It then copies
 * the files of each selected or copy-required product, walking the child product tree. Finally it
 * writes the workspace info file under bin, saves the workspace settings to appConfig.properties
 * and calls finish on the setup. The product setup and install directory come from the
 * InstallerContext2 singleton, which the pre-install action fills in.
 */
package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;
import com.vp.platform.installer.FontDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.Timer;

import app.installer.ProductSetup;
import app.update.InstallerContext2;
import app.files.FileUtils;
import app.util.FontConfig;
import app.util.FontNames;
import p.product2.Product;
import p.productfile.CopyModel;
import p.productfile.ModelCopyReader;
import p.product2.ModelProduct;
import app.settings.ComponentSettings;
import app.settings.WorkspaceSettings;
import app.util.FileLogWriter;
import app.util.Log;
import app.process.ChildProcess;
import app.process.ProcessManager;

public class PostInstallAction extends AbstractInstallAction
{
    /**
     * Lazily set by executeFontDetector through loadClass on first use, then reused by later
     * detector runs. Being static, it is shared by every instance of this action.
     */
    static Class fontDetectorClass;

    public int getPercentOfTotalInstallation()
    {
        return 0;
    }
    
    /**
     * The order matters: the resources folder must exist before environmentChecking reads or
     * appends ignorefonts.txt in it, and setup.finish runs only after the copying and the
     * workspace files are done.
     */
    public boolean install(InstallerContext context)
    {
        if (!context.isUnattended())
        {
            return true;
        }
        
        ProductSetup setup = InstallerContext2.getInstance().getProduct();
        File installDir = InstallerContext2.getInstance().getInstallDirectory();
        
        File resourcesDir = new File(installDir, "resources");
        // mkdir creates only the last level, so the install directory itself must already exist.
        if (!resourcesDir.exists())
        {
            resourcesDir = new File(installDir, "resources");
            resourcesDir.mkdir();
        }
        
        // environmentChecking catches its own exceptions, so a failed font check does not stop the
        // file copying below.
        environmentChecking();
        
        Product[] products = setup.toItemArray();
        for (int i = 0, length = (products == null ? 0 : products.length); i < length; i++)
        {
            copyFiles(products[i], installDir);
        }
        
        // The WorkspaceSettings stored by the config reader through setProgressMonitor. It is null
        // when install_config.xml had no WorkspaceSetting element, and then neither the workspace
        // info file nor appConfig.properties is written.
        WorkspaceSettings settings = setup.getProgressMonitor();
        if (settings != null)
        {
            if (WorkspaceSettings.isValidDir(settings.getWorkspaceDir()))
            {
                File f = new File(installDir + File.separator + "bin" + File.separator + ".vpworkspaceinfo");
                // A new file gets four lines in this order: the workspace dir, "true", the
                // workspace dir again and user.home plus vpworkspace. For example, with workspace
                // /data/ws and home /home/u it holds /data/ws, true, /data/ws,
                // /home/u/vpworkspace.
                if (!f.exists())
                {
                    FileLogWriter.append(settings.getWorkspaceDir(), f.getAbsolutePath());
                    FileLogWriter.append("true", f.getAbsolutePath());
                    FileLogWriter.append(settings.getWorkspaceDir(), f.getAbsolutePath());
                    FileLogWriter.append(System.getProperty("user.home") + File.separator + "vpworkspace", f.getAbsolutePath());
                }
                else
                {
                    try
                    {
                        String[] existingLines;
                        {
                            InputStream in = new FileInputStream(f);
                            try
                            {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                                
                                String line;
                                Collection keptLines = new ArrayList();
                                line = reader.readLine();
                                // A first line equal to the file's own absolute path makes the
                                // content count as empty. Otherwise every line except such path
                                // lines is kept. An empty file gives a null first line, so the
                                // loop does not run and no lines are kept.
                                if (f.getAbsolutePath().equals(line))
                                {
                                    existingLines = new String[0];
                                }
                                else
                                {
                                    while (line != null)
                                    {
                                        if (!f.getAbsolutePath().equals(line))
                                            keptLines.add(line);
                                        line = reader.readLine();
                                    }
                                    
                                    existingLines = new String[keptLines.size()];
                                    keptLines.toArray(existingLines);
                                }
                            }
                            finally
                            {
                                in.close();
                            }
                        }
                        
                        // With no kept lines, the same four lines used for a new file are
                        // appended.
                        if (existingLines.length == 0)
                        {
                            FileLogWriter.append(settings.getWorkspaceDir(), f.getAbsolutePath());
                            FileLogWriter.append("true", f.getAbsolutePath());
                            FileLogWriter.append(settings.getWorkspaceDir(), f.getAbsolutePath());
                            FileLogWriter.append(System.getProperty("user.home") + File.separator + "vpworkspace", f.getAbsolutePath());
                        }
                        else
                        {
                            
                            // Opening without the append flag truncates the file, so only the
                            // lines printed below remain.
                            OutputStream out = new FileOutputStream(f);
                            try
                            {
                                PrintStream p = new PrintStream(out);
                                p.println(settings.getWorkspaceDir());
                                // The file is rewritten: the new workspace dir replaces lines 0
                                // and 2, the other lines are kept.
                                for (int i = 1, length = (existingLines == null ? 0 : existingLines.length); i < length; i++)
                                {
                                    // Example: kept lines [A, true, A, H] are written as [new,
                                    // true, new, H]. With only two kept lines, index 2 is never
                                    // reached, so the new dir appears only once.
                                    if (i == 2)
                                    {
                                        p.println(settings.getWorkspaceDir());
                                    }
                                    else
                                    {
                                        p.println(existingLines[i]);
                                    }
                                }
                            }
                            finally
                            {
                                out.close();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Read or write errors are only logged. appConfig.properties is still
                        // saved below.
                        Log.error(e);
                    }
                }
            }
            
            // Saving runs whenever settings is non-null, even when the workspace dir failed the
            // isValidDir check.
            resourcesDir = new File(installDir, "resources");
            settings.save(new File(resourcesDir, "appConfig.properties"));
        }
        setup.finish();
        Log.info("[Installation Completed]");
        Log.getStream().println("[Installation Completed]");
        return true;
    }
    
    /**
     * Each round reads the fonts recorded in ignorefonts.txt and merges them with the configured
     * font names. It then runs the detector once for each mode that has not yet exited with 0, and
     * appends the fonts reported in that round to the file, so the next round passes them to the
     * detector too. Any exception ends the check and writes a stack trace report.
     */
    private void environmentChecking()
    {
        // Stays null throughout the try block. Only the catch block picks a report file.
        File log = null;
        try
        {
            File installDir = InstallerContext2.getInstance().getInstallDirectory();    
            File resourcesDir = new File(installDir, "resources");
            
            File ignoreFontsLog = new File(resourcesDir, "ignorefonts.txt");
            boolean ddStatus = false;
            boolean defaultStatus = false;
            String[] ignoreFonts = null;
            
            int count = 0;
            // The loop ends once both modes have returned true from executeFontDetector.
            while ((!ddStatus || !defaultStatus) && count < 1000)
            {
                // read ignoring fonts from ignorefonts.txt
                if (ignoreFontsLog.exists())
                {
                    try
                    {
                        InputStream in = new FileInputStream(ignoreFontsLog);
                        try
                        {
                            StringBuffer sb = new StringBuffer();
                            // The whole file is read in 10 KB chunks with the platform default
                            // charset. StringTokenizer skips empty tokens, so blank lines give no
                            // entries.
                            byte[] buf = new byte[10240];
                            int read = in.read(buf);
                            while (read > -1)
                            {
                                sb.append(new String(buf, 0, read));
                                read = in.read(buf);
                            }
                            StringTokenizer st = new StringTokenizer(sb.toString(), "\n");
                            int c = st.countTokens();
                            ignoreFonts = new String[c];
                            for (int i = 0; i < c; i++)
                            {
                                ignoreFonts[i] = st.nextToken();
                            }
                        }
                        catch (Exception ee)
                        {
                            // Any read failure sets ignoreFonts to null, so this round uses only
                            // the configured font names.
                            Log.error("Failed to read font problem log");
                            Log.error(ee);
                            ignoreFonts = null;
                        }
                        in.close();
                    }
                    catch (Exception ee)
                    {
                        Log.error("Failed to read font problem log");
                        Log.error(ee);
                        ignoreFonts = null;
                    }
                }
                else
                {
                    ignoreFonts = null;
                }
                
                // try detect fonts which cause the font detecting process suspending
                Collection co = new ArrayList();
                // The configured names are normalized first, then ignore-list entries are added if
                // not already present, which keeps the order and drops duplicates. Example: config
                // names giving A and B plus an ignore list B, C, C yield A, B, C.
                String[] fontNames = FontConfig.names;
                for (int i = 0, length = (fontNames == null ? 0 : fontNames.length); i < length; i++)
                {
                    co.add(FontNames.normalize(fontNames[i]));
                }
                
                int length = (ignoreFonts == null ? 0 : ignoreFonts.length);
                for (int i = 0; i < length; i++)
                {
                    if (!co.contains(ignoreFonts[i]))
                    {
                        co.add(ignoreFonts[i]);
                    }
                }
                
                String[] allFontNames = new String[co.size()];
                co.toArray(allFontNames);
                
                FontDetector.evaluateFontCount();
                
                // The collection is reused to gather problem fonts. Both detector calls in this
                // round add to it.
                co = new ArrayList();
                // The optimized mode runs first. A mode that has already succeeded is not run
                // again.
                if (!ddStatus)
                {        
                    ddStatus = executeFontDetector(true, allFontNames, co);
                }
                
                if (!defaultStatus)
                {
                    defaultStatus = executeFontDetector(false, allFontNames, co);
                }
                
                // write problem fonts to font problem log (ignorefonts.txt)
                length = co.size();
                // Only rounds that found problem fonts write anything. Append mode keeps the
                // entries from earlier rounds.
                if (length > 0)
                {
                    String[] problemFonts = new String[length];
                    co.toArray(problemFonts);
                    
                    try
                    {
                        OutputStream out = new FileOutputStream(ignoreFontsLog, true);
                        {
                            try
                            {
                                // append a line-break to problem font log if no problem font
                                if (length == 0)
                                {
                                    out.write("\n".getBytes());
                                }
                                else
                                {
                                    // write suspend fonts found out just in this turn
                                for (int i = 0; i < length; i++)
                                {
                                    out.write((problemFonts[i] + "\n").getBytes());
                                }
                            }
                            }
                            catch (Exception e)
                            {
                                Log.error("Failed to log problem font");
                                Log.error(e);
                            }
                        }
                        out.close();
                    }
                    catch (Exception e)
                    {
                        Log.error("Failed to log problem font");
                        Log.error(e);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The report file is chosen in this order: the installer directory, then the install
            // directory, then a temp file. Each candidate must pass checkWritable. If none works,
            // the report goes to Log.error.
            if (log == null)
            {
                File installDir = InstallerContext2.getInstance().getInstallLocation().getInstallerDir();
                if (installDir  != null)
                {
                    log = new File(installDir, "system_environment_checking.log");
                    if (!FileUtils.checkWritable(log))
                    {
                        log = null;
                    }
                }
            }
            
            if (log == null)
            {
                File installDir = InstallerContext2.getInstance().getInstallDirectory();
                if (installDir != null)
                {
                    log = new File(installDir, "system_environment_checking.log");
                    if (!FileUtils.checkWritable(log))
                    {
                        log = null;
                    }
                }
            }
            
            if (log == null)
            {
                try
                {
                    log = File.createTempFile("system_environment_checking", ".log");
                }
                catch (Exception ee)
                {
                    log = null;
                }
            }
            
            // The report holds a header line, the exception's toString and each stack frame on its
            // own tab-indented line, separated by the platform line separator.
            String newLine = System.getProperty("line.separator");
            StringBuffer buf = new StringBuffer(128);
            StackTraceElement[] elements = e.getStackTrace();
            int elementCount = (elements == null ? 0 : elements.length);
            buf.append("=============== Failed to check system environment ===============");
            buf.append(newLine);
            buf.append(e.toString());
            buf.append(newLine);
            for (int i = 0; i < elementCount; i++)
            {
                buf.append('\t');
                buf.append(elements[i].toString());
                buf.append(newLine);
            }
            
            if (log != null)
            {
                FileLogWriter.append(buf.toString(), log.getAbsolutePath());
            }
            else
            {
                Log.error(buf.toString());
            }
        }
    }
    
    /**
     * Runs FontDetector in a child process with the font names as its arguments. It returns true
     * only when the exit value is 0. A font name handed back by the output listener is added to
     * problemFonts, so each run adds at most one name.
     */
    private boolean executeFontDetector(boolean withOptimization, String[] fontNames, Collection problemFonts)
    {
        ChildProcess process = ProcessManager.getInstance().createProcess();
        process.clear();
        if (withOptimization)
        {
            // This system property turns off Java2D's use of DirectDraw in the child JVM.
            process.setJvmOptions(new String[] { "-Dsun.java2d.noddraw=true" });
        }
        
        // The first call loads the FontDetector class by name and caches it in the static field.
        // Later calls reuse it.
        process.setMainClass(fontDetectorClass == null ? (fontDetectorClass = loadClass("com.vp.platform.installer.FontDetector")) : fontDetectorClass);
        process.setArguments(fontNames);

        // ensure working directory
        try
        {
            // createTempFile reserves a unique name, and delete plus mkdir turn it into a
            // directory. deleteOnExit removes it at JVM exit only if it is empty. Any failure is
            // ignored and the process keeps its default working directory.
            File dir = File.createTempFile("suite_environmentchecking", ".tmp");
            dir.delete();
            dir.mkdir();
            process.setWorkingDirectory(dir.getAbsolutePath());
            dir.deleteOnExit();
        }
        catch (Exception e) {}
        
        // A 10-second Swing Timer whose action is a DestroyProcessListener for this process. The
        // timer is handed to the output listener.
        Timer timer = new Timer(10000, new DestroyProcessListener(this, process));

        // A one-element array lets the output listener hand a font name back to this method.
        final String[] fontNamesReadFromProcess = new String[1];
        
        process.addListener(new FontOutputListener(this, fontNamesReadFromProcess, problemFonts, timer));
        // exitValue is read after run returns; it assumes execute(true) waits for the process to end.
        process.execute(true);
        int exitValue = process.getProcess().exitValue();
        if (fontNamesReadFromProcess[0] != null)
        {
            problemFonts.add(fontNamesReadFromProcess[0]);
        }
        if (exitValue == 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Copies files only for a product that is selected or requires copying. Only a ModelProduct
     * has copy models; other products pass null, so nothing is copied but they are still marked
     * complete. Child products are then visited recursively whether or not the parent was copied.
     */
    private void copyFiles(Product product, File installDir)
    {
        if (product.getSettings().isSelected() || product.getSettings().isCopyRequired())
        {
            CopyModel[] copyModels;
            if (product instanceof ModelProduct)
            {
                copyModels = ModelCopyReader.readCopyModels(installDir, (ModelProduct)product);
            }
            else
            {
                copyModels = null;
            }
            copyFiles(product, copyModels);
        }

        Iterator cProducts = product.getSettings().getChildProducts();
        if (cProducts != null)
        {
            while (cProducts.hasNext())
            {
                copyFiles((Product)cProducts.next(), installDir);
            }
        }
    }
    
    /**
     * Each model copies its from path, resolved against the install directory, to its to path
     * under the product's own install path, reporting through one shared ReportingCopyListener.
     * copyCompleted is set to true even when there was nothing to copy.
     */
    private void copyFiles(Product product, CopyModel[] copyModels)
    {
        int count = (copyModels == null ? 0 : copyModels.length);
        if (count > 0)
        {
            ComponentSettings setting = product.getSettings();
            File installDir = InstallerContext2.getInstance().getInstallDirectory();
            String targetDir = setting.getInstallPath();
            ReportingCopyListener listener = new ReportingCopyListener(this, setting);

            for (int i = 0; i < count; i++)
            {
                CopyModel copyModel = copyModels[i];
                FileUtils.copyRecursively(new File(installDir, copyModel.getFrom()), new File(targetDir, copyModel.getTo()),
                            listener);
            }
        }
        product.getSettings().setCopyCompleted(true);
    }
    
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with
            // the original exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}

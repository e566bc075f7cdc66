/*
 * Describes the Visual Studio edition and drives its install. The constructor registers an
 * SdeInstallHandler, which fills the install path from a detected Visual Studio before
 * installation. Availability, visibility, locking and the help text then follow from the detector
 * and the settings. getModelId maps the detected version of the install path to a model folder.
 * onStart runs SetupVS.exe from that folder through the detector with the bundled javaw, and
 * onStop asks the detector to uninstall from the same path. The edition replaces the base
 * help-jar, guide mappings and shortcuts with sde-vs variants and has no desktop-entry bundle.
 */
package app.sde;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import ide.detect.VisualStudioDetector;
import app.install.DetectedInstall;
import app.install.InstallationRegistry;
import p.product2.ProductEditions;
import app.shortcut.ShortcutSpec;
import app.update.InstallerContext2;
import app.util.Log;
import app.util.Platform;
import app.util.ResourceLocator;

/**
 * Smart Development Environment Edition for Visual Studio .NET
 */
public class VisualStudioEdition extends SdeEdition {
  public VisualStudioEdition() {
    // The detector is created here and reached later through getModel, so every cast to
    // VisualStudioDetector in this class depends on this argument.
    super("sdevs", "SDE-VS", "6.1", "SDE-VS", ResourceLocator.getInstance().getIcon("icon/SDEVS.png"), ProductEditions.ALL_EDITIONS, "http://www.vendor.example/product/sde/vs/editions/", new VisualStudioDetector());
    
    SdeInstallHandler installHandler = new SdeInstallHandler(this);
    // The handler keeps a reference to this edition. Registering it here puts it on these settings
    // as soon as the edition exists.
    getSettings().addInstallListener(installHandler);
  }

  /**
   * Determine if Visual Studio installed...
   * @return true if Visual Studio installed
   */
  public boolean isAvailable() {
    VisualStudioDetector d = (VisualStudioDetector)getModel();
    // One usable version from 2003 to 2010 is enough.
    return d.isVs2003Usable() || d.isVs2005Usable() || d.isVs2008Usable() || d.isVs2010Usable();
  }

  /**
   * @return true on Windows
   */
  public boolean isInstallable() {
    return Platform.isWindows();
  }

  /**
   * @return true if Visual Studio installed and nothing selected yet
   */
  public boolean isVisible() {
    // A non-null getConflict hides the edition even when Visual Studio is usable.
    return isAvailable() && (getSettings().getConflict()==null);
  }

  /**
   * @return description
   */
  public String getHelpUrl() {
    String ret;
    // Checks run in order: not available, not administrator, then path not free. The result is
    // null only when all three pass.
    if(!isAvailable())
      ret = "SDE-VS requires Standard Edition or above of Visual Studio";
    else if(!getSettings().isAdministrator())
      ret = "SDE-VS can only be installed by the user with Computer administrator account";
    else if(!getSettings().isPathFree())  {
      VisualStudioDetector d     = (VisualStudioDetector)getModel();
      String               vs03  = d.getVs2003Path();
      String               vs05  = d.getVs2005Path();
      String               vs08  = d.getVs2008Path();
      String               vs10  = d.getVs2010Path();
      String               path  = null;
      String               label = null;
      StringBuffer         sb    = new StringBuffer();
      // With all four versions present, the generic label is used with the 2003 path. Otherwise
      // the oldest version present wins.
      if((vs03!=null) && (vs05!=null) && (vs08!=null) && (vs10!=null)) {
        path  = vs03;
        label = "Visual Studio";
        } else if(vs03 != null) {
        path  = vs03;
        label = "Visual Studio .NET 2003";
        } else if(vs05 != null) {
        path  = vs05;
        label = "Visual Studio 2005";
        } else if(vs08 != null) {
        path  = vs08;
        label = "Visual Studio 2008";
        } else if(vs10 != null) {
        path  = vs10;
        label = "Visual Studio 2010";
        }    
      if(path != null) {
        try {
          // If canonicalization fails, the failure is ignored and the raw path is kept.
          path = new File(path).getCanonicalPath();
          }
        catch(Exception e) {
          }
        sb.append(label);
        sb.append(" has been installed the ");
        // Any exception here is logged and the message goes on to the path. A failure at
        // products[0] happens after the opening quote has been written.
        try {
          DetectedInstall[] products = InstallationRegistry.listInstalledProducts(new File(path));
          sb.append("\"");
          sb.append(products[0].getDisplayName());
          sb.append("\" in ");
          }
        catch(Exception e) {
          Log.error(e);
          }
        sb.append("\"");
        sb.append(path);
        sb.append("\"");
        }
      // When the path is not free but no version path is known, sb is still empty, so the result
      // is an empty string rather than null.
      ret = sb.toString();
      }
    else
      ret = null;
    return ret;
    }

  /**
   * @return true if unable to install
   */
  public boolean isLocked() {
    // Locking ignores availability and depends only on administrator rights and a free path. These
    // are the same two conditions that getHelpUrl reports.
    return !getSettings().isAdministrator() || !getSettings().isPathFree();
    }

  public String getModelId() {
    String ret;
    // versionCodeOf takes the install path as a string. Any code other than the three newer ones,
    // including VS2003_CODE, maps to sde, a separator and sdevs.
    switch(((VisualStudioDetector)getModel()).versionCodeOf(getSettings().getInstallPath())) {
      case VisualStudioDetector.VS2010_CODE:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdevs2010").toString();
        break;
      case VisualStudioDetector.VS2008_CODE:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdevs2008").toString();
        break;
      case VisualStudioDetector.VS2005_CODE:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdevs2005").toString();
        break;
      default:
      case VisualStudioDetector.VS2003_CODE:
        ret =new StringBuffer().append("sde").append(File.separator).append("sdevs").toString();
        break;
      }
    return ret;
  }

  public String getIdentifier() {
    return new StringBuffer().append("sde").append(File.separator).append("vpproductmd5.xml").toString();
  }

  public String[] getFeatureNames() {
    return new String[] { "sde" };
  }

  public String[] getOptions() {
    return new String[] { "sde" };
  }

  public String[][] getLocalizedNames() {
    return new String[][] {
      { "sde-vs/vssde-help.jar", "lib/vssde-help.jar" }, 
    };
  }

  public String[][] getShortNames() {
    return new String[][] {
      { "sde-vs/sde-vs_users_guide_part_1.pdf", "doc/sde-vs/sde-vs_users_guide_part_1.pdf" }, 
      { "sde-vs/sde-vs_users_guide_part_2.pdf", "doc/sde-vs/sde-vs_users_guide_part_2.pdf" }, 
    };
  }

  public String[][] getAliases() {
    return new String[][] {
      { "sde-vs/sde-vs_users_guide_part_1_html.zip", "doc/sde-vs/sde-vs_users_guide_part_1_html.zip" }, 
      { "sde-vs/sde-vs_users_guide_part_2_html.zip", "doc/sde-vs/sde-vs_users_guide_part_2_html.zip" }, 
    };
  }

  /**
   * This matches the base getPlugins with two differences. The uninstaller target adds a separator
   * after UNINSTALLER_DIR. The guide shortcuts come from this class's own getUserGuideShortcuts,
   * because the base builder is private.
   */
  public ShortcutSpec[] getPlugins() {
    String            desc   = new StringBuffer().append(getInstallDirName().replaceAll("/"," and ")).append(" ").append(getSettings().getEdition()).append(" Edition").toString();
    Collection        c      = new ArrayList();
    c.add(new ShortcutSpec(new StringBuffer().append(getName()).append("_launcher").toString(),
              desc,
              new StringBuffer().append(getTitle()).append(".exe").toString(),
              new StringBuffer().append(RESOURCES_DIR).append("sde.ico").toString()));
    c.add(new ShortcutSpec(new StringBuffer().append(getName()).append("_uninstaller").toString(),
              new StringBuffer().append(UNINSTALL_DIR).append(desc).append(" Uninstaller").toString(),
              new StringBuffer().append(UNINSTALLER_DIR).append(File.separator).append("uninstall_").append(getName()).append(".exe").toString(),
              new StringBuffer().append(RESOURCES_DIR).append("uninstall.ico").toString()));
    ShortcutSpec[] spec=getUserGuideShortcuts(DOCUMENTATION_DIR);
    int            N   = (spec==null)?0:spec.length;
    for(int i=0; i<N; i++) {
      c.add(spec[i]);
      }
    spec = new ShortcutSpec[c.size()];
    c.toArray(spec);
    return spec;
  }

  /**
   * Unlike the base guides, the descriptions name Visual Studio directly instead of using
   * getModelName. The HTML folders are sde-vs_user_guide_part_N_html inside DOC_DIR/sde-vs.
   */
  private ShortcutSpec[] getUserGuideShortcuts(String prefix) {
    return new ShortcutSpec[] {
      new ShortcutSpec(new StringBuffer().append(getName()).append("_userguide_pdf_1").toString(),
                       new StringBuffer().append(prefix).append("SDE for Visual Studio User's Guide Part I").toString(),
                       new StringBuffer().append(DOC_DIR).append("sde-vs").append(File.separator).append("sde-vs_users_guide_part_1.pdf").toString(),
                       new StringBuffer().append(RESOURCES_DIR).append("pdf.ico").toString()),
      new ShortcutSpec(new StringBuffer().append(getName()).append("_userguide_pdf_2").toString(),
                       new StringBuffer().append(prefix).append("SDE for Visual Studio User's Guide Part II").toString(),
                       new StringBuffer().append(DOC_DIR).append("sde-vs").append(File.separator).append("sde-vs_users_guide_part_2.pdf").toString(),
                       new StringBuffer().append(RESOURCES_DIR).append("pdf.ico").toString()),
      new ShortcutSpec(new StringBuffer().append(getName()).append("_userguide_html_1").toString(),
                       new StringBuffer().append(prefix).append(" SDE for Visual Studio User's Guide Part I (html)").toString(),
                       new StringBuffer().append(DOC_DIR).append("sde-vs").append(File.separator).append("sde-vs_user_guide_part_1_html").append(File.separator).append("index.html").toString(),
                       new StringBuffer().append(RESOURCES_DIR).append("html.ico").toString()),
      new ShortcutSpec(new StringBuffer().append(getName()).append("_userguide_html_2").toString(),
                       new StringBuffer().append(prefix).append(" SDE for Visual Studio User's Guide Part II (html)").toString(),
                       new StringBuffer().append(DOC_DIR).append("sde-vs").append(File.separator).append("sde-vs_user_guide_part_2_html").append(File.separator).append("index.html").toString(),
                       new StringBuffer().append(RESOURCES_DIR).append("html.ico").toString()),
      };
    }

  protected String getBundleName() {
    // This edition has no desktop entry, so the base getExtensions receives null from here.
    return null;
    }

  public String getTitle() {
    return new StringBuffer().append("launcher").append(File.separator).append("run_sdevs").toString();
  }
  
  public void onStart() {
  	Log.info(">>>> Install VS");
    VisualStudioDetector d = (VisualStudioDetector)getModel();
    // The arguments are the installer's directory, SetupVS.exe inside the model folder from
    // getModelId, the Visual Studio install path, and javaw.exe under jre/bin of the installer's
    // directory. getModelId is evaluated at this call, so the install path must already be set.
    d.runInstaller(InstallerContext2.getInstance().getInstallDirectory(),
                   new StringBuffer().append(getModelId()).append(File.separator).append("SetupVS.exe").toString(),
                   getSettings().getInstallPath(),
                   new File(new File(new File(InstallerContext2.getInstance().getInstallDirectory(), "jre"), "bin"), "javaw.exe"));
    }

  public void onStop() {
    VisualStudioDetector d = (VisualStudioDetector)getModel();
    // Uses the same install path from the settings that onStart passed to the installer.
    d.uninstall(getSettings().getInstallPath());
    }
}

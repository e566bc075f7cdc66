/*
 * Describes the Eclipse edition on top of SdeEdition, with an EclipseDetector as its model.
 * Availability follows a global Environment flag. On Mac, an unavailable edition is locked and
 * shows a fixed message whose trailing words match the label of its one dependency link.
 * getModelId inspects the chosen install path through the detector and picks one of three model
 * folders under sde.
 */
package app.sde;

import java.io.File;

import app.config.Environment;
import ide.detect.EclipseDetector;
import app.hyperlink.LinkRule;
import p.product2.ProductEditions;
import app.util.Platform;
import app.util.ResourceLocator;

/**
 * Used to encapsulate installation support for Smart Development Environment for Eclipse
 */
public class EclipseEdition extends SdeEdition {
  public EclipseEdition() {
    // The detector passed last becomes the model that getModelId casts back to EclipseDetector.
    // Its name also feeds the "SDE for" description built in SdeEdition.
    super("sdeec", "SDE-EC", "6.1", "SDE-EC", ResourceLocator.getInstance().getIcon("icon/SDEEC.jpg"), ProductEditions.ALL_EDITIONS, "http://www.vendor.example/product/sde/ec/editions/", new EclipseDetector());
    }

  /**
   * @return true if Eclipse integration is supported
   */
  public boolean isAvailable() {
    return Environment.eclipseSupported;
    }

  /**
   * @return true
   */
  public boolean isInstallable() {
    return true;
    }

  /**
   * @return true if available
   */
  public boolean isVisible() {
    return isAvailable();
    }

  public String getHelpUrl() {
    String ret;
    // Only the Mac case replaces the help text. On other platforms an unavailable edition still
    // falls through to the inherited value.
    if(!isAvailable() && Platform.isMac())
      ret = "SDE-EC is not supported in MacOSX (more details)";
    else
      ret = super.getHelpUrl();
    return ret;
    }

  public LinkRule[] getDependencies() {
    // The label is the same text that ends the Mac message from getHelpUrl.
    return new LinkRule[] { new LinkRule("http://www.vendor.example/support/articles/eclipse-in-mac.jsp", "(more details)") };
    }

  /**
   * @return true if not usable
   */
  public boolean isLocked() {
    // Because && binds tighter than ||, this reads as (unavailable and on Mac) or locked by the
    // superclass.
    return !isAvailable() && Platform.isMac() || super.isLocked();
    }

  public String getModelId() {
    String            ret;
    String installPath = getSettings().getInstallPath();
    // A wsappdev layout takes priority; with no install path the switch below uses the default model.
    if((installPath!=null) && (((EclipseDetector)getModel()).hasWsappdevLayout(new File(installPath)))) {
      ret = new StringBuffer().append("sde").append(File.separator).append("sdeecwsap").toString();
      } else {
      // A null path is treated as PLAIN_KIND without touching the file system. Any kind other than
      // MYECLIPSE_KIND reaches the default branch, which gives "sde/sdeec" where the separator is
      // "/".
      switch(installPath == null ? EclipseDetector.PLAIN_KIND : EclipseDetector.detectKind(new File(installPath))) {
        case EclipseDetector.MYECLIPSE_KIND:
          ret = new StringBuffer().append("sde").append(File.separator).append("sdeecmyeclipse75").toString();
          break;
        default:
        case EclipseDetector.PLAIN_KIND:
          ret = new StringBuffer().append("sde").append(File.separator).append("sdeec").toString();
          break;
        }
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

  protected String getBundleName() {
    return new StringBuffer().append("SDE_for_Eclipse_").append(getSuffix()).toString();
    }

  public String getTitle() {
    return new StringBuffer().append("launcher").append(File.separator).append("run_sdeec").toString();
  }
}

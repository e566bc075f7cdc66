/*
 * Describes the NetBeans edition. getModelId asks NetBeansDetector for the layout of the install
 * folder and maps each known layout constant to a model folder under sde. onStart creates
 * placeholder jars in the install path and then clears the NetBeans cache there. The other members
 * return constant relative paths under bin.
 */
package app.sde;

import java.io.File;

import ide.detect.NetBeansDetector;
import p.product2.ProductEditions;
import app.util.ResourceLocator;

/**
 * Used to encapsulate installation support for Smart Development Environment for NetBeans
 */
public class NetBeansEdition extends SdeEdition {
  public NetBeansEdition() {
    super("sdenb", "SDE-NB", "6.1", "SDE-NB", ResourceLocator.getInstance().getIcon("icon/SDENB.jpg"), ProductEditions.ALL_EDITIONS, "http://www.vendor.example/product/sde/nb/editions/", new NetBeansDetector());
    }

  /**
   * @return always true
   */
  public boolean isAvailable() {
    return true;
    }

  public String getModelId() {
    String ret;
    // The install path goes straight into a File, so it must be set before this is called. The
    // folder names do not follow the order of the constants, so edit this table case by case, not
    // by position.
    switch(NetBeansDetector.layoutOf(new File(getSettings().getInstallPath()))) {
      case NetBeansDetector.LAYOUT_IDE6:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb50").toString();
        break;
      case NetBeansDetector.LAYOUT_IDE5:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb41").toString();
        break;
      // default falls through into the LAYOUT_IDE4 branch, so an unrecognized layout yields sde, a
      // separator and sdenb4. Every case ends in break, so ret is always assigned before the
      // return.
      default:
      case NetBeansDetector.LAYOUT_IDE4:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb4").toString();
        break;
      case NetBeansDetector.LAYOUT_MODULES:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb36").toString();
        break;
      case NetBeansDetector.LAYOUT_IDE7:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb55").toString();
        break;
      case NetBeansDetector.LAYOUT_IDE9:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb61").toString();
        break;
      case NetBeansDetector.LAYOUT_IDE:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb69").toString();
        break;
      case NetBeansDetector.LAYOUT_IDE8:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb60").toString();
        break;
      case NetBeansDetector.LAYOUT_IDE12:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb68").toString();
        break;
      case NetBeansDetector.LAYOUT_IDE11:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb67").toString();
        break;
      case NetBeansDetector.LAYOUT_IDE10:
        ret = new StringBuffer().append("sde").append(File.separator).append("sdenb65").toString();
        break;

      }
    return ret;
    }

  public String getIdentifier() {
    return new StringBuffer().append("bin").append(File.separator).append("sde").append(File.separator).append("vpproductmd5.xml").toString();
    }

  public String[] getFeatureNames() {
    return new String[] { new StringBuffer().append("bin").append(File.separator).append("sde").toString() };
    }

  public String[] getOptions() {
    return new String[] { new StringBuffer().append("bin").append(File.separator).append("sde").toString() };
    }

  protected String getBundleName() {
    return new StringBuffer().append("SDE_for_NetBeans_").append(getSuffix()).toString();
    }

  public String getTitle() {
    return new StringBuffer().append("launcher").append(File.separator).append("run_sdenb").toString();
  }

  public void onStart() {
    String path = getSettings().getInstallPath();
    // The placeholder jars are created before the cache is cleared, and both steps use the same
    // install path read once above.
    NetBeansDetector.createPlaceholderJars(path, "vpsdenb", "javasde-help.jar");
    NetBeansDetector.clearNetBeansCache(path);
  }
}

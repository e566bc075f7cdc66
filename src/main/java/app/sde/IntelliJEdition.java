/*
 * Describes the IntelliJ edition, with an IntelliJDetector as its model. It is always available
 * and returns constant relative paths for the model id, identifier file and feature entries.
 * Unlike the Eclipse and Visual Studio editions, its identifier and feature paths sit under a bin
 * directory.
 */
package app.sde;

import java.io.File;

import ide.detect.IntelliJDetector;
import p.product2.ProductEditions;
import app.util.ResourceLocator;

/**
 * Used to encapsulate installation support for Smart Development Environment for IntelliJ
 */
public class IntelliJEdition extends SdeEdition {
  public IntelliJEdition() {
    super("sdeij", "SDE-IJ", "6.1", "SDE-IJ", ResourceLocator.getInstance().getIcon("icon/SDEIJ.jpg"), ProductEditions.ALL_EDITIONS, "http://www.vendor.example/product/sde/ij/editions/", new IntelliJDetector());
    }

  /**
   * @return always true
   */
  public boolean isAvailable() {
    return true;
    }

  public String getModelId() {
    return new StringBuffer().append("sde").append(File.separator).append("sdeij").toString();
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
    // getSuffix comes from the superclass. The result is the base name that
    // SdeEdition.getExtensions turns into a .desktop file name, for example
    // "SDE_for_IntelliJ_IDEA_" plus the suffix plus ".desktop".
    return new StringBuffer().append("SDE_for_IntelliJ_IDEA_").append(getSuffix()).toString();
    }

  public String getTitle() {
    return new StringBuffer().append("launcher").append(File.separator).append("run_sdeij").toString();
  }
}

/*
 * A product that also exposes an IdeDetector model and that model's name, version and id.
 */
package p.product2;

import ide.detect.IdeDetector;

/**
 * Represents model based product.
 */
public interface ModelProduct extends Product {

	String getModelName();

	String getModelVersion();
	
	IdeDetector getModel();
	
	String getModelId();

}

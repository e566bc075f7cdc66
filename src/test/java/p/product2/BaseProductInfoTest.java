/*
 * Checks that SdeProduct, used as a ProductInfo, returns its name, version and description as
 * separate values.
 */
package p.product2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.sde.SdeProduct;

public class BaseProductInfoTest {

	@Test
	public void infoKeepsVersionAndDescriptionApart() {
		ProductInfo info = new SdeProduct();
		assertEquals("Smart Development Environment", info.getName());
		assertEquals("6.1", info.getVersion());
		assertTrue(info.getDescription().startsWith("Smart Development Environment (SDE)"));
	}
}

/*
 * Contract for reading, storing and clearing a product's edition in a Properties object.
 */
package app.edition;

import java.util.Properties;

import p.product2.Product;

public interface EditionHandler
{
  public String getEdition ( Product prod, Properties props );
  public void store ( Product prod, Properties props );
  public void clear ( Product prod, Properties props );
}

/*
 * EditionHandler that keeps nothing: getEdition always returns null, and store and clear change no
 * properties.
 */
package app.edition;

import java.util.Properties;

import p.product2.Product;

public class EmptyEditionHandler implements EditionHandler
{
  public String getEdition ( Product prod, Properties props ) { return null; }
  public void store ( Product prod, Properties props ) { };
  public void clear ( Product prod, Properties props ) { }
}

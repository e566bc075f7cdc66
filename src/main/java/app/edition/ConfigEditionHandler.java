/*
 * Stores and reads a product's version and edition in a Properties object, under four keys given
 * at construction. getEdition reads the edition key and may rename the value for two product
 * versions. store writes the product and edition keys. It also writes an owner pair, which only
 * the first version stored, or that same version again, may set.
 */
package app.edition;

import java.util.Properties;

import p.product2.Product;

public class ConfigEditionHandler implements EditionHandler
{
  private final String productKey;
  private final String editionKey;
  private final String ownerKey;
  private final String ownerEditionKey;

  public ConfigEditionHandler ( String instProd, String instEdition, String owner, String ownerEdition )
  {
    productKey = instProd;
    editionKey = instEdition;
    ownerKey = owner;
    ownerEditionKey = ownerEdition;
  }

  public String getEdition ( Product prod, Properties props )
  {
    // For a "BP-VA" product the stored "Animacian" is reported as "Simulacian", and for "Lordara"
    // the stored "Professional" is too; other values pass unchanged, and a null prod skips the
    // mapping.
    String editionTemp = props.getProperty (editionKey);
    if(prod!=null){
      if("BP-VA".equals(prod.getVersion())){
        if("Animacian".equals(editionTemp)){
          editionTemp = "Simulacian";
        }
      }else if("Lordara".equals(prod.getVersion())){
        if("Professional".equals(editionTemp)){
          editionTemp = "Simulacian";
        }
      }
    }
    return editionTemp;
  }

  public void store ( Product prod, Properties props )
  {
    props.put (productKey, prod.getVersion ());
    props.put (editionKey, prod.getSettings ().getEdition ());
    // The owner pair is claimed by the first version stored. If the owner key is unset or equals
    // this version, both owner keys are written; a different version leaves them as they were.
    if (props.getProperty (ownerKey) == null ||
        prod.getVersion ().equals (props.getProperty (ownerKey)))
    {
      props.put (ownerKey, prod.getVersion ());
      props.put (ownerEditionKey, prod.getSettings ().getEdition ());
    }
  }

  public void clear ( Product prod, Properties props )
  {
    // Only the product and edition keys are removed; the owner pair stays.
    props.remove (productKey);
    props.remove (editionKey);
  }
}

/*
 * EditionHandler with the fixed keys "product" and "edition". getEdition renames values to
 * "Simulacian" for BP-VA and Lordara, as ConfigEditionHandler does. store writes the version and
 * edition without any owner pair.
 */
package app.edition;

import java.util.Properties;

import p.product2.Product;

public class PlainEditionHandler implements EditionHandler
{
  public String getEdition ( Product prod, Properties props )
  {
    // The raw value is cast to String; a null prod returns it unchanged.
    String editionTemp = (String)props.get ("edition");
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
    props.put ("product", prod.getVersion ());
    props.put ("edition", prod.getSettings ().getEdition ());
  }

  public void clear ( Product prod, Properties props )
  {
    props.remove ("product");
    props.remove ("edition");
  }
}

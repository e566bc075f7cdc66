/*
 * Holds a copy of a DOM DocumentType's public ID, system ID, name and internal subset, read once
 * at construction. Setters change only these copies and never the wrapped DOM node. A null node
 * leaves every field null until it is set.
 */
package app.xml;

import org.w3c.dom.DocumentType;

public class DocumentTypeNode extends XmlNodeBase
{
  private String publicId;
  private String systemId;
  private String name;
  private String internalSubset;

  protected DocumentTypeNode(DocumentType node)
  {
    super(node);
    if (node != null)
    {
      publicId = node.getPublicId();
      systemId = node.getSystemId();
      name = node.getName();
      // DOM returns null here when the document type has no internal subset.
      internalSubset = node.getInternalSubset();
    }
  }

  public void setSystemId(String systemId)
  {
    this.systemId = systemId;
  }

  public String getSystemId()
  {
    return systemId;
  }

  public void setPublicId(String publicId)
  {
    this.publicId = publicId;
  }

  public String getPublicId()
  {
    return publicId;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setInternalSubset(String internalSubset)
  {
    this.internalSubset = internalSubset;
  }

  public String getInternalSubset()
  {
    return internalSubset;
  }
}

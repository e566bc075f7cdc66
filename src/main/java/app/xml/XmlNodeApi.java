package app.xml;

/**
 * Common type of the DOM node wrappers; XmlNode implements it.
 */
public interface XmlNodeApi
{
}

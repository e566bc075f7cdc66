package app.xml.error;

/**
 * Thrown when an XML text cannot be read or parsed. Unchecked, so callers that do not expect a
 * parse error need not declare it.
 */
public class XmlException extends RuntimeException
{
  public XmlException(String message)
  {
    super(message);
  }

  /**
   * Keeps the underlying read or parse failure as the cause.
   */
  public XmlException(String message, Throwable cause)
  {
    super(message, cause);
  }
}

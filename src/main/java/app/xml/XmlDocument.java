package app.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import app.util.Log;
import app.xml.error.XmlException;

/**
 * Loads, creates and saves one current DOM document. Loaders replace the current document;
 * parse methods throw XmlException on bad input, load methods return null instead. The boolean
 * of the loaders drops whitespace-only text; the boolean of save indents the output.
 */
public class XmlDocument
{
  private static final String ENCODING = "UTF-8";

  /**
   * Null only after close.
   */
  private Document document;

  public XmlDocument()
  {
    document = newBuilder().newDocument();
  }

  /**
   * Non-validating and not namespace aware, CDATA merged into text; external DTDs and entities
   * are not fetched.
   */
  public static DocumentBuilder newBuilder()
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Coalescing merges CDATA sections into the adjoining text nodes.
      factory.setCoalescing(true);
      factory.setExpandEntityReferences(false);
      // A parser that does not know one of these features throws here, and the builder is then
      // reported as missing.
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      // Replaces the builder's default handling of parse errors.
      builder.setErrorHandler(new ParseErrorHandler());
      return builder;
    }
    catch (Exception e)
    {
      throw new XmlException("no XML parser", e);
    }
  }

  /**
   * Fails on errors without printing them; the exception carries the message.
   */
  public static class ParseErrorHandler implements ErrorHandler
  {
    /**
     * Warnings are dropped; errors and fatal errors fail the parse.
     */
    public void warning(SAXParseException e)
    {
    }

    public void error(SAXParseException e) throws SAXException
    {
      throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
      throw e;
    }
  }

  /**
   * Removes text children that hold only whitespace, at every depth.
   */
  public static void dropWhitespace(Node node)
  {
    Node child = node.getFirstChild();
    while (child != null)
    {
      // The next sibling is taken before removal, because a removed node no longer links to its
      // siblings.
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.TEXT_NODE)
      {
        // A text node like "\n  " between elements is removed; "a " is kept.
        if (child.getNodeValue().trim().length() == 0)
          node.removeChild(child);
      }
      else
        dropWhitespace(child);
      child = next;
    }
  }

  private XmlDocument2 parse(InputSource source, String what, boolean ignoreWhitespace)
  {
    Document d;
    try
    {
      // A new builder for each parse, with the settings of newBuilder.
      d = newBuilder().parse(source);
    }
    catch (XmlException e)
    {
      // An XmlException from newBuilder passes through unwrapped.
      throw e;
    }
    catch (Exception e)
    {
      throw new XmlException("cannot parse " + what + ": " + e.getMessage(), e);
    }
    if (ignoreWhitespace)
      dropWhitespace(d);
    // The current document is replaced only after a successful parse. A failure keeps the old one.
    document = d;
    return new XmlDocument2(document);
  }

  public XmlDocument parse(InputStream in)
  {
    // Unlike the other overloads, returns this rather than an XmlDocument2.
    parse(in, true);
    return this;
  }

  public XmlDocument2 parse(InputStream in, boolean ignoreWhitespace)
  {
    return parse(new InputSource(in), "stream", ignoreWhitespace);
  }

  public XmlDocument2 parse(String xml, boolean ignoreWhitespace)
  {
    return parse(new InputSource(new StringReader(xml)), "text", ignoreWhitespace);
  }

  public XmlDocument2 parse(File file)
  {
    return parse(file, true);
  }

  public XmlDocument2 parse(File file, boolean ignoreWhitespace)
  {
    InputStream in;
    try
    {
      in = new FileInputStream(file);
    }
    catch (IOException e)
    {
      throw new XmlException("cannot read " + file, e);
    }
    try
    {
      InputSource source = new InputSource(in);
      // The system id lets relative references in the file resolve against its location.
      source.setSystemId(file.toURI().toString());
      return parse(source, file.toString(), ignoreWhitespace);
    }
    finally
    {
      // The stream is closed on success and failure alike. An error while closing is ignored.
      try
      {
        in.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  public XmlDocument2 load(File file)
  {
    return load(file, true);
  }

  /**
   * Null when the file is missing, unreadable or not well-formed; the current document is then
   * kept.
   */
  public XmlDocument2 load(File file, boolean ignoreWhitespace)
  {
    try
    {
      return parse(file, ignoreWhitespace);
    }
    catch (XmlException e)
    {
      // Only the message is logged, as a warning.
      Log.warn(e.getMessage());
      return null;
    }
  }

  /**
   * Replaces the current document with an empty one.
   */
  public XmlDocument2 create()
  {
    document = newBuilder().newDocument();
    return new XmlDocument2(document);
  }

  /**
   * The document node itself: its first child element is the root element, and adding a child
   * to an empty document creates the root.
   */
  public XmlElement getRootNode()
  {
    return new XmlElement(document);
  }

  /**
   * Null when the document has no root element.
   */
  public XmlElement getRootElement()
  {
    Node root = document.getDocumentElement();
    return (root == null) ? null : new XmlElement(root);
  }

  /**
   * Writes the document as UTF-8 with an XML declaration line.
   */
  public static void write(Document doc, OutputStream out, boolean indent) throws IOException
  {
    // The writer uses the same encoding the declaration names.
    Writer w = new OutputStreamWriter(out, ENCODING);
    // The declaration is written by hand with its own newline. The transformer omits its own, so
    // it appears once.
    w.write("<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>\n");
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.setOutputProperty(OutputKeys.ENCODING, ENCODING);
      if (indent)
      {
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        // Two spaces per nesting level.
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      }
      t.transform(new DOMSource(doc), new StreamResult(w));
    }
    catch (Exception e)
    {
      IOException io = new IOException("cannot write XML: " + e.getMessage());
      // The original exception is kept as the cause.
      io.initCause(e);
      throw io;
    }
    // The writer is not closed, because the caller owns the stream, so buffered characters must be
    // flushed here.
    w.flush();
  }

  /**
   * False when the file cannot be written; the error is logged.
   */
  public boolean save(File file, boolean indent)
  {
    try
    {
      OutputStream out = new FileOutputStream(file);
      try
      {
        write(document, out, indent);
      }
      finally
      {
        // Closed even when writing fails, and the IOException still reaches the catch below.
        out.close();
      }
      return true;
    }
    catch (IOException e)
    {
      Log.error("cannot save " + file);
      Log.error(e);
      return false;
    }
  }

  public String saveAsString()
  {
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      write(document, out, true);
      // Decoded with the same UTF-8 it was written in. The string includes the declaration line.
      return new String(out.toByteArray(), ENCODING);
    }
    catch (IOException e)
    {
      throw new XmlException("cannot write XML", e);
    }
  }

  /**
   * Releases the current document; load, parse or create start a new one.
   */
  public void close()
  {
    // Until load, parse or create runs, there is no current document.
    document = null;
  }

  /**
   * The text of a file, read as UTF-8 when utf8 is true, else in the platform charset.
   */
  public static String readFile(File file, boolean utf8)
  {
    try
    {
      InputStream in = new FileInputStream(file);
      try
      {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end. With a non-empty buffer it never returns 0.
        while ((n = in.read(buffer)) > 0)
          out.write(buffer, 0, n);
        // Without utf8, the platform default charset is used.
        return utf8 ? new String(out.toByteArray(), ENCODING) : new String(out.toByteArray());
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      // The IOException is wrapped, so callers get the unchecked XmlException.
      throw new XmlException("cannot read " + file, e);
    }
  }
}

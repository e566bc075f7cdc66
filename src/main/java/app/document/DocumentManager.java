package app.document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import app.util.Log;
import app.xml.XmlDocument;
import app.xml.XmlDocument2;
import app.xml.error.XmlException;
import app.xml.mapping.DefaultMappingDocumentBuilder;

/**
 * Holds one open DOM document and the file it belongs to. Parsing drops whitespace-only text and
 * throws XmlException on bad input; save writes the document indented to the recorded file.
 */
public class DocumentManager
{
  private Document document;
  private File file;
  private DocumentBuilder builder;

  public DocumentManager()
  {
    try
    {
      // A failure here leaves builder null; parse then builds a plain parser on each call.
      builder = new DefaultMappingDocumentBuilder(DocumentBuilderFactory.newInstance());
      builder.setErrorHandler(new XmlDocument.ParseErrorHandler());
    }
    catch (Exception e)
    {
      Log.error(e);
    }
  }

  /**
   * Null when no parser could be configured.
   */
  public DocumentBuilder getDocumentBuilder()
  {
    return builder;
  }

  public boolean isOpened()
  {
    return document != null;
  }

  public void setDocument(Document document)
  {
    this.document = document;
  }

  public void setFile(File file)
  {
    this.file = file;
  }

  /**
   * Null while no document is open.
   */
  public XmlDocument2 getXmlDocument()
  {
    return (document == null) ? null : new XmlDocument2(document);
  }

  /**
   * Hook run after loading when the caller asks for it; nothing to do here.
   */
  public void compile()
  {
  }

  /**
   * what names the source in the error message.
   */
  private Document parse(InputSource source, String what, boolean validate)
  {
    try
    {
      DocumentBuilder b = builder;
      // Validation needs its own factory with validating set; the shared builder only parses
      // without validation.
      if (validate || (b == null))
      {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(validate);
        b = factory.newDocumentBuilder();
        b.setErrorHandler(new XmlDocument.ParseErrorHandler());
      }
      Document d = b.parse(source);
      // Every parse path drops whitespace-only text, so callers see no indentation nodes.
      XmlDocument.dropWhitespace(d);
      return d;
    }
    catch (Exception e)
    {
      // All failures, parse errors included, come out as XmlException with the cause kept.
      throw new XmlException("cannot parse " + what + ": " + e.getMessage(), e);
    }
  }

  public Document parse(File file, boolean validate)
  {
    // Parsing from the file URI lets relative references resolve against the file's directory.
    InputSource source = new InputSource(file.toURI().toString());
    return parse(source, file.toString(), validate);
  }

  public Document parse(String xml, boolean validate)
  {
    // No system id is given, so relative references in the text cannot resolve.
    return parse(new InputSource(new StringReader(xml)), "text", validate);
  }

  public Document parse(InputStream stream, boolean validate)
  {
    return parse(new InputSource(stream), "stream", validate);
  }

  /**
   * Writes the open document to the recorded file; false when nothing is open, no file is set or
   * writing fails.
   */
  public boolean save()
  {
    // Checked first, so no existing file is truncated when there is nothing to write.
    if ((document == null) || (file == null))
      return false;
    try
    {
      OutputStream out = new FileOutputStream(file);
      try
      {
        XmlDocument.write(document, out, true);
      }
      finally
      {
        // Closed even when writing throws.
        out.close();
      }
      return true;
    }
    catch (IOException e)
    {
      Log.error(e);
      return false;
    }
  }
}

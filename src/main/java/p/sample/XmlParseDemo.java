/*
 * Parses one XML file from a fixed path, printing the bytes available beforehand and whether
 * parsing returned a document. It then follows a fixed path of first-named child elements and
 * prints the data of the first text node, with any failure caught and printed.
 */
package p.sample;

import java.io.File;
import java.io.FileInputStream;

import app.xml.XmlDocument;
import app.xml.XmlDocument2;

public class XmlParseDemo
{
	public static void main(String[] args)
	{
		try
		{
			XmlDocument xml = new XmlDocument();
			FileInputStream in = new FileInputStream(new File("e:/temp/ignoredModelProperties.xml"));
			System.out.println("available>> " + in.available());
			XmlDocument2 document = xml.parse(in, true);
			System.out.println("xmlDoc="+(document != null));
			// Each step takes the first child with the given name; a failure anywhere in the chain
			// lands in the catch below.
			System.out.println(document.getRootElement()
				.getNamedElement("newOperation", 0)
				.getNamedElement("model", 0)
				.getNamedElement("operation", 0)
				.getNamedElement("line", 0)
				.getTextAt(0)
				.getData2());
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
}

/*
 * Reads a file through XmlDocument.readFile, passes the text to TextTransform.transform with a
 * fixed second argument, and prints the result followed by its length.
 */
package p.sample;

import java.io.File;

import app.xml.XmlDocument;
import p.text.TextTransform;

public class XmlValueDump
{
	public static void main(String[] args)
	{
		String s = TextTransform.transform(XmlDocument.readFile(new File("e:\\temp\\jetty.xml"), true), "fadsfsfads");
		System.out.println(s+":"+s.length());
	}
}

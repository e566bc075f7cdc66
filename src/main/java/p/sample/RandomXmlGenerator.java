/*
 * Fills a document with a random element tree when constructed: a randomly named root, 0 to 9
 * random attributes per element, and 3 to 7 children per level down to a random depth of 1 to 5.
 * main builds an empty document, runs the generator and writes the serialized result to a file in
 * the working directory.
 */
package p.sample;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import app.xml.XmlDocument;
import app.xml.XmlDocument2;
import app.xml.XmlElement;

public class RandomXmlGenerator
{
	private static final int MIN_CHILDREN = 3;

	private static final int NAME_MIN_LENGTH = 5;
	private static final int MIN_ATTRIBUTES = 0;
	private static final int ATTRIBUTE_RANGE = 10;
	private static final int DEPTH_RANGE = 5;
	private static final int NAME_LENGTH_RANGE = 10;

	private static final Random random = new Random();

	private static char randomLetter()
	{
		// A letter index 0 to 25, then a coin flip picks upper or lower case.
		int baseLetter = random.nextInt(26);
		if(random.nextBoolean())
		{
			return (char)('A' + baseLetter);
		}
		else
		{
			return (char)('a' + baseLetter);
		}
	}

	public static String randomString(int length)
	{
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<length;i++)
		{
			buffer.append(randomLetter());
		}
		return buffer.toString();
	}

	private String randomName()
	{
		// Names are 5 to 14 letters long.
		return randomString(random.nextInt(NAME_LENGTH_RANGE) + NAME_MIN_LENGTH);
	}

	public RandomXmlGenerator(XmlDocument2 document)
	{
		super();
		int maxDepth = random.nextInt(DEPTH_RANGE) + 1;
		// The document starts empty, so getElement creates and appends the root element.
		XmlElement root = document.getElement(randomName());
		populate(root, 0, maxDepth);
	}

	private void populate(XmlElement e,int currentDepth,int maxDepth)
	{
		// Attribute names are random, so a repeated name overwrites the earlier value and the
		// final count can be lower.
		int attributeCount = random.nextInt(ATTRIBUTE_RANGE) + MIN_ATTRIBUTES;
		for(int i=0;i<attributeCount;i++)
		{
			e.setAttribute(randomName(), randomName());
		}
		if(currentDepth < maxDepth)
		{
			// DEPTH_RANGE is used here as the child-count range: nextInt(5) + 3 gives 3 to 7
			// children.
			int count = random.nextInt(DEPTH_RANGE) + MIN_CHILDREN;
			for(int i=0;i<count;i++)
			{
				XmlElement child = e.getElement(randomName());
				populate(child, currentDepth+1, maxDepth);
			}
		}
	}

	public static void main(String[] args)
	{
		try
		{
			XmlDocument xml = new XmlDocument();
			XmlDocument2 document = xml.create();
			new RandomXmlGenerator(document);
			String asString = xml.saveAsString();

			File saveTo = new File("dummy.xml");
			FileOutputStream out = new FileOutputStream(saveTo);
			// getBytes encodes with the platform default charset.
			out.write(asString.getBytes());
			out.flush();
			out.close();
			xml.close();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
}

/*
 * Wraps a DOM Document and manages the nodes directly under it: comments, text, elements, the
 * doctype and nodes imported from other documents. Every query scans the document's child list
 * afresh and wraps each match in a new XmlNode subtype. Counts and indexes therefore reflect the
 * tree at call time and refer to positions among children of one type only. The doctype wrapper is
 * the only cached state. Appends of comments and elements go through appendNode, which lets the
 * document hold at most one element.
 */
package app.xml;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import app.util.Log;

public class XmlDocument2 implements XmlElementSet
{
	private final Document document;
	/**
	 * Stays null until getDoctype2 finds a doctype; recreateDoctype overwrites it unconditionally.
	 */
	private DocumentTypeNode cachedDoctype;

	public XmlDocument2(Document document)
	{
		this.document = document;
	}

	public Document getDocument()
	{
		return this.document;
	}

	/**
	 * @return the doctype node for this document or null if it could not be found
	 */
	public DocumentTypeNode getDoctype2()
	{
		// A null cache also means the document has no doctype, so such a document is queried again
		// on every call.
		if(this.cachedDoctype == null)
		{
			DocumentType docType = getDocument().getDoctype();
			if(docType != null)
			{
				this.cachedDoctype = new DocumentTypeNode(docType);
			}
		}
		return this.cachedDoctype;
	}

	public DocumentTypeNode recreateDoctype()
	{
		this.cachedDoctype = new DocumentTypeNode(getDocument().getDoctype());
		return this.cachedDoctype;
	}

	/**
	 * A new Vector on every call, so removing nodes later does not change a list or iterator
	 * already handed out.
	 */
	private Vector commentList()
	{
		return nodesOfType(Node.COMMENT_NODE);
	}

	public Iterator commentIterator()
	{
		return commentList().iterator();
	}

	public int commentCount()
	{
		return commentList().size();
	}

	public XmlComment getComment(int index)
	{
		// The index counts comment children only, in document order: with children [comment,
		// element, comment], index 1 gives the second comment, and an index at or past the count
		// gives null.
		return (XmlComment) getNode(Node.COMMENT_NODE, index);
	}

	public XmlComment addComment(String value)
	{
		return createComment2(value, true);
	}

	/**
	 * With setParent false the comment belongs to this document but has no parent until it is
	 * passed to appendComment.
	 */
	public XmlComment createComment2(String value, boolean setParent)
	{
		XmlComment result = new XmlComment(getDocument().createComment(value));
		if(setParent)
		{
			getDocument().appendChild(result.getComment());
		}
		return result;
	}

	public void appendComment(XmlComment comment)
	{
		appendNode(comment);
	}

	/**
	 * Removes every root-level comment and returns an iterator over the removed wrappers.
	 */
	public Iterator removeComments()
	{
		return takeNodes(Node.COMMENT_NODE);
	}

	public XmlComment removeComment(XmlComment comment)
	{
		return (XmlComment)removeNode(comment);
	}

	public XmlComment removeCommentAt(int index)
	{
		return (XmlComment) removeNode(Node.COMMENT_NODE, index);
	}

	public boolean hasComments()
	{
		return countNodes(Node.COMMENT_NODE) > 0;
	}

	XmlText addText(String data)
	{
		return createText(data, true);
	}

	/**
	 * With setParent true the text node is appended straight to the document, which many DOM
	 * implementations reject at root level.
	 */
	XmlText createText(String data, boolean setParent)
	{
		XmlText result = new XmlText(getDocument().createTextNode(data));
		if(setParent)
		{
			getDocument().appendChild(result.getText());
		}
		return result;
	}

	//
	//  ELEMENTS
	//

	private Vector elementList()
	{
		return filterElements(null);
	}

	/**
	 * A null name matches every element; otherwise getNodeName must match exactly, including any
	 * prefix. Each call builds new wrappers, so wrappers from separate calls are distinct objects.
	 */
	private Vector filterElements(String name)
	{
		Vector elements = new Vector();
		NodeList children = getDocument().getChildNodes();
		int count = children.getLength();
		for(int i = 0;i < count;i++)
		{
			Node child = children.item(i);
			if(child.getNodeType() == Node.ELEMENT_NODE)
			{
				if((name == null) || child.getNodeName().equals(name))
				{
					XmlElement e = new XmlElement(child);
					elements.addElement(e);
				}
			}
		}
		return elements;
	}

	public int countElements(String name)
	{
		return filterElements(name).size();
	}

	public int getSize()
	{
		return elementList().size();
	}

	public Iterator iterator2()
	{
		return elementList().iterator();
	}

	public Iterator elementsNamed(String name)
	{
		return filterElements(name).iterator();
	}

	public XmlElement getElementAt(int index)
	{
		XmlElement result = null;
		Vector v = elementList();
		// Only the upper bound is checked, so an index at or past the element count yields null.
		if(index < v.size())
		{
			result = (XmlElement) v.get(index);
		}
		return result;
	}

	public XmlElement getNamedElement(String tagName, int index)
	{
		XmlElement result = null;
		Vector v = filterElements(tagName);
		if(index < v.size())
		{
			result = (XmlElement) v.get(index);
		}
		return result;
	}

	public XmlElement getElement(String tagName)
	{
		return findElement(tagName, true);
	}

	/**
	 * The first root-level element with the name; when there is none and setParent is true a new
	 * one is appended, which throws if the document already has another root element.
	 */
	public XmlElement findElement(String tagName, boolean setParent)
	{
		// Looks only at the first element with this name; creation happens only when none exists.
		XmlElement e = getNamedElement(tagName, 0);
		if(e == null && setParent)
		{
			e = new XmlElement(getDocument().createElement(tagName));
			getDocument().appendChild(e.getDomElement());
		}
		return e;
	}

	public void add(XmlElement value)
	{
		appendNode(value);
	}

	public XmlElement removeElement(XmlElement element)
	{
		return (XmlElement) removeNode(element);
	}

	public XmlElement removeElementAt(int i)
	{
		return (XmlElement) removeNode(Node.ELEMENT_NODE, i);
	}

	public Iterator elementsOfType(String tag)
	{
		return filterElements(tag).iterator();
	}

	public XmlElement removeNamedElement(String name,int index)
	{
		XmlElement result = getNamedElement(name, index);
		if(result != null)
		{
			// Detaches the DOM element; the wrapper is still returned so the caller can re-add it.
			getDocument().removeChild(result.getDomElement());
		}
		return result;
	}

	public Iterator elementIterator()
	{
		return elementList().iterator();
	}

	public boolean isEmpty()
	{
		return getSize() == 0;
	}

	public boolean hasElement(String name)
	{
		return countElements(name) > 0;
	}

	/**
	 * With returnRemoved true all root elements are removed and the iterator from takeNodes is
	 * discarded; with false the method does nothing.
	 */
	public void clearElements(boolean returnRemoved)
	{
		if(returnRemoved)
		{
			takeNodes(Node.ELEMENT_NODE);
		}
	}

	//
	//  Nodes at root level
	//

	public void appendNode(XmlNode nodeToAppend)
	{
		Node n = nodeToAppend.getNode();
		// Only comment and element nodes are appended; any other type is logged and left out of
		// the document.
		switch(n.getNodeType())
		{
			case Node.COMMENT_NODE:
			case Node.ELEMENT_NODE:
				// An element is refused once a document element exists, while any number of
				// comments may be appended.
				if((n.getNodeType() == Node.ELEMENT_NODE) && (getDocument().getDocumentElement() != null))
				{
					throw new RuntimeException("Only allow ONE element in document");
				}
				getDocument().appendChild(n);
			break;
			default:
				Log.warn("want to append unhandle type [" + n.getClass().getName() + "] to parent");
			break;
		}
	}

	/**
	 * Walks only the direct children of the document, in order, wrapping each match through
	 * XmlNode.wrapNode.
	 */
	protected Vector nodesOfType(short nodeType)
	{
		Vector v = new Vector();
		NodeList children = getDocument().getChildNodes();
		int count = children.getLength();
		for(int i = 0;i < count;i++)
		{
			Node child = children.item(i);
			if(child.getNodeType() == nodeType)
			{
				v.addElement(XmlNode.wrapNode(child));
			}
		}
		return v;
	}

	protected int countNodes(short nodeType)
	{
		return nodesOfType(nodeType).size();
	}

	protected XmlNode getNode(short nodeType,int index)
	{
		XmlNode result = null;

		Vector v = nodesOfType(nodeType);
		if(index < v.size())
		{
			result = (XmlNode)v.get(index);
		}

		return result;
	}

	protected Iterator takeNodes(short nodeType)
	{
		// The matches are collected first so that removing them does not shift the live NodeList
		// while it is walked; the returned iterator is a second pass over the same snapshot.
		Vector allNodes = nodesOfType(nodeType);
		Iterator i = allNodes.iterator();
		while(i.hasNext())
		{
			XmlNode n = (XmlNode)i.next();
			removeNode(n);
		}
		return allNodes.iterator();
	}

	protected XmlNode removeNode(XmlNode nodeToRemove)
	{
		// A null from an out-of-range getNode passes through untouched, so removeCommentAt or
		// removeElementAt with a bad index returns null and leaves the document as it was.
		if(nodeToRemove != null)
		{
			getDocument().removeChild(nodeToRemove.getNode());
		}
		return nodeToRemove;
	}

	protected XmlNode removeNode(short nodeType,int index)
	{
		return removeNode(getNode(nodeType, index));
	}

	public XmlElement getRootElement()
	{
		Node root = getDocument().getDocumentElement();
		// A new wrapper is built each call; null when the document has no element.
		return (root == null) ? null : new XmlElement(root);
	}

	//
	//  IMPORT/ EXPORT NODES
	//

	public XmlNode importNode3(XmlNode node,boolean deep)
	{
		return importNode2(node,deep,true);
	}

	/**
	 * @param setParent true if the node is to added to document
	 */
	public XmlNode importNode2(XmlNode node,boolean deep,boolean setParent)
	{
		// importNode copies the node into this document's ownership, with descendants only when
		// deep is true; the source document is left unchanged.
		Node newNode = getDocument().importNode(node.getNode(), deep);
		XmlNode result = XmlNode.wrapNode(newNode);
		if(setParent)
		{
			// Appends straight to the DOM, skipping the type and single-element checks in
			// appendNode.
			getDocument().appendChild(newNode);
		}
		return result;
	}

	//
	//  STANDARD
	//

	public boolean equals(Object o)
	{
		boolean result = false;
		if(o instanceof XmlDocument2)
		{
			// Two wrappers are equal when their Document objects are equal by Document.equals.
			result = ((XmlDocument2)o).getDocument().equals(getDocument());
		}
		return result;
	}

	public String toString()
	{
		// Always throws; string output goes through the saving method named in the message.
		throw new UnsupportedOperationException("Please use XmlModifier.saveDocumentAsString()");
	}
}

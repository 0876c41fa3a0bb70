package com.ibm.demo.stsuu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a single attribute within a WAS STSUniversalUser.
 */
public class STSUUAttribute
{
	String _name;
	String _type;
	String _nickname;
	/**
	 * Holds String and org.w3c.dom.Node values mixed, in insertion order. getValues and
	 * getNodeValues each filter by type.
	 */
	List _values;

	/**
	 * Create a new STSUUAttribute with the given name, type, nickname,
	 * and String values.
	 * 
	 * @param name Name of the new STSUUAttribute.
	 * @param type Type of the new STSUUAttribute.
	 * @param nickname Nickname of the new STSUUAttribute.
	 * @param values String values to add to the new STSUUAttribute.
	 */
	public STSUUAttribute(String name, String type, String nickname, String[] values)
	{
		_name = name;
		_type = type;
		_nickname = nickname;
		// addAttributeValues also creates the list, so _values is non-null even when values is
		// null.
		addAttributeValues(values);
	}
	
	/**
	 * Create a new STSUUAttribute with the given name, type, nickname,
	 * String values, and XML node values.
	 * 
	 * @param name Name of the new STSUUAttribute.
	 * @param type Type of the new STSUUAttribute.
	 * @param nickname Nickname of the new STSUUAttribute.
	 * @param values String values to add to the new STSUUAttribute.
	 * @param nodeValues XML Node values to add to the new STSUUAttribute.
	 */
	public STSUUAttribute(String name, String type, String nickname, String[] values, Node[] nodeValues)
	{
		_name = name;
		_type = type;
		_nickname = nickname;
		addAttributeValues(values);
		addAttributeValues(nodeValues);
	}
	
	// this results in a List that could contain either java.lang.String or XML.Node objects
	public STSUUAttribute(String name, String type, String nickname, List values)
	{
		_name = name;
		_type = type;
		_nickname = nickname;
		// The caller's list is stored as is, not copied, so later changes to it show through this
		// attribute.
		_values = values;
	}

	public String getName()
	{
		return _name;
	}

	public String getType()
	{
		return _type;
	}

	public String getNickname()
	{
		return _nickname;
	}

	public String[] getValues()
	{
		// only gets the String values
		return attrsToStringArray();
	}

	public Node[] getNodeValues()
	{
		// only gets the Xml Node
		return attrsToNodeArray();
	}

	// returns only the first string value
	public String getValue()
	{
		String result = null;
		String[] vals = getValues();
		if (vals != null && vals.length > 0)
		{
			// Only String values count, e.g. values [node, "a"] give "a".
			result = vals[0];
		}
		return result;
	}

	private String[] attrsToStringArray()
	{
		String[] ret = null;

		List out = new ArrayList();
		// _values must be non-null here, which every constructor except the List one ensures.
		Iterator it = _values.iterator();
		while (it.hasNext())
		{
			Object o = it.next();
			if (o instanceof String)
			{
				if (o != null)
				{
					out.add(o);
				}
			}
		}

		ret = new String[out.size()];
		ret = (String[])out.toArray(ret);

		return ret;
	}

	private Node[] attrsToNodeArray()
	{
		Node[] ret = null;

		List out = new ArrayList();
		Iterator it = _values.iterator();
		while (it.hasNext())
		{
			Object o = it.next();
			if (o instanceof Node)
			{
				if (o != null)
				{
					out.add(o);
				}
			}
		}

		ret = new Node[out.size()];
		ret = (Node[])out.toArray(ret);

		return ret;
	}

	/**
	 * Appends in array order. A null array only makes sure the list exists, and null elements are
	 * added unchanged.
	 */
	void addAttributeValues(Object[] vals)
	{
		if (_values == null)
		{
			_values = new ArrayList();
		}

		if (vals != null)
		{
			for (int i = 0; i < vals.length; i++)
			{
				_values.add(vals[i]);
			}
		}
	}
	
	boolean strMatch(String str1, String str2)
	{
		boolean result = false;
		// Two nulls count as a match, which String.equals alone would not give.
		if ((str1==null && str2==null) || (str1!=null && str2!=null && str1.equals(str2)))
		{
			result = true;
		}
		return result;
	}
	
	public boolean matchesNameAndType(STSUUAttribute other)
	{
		boolean result = false;
		if (strMatch(_name, other._name) && strMatch(_type, other._type))
		{
			result = true;
		}		
		return result;
	}
	
	public void copy(STSUUAttribute other)
	{
		_name = other._name;
		_type = other._type;
		_nickname = other._nickname;
		// The list is new, but its elements are the same objects, so Node values are shared by
		// both attributes.
		_values = new ArrayList();
		if (other._values != null && other._values.size() > 0)
		{
			ListIterator li = other._values.listIterator();
			while (li.hasNext())
			{
				_values.add(li.next());
			}			
		}		
	}

	public String getFirstValue()
	{
		String result = null;
		if (_values != null && _values.size() > 0)
		{
			result = getValue();
		}
		return result;
	}

	public Element toXML(Document parent)
	{
		Element result = parent.createElementNS(STSUUConstants.NS_STSUU, STSUUConstants.PREFIX_STSUU + ":" + STSUUConstants.LN_ATTRIBUTE);
		if (_name != null)
		{
			result.setAttribute(STSUUConstants.ATTR_NAME, _name);
		}
		// An empty type or nickname is left out of the output, while an empty name is still
		// written.
		if (_type != null && _type.length() > 0)
		{
			result.setAttribute(STSUUConstants.ATTR_TYPE, _type);
		}
		if (_nickname != null && _nickname.length() > 0)
		{
			result.setAttribute(STSUUConstants.ATTR_NICKNAME, _nickname);
		}

		if (_values != null && _values.size() > 0)
		{
			ListIterator li = _values.listIterator();
			while (li.hasNext())
			{
				// Each value gets its own stsuuser:Value element, in list order.
				Node valNode = result.appendChild(parent.createElementNS(STSUUConstants.NS_STSUU, STSUUConstants.PREFIX_STSUU + ":" + STSUUConstants.LN_VALUE));
				Object o = li.next();
				if (o instanceof Node)
				{
					// importNode makes a deep copy owned by the target Document, since a node from
					// another document cannot be appended directly.
					valNode.appendChild(parent.importNode((Node)o, true));
				}
				else if (o != null)
				{
					// Values that are not a Node are written through toString, so a String becomes
					// the element's text. A null value leaves its Value element empty.
					valNode.setTextContent(o.toString());
				}
			}
		}

		return result;
	}

	public void fromXML(Node n) throws XMLException
	{
		Element e = (Element)n;
		// Absent XML attributes come back as empty strings, so after a read the name, type and
		// nickname are never null.
		_name = e.getAttribute(STSUUConstants.ATTR_NAME);
		_type = e.getAttribute(STSUUConstants.ATTR_TYPE);
		_nickname = e.getAttribute(STSUUConstants.ATTR_NICKNAME);

		_values = new ArrayList();
		NodeList nl = n.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			Node valueNode = nl.item(i);
			if (XMLUtil.isElement(valueNode, STSUUConstants.NS_STSUU, STSUUConstants.LN_VALUE))
			{
				NodeList valueChildren = valueNode.getChildNodes();
				if (valueChildren != null)
				{
					for (int j = 0; j < valueChildren.getLength(); j++)
					{
						Node valueChild = valueChildren.item(j);
						if (valueChild != null)
						{
							if (valueChild.getNodeType() == Node.TEXT_NODE)
							{
								// The full text of the Value element is added once for each text
								// child. A Value with both text and element children gives Strings
								// and Nodes.
								String sval = XMLUtil.getText((Element)valueNode);
								_values.add(sval);
							}
							else
							{
								// Non-text children are kept as references to nodes in the source
								// document.
								_values.add(valueChild);
							}
						}
						else
						{
							System.out.println("Child of value with attribute name: " + _name + " is null");
						}
					}
				}
			}
			else
			{
				System.out.println("Unrecognized child of attribute with name " + _name + ": " + XMLUtil.toString(valueNode));
			}
		}
	}
}

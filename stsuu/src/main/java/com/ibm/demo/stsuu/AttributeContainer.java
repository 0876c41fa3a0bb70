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
 * This class is a generic container for an ArrayList of STSUUAttribute objects.  It is 
 * intended to be used as a base class (i.e. to be extended) for classes that are themselves
 * containers for arrays of attributes.
 */
public class AttributeContainer
{
	/**
	 * The local name (without namespace prefix) of the element for this container.
	 */
	String _containerLN;
	
	/**
	 * A list holding the actual STSUUAttribute objects contained in this object.
	 */
	List _attributes;
	
	/**
	 * Create a new AttributeContainer with the given local name.
	 *  
	 * @param containerLN Local name for this container.
	 */
	public AttributeContainer(String containerLN)
	{
		// Subclasses pass the fixed local name of their element here, and toXML writes the
		// container under that name.
		_containerLN = containerLN;
		// The list is non-null from construction on, and addAttribute, setAttribute and
		// removeAttribute depend on that.
		_attributes = new ArrayList();
	}

	/**
	 * Accessor to determine number of contained values.
	 * @return The number of attributes in this container.
	 */
	public int size()
	{
		return _attributes.size();
	}
	
	/**
	 * Accessor to return a generic iterator over the contents of this container.
	 * @return An iterator for the contents of this container.
	 */
	public Iterator iterator()
	{
		// A ListIterator over the live list is returned, so removals or replacements made through
		// it change this container directly.
		return _attributes.listIterator();
	}
	
	/**
	 * Modifying accessor to populate this object with data copied from another
	 * AttributeContainer.  This will overwrite any data already in this container.
	 * 
	 * @param other The AttributeContainer to copy data from.
	 */
	public void copy(AttributeContainer other)
	{
		_containerLN = other._containerLN;
		// A fresh list replaces the old one, so attributes held before the call are dropped rather
		// than merged.
		_attributes = new ArrayList();
		if (other._attributes != null)
		{
			ListIterator li = other._attributes.listIterator();
			while (li.hasNext())
			{
				STSUUAttribute a = (STSUUAttribute)li.next();
				// Each attribute is cloned rather than shared, so renaming or retyping one leaves
				// the other container alone. STSUUAttribute.copy reuses the value objects, so XML
				// Node values stay shared.
				STSUUAttribute copied = new STSUUAttribute(a._name, a._type, a._nickname, (String[])null);
				copied.copy(a);
				_attributes.add(copied);
			}
		}
	}

	/**
	 * Append a given STSUUAttribute to the contents of this container.
	 * @param a The STSUUAttribute to append.
	 */
	public void addAttribute(STSUUAttribute a)
	{
		_attributes.add(a);
	}
	
	/**
	 * Replace an existing STSUUAttribute (based on name and type values in the given
	 * STSUUAttribute) with a given STSUUAttribute.  If no matching STSUUAttribute already
	 * exists, add this object as a new attribute to the container.
	 * @param a The STSUUAttribute to replace or append with.
	 */
	public void setAttribute(STSUUAttribute a)
	{
		boolean found = false;
		ListIterator li = _attributes.listIterator();
		while (li.hasNext() && !found)
		{
			STSUUAttribute existing = (STSUUAttribute)li.next();
			// Names or types count as equal when both are null or both are equal strings, so an
			// attribute with no type only replaces another with no type.
			if (existing.matchesNameAndType(a))
			{
				// The first match is overwritten in place and keeps its position. Later entries
				// with the same name and type are left as they are.
				existing.copy(a);
				found = true;
			}
		}
		
		if (!found)
		{
			// With no match, the given object itself is stored, not a copy, so later changes to it
			// show through the container.
			_attributes.add(a);
		}
	}
	
	/**
	 * Append a given array of STSUUAttributes to the contents of this container.
	 * @param attrs The STSUUAttributes to append.
	 */
	public void addAttributes(STSUUAttribute[] attrs)
	{
		if (attrs != null)
		{
			for (int i=0; i<attrs.length; i++)
			{
				addAttribute(attrs[i]);
			}
		}
	}
	
	/**
	 * Return an array of all STSUUAttributes contained in this container.
	 * @return An array of all STSUUAttributes contained in this container.
	 */
	public STSUUAttribute[] getAttributes()
	{
		// The array holds the same objects as the list, so changing an element changes the
		// contained attribute.
		STSUUAttribute[] result = new STSUUAttribute[_attributes.size()];
		for (int i=0; i<_attributes.size(); i++)
		{
			result[i] = (STSUUAttribute)_attributes.get(i);
		}
		return result;
	}
	
	/**
	 * Accessor to return an STSUUAttribute matching the given name.
	 * @param name The STSUUAttribute name to match.
 	 * @return The first STSUUAttribute in this collection with the given name.
	 */
	public STSUUAttribute getAttributeByName(String name)
	{
		STSUUAttribute result = null;
		
		if (_attributes != null && _attributes.size() > 0)
		{
			ListIterator li = _attributes.listIterator();			
			while (li.hasNext() && result==null)
			{
				STSUUAttribute a = (STSUUAttribute)li.next();
				// An attribute with a null name never matches, even when the name looked up is
				// null.
				if (a._name != null && a._name.equals(name))
				{
					result = a;
				}
			}			
		}
		
		return result;
	}
	
	/**
	 * Return the value of the first STSUUAttribute matching the given name.
	 * @param name The STSUUAttribute name to match.
	 * @return The value of the first STSUUAttribute in this collection with the given name.
	 */
	public String getAttributeValueByName(String name)
	{
		String result = null;
		STSUUAttribute a = getAttributeByName(name);
		if (a != null)
		{
			result = a.getValue();
		}
		return result;
	}
	
	/**
	 * Return the value array of the first STSUUAttribute matching the given name.
	 * @param name The STSUUAttribute name to match.
	 * @return The value array of the first STSUUAttribute in this collection that
	 * has the given name.
	 */
	public String[] getAttributeValuesByName(String name)
	{
		String[] result = null;
		STSUUAttribute a = getAttributeByName(name);
		if (a != null)
		{
			result = a.getValues();
		}
		return result;
	}
	
	/**
	 * Removes the contained STSUUAttribute with the given name and type from 
	 * this container.  Does nothing if no such STSUUAttribute exist.
	 * 
	 * @param name The name to match.
	 * @param type The type to match.
	 */
	public void removeAttribute(String name, String type)
	{
		Object removeObject = null;
		ListIterator li = _attributes.listIterator();			
		// Only the first attribute matching both name and type is removed, and the loop ends once
		// it is found. A null name or type on an attribute never matches.
		while (li.hasNext() && removeObject==null)
		{
			STSUUAttribute a = (STSUUAttribute)li.next();
			if (a._name != null && a._name.equals(name))
			{
				if (a._type != null && a._type.equals(type))				
				{
					removeObject = a;
				}
			}
			if (removeObject != null)
			{
				_attributes.remove(removeObject);
			}
		}					
	}
	
	/**
	 * Accessor to return the STSUUAttribute (if any) that matches
	 * a given name and type.
	 * 
	 * @param name Name of the STSUUAttribute to retrieve.
	 * @param type Type of the STSUUAttribute to retrieve.
	 * @return The first STSUUAttribute, if any, matching the given name and type.
	 */
	 public STSUUAttribute getAttributeByNameAndType(String name, String type)
	 {
	 	STSUUAttribute result = null;
		
		if (_attributes != null && _attributes.size() > 0)
		{
			ListIterator li = _attributes.listIterator();			
			while (li.hasNext() && result==null)
			{
				STSUUAttribute a = (STSUUAttribute)li.next();
				if (a._name != null && a._name.equals(name))
				{
					if (a._type != null && a._type.equals(type))
					{						
						result = a;
					}
				}
			}			
		}
		
		return result;
	 }
	
	/**
	 * Transform the contents of this container back into STSUniversalUser XML format.
	 * 
	 * @param parent The parent Document to use in creating this Element
	 * @return The XML Element containing this objects contents.
	 */
	public Element toXML(Document parent)
	{
		// Prefix and local name are joined, e.g. "stsuuser" + ":" + "Group" gives
		// "stsuuser:Group".
		Element result = parent.createElementNS(STSUUConstants.NS_STSUU, STSUUConstants.PREFIX_STSUU+":"+_containerLN);
		
		if (_attributes != null && _attributes.size() > 0)
		{
			ListIterator li = _attributes.listIterator();			
			while (li.hasNext())
			{
				STSUUAttribute a = (STSUUAttribute)li.next();
				result.appendChild(a.toXML(parent));
			}			
		}
	
		return result;
	}
	
	/**
	 * Populates this attribute container based on data from a DOM structure.
	 * 
	 * @param n The DOM Node/Element containing the data to use to populate this object.
	 * @throws XMLException If unable to process DOM structure.
	 */
	public void fromXML(Node n) throws XMLException
	{		
		Element e = (Element)n;
		
		// The local name is taken from the element being read, so a container read from XML writes
		// back under the same name.
		_containerLN = e.getLocalName();			
		_attributes = new ArrayList();		
		NodeList nl = n.getChildNodes();
		for (int i=0; i<nl.getLength(); i++)
		{
			Node a = nl.item(i);
			// Only stsuuser:Attribute children become attributes. Every other child, including
			// whitespace text between elements, is logged and skipped.
			if (XMLUtil.isElement(a, STSUUConstants.NS_STSUU, STSUUConstants.LN_ATTRIBUTE))
			{
				STSUUAttribute attr = new STSUUAttribute(null, null, null, (String[])null);
				attr.fromXML(a);
				_attributes.add(attr);
			}
			else
			{
				System.out.println("Unrecognized child of attribute container "+_containerLN+": "+XMLUtil.toString(a));
				System.out.println("nsuri: "+a.getNamespaceURI()+" nodeName: "+a.getNodeName()+" localName: "+a.getLocalName()+" nodeIsElement: "+(a.getNodeType()==Node.ELEMENT_NODE));
			}
		}
	}	

}

package com.ibm.demo.stsuu;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class represents a named TAM group within an STSUU XML structure.
 */
public class Group extends AttributeContainer
{
	String _name;
	String _type;
	
	/**
	 * Create a new TAM group with a given name and 
	 * type "urn:ibm:names:ITFIM:5.1:accessmanager"
	 * 
	 * @param name Name of this TAM group.
	 */
	public Group(String name)
	{
		// Every group is written as a stsuuser:Group element, with its name and type added as XML
		// attributes in toXML.
		super(STSUUConstants.LN_GROUP);
		_name = name;
		_type = STSUUConstants.NS_TAM;
	}
	
	/**
	 * Copy method for populating this object from another object of the same class.
	 * This overwrites any data already in this object.
	 * 
	 * @param other The other object to read data from.
	 */
	public void copy(Group other)
	{
		_name = other._name;
		_type = other._type;
		// Name and type are set first. The base copy then replaces the attribute list with clones
		// of the other group's attributes.
		super.copy(other);
	}
		
	/**
	 * Create a new TAM group with a given name and type and 
	 * append the given set of STSUUAttribute objects to its list.
	 * 
	 * @param name Name of this TAM group.
	 * @param type Type of this TAM group.
	 * @param attrs An array of STSUUAttribute objects to append to this Group's list.
	 */
	public Group(String name, String type, STSUUAttribute[] attrs)
	{
		super(STSUUConstants.LN_GROUP);
		_name = name;
		_type = type;
		if (attrs != null)
		{
			for (int i=0; i<attrs.length; i++)
			{
				addAttribute(attrs[i]);
			}
		}
	}	
	
	/**
	 * Accessor to return the name of this TAM group.
	 * @return Name of this TAM group.
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Accessor to return the type of this TAM group.
	 * @return Type of this TAM group.
	 */
	public String getType()
	{
		return _type;
	}
	
	/**
	 * Transform the contents of this object/Element back into WAS format.
	 * @param parent The parent Document to use in creating new Elements.
	 * @return A new Element object containing this object's contents.
	 */
	@Override
	public Element toXML(Document parent)
	{
		Element result = super.toXML(parent);
		// Runs after the base class has built the element and its children. Unlike
		// STSUUAttribute.toXML, name and type are written without a null or empty check.
		result.setAttribute(STSUUConstants.ATTR_NAME, _name);
		result.setAttribute(STSUUConstants.ATTR_TYPE, _type);
		return result;		
	}
	
	/**
	 * Read in the contents of a WAS XML Element for this class and populate
	 * this object with them.
	 * @param n The WAS XML Element to read data from.
	 * @throws XMLException
	 */
	@Override
	public void fromXML(Node n) throws XMLException
	{
		Element e = (Element)n;
		// DOM getAttribute returns an empty string for an absent attribute, so a group read
		// without a type gets "" rather than NS_TAM.
		_name = e.getAttribute(STSUUConstants.ATTR_NAME);
		_type = e.getAttribute(STSUUConstants.ATTR_TYPE);
		super.fromXML(n);
	}
}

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
 * This class represents the GroupList section within a WAS STSUniversalUser
 * native XML structure.
 */
public class GroupList
{
	/**
	 * Stays null until addGroup, copy or fromXML runs, and toXML, groupIterator and copy handle
	 * that null.
	 */
	List _groups;

	/**
	 * Method for populating this object with information from another object of the same class.
	 * Overwrites any data already in this object.
	 * 
	 * @param other The other instance to read data from.
	 */
	public void copy(GroupList other)
	{
		_groups = new ArrayList();
		// A source with no group added and not read from XML gives an empty copy.
		if (other._groups != null)
		{
			ListIterator li = other._groups.listIterator();
			while (li.hasNext())
			{
				Group g = (Group)li.next();
				// The name given here is overwritten by copy on the next line. The constructor just
				// needs some value.
				Group g2 = new Group(g._name);
				g2.copy(g);
				_groups.add(g2);
			}
		}
	}
		
	/**
	 * Add the given Group to this object's list of groups.
	 * 
	 * @param g The Group object to add to this object's list.
	 */
	public void addGroup(Group g)
	{
		if (_groups == null)
		{
			_groups = new ArrayList();
		}
		_groups.add(g);
	}
	
	/**
	 * Transform the contents of this object back into WAS native format.
	 * 
	 * @param parent Document to use in creating new Elements for WAS native format.
	 * @return New Element object containing this object's contents in WAS native format.
	 */
	public Element toXML(Document parent)
	{
		Element result = parent.createElementNS(STSUUConstants.NS_STSUU, STSUUConstants.PREFIX_STSUU+":"+STSUUConstants.LN_GROUPLIST);
		
		// An empty or never-filled list still produces an empty GroupList element.
		if (_groups != null && _groups.size() > 0)
		{
			ListIterator li = _groups.listIterator();			
			while (li.hasNext())
			{
				Group g = (Group)li.next();
				result.appendChild(g.toXML(parent));
			}			
		}
	
		return result;		
	}

	/**
	 * Returns a generic Iterator over the list of Group objects in this object.
	 * 
	 * @return An Iterator over the list of Group objects in this object.
	 */
	public Iterator groupIterator()
	{
		Iterator result = null;
		if (_groups != null)
		{
			// Returns null, not an empty iterator, when no group has been added, so callers must
			// check.
			result = _groups.listIterator();
		}
		return result;
	}
	
	/**
	 * Read in the contents of a WAS XML Element for this class and populate
	 * this object with them.
	 * @param n The WAS XML Element to read data from.
	 * @throws XMLException
	 */
	public void fromXML(Node n) throws XMLException
	{
		Element e = (Element)n;
		_groups = new ArrayList();
		NodeList nl = e.getChildNodes();
		for (int i=0; i<nl.getLength(); i++)
		{
			Node groupNode = nl.item(i);
			if (XMLUtil.isElement(groupNode, STSUUConstants.NS_STSUU, STSUUConstants.LN_GROUP))
			{
				Group g = new Group(null);
				g.fromXML(groupNode);
				_groups.add(g);
			}
			else
			{
				// Any child that is not a stsuuser:Group, including whitespace text nodes, is
				// reported and skipped.
				System.out.println("Unrecognized child of GroupList: "+XMLUtil.toString(groupNode));
			}
		}
	}
}

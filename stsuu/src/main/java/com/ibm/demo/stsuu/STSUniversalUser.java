package com.ibm.demo.stsuu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Uses the IBM Tivoli Federated Identity Manager TFIM
 * STSUniversalUser XML schema to represent the security content
 * information.
 */
public class STSUniversalUser
{
   /* created on demand, can be empty or null */
   AttributeContainer                 _principal;
   /* can be empty or null */
   GroupList                          _groups;
   /* created on demand, can be empty or null */
   AttributeContainer                 _attributeList;
   /* can be empty or null */
   AttributeContainer                 _requestSecurityToken;
   /* can be empty or null */
   AttributeContainer                 _contextAttributes;
   /* can be empty or null, objects are AttributeContainer instances */
   List                               _additionalAttributeStatements;

   /**
    * Constructor.
    */
   public STSUniversalUser()
   {
   }

   /** accessor for the STSUniversalUser
    * Principal element attributes.
    */
   public AttributeContainer getPrincipalAttributes()
   {
      // This never returns null. The returned container is the live field, so changes to it change
      // this instance.
      if(_principal == null)
         _principal = new AttributeContainer(STSUUConstants.LN_PRINCIPAL);
      return(_principal);
   }

   /** accessor for the STSUniversalUser
    * GroupList element. */
   public GroupList getGroupList()
   {
      if(_groups == null)
         _groups = new GroupList();
      return(_groups);
   }

   /** accessor for the STSUniversalUser
    * AttributeList element. */
   public AttributeContainer getAttributeListAttributes()
   {
      if(_attributeList == null)
         _attributeList = new AttributeContainer(STSUUConstants.LN_ATTRIBUTE_LIST);
      return(_attributeList);
   }

   /** returns the number of STSUU attributes.
    */
   public int getNumberOfAttributes()
   {
      // Even a read creates an empty AttributeList when none exists, and that list is then present
      // in the output of a later copy().
      return(getAttributeListAttributes().size());
   }

   /** returns an iterator over all STSUU attributes.
    */
   public Iterator getAttributes()
   {
      return(getAttributeListAttributes().iterator());
   }

   /** a set of attributes that can be used as principal name. */
   private static final String NAME_ATTRIBUTE    = "name";
   private static final String NAME_ATTRIBUTES[] = {
      NAME_ATTRIBUTE,
      "Username"
   };

   /** returns the principal name.
    * Checks: {@link #NAME_ATTRIBUTES}. Returns the first one
    * it encountered or <code>NULL</code>.
    */
   public String getPrincipalName()
   {
      String       username = null;

      // The loop stops at the first non-null value, so "name" takes precedence over "Username". If
      // neither is present, null is returned. Calling this creates an empty Principal container
      // when none exists.
      for(int i = 0;((i < NAME_ATTRIBUTES.length) && (username == null));i += 1)
         username = getPrincipalAttributes().getAttributeValueByName(NAME_ATTRIBUTES[i]);
      return(username);
   }

   /** sets the principal's user name.
    * Sets an attribute with name {@link #NAME_ATTRIBUTE}
    */
   public void setPrincipalName(String username)
   {
      STSUUAttribute      nameAttribute;

      // The attribute is stored under NAME_ATTRIBUTE, the first name getPrincipalName checks, so a
      // name set here is what getPrincipalName returns.
      nameAttribute = new STSUUAttribute(NAME_ATTRIBUTE, null, null, new String[] { username });
      getPrincipalAttributes().setAttribute(nameAttribute);
   }

   /** remove the named attributes.
    */
   public void removeAttribute(String name, String type)
   {
      getAttributeListAttributes().removeAttribute(name, type);
   }

   /** accessor for the STSUniversalUser
    * RequestSecurityToken element attributes.
    */
   public AttributeContainer getRequestSecurityTokenAttributes()
   {
      if(_requestSecurityToken == null)
         _requestSecurityToken = new AttributeContainer(STSUUConstants.LN_REQUEST_SECURITY_TOKEN);
      return(_requestSecurityToken);
   }

   /** accessor for the STSUniversalUser
    * ContextAttributes element attributes.
    */
   public AttributeContainer getContextAttributes()
   {
      if(_contextAttributes == null)
         _contextAttributes = new AttributeContainer(STSUUConstants.LN_CONTEXT_ATTRIBUTES);
      return(_contextAttributes);
   }

   /** accessor for the STSUniversalUser
    * AdditionalAttributeStatement elements.
    */
   public List getAdditionalAttributeStatements()
   {
      if(_additionalAttributeStatements == null)
         _additionalAttributeStatements = new ArrayList();
      return(_additionalAttributeStatements);
   }

   /** adds the attribute to the {@link #getPrincipalAttributes() Principal Attributes}.
    */
   public void addPrincipalAttribute(STSUUAttribute principalAttribute)
   {
      getPrincipalAttributes().addAttribute(principalAttribute);
   }

   /** adds the group.
    */
   public void addGroup(Group group)
   {
      getGroupList().addGroup(group);
   }

   /**  adds the attribute to the {@link #getAttributeListAttributes() AttributeList Attributes}.
    */
   public void addAttribute(STSUUAttribute attribute)
   {
      getAttributeListAttributes().addAttribute(attribute);
   }

   /** adds the attribute to the
    * {@link #getRequestSecurityTokenAttributes() RequestSecurityToken Attributes}.
    */
   public void addRSTAttribute(STSUUAttribute rstAttribute)
   {
      getRequestSecurityTokenAttributes().addAttribute(rstAttribute);
   }

   /** adds the attribute to the
    * {@link #getContextAttributes() ContextAttributes Attributes}.
    */
   public void addContextAttribute(STSUUAttribute contextAttribute)
   {
      getContextAttributes().addAttribute(contextAttribute);
   }

   /** Adds the attributes as an additional attribute statement.
    */
   public void addAttributeStatement(STSUUAttribute[] attributeStatement)
   {
      AttributeContainer    container;

      // Each call adds a separate statement container. Calling it twice with the same attributes
      // produces two AdditionalAttributeStatement elements.
      container = new AttributeContainer(STSUUConstants.LN_ADDITIONAL_ATTRIBUTE_STATEMENT);
      container.addAttributes(attributeStatement);
      getAdditionalAttributeStatements().add(container);
   }

    /** copies the argument instance.
    */
   public void copy(STSUniversalUser that)
   {
      ListIterator         iterator;

      // Each section is rebuilt as a new container filled from the source rather than sharing the
      // source's object. A section that is null in the source becomes null here, and the lazy
      // getters recreate it on demand.
      _principal = null;
      if(that._principal != null)
      {
         _principal = new AttributeContainer(STSUUConstants.LN_PRINCIPAL);
         _principal.copy(that._principal);
      }
      _groups = null;
      if(that._groups != null)
      {
         _groups = new GroupList();
         _groups.copy(that._groups);
      }
      _attributeList = null;
      if(that._attributeList != null)
      {
         _attributeList = new AttributeContainer(STSUUConstants.LN_ATTRIBUTE_LIST);
         _attributeList.copy(that._attributeList);
      }
      _requestSecurityToken = null;
      if(that._requestSecurityToken != null)
      {
         _requestSecurityToken = new AttributeContainer(STSUUConstants.LN_REQUEST_SECURITY_TOKEN);
         _requestSecurityToken.copy(that._requestSecurityToken);
      }
      _contextAttributes = null;
      if(that._contextAttributes != null)
      {
         _contextAttributes = new AttributeContainer(STSUUConstants.LN_CONTEXT_ATTRIBUTES);
         _contextAttributes.copy(that._contextAttributes);
      }
      _additionalAttributeStatements = null;
      if(that._additionalAttributeStatements != null)
      {
         _additionalAttributeStatements = new ArrayList();
         // Each additional statement is copied into a new container, so the two instances do not
         // share statement containers.
         for(iterator = that._additionalAttributeStatements.listIterator();iterator.hasNext();)
         {
            AttributeContainer        existingAttributeStatement, newAttributeStatement;

            existingAttributeStatement = (AttributeContainer)iterator.next();
            newAttributeStatement = new AttributeContainer(STSUUConstants.LN_ADDITIONAL_ATTRIBUTE_STATEMENT);
            newAttributeStatement.copy(existingAttributeStatement);
            _additionalAttributeStatements.add(newAttributeStatement);
         }
      }
   }

   /** returns the XML serialization of this {@link STSUniversalUser}.
    */
   public Document toXML() throws XMLException
   {
      Document  serializedSTSUU = null;
      try
      {
         Element                 stsuuRoot = null;

         serializedSTSUU = XMLUtil.newDocument();
         stsuuRoot = serializedSTSUU.createElementNS(STSUUConstants.NS_STSUU,
                                                     STSUUConstants.PREFIX_STSUU+":"+STSUUConstants.LN_STSUU);
         // createElementNS sets the prefix but does not add a namespace declaration attribute.
         // Without this explicit xmlns:stsuuser attribute, a serializer that does no namespace
         // fixup would emit an unbound prefix.
         stsuuRoot.setAttributeNS(STSUUConstants.NS_SCHEMA_XMLNS, 
    		                       STSUUConstants.PREFIX_XMLNS+":"+STSUUConstants.PREFIX_STSUU,
    		                       STSUUConstants.NS_STSUU);
         // Principal and AttributeList are always written, even when empty, and are created on
         // this instance as a side effect. After toXML these fields are non-null, so a later
         // copy() or toXML() sees them as present.
         if(_principal == null)
            _principal = new AttributeContainer(STSUUConstants.LN_PRINCIPAL);
         stsuuRoot.appendChild(_principal.toXML(serializedSTSUU));
         // GroupList, RequestSecurityToken and ContextAttributes are written only when non-null. A
         // container that exists but is empty still produces an element.
         if(_groups != null)
            stsuuRoot.appendChild(_groups.toXML(serializedSTSUU));
         if(_attributeList == null)
            _attributeList = new AttributeContainer(STSUUConstants.LN_ATTRIBUTE_LIST);
         stsuuRoot.appendChild(_attributeList.toXML(serializedSTSUU));
         if(_requestSecurityToken != null)
            stsuuRoot.appendChild(_requestSecurityToken.toXML(serializedSTSUU));
         if(_contextAttributes != null)
            stsuuRoot.appendChild(_contextAttributes.toXML(serializedSTSUU));
         if((_additionalAttributeStatements != null) && (_additionalAttributeStatements.size() > 0))
         {
            for(ListIterator iterator = _additionalAttributeStatements.listIterator();iterator.hasNext();)
            {
               AttributeContainer      attrContainer;

               attrContainer = (AttributeContainer)iterator.next();
               stsuuRoot.appendChild(attrContainer.toXML(serializedSTSUU));
            }
         }
         // The root is attached only after every child has been built. If any step throws, it
         // is passed on as an XMLException.
         serializedSTSUU.appendChild(stsuuRoot);
      }
      catch(Throwable e)
      {
         throw new XMLException(e);
      }
      return(serializedSTSUU);
   }

   /** parses the XML serialization.
    * @param aSerializedSTSUU must not be <code>NULL</code>.
    */
   public void fromXML(Element aSerializedSTSUU) throws XMLException
   {
      try
      {
         Node           child;
         NodeList       children;
         int            childIndex;

         // All fields are reset first, so sections missing from the input stay null instead of
         // keeping values from an earlier parse. Input that is not an STSUniversalUser element
         // leaves the instance empty.
         clear();
         if(XMLUtil.isElement(aSerializedSTSUU,
                              STSUUConstants.NS_STSUU,
                              STSUUConstants.LN_STSUU))
         {
            children = aSerializedSTSUU.getChildNodes();
            for(childIndex = 0;childIndex < children.getLength();childIndex += 1)
            {
               child = children.item(childIndex);
               if(XMLUtil.isElement(child,
                                    STSUUConstants.NS_STSUU,
                                    STSUUConstants.LN_PRINCIPAL))
               {
                  // A repeated Principal, GroupList, AttributeList, RequestSecurityToken or
                  // ContextAttributes element replaces the earlier one, so the last occurrence
                  // wins.
                  _principal = new AttributeContainer(STSUUConstants.LN_PRINCIPAL);
                  _principal.fromXML(child);
               }
               else if(XMLUtil.isElement(child,
                                         STSUUConstants.NS_STSUU,
                                         STSUUConstants.LN_GROUPLIST))
               {
                  _groups = new GroupList();
                  _groups.fromXML(child);
               }
               else if(XMLUtil.isElement(child,
                                         STSUUConstants.NS_STSUU,
                                         STSUUConstants.LN_ATTRIBUTE_LIST))
               {
                  _attributeList = new AttributeContainer(STSUUConstants.LN_ATTRIBUTE_LIST);
                  _attributeList.fromXML(child);
               }
               else if(XMLUtil.isElement(child,
                                         STSUUConstants.NS_STSUU,
                                         STSUUConstants.LN_REQUEST_SECURITY_TOKEN))
               {
                  _requestSecurityToken = new AttributeContainer(STSUUConstants.LN_REQUEST_SECURITY_TOKEN);
                  _requestSecurityToken.fromXML(child);
               }
               else if(XMLUtil.isElement(child,
                                         STSUUConstants.NS_STSUU,
                                         STSUUConstants.LN_CONTEXT_ATTRIBUTES))
               {
                  _contextAttributes = new AttributeContainer(STSUUConstants.LN_CONTEXT_ATTRIBUTES);
                  _contextAttributes.fromXML(child);
               }
               else if(XMLUtil.isElement(child,
                                         STSUUConstants.NS_STSUU,
                                         STSUUConstants.LN_ADDITIONAL_ATTRIBUTE_STATEMENT))
               {
                  AttributeContainer         newAttributeStatement;

                  // The list stays null when the input has no AdditionalAttributeStatement.
                  // Statements are appended in document order, and toXML writes them back in that
                  // order.
                  if(_additionalAttributeStatements == null)
                     _additionalAttributeStatements = new ArrayList();
                  newAttributeStatement = new AttributeContainer(STSUUConstants.LN_ADDITIONAL_ATTRIBUTE_STATEMENT);
                  newAttributeStatement.fromXML(child);
                  _additionalAttributeStatements.add(newAttributeStatement);
               }
               else
                  System.out.println("Unrecognized child of stsuu: "+XMLUtil.toString(child));
            }
         }
         else
            System.out.println("Not an STSUU: "+XMLUtil.toString(aSerializedSTSUU));
      }
      catch(Throwable t)
      {
         throw new XMLException(t);
      }
   }

   void clear()
   {
      _principal = null;
      _groups = null;
      _attributeList = null;
      _requestSecurityToken = null;
      _contextAttributes = null;
      _additionalAttributeStatements = null;
   }

   /** returns the XML document representing this instance as
    * a STRING. */
   public String toClearTextString() throws XMLException
   {
      Document     document;
      String       serializedForm = null;

      document = toXML();
      serializedForm = XMLUtil.toString(document.getDocumentElement());
      return(serializedForm);
   }

} // STSUniversalUser

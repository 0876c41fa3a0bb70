/*
 * Holds the namespace URIs, prefix, element local names and XML attribute names that the
 * container, group and attribute classes use when they build and parse STSUU XML with DOM.
 */
package com.ibm.demo.stsuu;

/**
 * Constant definitions for TDI connector for STSUU.
 */
public class STSUUConstants
{	
	/**
	 * Prefix to use for STSUU namespace.
	 */
	public static final String PREFIX_STSUU = "stsuuser";

	/**
	 * Elements are created in this namespace with PREFIX_STSUU joined to a local name, e.g.
	 * "stsuuser:Attribute", and parsing matches children against it.
	 */
	public static final String NS_STSUU = "urn:ibm:names:ITFIM:1.0:stsuuser";
	/**
	 * Group(String) uses this as the default group type.
	 */
	public static final String NS_TAM = "urn:ibm:names:ITFIM:5.1:accessmanager";

	public static final String LN_STSUU = "STSUniversalUser";
	public static final String LN_ATTRIBUTE = "Attribute";
	public static final String LN_VALUE = "Value";
	public static final String LN_PRINCIPAL = "Principal";
	public static final String LN_GROUPLIST = "GroupList";
	public static final String LN_GROUP = "Group";
	public static final String LN_ATTRIBUTE_LIST = "AttributeList";
	public static final String LN_REQUEST_SECURITY_TOKEN = "RequestSecurityToken";
	public static final String LN_CONTEXT_ATTRIBUTES = "ContextAttributes";
	public static final String LN_ADDITIONAL_ATTRIBUTE_STATEMENT = "AdditionalAttributeStatement";
	
	/**
	 * These are unprefixed names that toXML sets and fromXML reads on Group and Attribute
	 * elements.
	 */
	public static final String ATTR_NAME = "name";
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_NICKNAME = "nickname";

	// Namespace/prefix for xmlns:
	public static final String NS_SCHEMA_XMLNS = "http://www.w3.org/2000/xmlns/";
	public static final String PREFIX_XMLNS = "xmlns";
}

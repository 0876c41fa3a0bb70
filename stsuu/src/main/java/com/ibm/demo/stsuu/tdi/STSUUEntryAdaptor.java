package com.ibm.demo.stsuu.tdi;

import com.ibm.demo.stsuu.AttributeContainer;
import com.ibm.demo.stsuu.STSUniversalUser;
import com.ibm.demo.stsuu.XMLException;
import com.ibm.demo.stsuu.XMLUtil;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * This abstract class defines methods to convert from/to TDI's AL to/from a STSUniversalUser object.
 * Concrete classes extending this class implement specific conversions, so the connector can support 
 * different LDAP schemas.
 */
public abstract class STSUUEntryAdaptor {

	/**
	 * These labels and the separator are public and not final, so reassigning one changes it for
	 * every user of this class.
	 */
	public static String SEPARATOR = ".";
	public static String STSUU_LABEL = "STSUU";
	public static String PRINCIPAL_LABEL = "Principal";
	public static String GROUPLIST_LABEL = "GroupList";
	public static String ATTRLIST_LABEL = "AttributeList";
	public static String RST_LABEL = "RequestSecurityToken";
	public static String ADDITIONAL_ATTR_STATEMENT_LABEL = "AdditionalAttributeStatement"; 
	public static String ADDITIONAL_ATTR_STATEMENT_NAMES_LABEL = "AdditionalAttributeStatementNames"; 
	public static String CONTEXT_LABEL = "ContextAttributes";
	public static String GROUPNAMES_LABEL = "GroupNames";
	public static String GROUPTYPES_LABEL = "GroupTypes";
	public static String GROUP_LABEL = "Group";
	public static String ATTRNAMES_LABEL = "AttributeNames";
	public static String ATTRTYPES_LABEL = "AttributeTypes";
	public static String ATTR_LABEL = "Attribute";
	public static String TYPE_LABEL = "type";
	public static String NICKNAME_LABEL = "nickname";
	public static String VALUES_LABEL = "values";
	public static String NODEVALUES_LABEL = "nodeValues";

	/**
	 * Instances of this class should be obtained by the Factory class, not instantiated directly.
	 */
	public STSUUEntryAdaptor() {
		super();
	}
	
	/**
	 * Given a Map with attributes coming from TDI, convert it into a STSUniversalUser object.
	 * A TDI "EntryData" object is a dynamic Map, so proper validation and exception is needed
	 * when converting data into STSUU. For instance, the mapping of a name like
	 * "STSUU.AttributeList.<attrname>" is expected, while the same name is found but corresponding
	 * to a different kind of attribute, like a Group attribute, it should be considered an error.  
	 * @param attributes a Map containing attributes from TDI.
	 * @return a STSUUI object.
	 */
	public abstract STSUniversalUser attributesToSTSUU(Map attributes) throws Exception;
	
	/**
	 * Given a STSUniversalUser object, converts its values into the TDI format (which corresponds
	 * to a Map) to be provided to TDI. It is expected that the Map represent some directory entry
	 * ready to be used as an "add" or a "modify". Multi-valued attributes shouldn't be used, 
	 * except for these carrying more than one value. For instance, given a STSUU.AttributeList.<attrname>!
	 * entry among the names, a key like "<attrname>1" is not expected. In other words, this method only
	 * consider the first values it finds for a given name pattern; no attempt is made to look for other 
	 * values when a multi-attribute naming (e.g. "userCertificate;binary") is found.
	 * @param stsuu a STSUniversalUser object.
	 * @return the TDI format (Map) for STSUU values.
	 */
	public abstract Map stsuuToAttributes(STSUniversalUser stsuu) throws Exception;
		
	/**
	 * Gets a String value from the Map received from TDI. All values from TDI are Strings, except
	 * for binary types, which are saved as Object, regardless being one-valued.
	 * @param m a Map containing data from TDI. 
	 * @param attrname a given attribute name, provided in TDI configuration object classes.
	 * @return a String associated to the given attribute name.
	 */
	protected String getEntryValueAsString(Map m, String attrname) {
		// Only the first value is returned and the rest are ignored. Null means the attribute is
		// absent or has no values.
		String result = null;
		String[] strvalues = getEntryValueAsStringArray(m, attrname);
		if (strvalues != null && strvalues.length>0)
			result = strvalues[0];
		return result;
	}

	/**
	 * Gets the values of an attribute from the Map received from TDI, parsing each value
	 * as an XML document and returning its document element.
	 * @param m a Map containing data from TDI. 
	 * @param attrname a given attribute name, provided in TDI configuration object classes.
	 * @return an array of XML nodes for the given attribute name, or null if there are no values.
	 */
	protected Node[] getEntryValueAsNodeArray(Map m, String attrname) throws XMLException {
		// Returns null rather than an empty array when there are no values, so callers must check
		// for null.
		Node[] result = null;
		String[] strvalues = getEntryValueAsStringArray(m, attrname);
		if (strvalues != null && strvalues.length>0) {
			result = new Node[strvalues.length];
			for (int i=0; i<strvalues.length; i++) {
				// Every value must parse as a whole XML document. One failure throws XMLException
				// and no partial array is returned.
				result[i] = XMLUtil.parse(strvalues[i]).getDocumentElement();
			}
		}
		return result;
	}

	
	/**
	 * Gets multiple String values (as an array) from the Map received from TDI. All values
	 * from TDI are Strings, except for binary types, which are saved as Object, regardless 
	 * being one-valued. To follow the general rule, all values are converted into an array,
	 * to simplify coding, even if only one value is expected.
	 * @param m a Map containing data from TDI. 
	 * @param attrname a given attribute name, provided in TDI configuration object classes.
	 * @return an array of String values for the given attribute name.
	 */
	protected String[] getEntryValueAsStringArray(Map m, String attrname) {
		// A null map or a missing key gives null, not an empty array.
		String[] result = null;
		if (m!=null) {
			Object o = m.get(attrname);
			if (o != null) {
				// The stored array is returned as it is, so writing into the result also changes
				// the map's value.
				if (o instanceof String[]) {
					result = (String[]) o;
				} else if (o instanceof Object[]) {
					// Other arrays, such as binary values stored as Object, are turned into
					// Strings one element at a time with toString.
					Object[] objects = (Object[]) o;
					result = new String[objects.length];
					for (int i=0; i<objects.length; i++) 
						result[i] = objects[i].toString();
				} else { // consider any unknown object as its String value not being an array
					// A single non-array value is wrapped, e.g. "abc" becomes {"abc"}.
					result = new String[] { o.toString() };
				}
			}
		}
		return result;
	}
	
	/**
	 * Removes the XML prefix {@link &lt;?xml .. ?&gt;} from an XML snippet.
	 * @param xml an XML document/fragment with the prefix to remove.
	 * @return an XML document/fragment without the prefix {@link &lt;?xml .. ?&gt;}.
	 */
	protected String removeXMLPrefix(String xml) {
        // Only an exact match at the very start is stripped, e.g. XML_PREFIX + "<a/>" becomes
        // "<a/>". Leading whitespace or other quoting leaves the text unchanged.
        if (xml.startsWith(XML_PREFIX)) { 
            return xml.substring(XML_PREFIX.length());
        } else {
            return xml;
        }
	}

	static String XML_PREFIX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		
	/**
	 * Appends a value to the attribute's values unless an equal value is already present.
	 */
    protected void addDistinctAttributeValue(Map m, String attrname, String value) {
		String[] values = getEntryValueAsStringArray(m, attrname);
		boolean shouldAddNewValue = true;
		if (values != null) {
			for (int i=0; i<values.length; i++) {
				// The comparison is case-sensitive, so "Admin" and "admin" are both kept.
				if (values[i].equals(value)) {
					shouldAddNewValue = false;
					break;
				}
			}
		} else {
			values = new String[0];
		}
		if (shouldAddNewValue) {
			// The key always ends up holding a new String[], even if it held an Object[] before,
			// e.g. {"a"} plus "b" gives {"a","b"}.
			String[] newValues = new String[values.length+1];
			for (int i=0; i<values.length; i++) {
				newValues[i] = values[i]; 
			}
			newValues[values.length] = value;
			m.put(attrname, newValues);
		}
	}

	/**
	 * Unlike addDistinctAttributeValue, duplicates are kept, e.g. {"a"} plus "a" gives {"a","a"}.
	 */
	protected void addAttributeValue(Map m, String attrname, String value) {
		String[] values = getEntryValueAsStringArray(m, attrname);
		if (values == null) {
			values = new String[0];
		}
		String[] newValues = new String[values.length+1];
		for (int i=0; i<values.length; i++) {
			newValues[i] = values[i]; 
		}
		newValues[values.length] = value;
		m.put(attrname, newValues);
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing adaptor. Its element
	 * name is always "dummy".
	 */
	class DummyAttributeContainer extends AttributeContainer {
		DummyAttributeContainer() {
			super(null);
		}
		public String getElementName() {
			return "dummy";
		}
	}
}

/*
 * Converts an STSUniversalUser to and from a flat Map whose keys are paths joined from the
 * parent's label constants and SEPARATOR, with each attribute keyed under its own name.
 * stsuuToAttributes walks six sections in turn: principal, group list, attribute list, request
 * security token, context and additional attribute statements. For each section it writes a names
 * key listing the attribute names, plus per-name Type, Nickname, Values and NodeValues keys.
 * attributesToSTSUU reads each names key first and then fetches the per-name keys, so both
 * directions must build identical key strings. getTestSTSUU and main run a round trip on a
 * built-in sample document.
 */
package com.ibm.demo.stsuu.tdi;

import com.ibm.demo.stsuu.AttributeContainer;
import com.ibm.demo.stsuu.Group;
import com.ibm.demo.stsuu.GroupList;
import com.ibm.demo.stsuu.STSUUAttribute;
import com.ibm.demo.stsuu.STSUniversalUser;
import com.ibm.demo.stsuu.XMLException;
import com.ibm.demo.stsuu.XMLUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Declares no fields; each conversion method builds its result only from its arguments and the
 * inherited helpers and label constants.
 */
public class STSUUEntryAdaptorUsingName extends STSUUEntryAdaptor {
	
	/**
	 * Rebuilds an STSUniversalUser from entries laid out the way stsuuToAttributes writes them.
	 * Each section is first collected into a scratch DummyAttributeContainer and then copied, one
	 * attribute at a time, into the matching section of the new object. A section whose names list
	 * comes back null or empty contributes nothing.
	 */
	@Override
	public STSUniversalUser attributesToSTSUU(Map entries) throws XMLException {
		STSUniversalUser stsuu = new STSUniversalUser();

		// The principal names key is STSUU_LABEL, PRINCIPAL_LABEL and ATTRNAMES_LABEL joined by
		// SEPARATOR. The attribute prefix ends in SEPARATOR so an attribute name can be appended
		// directly, matching what addAttributesToEntry writes when its prefix ends in
		// PRINCIPAL_LABEL+SEPARATOR.
		String principal_attrs_names =
			STSUU_LABEL+SEPARATOR+PRINCIPAL_LABEL+SEPARATOR+ATTRNAMES_LABEL;
		String principal_attrs_prefix =
			STSUU_LABEL+SEPARATOR+PRINCIPAL_LABEL+SEPARATOR+ATTR_LABEL+SEPARATOR;
		// A scratch container lets the shared reader fill attributes through the
		// AttributeContainer interface before they are moved into the principal section.
		DummyAttributeContainer principal_attributes = new DummyAttributeContainer();
		addEntryAttributesToSTSUUAttributeContainer(entries,
										principal_attrs_names,
										principal_attrs_prefix,
										principal_attributes);
		// The attributes are copied one by one through addPrincipalAttribute because the reader
		// filled a separate container, not the principal itself.
		STSUUAttribute[] attrs = principal_attributes.getAttributes();
		if ((attrs != null) && (attrs.length > 0)) {
			for (int i=0; i<attrs.length; i++) {
				stsuu.addPrincipalAttribute(attrs[i]);
			}
		}

		// Group names are read first; each listed name then selects the GROUP_LABEL sub-tree that
		// holds that group's type and attributes.
		String group_names_label =
			STSUU_LABEL+SEPARATOR+GROUPLIST_LABEL+SEPARATOR+GROUPNAMES_LABEL;
		String[] group_names = getEntryValueAsStringArray(entries,
											group_names_label);
		if ((group_names != null) && (group_names.length > 0)) {
			for (int i=0; i<group_names.length; i++) {
				String gname = group_names[i];
				// Example: the group name "soap" gives STSUU_LABEL, GROUPLIST_LABEL, GROUP_LABEL
				// and soap joined by SEPARATOR with a trailing SEPARATOR, and the type key appends
				// TYPE_LABEL to that label.
				String group_label = 
					STSUU_LABEL+SEPARATOR+GROUPLIST_LABEL+SEPARATOR+
					GROUP_LABEL+SEPARATOR+gname+SEPARATOR;
				String gtype = getEntryValueAsString(entries,
										group_label+TYPE_LABEL);
				// Principal and Group derive from the same "AttributeContainer"
				DummyAttributeContainer group_attributes =
					new DummyAttributeContainer();
				// Group attributes use the same names-list and ATTR_LABEL layout as any section,
				// nested under the group's own label.
				String group_attrs_names = group_label+ATTRNAMES_LABEL;
				String group_attrs_prefix = group_label+ATTR_LABEL+SEPARATOR;
				addEntryAttributesToSTSUUAttributeContainer(entries,
										group_attrs_names,
										group_attrs_prefix,
										group_attributes);
				STSUUAttribute[] gattrs = group_attributes.getAttributes();
				// A group is added only when its name and type are non-empty and it has at least
				// one attribute, so a group written by stsuuToAttributes without attributes is not
				// restored here.
				if ((gname != null) && (gname.length() > 0) &&
					(gtype != null) && (gtype.length() > 0) &&
					(gattrs != null) && (gattrs.length > 0)) {
					stsuu.addGroup(new Group(gname,gtype,gattrs));
				}
			}
		}

		// The attribute list, request security token and context sections follow the principal
		// pattern. They differ only in the section label and in the STSUniversalUser method that
		// receives each attribute.
		String attrlist_attrs_names =
			STSUU_LABEL+SEPARATOR+ATTRLIST_LABEL+SEPARATOR+ATTRNAMES_LABEL;
		String attrlist_attrs_prefix =
			STSUU_LABEL+SEPARATOR+ATTRLIST_LABEL+SEPARATOR+ATTR_LABEL+SEPARATOR;
		DummyAttributeContainer attrlist_attributes = new DummyAttributeContainer();
		addEntryAttributesToSTSUUAttributeContainer(entries,
										attrlist_attrs_names,
										attrlist_attrs_prefix,
										attrlist_attributes);
		attrs = attrlist_attributes.getAttributes();
		if ((attrs != null) && (attrs.length > 0)) {
			for (int i=0; i<attrs.length; i++) {
				stsuu.addAttribute(attrs[i]);
			}
		}

		String rst_attrs_names =
			STSUU_LABEL+SEPARATOR+RST_LABEL+SEPARATOR+ATTRNAMES_LABEL; 
		String rst_attrs_prefix = 
			STSUU_LABEL+SEPARATOR+RST_LABEL+SEPARATOR+ATTR_LABEL+SEPARATOR;
		DummyAttributeContainer rst_attributes = new DummyAttributeContainer();
		addEntryAttributesToSTSUUAttributeContainer(entries,
										rst_attrs_names,
										rst_attrs_prefix,
										rst_attributes);
		attrs = rst_attributes.getAttributes();
		if ((attrs != null) && (attrs.length > 0)) {
			for (int i=0; i<attrs.length; i++) {
				stsuu.addRSTAttribute(attrs[i]);
			}
		}

		String ctx_attrs_names =
			STSUU_LABEL+SEPARATOR+CONTEXT_LABEL+SEPARATOR+ATTRNAMES_LABEL;
		String ctx_attrs_prefix =
			STSUU_LABEL+SEPARATOR+CONTEXT_LABEL+SEPARATOR+ATTR_LABEL+SEPARATOR;
		DummyAttributeContainer ctx_attributes = new DummyAttributeContainer();
		addEntryAttributesToSTSUUAttributeContainer(entries,
										ctx_attrs_names,
										ctx_attrs_prefix,
										ctx_attributes);
		attrs = ctx_attributes.getAttributes();
		if ((attrs != null) && (attrs.length > 0)) {
			for (int i=0; i<attrs.length; i++) {
				stsuu.addContextAttribute(attrs[i]);
			}
		}

		// The additional-statement names key sits directly under STSUU_LABEL with no section label
		// between them, matching the names key that stsuuToAttributes passes for this section.
		String addattrs_names_label =
			STSUU_LABEL+SEPARATOR+ADDITIONAL_ATTR_STATEMENT_NAMES_LABEL;
		String[] addattrs_names = getEntryValueAsStringArray(entries,
											addattrs_names_label);
		if ((addattrs_names != null) && (addattrs_names.length > 0)) {
			for (int i=0; i<addattrs_names.length; i++) {
				// Names are used as listed. stsuuToAttributes writes them as "1", "2", and so on,
				// but any string works as long as the matching sub-keys exist.
				String addattr_name = addattrs_names[i];
				String addattr_label =
					STSUU_LABEL+SEPARATOR+ADDITIONAL_ATTR_STATEMENT_LABEL+
					SEPARATOR+addattr_name+SEPARATOR;
				DummyAttributeContainer addattr_attributes =
					new DummyAttributeContainer();
				String addattr_attrs_names = addattr_label+ATTRNAMES_LABEL;
				String addattr_attrs_prefix = addattr_label+ATTR_LABEL+SEPARATOR;
				addEntryAttributesToSTSUUAttributeContainer(entries,
										addattr_attrs_names,
										addattr_attrs_prefix,
										addattr_attributes);
				STSUUAttribute[] addattr_attrs = addattr_attributes.getAttributes();
				// Statements are added through addAttributeStatement in the order their names are
				// listed, each as one array; a statement with no attributes is skipped.
				if ((addattr_attrs != null) && (addattr_attrs.length > 0)) {
					stsuu.addAttributeStatement(addattr_attrs);
				}
			}
		}

		return stsuu;
	}
		
	/**
	 * Reads the names list stored at attrnames_label and, for each name in list order, has
	 * addEntryAttributeToSTSUUAttributeContainer build one attribute from the keys under
	 * attrs_prefix. A null or empty names list leaves ac unchanged.
	 */
	private void addEntryAttributesToSTSUUAttributeContainer(Map entries,
										String attrnames_label,
										String attrs_prefix,
										AttributeContainer ac) throws XMLException {
		String[] attrnames = getEntryValueAsStringArray(entries,attrnames_label);
		if ((attrnames != null) && (attrnames.length > 0)) {
			for (int i=0; i<attrnames.length; i++) {
				addEntryAttributeToSTSUUAttributeContainer(entries,
											attrnames[i],attrs_prefix,ac);
			}
		}
	}
	
	/**
	 * Builds one STSUUAttribute from the four property keys under attrs_prefix+attrname+SEPARATOR
	 * and stores it with ac.setAttribute. A name listed twice leads to two setAttribute calls with
	 * the same name.
	 */
	private void addEntryAttributeToSTSUUAttributeContainer(Map entries,
										String attrname,
										String attrs_prefix,
										AttributeContainer ac) throws XMLException {
		// .Attr.<attribute name>.<attribute property>...
		String attr_prefix = attrs_prefix+attrname+SEPARATOR;
		// Whatever the getters return for an absent key is passed unchanged into the
		// STSUUAttribute constructor. An example is a Nickname that addAttributesToEntry skipped
		// because it was empty.
		String type = getEntryValueAsString(entries,attr_prefix+TYPE_LABEL);
		String nickname = getEntryValueAsString(entries,attr_prefix+NICKNAME_LABEL);
		String[] strvalues = getEntryValueAsStringArray(entries,attr_prefix+VALUES_LABEL);
		// Node values are read back with getEntryValueAsNodeArray from the strings that
		// addAttributesToEntry stored after serialising each DOM node.
		Node[] nodevalues = getEntryValueAsNodeArray(entries,attr_prefix+NODEVALUES_LABEL);
		STSUUAttribute attribute = new STSUUAttribute(attrname,type,nickname,
													strvalues,nodevalues);
		ac.setAttribute(attribute);
	}

	/**
	 * Flattens stsuu into a new HashMap in a fixed section order; a null stsuu yields an empty map
	 * instead of an exception. Every section prefix ends in SEPARATOR so the helpers can append
	 * their own labels.
	 */
	@Override
	public Map stsuuToAttributes(STSUniversalUser stsuu) throws XMLException {
		Map result = new HashMap();

		if (stsuu != null) {

			addAttributesToEntry(stsuu.getPrincipalAttributes(),
								STSUU_LABEL+SEPARATOR + PRINCIPAL_LABEL + SEPARATOR,
								result);
	
			// Under the GROUPLIST_LABEL prefix, addGroupAttributesToEntry writes the group names
			// key and one sub-tree per group.
			addGroupAttributesToEntry(stsuu.getGroupList(),
								STSUU_LABEL+SEPARATOR + GROUPLIST_LABEL + SEPARATOR,
								result);
	
			addAttributesToEntry(stsuu.getAttributeListAttributes(),
								STSUU_LABEL+SEPARATOR + ATTRLIST_LABEL + SEPARATOR,
								result);
	
			addAttributesToEntry(stsuu.getRequestSecurityTokenAttributes(),
								STSUU_LABEL+SEPARATOR + RST_LABEL + SEPARATOR,
								result);
	
			addAttributesToEntry(stsuu.getContextAttributes(),
								STSUU_LABEL+SEPARATOR + CONTEXT_LABEL + SEPARATOR,
								result);
	
			// Two labels are passed because the names key,
			// STSUU_LABEL+SEPARATOR+ADDITIONAL_ATTR_STATEMENT_NAMES_LABEL, is not built from the
			// statement prefix; attributesToSTSUU reads exactly these two forms.
			addAdditionalAttributeStatementsToEntry(stsuu.getAdditionalAttributeStatements(),
								STSUU_LABEL+SEPARATOR +
								ADDITIONAL_ATTR_STATEMENT_NAMES_LABEL,
								STSUU_LABEL+SEPARATOR +
								ADDITIONAL_ATTR_STATEMENT_LABEL + SEPARATOR,
								result);
		}

		return result;
	}

	/**
	 * For each group from groupIterator, appends its name to the group names key and writes its
	 * type under GROUP_LABEL, name and TYPE_LABEL. It then hands the group itself to
	 * addAttributesToEntry, which accepts it as an AttributeContainer.
	 */
	private void addGroupAttributesToEntry(GroupList groups,
								String prefix,
								Map entries) throws XMLException {
		// xxxxxxx.GroupNames[#] = [groupname]
		// xxxxxxx.Group.<groupname>.Type=[type]
		// xxxxxxx.Group.<groupname>.Attr.Names[#] = [attrname]
		// xxxxxxx.Group.<groupname>.Attr.<attrname>.<attrprop>=[attrvalue]...
		// xxxxxxx.Group.<groupname>.Attr.<attrname>.<attrprop>=[attrvalue]...
		// xxxxxxx.Group.<groupname>.Attr.<attrname>.<attrprop>=[attrvalue]...
		// xxxxxxx.Group.<groupname>.Attr.Names[#] = [attrname]
		// xxxxxxx.Group.<groupname>.Attr.<attrname>.<attrprop>=[attrvalue]...
		// xxxxxxx.Group.<groupname>.Attr.<attrname>.<attrprop>=[attrvalue]...
		// xxxxxxx.Group.<groupname>.Attr.<attrname>.<attrprop>=[attrvalue]...

		Iterator gi = groups.groupIterator();
		// A null iterator writes nothing, not even an empty names key.
		if (gi != null) {
			while (gi.hasNext()) {
				Group g = (Group) gi.next();
				String gname = g.getName();
				addAttributeValue(entries, prefix+GROUPNAMES_LABEL, gname);
				String group_prefix = prefix+GROUP_LABEL+SEPARATOR+
										gname+SEPARATOR;
				// Unlike an attribute's Type and Nickname, the group type is written without an
				// emptiness check.
				addAttributeValue(entries, group_prefix+TYPE_LABEL, g.getType());
				addAttributesToEntry(g, group_prefix, entries);
			}
		}
	}

	/**
	 * Writes each statement in the list under a name generated by a counter starting at 1.
	 * Example: two statements put "1" and "2" into the names key and create sub-trees under
	 * prefix+"1"+SEPARATOR and prefix+"2"+SEPARATOR.
	 */
	private void addAdditionalAttributeStatementsToEntry(List attributeStatements,
								String addattrs_names_attr,
								String prefix,
								Map entries) throws XMLException {
		// xxxxxxx.AdditionalAttributeStatementNames[#]=[as_name]
		// xxxxxxx.AdditionalAttributeStatement.[as_name].Attr.Names[#]=[attr_name]
		// xxxxxxx.AdditionalAttributeStatement.[as_name].Attr.<attr_name>.<attr_prop>=[attr_prop_value]...
		// xxxxxxx.AdditionalAttributeStatement.[as_name].Attr.<attr_name>.<attr_prop>=[attr_prop_value]...
		// xxxxxxx.AdditionalAttributeStatement.[as_name].Attr.<attr_name>.<attr_prop>=[attr_prop_value]...
		// xxxxxxx.AdditionalAttributeStatement.[as_name].Attr.Names[#]=[attr_name]
		// xxxxxxx.AdditionalAttributeStatement.[as_name].Attr.<attr_name>.<attr_prop>=[attr_prop_value]...
		// xxxxxxx.AdditionalAttributeStatement.[as_name].Attr.<attr_name>.<attr_prop>=[attr_prop_value]...
		// xxxxxxx.AdditionalAttributeStatement.[as_name].Attr.<attr_name>.<attr_prop>=[attr_prop_value]...

		Iterator asi = attributeStatements.listIterator();
		// The counter advances once per statement, so the generated names stay consecutive and
		// equal each statement's list position counted from 1.
		int as_number = 1;
		if (asi != null) {
			while (asi.hasNext()) {
				AttributeContainer attributeStatement = (AttributeContainer)asi.next();
				String as_name = ""+as_number;
				addAttributeValue(entries, addattrs_names_attr, as_name);
				// The prefix ends in SEPARATOR so addAttributesToEntry can append ATTRNAMES_LABEL
				// and ATTR_LABEL directly. This gives the same keys that attributesToSTSUU builds
				// from the listed name.
				String attrstatement_prefix = prefix+as_name+SEPARATOR;
				addAttributesToEntry(attributeStatement,
										attrstatement_prefix, entries);
				as_number++;
			}
		}
	}

	/**
	 * Writes every attribute of ac under prefix: the name goes into the prefix+ATTRNAMES_LABEL
	 * list and the properties under prefix+ATTR_LABEL+SEPARATOR+name+SEPARATOR. If ac, prefix or
	 * entries is null, the method returns without writing anything.
	 */
	private void addAttributesToEntry(AttributeContainer ac,
								String prefix,
								Map entries) throws XMLException {
		// For a "general" attribute container ac, the following
		// attribute names and values are generated:
		// xxxxxxx.Attr.Names[#]=[attr_name]
		// xxxxxxx.Attr.<attr_name>.Type=[attr_type]
		// xxxxxxx.Attr.<attr_name>.Nickname=[attr_nickname]
		// xxxxxxx.Attr.<attr_name>.Values = [attr_value]
		// xxxxxxx.Attr.<attr_name>.Values = [attr_value]
		// xxxxxxx.Attr.<attr_name>.Values = [attr_value]
		// xxxxxxx.Attr.<attr_name>.NodeValues = [(XML) attr_value]
		// xxxxxxx.Attr.<attr_name>.NodeValues = [(XML) attr_value]
		// xxxxxxx.Attr.Names[#]=[attr_name]
		// xxxxxxx.Attr.<attr_name>.Type=[attr_type]
		// xxxxxxx.Attr.<attr_name>.Nickname=[attr_nickname]
		// xxxxxxx.Attr.<attr_name>.Values = [attr_value]
		// xxxxxxx.Attr.<attr_name>.Values = [attr_value]
		// xxxxxxx.Attr.<attr_name>.Values = [attr_value]
		// xxxxxxx.Attr.<attr_name>.NodeValues = [(XML) attr_value]
		// xxxxxxx.Attr.<attr_name>.NodeValues = [(XML) attr_value]

		if ((ac != null) && (prefix != null) && (entries != null)) {
			STSUUAttribute[] attrs = ac.getAttributes();
			if (attrs != null) {
				for (int i=0; i<attrs.length; i++) {
					String name = attrs[i].getName();
					String nickname = attrs[i].getNickname();
					String type = attrs[i].getType();
					String[] values = attrs[i].getValues();
					Node[] nodeValues = attrs[i].getNodeValues();
					// The name is listed even when the attribute has no type, nickname or values,
					// so the reader still recreates it from whatever the getters return for the
					// missing keys.
					addAttributeValue(entries, prefix+ATTRNAMES_LABEL, name);
					String attr_label = prefix+ATTR_LABEL+SEPARATOR+name+
											SEPARATOR;
					// Empty strings are skipped for type and nickname, so an attribute whose
					// nickname is "" produces no Nickname key at all.
					if ((type != null) && (type.length() > 0)) {
						addAttributeValue(entries, attr_label+TYPE_LABEL, type);
					}
					if ((nickname != null) && (nickname.length() > 0)) {
						addAttributeValue(entries, attr_label+NICKNAME_LABEL, nickname);
					}
					// Each value is a separate addAttributeValue call on the same Values key, and
					// the reader fetches that key with getEntryValueAsStringArray. Example: values
					// "a" and "b" give two calls on the attribute's Values key.
					if ((values != null) && (values.length > 0)) {
						String attr_values_label = attr_label+VALUES_LABEL;
						for (int j=0; j<values.length; j++) {
							addAttributeValue(entries,attr_values_label,values[j]);
						}
					}
					if ((nodeValues != null) && (nodeValues.length > 0)) {
						String attr_nodevalues_label = attr_label+NODEVALUES_LABEL;
						for (int j=0; j<nodeValues.length; j++) {
							// Each DOM node is serialised with XMLUtil.toString and passed through
							// removeXMLPrefix before it is stored as a string.
							addAttributeValue(entries,attr_nodevalues_label,
												removeXMLPrefix(XMLUtil.toString(nodeValues[j])));
						}
					}
				}
			}
		}
	}	

	/**
	 * Builds the sample STSUniversalUser by parsing getTestSTSUUXML and loading the root element
	 * with fromXML. Any exception during parsing or loading is printed and null is returned, so
	 * callers must handle a null result.
	 */
	public static STSUniversalUser getTestSTSUU() {
		String tamcred_xml = getTestSTSUUXML();
		STSUniversalUser stsuu = null;
		try {
			Document doc = XMLUtil.parse(tamcred_xml);
			stsuu = new STSUniversalUser();
			stsuu.fromXML(doc.getDocumentElement());
		} catch (Exception e) {
			e.printStackTrace();
			stsuu = null;
		}
		return stsuu;
	}

	/**
	 * Assembles the sample document by plain concatenation; the split points between append calls
	 * fall anywhere, even inside element names, and carry no meaning. The sample has four
	 * principal attributes, two groups, three list attributes, ten request security token
	 * attributes, one context attribute and two additional statements, so every section of
	 * stsuuToAttributes is exercised.
	 */
	static String getTestSTSUUXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<stsuuser:STSUniversalUser xmlns:st");
        sb.append("suuser=\"urn:ibm:names:ITFIM:1.0:stsuuser\">");
        sb.append("<stsuuser:Principal>");
        sb.append("<stsuuser:Att");
        sb.append("ribute name=\"name\" nickname=\"\" type=\"urn:ibm:names:ITFIM:5.1:accessmanag");
        sb.append("er\"><stsuuser:Value>idp-test</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:");
        sb.append("Attribute name=\"uuid\" nickname=\"\" type=\"urn:ibm:names:ITFIM:5.1:accessma");
        sb.append("nager\"><stsuuser:Value>5d7e82a8-3721-11db-853e-000c29d70ec0</stsuuser:Value>");
        sb.append("</stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"registryid\" nickname=\"\" ty");
        sb.append("pe=\"urn:ibm:names:ITFIM:5.1:accessmanager\"><stsuuser:Value>uid=idp-test,cn=");
        sb.append("idp-users,dc=ibm,dc=com</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attrib");
        sb.append("ute name=\"domain\" nickname=\"\" type=\"urn:ibm:names:ITFIM:5.1:accessmanage");
        sb.append("r\"><stsuuser:Value>Default</stsuuser:Value></stsuuser:Attribute>");
        sb.append("</stsuuser:P");
        sb.append("rincipal>");
        // The group list element binds the default namespace to the same URI as the stsuuser
        // prefix, so it lies in the same namespace as its prefixed siblings.
        sb.append("<GroupList xmlns=\"urn:ibm:names:ITFIM:1.0:stsuuser\">");
        sb.append("<stsuuser:Grou");
        sb.append("p name=\"iv-admin\" type=\"urn:ibm:names:ITFIM:5.1:accessmanager\">");
        sb.append("<stsuuser:");
        sb.append("Attribute name=\"uuid\" nickname=\"\" type=\"urn:ibm:names:ITFIM:5.1:accessma");
        sb.append("nager\"><stsuuser:Value>20f67230-3719-11db-93ca-000c29d70ec0</stsuuser:Value>");
        sb.append("</stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"registryid\" nickname=\"\" ty");
        sb.append("pe=\"urn:ibm:names:ITFIM:5.1:accessmanager\"><stsuuser:Value>cn=iv-admin,cn=S");
        sb.append("ecurityGroups,secAuthority=Default</stsuuser:Value></stsuuser:Attribute></sts");
        sb.append("uuser:Group>");
        sb.append("<stsuuser:Group name=\"soap\" type=\"urn:ibm:names:ITFIM:5.1:acce");
        sb.append("ssmanager\"><stsuuser:Attribute name=\"uuid\" nickname=\"\" type=\"urn:ibm:na");
        sb.append("mes:ITFIM:5.1:accessmanager\"><stsuuser:Value>be9799b6-4c4e-11db-8ed3-000c29d");
        sb.append("70ec0</stsuuser:Value></stsuuser:Attribute><stsuuser:Attribute name=\"registr");
        sb.append("yid\" nickname=\"\" type=\"urn:ibm:names:ITFIM:5.1:accessmanager\"><stsuuser:");
        sb.append("Value>cn=soap,cn=groups,dc=ibm,dc=com</stsuuser:Value></stsuuser:Attribute></");
        sb.append("stsuuser:Group>");
        sb.append("</GroupList>");
        sb.append("<stsuuser:AttributeList><stsuuser:Attribute name=\"");
        sb.append("role\" nickname=\"\" type=\"http://example.com/federation/v1/role\"><stsuuser");
        sb.append(":Value>iv-admin</stsuuser:Value><stsuuser:Value>soap</stsuuser:Value></stsuus");
        sb.append("er:Attribute>");
        sb.append("<stsuuser:Attribute name=\"email\" nickname=\"\" type=\"http://e");
        sb.append("xample.com/federation/v1/email\"><stsuuser:Value>user1@mail.example</stsuuser:Val");
        sb.append("ue></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"AuthenticationMethod\" nic");
        sb.append("kname=\"\" type=\"urn:oasis:names:tc:SAML:1.0:assertion\"><stsuuser:Value>urn");
        sb.append(":oasis:names:tc:SAML:1.0:am:password</stsuuser:Value></stsuuser:Attribute></s");
        sb.append("tsuuser:AttributeList>");
        sb.append("<stsuuser:RequestSecurityToken><stsuuser:Attribute name");
        sb.append("=\"RenewingOk\" nickname=\"\" type=\"com:tivoli:am:fim:sts:RST\"><stsuuser:Va");
        sb.append("lue>false</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"Key");
        sb.append("Size\" nickname=\"\" type=\"com:tivoli:am:fim:sts:RST\"><stsuuser:Value>0</st");
        sb.append("suuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"Forwardable\" ni");
        sb.append("ckname=\"\" type=\"com:tivoli:am:fim:sts:RST\"><stsuuser:Value>true</stsuuser");
        sb.append(":Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"Base\" nickname=\"\" t");
        sb.append("ype=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-sece");
        // This attribute's value holds a child element in another namespace instead of plain text.
        sb.append("xt-1.0.xsd\"><stsuuser:Value><wss:BinarySecurityToken xmlns:wss=\"http://docs");
        sb.append(".oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmln");
        sb.append("s:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-ut");
        sb.append("ility-1.0.xsd\" EncodingType=\"http://ibm.com/2004/01/itfim/base64encode\" Va");
        sb.append("lueType=\"http://ibm.com/2004/01/itfim/ivcred\" wsu:Id=\"uuidc7a7786a-010e-15");
        sb.append("a0-8fc2-c4e99ce5569c\"> BAKs3DCCBq8MADCCBqkwggalAgIGADCBgTApMB0CBF1+gqgCAjchA");
        sb.append("gIR2wICAIUCAT4EBgAMKdcOwAwIaWRwLXRlc3QwVDAqMB4CBCD2cjACAjcZAgIR2wICAJMCAgDKBA");
        sb.append("YADCnXDsAMCGl2LWFkbWluMCYwHgIEvpeZtgICTE4CAhHbAgIAjgICANMEBgAMKdcOwAwEc29hcAI");
        sb.append("BATCCBhYwggYSMCIMFEFVVEhFTlRJQ0FUSU9OX0xFVkVMMAowCAIBBAwBMQQAMDEMF0FaTl9DUkVE");
        sb.append("X0FVVEhOTUVDSF9JTkZPMBYwFAIBBAwNTERBUCBSZWdpc3RyeQQAMEYMEkFaTl9DUkVEX0FVVEhaT");
        sb.append("l9JRDAwMC4CAQQMJ3VpZD1pZHAtdGVzdCxjbj1pZHAtdXNlcnMsZGM9aWJtLGRjPWNvbQQAMCkMFE");
        sb.append("FaTl9DUkVEX0FVVEhfTUVUSE9EMBEwDwIBBAwIcGFzc3dvcmQEADBgDBVBWk5fQ1JFRF9CUk9XU0V");
        sb.append("SX0lORk8wRzBFAgEEDD5Nb3ppbGxhLzUuMCAoWDExOyBVOyBMaW51eCBpNjg2OyBlbi1VUzsgcnY6");
        sb.append("MS40KSBHZWNrby8yMDAzMDYyNAQAMDEMD0FaTl9DUkVEX0dST1VQUzAeMA8CAQQMCGl2LWFkbWluB");
        sb.append("AAwCwIBBAwEc29hcAQAMIGCDBtBWk5fQ1JFRF9HUk9VUF9SRUdJU1RSWV9JRFMwYzA5AgEEDDJjbj");
        sb.append("1pdi1hZG1pbixjbj1TZWN1cml0eUdyb3VwcyxzZWNBdXRob3JpdHk9RGVmYXVsdAQAMCYCAQQMH2N");
        sb.append("uPXNvYXAsY249Z3JvdXBzLGRjPWlibSxkYz1jb20EADByDBRBWk5fQ1JFRF9HUk9VUF9VVUlEUzBa");
        sb.append("MCsCAQQMJDIwZjY3MjMwLTM3MTktMTFkYi05M2NhLTAwMGMyOWQ3MGVjMAQAMCsCAQQMJGJlOTc5O");
        sb.append("WI2LTRjNGUtMTFkYi04ZWQzLTAwMGMyOWQ3MGVjMAQAMCYMEkFaTl9DUkVEX0lQX0ZBTUlMWTAQMA");
        sb.append("4CAQQMB0FGX0lORVQEADApDBBBWk5fQ1JFRF9NRUNIX0lEMBUwEwIBBAwMSVZfTERBUF9WMy4wBAA");
        sb.append("wMwwcQVpOX0NSRURfTkVUV09SS19BRERSRVNTX0JJTjATMBECAQQMCjB4YzBhODBhMGEEADA2DBxB");
        sb.append("Wk5fQ1JFRF9ORVRXT1JLX0FERFJFU1NfU1RSMBYwFAIBBAwNMTkyLjE2OC4xMC4xMAQAMC0MGUFaT");
        sb.append("l9DUkVEX1BSSU5DSVBBTF9ET01BSU4wEDAOAgEEDAdEZWZhdWx0BAAwLAwXQVpOX0NSRURfUFJJTk");
        sb.append("NJUEFMX05BTUUwETAPAgEEDAhpZHAtdGVzdAQAMEgMF0FaTl9DUkVEX1BSSU5DSVBBTF9VVUlEMC0");
        sb.append("wKwIBBAwkNWQ3ZTgyYTgtMzcyMS0xMWRiLTg1M2UtMDAwYzI5ZDcwZWMwBAAwLAwRQVpOX0NSRURf");
        sb.append("UU9QX0lORk8wFzAVAgEEDA5TU0s6IFRMU1YxOiAzNQQAMEgMFEFaTl9DUkVEX1JFR0lTVFJZX0lEM");
        sb.append("DAwLgIBBAwndWlkPWlkcC10ZXN0LGNuPWlkcC11c2VycyxkYz1pYm0sZGM9Y29tBAAwHwwSQVpOX0");
        sb.append("NSRURfVVNFUl9JTkZPMAkwBwIBBAwABAAwJwwQQVpOX0NSRURfVkVSU0lPTjATMBECAQQMCjB4MDA");
        sb.append("wMDA2MDAEADApDA50YWd2YWx1ZV9lbWFpbDAXMBUCAQQMDmxyb3NzaUBtYWlsLml0BAAwJAwSdGFn");
        sb.append("dmFsdWVfZmlyc3RuYW1lMA4wDAIBBAwFTHVpc2EEADAjDBF0YWd2YWx1ZV9sYXN0bmFtZTAOMAwCA");
        sb.append("QQMBVJvc3NpBAAwLQwYdGFndmFsdWVfbG9naW5fdXNlcl9uYW1lMBEwDwIBBAwIaWRwLXRlc3QEAD");
        sb.append("BHDBZ0YWd2YWx1ZV9zZXNzaW9uX2luZGV4MC0wKwIBBAwkMTBkNjg4NWMtNmYyOS0xMWRiLTk3MjM");
        sb.append("tMDAwYzI5MDg2YjRhBAAwgaAMGHRhZ3ZhbHVlX3VzZXJfc2Vzc2lvbl9pZDCBgzCBgAIBBAx5YVdS");
        sb.append("d0xtbGliUzVqYjIwdGFXUndBQT09XzJ0UlJSUUlBQUFBd0FBQUFXTXFFQ0cxUVFqUm1VbEJKYlVzM");
        sb.append("lRHZDFXa2xuUXprcmIyb3JXWFJ3VUhaSmIycE9hbHBoYm1GTVRVMHpjbVpKWkVwVmVnPT06ZGVmYX");
        sb.append("VsdAQA</wss:BinarySecurityToken></stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuus");
        sb.append("er:Attribute name=\"Delegatable\" nickname=\"\" type=\"com:tivoli:am:fim:sts:");
        sb.append("RST\"><stsuuser:Value>false</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:At");
        sb.append("tribute name=\"RequestType\" nickname=\"\" type=\"com:tivoli:am:fim:sts:RST\"");
        sb.append("><stsuuser:Value>http://schemas.xmlsoap.org/ws/2005/02/trust/Validate</stsuus");
        sb.append("er:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"Issuer\" nickname=\"");
        sb.append("\" type=\"http://schemas.xmlsoap.org/ws/2005/02/trust\"><stsuuser:Value>https");
        sb.append("://idp.example/FIM/sps/saml20/saml20</stsuuser:Value></stsuuser:Attribute><st");
        sb.append("suuser:Attribute name=\"AppliesTo\" nickname=\"\" type=\"http://schemas.xmlso");
        sb.append("ap.org/ws/2004/09/policy\"><stsuuser:Value>https://sp.example/FIM/sps/saml20/");
        sb.append("saml20/login</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"");
        sb.append("RenewingAllow\" nickname=\"\" type=\"com:tivoli:am:fim:sts:RST\"><stsuuser:Va");
        sb.append("lue>true</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"Allo");
        sb.append("wPostDating\" nickname=\"\" type=\"com:tivoli:am:fim:sts:RST\"><stsuuser:Valu");
        sb.append("e>false</stsuuser:Value></stsuuser:Attribute>");
        sb.append("</stsuuser:RequestSecurityToken>");
        
        // Context attributes
        sb.append("<stsuuser:ContextAttributes>");
        // A single context attribute with a non-empty type, so its Type key is written on the
        // round trip.
        sb.append("<stsuuser:Attribute name=\"context_attr1\" nickname=\"\" type=\"context_type\"><stsuuser:Value>context_value</stsuuser:Value></stsuuser:Attribute>");
        sb.append("</stsuuser:ContextAttributes>");

        // Additional attribute statements
        sb.append("<stsuuser:AdditionalAttributeStatement>");
        // Two statement blocks follow with two attributes each; when flattening, whatever list
        // getAdditionalAttributeStatements returns is numbered from 1.
        sb.append("<stsuuser:Attribute name=\"additional_as1_name1\" nickname=\"\" type=\"as_type\"><stsuuser:Value>as1_name1_value</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"additional_as1_name2\" nickname=\"\" type=\"as_type\"><stsuuser:Value>as1_name2_value</stsuuser:Value></stsuuser:Attribute>");
        sb.append("</stsuuser:AdditionalAttributeStatement>");
        sb.append("<stsuuser:AdditionalAttributeStatement>");
        sb.append("<stsuuser:Attribute name=\"additional_as2_name1\" nickname=\"\" type=\"as_type\"><stsuuser:Value>as2_name1_value</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"additional_as2_name2\" nickname=\"\" type=\"as_type\"><stsuuser:Value>as2_name2_value</stsuuser:Value></stsuuser:Attribute>");
        sb.append("</stsuuser:AdditionalAttributeStatement>");

        sb.append("</stsuuser:STSUniversalUser>");
        return sb.toString();
    }

	/**
	 * Round-trip check: builds the sample user, flattens it to entries, rebuilds a second user
	 * from those entries and prints all three. If getTestSTSUU returned null, the first
	 * toClearTextString call throws and the catch below reports it.
	 */
	public static void main(String[] args) {
		try {
			STSUUEntryAdaptorUsingName me = new STSUUEntryAdaptorUsingName();
			STSUniversalUser stsuu = getTestSTSUU();
			System.out.println("Created stsuu: "+stsuu.toClearTextString());
			Map entries = me.stsuuToAttributes(stsuu);
			System.out.println("Attributes: "+entries.toString());
			// The rebuilt user drops any group without attributes, and empty nicknames come back
			// as whatever the getters return for absent keys, so the two printouts can differ in
			// those places.
			STSUniversalUser stsuu2 = me.attributesToSTSUU(entries);
			System.out.println("STSUU from Attributes: "+stsuu2.toClearTextString());
		} catch (Exception e) {
			System.out.println("Unexpected exception caught in main: "+e.getMessage());
			e.printStackTrace();
		}
	}
}

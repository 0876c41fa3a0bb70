/*
 * Converts a security token service universal user to and from a flat map whose keys are built by
 * joining labels with SEPARATOR. stsuuToAttributes walks the principal, group list, attribute
 * list, request security token, context and additional attribute statement sections, writing name,
 * type, nickname, value and node value keys for each attribute. attributesToSTSUU reads the same
 * key scheme back, section by section, into a new user. The writer records name list keys and
 * per-name type list keys, and the reader reaches attribute data only through these index keys, so
 * a map lacking them yields no attributes. main runs a round trip on a built-in sample user.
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
 * Adaptor whose map keys carry the attribute name and, when present, its type as separate
 * segments, so attributes sharing a name but differing in type get distinct keys.
 */
public class STSUUEntryAdaptorUsingNameAndType
	extends STSUUEntryAdaptor {

	public STSUUEntryAdaptorUsingNameAndType(){}

	/**
	 * Builds a fresh user from the map, filling each section from the keys under its own prefix;
	 * keys outside these prefixes are never read. Each section is first collected into a scratch
	 * container, and its attributes are then copied into the user through that section's add
	 * method.
	 */
	public STSUniversalUser attributesToSTSUU(Map m)
		throws XMLException {
		STSUniversalUser stsuu = new STSUniversalUser();

		// Principal keys start with this prefix; for example, the principal name list key is this
		// prefix followed by ATTRNAMES_LABEL.
		String principal_attrs_prefix = STSUU_LABEL+SEPARATOR+PRINCIPAL_LABEL+SEPARATOR;
		DummyAttributeContainer principal_attributes = new DummyAttributeContainer();
		addEntryAttributesToSTSUUAttributeContainer(m,
							    principal_attrs_prefix,
							    principal_attributes);
		// The same local array is reused below for the attribute list, request token and context
		// sections.
		STSUUAttribute[] attrs = principal_attributes.getAttributes();
		if ((attrs!=null) && (attrs.length>0)){
			for (int i=0; i<attrs.length; i++){
				stsuu.addPrincipalAttribute(attrs[i]);
			}
		}

		// Group list
		String group_names_label = STSUU_LABEL+SEPARATOR+GROUPLIST_LABEL+SEPARATOR+GROUPNAMES_LABEL;
		// The group names key lists group names. For each name, typed groups are found through a
		// per-name types key and an untyped group through a per-name attribute names key.
		String[] group_names = getEntryValueAsStringArray(m, group_names_label);
		if ((group_names!=null)&&(group_names.length>0)){
			for (int i=0; i<group_names.length; i++){
				String gname = group_names[i];
				if ((gname!=null)&&(gname.length()>0)){
					String group_types_label = STSUU_LABEL+SEPARATOR+GROUPLIST_LABEL+SEPARATOR
						+GROUPTYPES_LABEL+SEPARATOR+gname;
					// For example, a name listed with two types, like the two iv-admin groups in
					// the sample, yields two group prefixes and so up to two groups.
					String[] gtypes = getEntryValueAsStringArray(m, group_types_label);
					if (gtypes!=null) {
						for (int j=0; j<gtypes.length; j++){
							String gtype = gtypes[j];
							if ((gtype!=null)&&(gtype.length()>0)){
								// Typed group attributes sit under the group label, the name and
								// the type. The shared reader appends ATTRNAMES_LABEL,
								// ATTRTYPES_LABEL or ATTR_LABEL to this prefix.
								String group_label =  STSUU_LABEL+SEPARATOR+GROUPLIST_LABEL+SEPARATOR
									+GROUP_LABEL+SEPARATOR+gname+SEPARATOR+gtype+SEPARATOR;
								DummyAttributeContainer group_attributes = new DummyAttributeContainer();
								addEntryAttributesToSTSUUAttributeContainer(m,group_label,group_attributes);
								STSUUAttribute[] gattrs = group_attributes.getAttributes();
								// A listed type whose prefix holds no readable attributes produces
								// no group, so an attribute-less group written by
								// stsuuToAttributes is not recreated.
								if ((gattrs!=null)&&(gattrs.length>0)){
									stsuu.addGroup(new Group(gname,gtype,gattrs));
								}
							}
						} // for j
					}
					// An untyped group is recognised only by an attribute names key directly under
					// the group name, with no type segment; the type list is not consulted for it.
					String attrnames_label = STSUU_LABEL+SEPARATOR+GROUPLIST_LABEL+SEPARATOR
													+GROUP_LABEL+SEPARATOR+gname+SEPARATOR+ATTRNAMES_LABEL;
					String[] attrnames = getEntryValueAsStringArray(m, attrnames_label);
					if (attrnames!=null) {
						String group_label =  STSUU_LABEL+SEPARATOR+GROUPLIST_LABEL+SEPARATOR
													+GROUP_LABEL+SEPARATOR+gname+SEPARATOR;
						DummyAttributeContainer group_attributes = new DummyAttributeContainer();
						addEntryAttributesToSTSUUAttributeContainer(m,group_label,group_attributes);
						STSUUAttribute[] gattrs = group_attributes.getAttributes();
						if ((gattrs!=null)&&(gattrs.length>0)){
							// The untyped group is rebuilt with an empty type string, matching how
							// the writer treats a null or empty group type.
							stsuu.addGroup(new Group(gname,"",gattrs));
						}
					}
				} // if gname not null or empty

			} // for i
		}

		// Attribute List
		String attrlist_attrs_prefix = STSUU_LABEL+SEPARATOR+ATTRLIST_LABEL+SEPARATOR;
		// The attribute list, request token and context sections follow the principal's pattern:
		// one prefix, one scratch container, then a copy into the user.
		DummyAttributeContainer attrlist_attributes = new DummyAttributeContainer();
		addEntryAttributesToSTSUUAttributeContainer(m,
							    attrlist_attrs_prefix,
							    attrlist_attributes);
		attrs = attrlist_attributes.getAttributes();
		if ((attrs!=null) && (attrs.length>0)){
			for (int i=0; i<attrs.length; i++){
				stsuu.addAttribute(attrs[i]);
			}
		}

		// RST
		String rst_attrs_prefix = STSUU_LABEL+SEPARATOR+RST_LABEL+SEPARATOR;
		DummyAttributeContainer rst_attributes = new DummyAttributeContainer();
		addEntryAttributesToSTSUUAttributeContainer(m,
							    rst_attrs_prefix,
							    rst_attributes);
		attrs = rst_attributes.getAttributes();
		if ((attrs!=null) && (attrs.length>0)){
			for (int i=0; i<attrs.length; i++){
				stsuu.addRSTAttribute(attrs[i]);
			}
		}

		// Context attributes
		String ctx_attrs_prefix = STSUU_LABEL+SEPARATOR+CONTEXT_LABEL+SEPARATOR;
		DummyAttributeContainer ctx_attributes = new DummyAttributeContainer();
		addEntryAttributesToSTSUUAttributeContainer(m,
							    ctx_attrs_prefix,
							    ctx_attributes);
		attrs = ctx_attributes.getAttributes();
		if ((attrs!=null) && (attrs.length>0)){
			for (int i=0; i<attrs.length; i++){
				stsuu.addContextAttribute(attrs[i]);
			}
		}

		// Additional attribute statements

		// First get all additional ASs names, if present
		String addattrs_names_label = STSUU_LABEL+SEPARATOR+ADDITIONAL_ATTR_STATEMENT_NAMES_LABEL;
		// The statement names key lists the identifiers used as key segments; stsuuToAttributes
		// writes them as "1", "2" and so on, in list order.
		String[] addattrs_names = getEntryValueAsStringArray(m, addattrs_names_label);

		// For each additional AS
		if (addattrs_names!=null && addattrs_names.length>0) {
			for (int i=0; i<addattrs_names.length; i++) {
				String addattr_name = addattrs_names[i];
				// For example, with names "1" and "2", the second statement is read under
				// STSUU_LABEL, ADDITIONAL_ATTR_STATEMENT_LABEL and "2", each followed by
				// SEPARATOR.
				String addattr_prefix = STSUU_LABEL+SEPARATOR+ADDITIONAL_ATTR_STATEMENT_LABEL
						+SEPARATOR+addattr_name+SEPARATOR;
				DummyAttributeContainer addattr_attributes = new DummyAttributeContainer();
				addEntryAttributesToSTSUUAttributeContainer(m, addattr_prefix, addattr_attributes);
				//add the attrs of the AS to the STSUUser
				STSUUAttribute[] addattr_attrs = addattr_attributes.getAttributes();
				// A statement with no readable attributes is not added, so fewer statements can
				// come back than names are listed.
				if (addattr_attrs!=null && addattr_attrs.length>0) {
					stsuu.addAttributeStatement(addattr_attrs);
				}
			}
		}

		return stsuu;
	}

	/**
	 * Reads every attribute listed under one container prefix into ac. For each listed name, it
	 * builds one typed attribute per non-empty entry in that name's type list, then one untyped
	 * attribute if an untyped values or node values key exists.
	 */
	private void addEntryAttributesToSTSUUAttributeContainer(final Map m,
								 final String container_prefix,
								 AttributeContainer ac)
		throws XMLException {
		// These keys form a container's index: the list of names, the per-name type lists (with
		// the name appended after this label), and the attribute data keys.
		String attrnames_label = container_prefix+ATTRNAMES_LABEL;
		String attrtypes_label = container_prefix+ATTRTYPES_LABEL+SEPARATOR;
		String attrs_prefix = container_prefix+ATTR_LABEL+SEPARATOR;
		// A name with no types and no untyped values or node values key, such as an untyped
		// attribute that had only a nickname, yields no attribute.
		String[] attrnames = getEntryValueAsStringArray(m, attrnames_label);
		if (attrnames!=null && attrnames.length>0){
			for (int i=0; i<attrnames.length; i++){
				// One name can come back as several attributes. Each non-empty listed type yields
				// one typed attribute, and a values or node values key without a type segment yields
				// one more, untyped. The test's context_attr1 with context_type1, context_type2 and
				// no type gives three attributes.
				String[] attrtypes = getEntryValueAsStringArray(m,attrtypes_label+attrnames[i]);
				if (attrtypes!=null && attrtypes.length>0) {
					// Attribute has one or more specific types
					for (int j=0; j<attrtypes.length; j++) {
						// Null or empty type entries are skipped here; an empty type would
						// otherwise build the same prefix as the untyped case.
						if (attrtypes[j]!=null && attrtypes[j].length()>0){
							addEntryAttributeToSTSUUAttributeContainer(m, attrs_prefix, attrnames[i], attrtypes[j], ac);
						}
					}
				}
				// See if there is a generic values or node values tag
				if (getEntryValueAsStringArray(m,attrs_prefix+attrnames[i]+SEPARATOR+VALUES_LABEL)!=null
					|| getEntryValueAsStringArray(m,attrs_prefix+attrnames[i]+SEPARATOR+NODEVALUES_LABEL)!=null) {
					// Attribute has one or more untyped values
					addEntryAttributeToSTSUUAttributeContainer(m,attrs_prefix,attrnames[i],null,ac);
				}
			}
		}
	}

	/**
	 * Builds one attribute from the keys under the name and the optional type, and stores it in ac
	 * through setAttribute.
	 */
	private void addEntryAttributeToSTSUUAttributeContainer(final Map m,
								final String attrs_prefix,
								final String attrname,
								final String type,
								AttributeContainer ac)
		throws XMLException {
		// A null or empty type leaves out the type segment. For example, name context_attr1 with
		// type context_type1 gives attrs_prefix + context_attr1 + SEPARATOR + context_type1 +
		// SEPARATOR, while a null type stops after the name's SEPARATOR.
		final String attr_prefix = attrs_prefix+attrname+SEPARATOR+((type!=null && !type.equals("")) ? type+SEPARATOR : "");
		// Nickname, values and node values are each read on their own, so any of them may be
		// absent from the map and is passed to the constructor as whatever the getter returns for
		// a missing key.
		String nickname = getEntryValueAsString(m, attr_prefix+NICKNAME_LABEL);
		String[] strvalues = getEntryValueAsStringArray(m, attr_prefix+VALUES_LABEL);
		Node[] nodevalues = getEntryValueAsNodeArray(m, attr_prefix+NODEVALUES_LABEL);
		// The type passed on is the caller's own, null on the untyped path, and is not converted
		// to an empty string.
		STSUUAttribute a = new STSUUAttribute(attrname, type, nickname, strvalues, nodevalues);
		ac.setAttribute(a);
	}

	/**
	 * Writes every section of stsuu into a new map, each under its own prefix; a null user gives
	 * an empty map.
	 */
	public Map stsuuToAttributes(STSUniversalUser stsuu)
		throws XMLException {
		Map result = new HashMap();
		if (stsuu != null){
			addAttributesToEntry(stsuu.getPrincipalAttributes(), STSUU_LABEL+SEPARATOR+PRINCIPAL_LABEL+SEPARATOR, result);
			addGroupAttributesToEntry(stsuu.getGroupList(), STSUU_LABEL+SEPARATOR+GROUPLIST_LABEL+SEPARATOR, result);
			addAttributesToEntry(stsuu.getAttributeListAttributes(), STSUU_LABEL+SEPARATOR+ATTRLIST_LABEL+SEPARATOR, result);
			addAttributesToEntry(stsuu.getRequestSecurityTokenAttributes(), STSUU_LABEL+SEPARATOR+RST_LABEL+SEPARATOR, result);
			addAttributesToEntry(stsuu.getContextAttributes(), STSUU_LABEL+SEPARATOR+CONTEXT_LABEL+SEPARATOR, result);
			// Statement names and statement data use two different prefixes. The names label
			// stands alone as a key, while the data prefix ends with SEPARATOR so that a statement
			// number can follow it.
			addAdditionalAttributeStatementsToEntry(stsuu.getAdditionalAttributeStatements(), STSUU_LABEL+SEPARATOR+ADDITIONAL_ATTR_STATEMENT_NAMES_LABEL, STSUU_LABEL+SEPARATOR+ADDITIONAL_ATTR_STATEMENT_LABEL+SEPARATOR, result);
		}
		return result;
	}

	/**
	 * Writes each group's name to the names key and its non-empty type to the per-name types key.
	 * Its attributes go under a prefix of group name plus type, or the name alone when untyped.
	 */
	private void addGroupAttributesToEntry(GroupList groups, final String prefix, Map m)
		throws XMLException {
		Iterator gi = groups.groupIterator();
		if (gi != null){
			while (gi.hasNext()){
				Group g = (Group)gi.next();
				String gname = g.getName();
				// Names are added with addDistinctAttributeValue and types with addAttributeValue.
				// The reader loops over names and then over each name's types, so it reaches every
				// typed group sharing a name, as the two iv-admin groups in the sample do.
				addDistinctAttributeValue(m, prefix+GROUPNAMES_LABEL, gname);
				String group_prefix;
				String groupType = g.getType();
				// A null or empty type writes no types entry. attributesToSTSUU then finds such a
				// group only through the attribute names key under the bare group name.
				if (groupType!=null && groupType.length()>0) {
					addAttributeValue(m, prefix+GROUPTYPES_LABEL+SEPARATOR+gname, groupType);
					group_prefix = prefix+GROUP_LABEL+SEPARATOR+gname+SEPARATOR+groupType+SEPARATOR;
				}
				else
					group_prefix = prefix+GROUP_LABEL+SEPARATOR+gname+SEPARATOR;
				// The group itself is passed as the attribute container, so its attributes use the
				// same name, type, nickname and value keys as any section.
				addAttributesToEntry(g, group_prefix, m);
			}
		}
	}

	/**
	 * Writes each additional attribute statement under a generated number, not under any name of
	 * its own.
	 */
	private void addAdditionalAttributeStatementsToEntry(List attributeStatements, final String addattrs_names_attr, String prefix, final Map m)
		throws XMLException {
		Iterator asi = attributeStatements.listIterator();
		// Numbering starts at 1 and follows list order, so the first statement becomes "1" in the
		// names key and its attributes go under prefix + "1" + SEPARATOR.
		int as_number = 1;
		if (asi != null){
			while (asi.hasNext()){
				AttributeContainer as = (AttributeContainer)asi.next();
				String as_name = ""+as_number;
				addAttributeValue(m, addattrs_names_attr, as_name);
				String attrstatement_prefix = prefix+as_name+SEPARATOR;
				addAttributesToEntry(as, attrstatement_prefix, m);
				as_number++;
			}
		}
	}

	/**
	 * Writes the index and data keys for each attribute of one container. It does nothing when the
	 * container, prefix or map is null, or when the container returns a null attribute array.
	 */
	private void addAttributesToEntry(AttributeContainer ac, String prefix, Map m)
		throws XMLException {
		if (ac!=null && prefix!=null && m!=null) {
			STSUUAttribute [] attrs = ac.getAttributes();
			if (attrs!=null){
				for (int i=0; i<attrs.length; i++){
					String name = attrs[i].getName();
					String nickname = attrs[i].getNickname();
					String type = attrs[i].getType();
					String[] values = attrs[i].getValues();
					Node[] nodeValues = attrs[i].getNodeValues();
					// The name list uses the distinct variant because one name can appear once per
					// type; the reader walks each listed name and then its type list to find the
					// typed copies.
					addDistinctAttributeValue(m, prefix+ATTRNAMES_LABEL, name);
					String attr_label;
					// A non-empty type is recorded in the name's type list and becomes a key
					// segment. For the sample's role attribute, this gives prefix + ATTR_LABEL +
					// SEPARATOR + role + SEPARATOR + its type + SEPARATOR.
					if (type!=null && type.length()>0) {
						addAttributeValue(m, prefix+ATTRTYPES_LABEL+SEPARATOR+name, type);
						attr_label = prefix+ATTR_LABEL+SEPARATOR+name+SEPARATOR+type+SEPARATOR;
					}
					else
						attr_label = prefix+ATTR_LABEL+SEPARATOR+name+SEPARATOR;
					// Empty nicknames, such as the sample's nickname="", are not written, so they
					// come back as whatever the reader returns for a missing key.
					if (nickname!=null&&nickname.length()>0){
						addAttributeValue(m, attr_label+NICKNAME_LABEL, nickname);
					}
					// All values of one attribute go under a single values key, in array order;
					// for example, both values of the sample's role attribute share one key.
					if (values!=null&&values.length>0){
						String attr_values_label = attr_label+VALUES_LABEL;
						for (int j = 0; j< values.length; j++) {
							addAttributeValue(m,attr_values_label,values[j]);
						}
					}
					// Node values are stored serialized, without the XML declaration
					if (nodeValues!=null&&nodeValues.length>0){
						String attr_nodevalues_label = attr_label+NODEVALUES_LABEL;
						for (int j = 0; j< nodeValues.length; j++) {
							addAttributeValue(m,attr_nodevalues_label,removeXMLPrefix(XMLUtil.toString(nodeValues[j])));
						}
					}
				}
			}
		} // Args not null
	}

	/**
	 * Parses the sample XML into a new user. Any exception during parsing or reading is printed,
	 * and null is returned instead.
	 */
	public static STSUniversalUser getTestSTSUU(){
		String tamcred_xml = getTestSTSUUXML();
		Document doc;
		STSUniversalUser stsuu = null;
		try {
			doc = XMLUtil.parse(tamcred_xml);
			stsuu = new STSUniversalUser();
			stsuu.fromXML(doc.getDocumentElement());
		} catch (Exception e){
			e.printStackTrace();
			stsuu = null;
		}
		return stsuu;
	}

	/**
	 * Assembles a sample user document as one string. It holds four principal attributes, two
	 * groups sharing the name iv-admin with different type strings, and three list attributes. It
	 * also holds request security token attributes, one of which has a security token element as
	 * its value, three context attributes sharing one name, and two additional attribute
	 * statements.
	 */
	static String getTestSTSUUXML(){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<stsuuser:STSUniversalUser xmlns:st");
		sb.append("suuser=\"urn:ibm:names:ITFIM:1.0:stsuuser\">");
		sb.append("<stsuuser:Principal><stsuuser:Att");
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
		sb.append("r\"><stsuuser:Value>Default</stsuuser:Value></stsuuser:Attribute></stsuuser:P");
		sb.append("rincipal>");
		sb.append("<GroupList xmlns=\"urn:ibm:names:ITFIM:1.0:stsuuser\">");
		sb.append("<stsuuser:Grou");
		sb.append("p name=\"iv-admin\" type=\"urn:ibm:names:ITFIM:5.1:accessmanager\"><stsuuser:");
		sb.append("Attribute name=\"uuid\" nickname=\"\" type=\"urn:ibm:names:ITFIM:5.1:accessma");
		sb.append("nager\"><stsuuser:Value>20f67230-3719-11db-93ca-000c29d70ec0</stsuuser:Value>");
		sb.append("</stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"registryid\" nickname=\"\" ty");
		sb.append("pe=\"urn:ibm:names:ITFIM:5.1:accessmanager\"><stsuuser:Value>cn=iv-admin,cn=S");
		sb.append("ecurityGroups,secAuthority=Default</stsuuser:Value></stsuuser:Attribute></sts");
		sb.append("uuser:Group>");
		// This group has the same name as the one above but a different type string, so the two
		// groups get separate key prefixes in the map.
		sb.append("<stsuuser:Group name=\"iv-admin\" type=\"urn:ibm:names:ITFIM:5.1:acccccessmanager\">");
		sb.append("<stsuuser:Attribute name=\"uuid\" nickname=\"\" type=\"urn:ibm:na");
		sb.append("mes:ITFIM:5.1:accessmanager\"><stsuuser:Value>be9799b6-4c4e-11db-8ed3-000c29d");
		sb.append("70ec0</stsuuser:Value></stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"registr");
		sb.append("yid\" nickname=\"\" type=\"urn:ibm:names:ITFIM:5.1:accessmanager\"><stsuuser:");
		sb.append("Value>cn=soap,cn=groups,dc=ibm,dc=com</stsuuser:Value></stsuuser:Attribute></");
		sb.append("stsuuser:Group></GroupList>");
		sb.append("<stsuuser:AttributeList>");
		sb.append("<stsuuser:Attribute name=\"");
		sb.append("role\" nickname=\"\" type=\"http://example.com/federation/v1/role\"><stsuuser");
		sb.append(":Value>iv-admin</stsuuser:Value><stsuuser:Value>soap</stsuuser:Value></stsuus");
		sb.append("er:Attribute>");
		sb.append("<stsuuser:Attribute name=\"email\" nickname=\"\" type=\"http://e");
		sb.append("xample.com/federation/v1/email\"><stsuuser:Value>jdoe@mail.example</stsuuser:Val");
		sb.append("ue></stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"AuthenticationMethod\" nic");
		sb.append("kname=\"\" type=\"urn:oasis:names:tc:SAML:1.0:assertion\"><stsuuser:Value>urn");
		sb.append(":oasis:names:tc:SAML:1.0:am:password</stsuuser:Value></stsuuser:Attribute></s");
		sb.append("tsuuser:AttributeList>");
		sb.append("<stsuuser:RequestSecurityToken>");
		sb.append("<stsuuser:Attribute name");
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
		sb.append("VsdAQA");
		sb.append("</wss:BinarySecurityToken></stsuuser:Value></stsuuser:Attribute>");
		sb.append("<stsuus");
		sb.append("er:Attribute name=\"Delegatable\" nickname=\"\" type=\"com:tivoli:am:fim:sts:");
		sb.append("RST\"><stsuuser:Value>false</stsuuser:Value></stsuuser:Attribute>");
		sb.append("<stsuuser:At");
		sb.append("tribute name=\"RequestType\" nickname=\"\" type=\"com:tivoli:am:fim:sts:RST\"");
		sb.append("><stsuuser:Value>http://schemas.xmlsoap.org/ws/2005/02/trust/Validate</stsuus");
		sb.append("er:Value></stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"Issuer\" nickname=\"");
		sb.append("\" type=\"http://schemas.xmlsoap.org/ws/2005/02/trust\"><stsuuser:Value>https");
		sb.append("://idp.example/FIM/sps/saml20/saml20</stsuuser:Value></stsuuser:Attribute>");
		sb.append("<st");
		sb.append("suuser:Attribute name=\"AppliesTo\" nickname=\"\" type=\"http://schemas.xmlso");
		sb.append("ap.org/ws/2004/09/policy\"><stsuuser:Value>https://sp.example/FIM/sps/saml20/");
		sb.append("saml20/login</stsuuser:Value></stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"");
		sb.append("RenewingAllow\" nickname=\"\" type=\"com:tivoli:am:fim:sts:RST\"><stsuuser:Va");
		sb.append("lue>true</stsuuser:Value></stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"Allo");
		sb.append("wPostDating\" nickname=\"\" type=\"com:tivoli:am:fim:sts:RST\"><stsuuser:Valu");
		sb.append("e>false</stsuuser:Value></stsuuser:Attribute></stsuuser:RequestSecurityToken>");
		// context_attr1 appears with two types and once untyped, giving one name entry, two type
		// entries and three attribute prefixes in the map.
		sb.append("<stsuuser:ContextAttributes>");
		sb.append("<stsuuser:Attribute name=\"context_attr1\" type=\"context_type1\"><stsuuser:Value>context_value</stsuuser:Value></stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"context_attr1\" type=\"context_type2\"><stsuuser:Value>context_value2</stsuuser:Value></stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"context_attr1\"><stsuuser:Value>context_value3</stsuuser:Value></stsuuser:Attribute>");
		sb.append("</stsuuser:ContextAttributes>");
		// The first statement mixes a typed and an untyped attribute of the same name,
		// additional_as1_name1, plus two more untyped attributes.
		sb.append("<stsuuser:AdditionalAttributeStatement>");
		sb.append("<stsuuser:Attribute name=\"additional_as1_name1\" type=\"as_type\"><stsuuser:Value>as1_name1_value</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"additional_as1_name1\"><stsuuser:Value>as1_value</stsuuser:Value><stsuuser:Value>as1_value2</stsuuser:Value></stsuuser:Attribute>");
        sb.append("<stsuuser:Attribute name=\"additional_as1_name2\"><stsuuser:Value>as1_name1_value</stsuuser:Value></stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"additional_as1_name3\"><stsuuser:Value>as1_name2_value</stsuuser:Value><stsuuser:Value>as1_name2_value22</stsuuser:Value><stsuuser:Value>as1_name2_value3333</stsuuser:Value></stsuuser:Attribute>");
		sb.append("</stsuuser:AdditionalAttributeStatement>");
		// The second statement holds two typed attributes and is written as statement "2".
		sb.append("<stsuuser:AdditionalAttributeStatement>");
		sb.append("<stsuuser:Attribute name=\"additional_as2_name1\" nickname=\"\" type=\"as_type\"><stsuuser:Value>as2_name1_value</stsuuser:Value></stsuuser:Attribute>");
		sb.append("<stsuuser:Attribute name=\"additional_as2_name2\" nickname=\"\" type=\"as_type\"><stsuuser:Value>as2_name2_value</stsuuser:Value></stsuuser:Attribute>");
		sb.append("</stsuuser:AdditionalAttributeStatement>");
		sb.append("</stsuuser:STSUniversalUser>");
		return sb.toString();
	}

	/**
	 * Round trip check: builds the sample user, converts it to a map and back, and prints all
	 * three stages. If parsing failed, stsuu is null, the first print throws, and the catch below
	 * reports the exception.
	 */
	public static void main(String[] args) {
		try {
			STSUUEntryAdaptorUsingNameAndType me = new STSUUEntryAdaptorUsingNameAndType();
			STSUniversalUser stsuu = getTestSTSUU();
			System.out.println("Created stsuu: " + stsuu.toClearTextString());
			// The printed map shows the key layout, the quickest way to see the labels and
			// separators these methods combine.
			Map m = me.stsuuToAttributes(stsuu);
			System.out.println("Attributes: " + m.toString());
			STSUniversalUser stsuu2 = me.attributesToSTSUU(m);
			System.out.println("STSUU from Entry: " + stsuu2.toClearTextString());
		} catch (Exception e) {
			System.out.println("Unexpected exception caught in main: " + e.getMessage());
			e.printStackTrace();
		}
	}

}

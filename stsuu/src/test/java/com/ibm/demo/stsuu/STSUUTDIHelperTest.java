/*
 * Tests STSUUTDIHelper and the two adaptors from STSUUEntryAdaptorFactory, which flatten an
 * STSUniversalUser into a map from string keys to values and rebuild it. Round trips are judged by
 * comparing toClearTextString output before and after. Other cases build the map by hand to check
 * the value shapes it accepts and how a parse failure is reported.
 */
package com.ibm.demo.stsuu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

import com.ibm.demo.stsuu.tdi.STSUUEntryAdaptor;
import com.ibm.demo.stsuu.tdi.STSUUEntryAdaptorFactory;

public class STSUUTDIHelperTest {
	final STSUUTDIHelper helper = new STSUUTDIHelper();

	/**
	 * Reads the shared sample user and checks that the two role values land under valuesKey in
	 * order. It then checks that rebuilding from the map gives identical XML text.
	 */
	static void assertRoundTrip(STSUUEntryAdaptor adaptor, String valuesKey) throws Exception {
		STSUniversalUser stsuu = STSUniversalUserTest.read(STSUniversalUserTest.DOC);
		Map attributes = adaptor.stsuuToAttributes(stsuu);
		assertArrayEquals(new String[] { "admin", "user" }, (String[]) attributes.get(valuesKey));
		assertEquals(stsuu.toClearTextString(), adaptor.attributesToSTSUU(attributes).toClearTextString());
	}

	@Test
	public void nameAdaptorFlattensAndRebuildsUser() throws Exception {
		assertRoundTrip(STSUUEntryAdaptorFactory.getAdaptor(), "STSUU.AttributeList.Attribute.role.values");
	}

	@Test
	public void nameTypeAdaptorFlattensAndRebuildsUser() throws Exception {
		// The name-type adaptor puts the attribute type between the name and values in the key,
		// here urn:role.
		assertRoundTrip(STSUUEntryAdaptorFactory.getAdaptor(true), "STSUU.AttributeList.Attribute.role.urn:role.values");
	}

	@Test
	public void nameTypeAdaptorKeepsUntypedNodeValues() throws Exception {
		// Dropping the token type leaves the element-valued Base attribute untyped, which the
		// name-type adaptor must still carry through unchanged.
		STSUniversalUser stsuu = STSUniversalUserTest.read(STSUniversalUserTest.DOC.replace(" type=\"urn:token\"", ""));
		assertEquals(stsuu.toClearTextString(), helper.attributesToSTSUU(helper.stsuuToAttributes(stsuu, true), true).toClearTextString());
	}

	@Test
	public void helperPicksAdaptorByFlag() throws Exception {
		STSUniversalUser stsuu = STSUniversalUserTest.read(STSUniversalUserTest.DOC);
		String expected = stsuu.toClearTextString();
		Map byName = helper.stsuuToAttributes(stsuu);
		Map byNameType = helper.stsuuToAttributes(stsuu, true);
		// Only the name-type adaptor writes an AttributeTypes entry; each map is then rebuilt with
		// the same flag it was made with.
		assertFalse(byName.containsKey("STSUU.AttributeList.AttributeTypes.role"));
		assertTrue(byNameType.containsKey("STSUU.AttributeList.AttributeTypes.role"));
		assertEquals(expected, helper.attributesToSTSUU(byName).toClearTextString());
		assertEquals(expected, helper.attributesToSTSUU(byNameType, true).toClearTextString());
	}

	@Test
	public void nameTypeAdaptorKeepsSameNamedGroupsApart() throws Exception {
		STSUniversalUser stsuu = new STSUniversalUser();
		// Two groups share the name staff and differ only by type; the rebuilt user must hold
		// exactly two, in the original order, each with its own uuid.
		stsuu.addGroup(new Group("staff", "urn:a", new STSUUAttribute[] { new STSUUAttribute("uuid", null, null, new String[] { "a-1" }) }));
		stsuu.addGroup(new Group("staff", "urn:b", new STSUUAttribute[] { new STSUUAttribute("uuid", null, null, new String[] { "b-1" }) }));
		Iterator groups = helper.attributesToSTSUU(helper.stsuuToAttributes(stsuu, true), true).getGroupList().groupIterator();
		Group a = (Group) groups.next();
		Group b = (Group) groups.next();
		assertFalse(groups.hasNext());
		assertEquals("urn:a|a-1|urn:b|b-1", a.getType() + "|" + a.getAttributeValueByName("uuid") + "|"
				+ b.getType() + "|" + b.getAttributeValueByName("uuid"));
	}

	@Test
	public void acceptsSingleValuesAndObjectArraysFromTdi() throws Exception {
		Map attributes = new HashMap();
		// Names come as an Object[] and the value as a bare String rather than a String[]; the
		// helper must accept both shapes.
		attributes.put("STSUU.Principal.AttributeNames", new Object[] { "name" });
		attributes.put("STSUU.Principal.Attribute.name.values", "jdoe");
		assertEquals("jdoe", helper.attributesToSTSUU(attributes).getPrincipalName());
	}

	@Test
	public void malformedNodeValueGivesXMLException() throws Exception {
		Map attributes = new HashMap();
		attributes.put("STSUU.AttributeList.AttributeNames", "token");
		attributes.put("STSUU.AttributeList.Attribute.token.values", "text");
		// The node value is an unclosed element, so parsing it fails; both adaptors must report
		// that as XMLException, not another exception or a silent drop.
		attributes.put("STSUU.AttributeList.Attribute.token.nodeValues", "<tok:Token");
		for (boolean useNameTypeAdaptor : new boolean[] { false, true }) {
			try {
				helper.attributesToSTSUU(attributes, useNameTypeAdaptor);
				fail("no XMLException");
			} catch (XMLException expected) {
			}
		}
	}
}

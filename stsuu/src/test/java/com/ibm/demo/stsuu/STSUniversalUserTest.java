/*
 * Tests how STSUniversalUser reads, writes, builds, copies and looks up attributes, using one
 * sample document with every section filled once. Documents are read by parsing XML text and
 * passing the root element to fromXML. Results are compared through toClearTextString, so equal
 * text stands for equal content. The read helper and DOC are also used by STSUUTDIHelperTest.
 */
package com.ibm.demo.stsuu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class STSUniversalUserTest {
	/**
	 * Used as the type of the principal name and the group; buildsAndEditsUserInCode expects a
	 * group made with only a name to come back with this type.
	 */
	static final String TAM = STSUUConstants.NS_TAM;

	/** Every section filled once; a Value holding an element, an attribute with a nickname. */
	static final String DOC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<stsuuser:STSUniversalUser xmlns:stsuuser=\"urn:ibm:names:ITFIM:1.0:stsuuser\">"
			+ "<stsuuser:Principal><stsuuser:Attribute name=\"name\" type=\"" + TAM + "\"><stsuuser:Value>jdoe</stsuuser:Value></stsuuser:Attribute></stsuuser:Principal>"
			+ "<stsuuser:GroupList><stsuuser:Group name=\"staff\" type=\"" + TAM + "\"><stsuuser:Attribute name=\"uuid\"><stsuuser:Value>g-1</stsuuser:Value></stsuuser:Attribute></stsuuser:Group></stsuuser:GroupList>"
			+ "<stsuuser:AttributeList><stsuuser:Attribute name=\"role\" type=\"urn:role\"><stsuuser:Value>admin</stsuuser:Value><stsuuser:Value>user</stsuuser:Value></stsuuser:Attribute></stsuuser:AttributeList>"
			+ "<stsuuser:RequestSecurityToken><stsuuser:Attribute name=\"Base\" type=\"urn:token\"><stsuuser:Value><tok:Token xmlns:tok=\"urn:tok\" id=\"t1\">abc</tok:Token></stsuuser:Value></stsuuser:Attribute></stsuuser:RequestSecurityToken>"
			+ "<stsuuser:ContextAttributes><stsuuser:Attribute name=\"ip\" nickname=\"addr\"><stsuuser:Value>127.0.0.1</stsuuser:Value></stsuuser:Attribute></stsuuser:ContextAttributes>"
			+ "<stsuuser:AdditionalAttributeStatement><stsuuser:Attribute name=\"level\" type=\"urn:level\"><stsuuser:Value>2</stsuuser:Value></stsuuser:Attribute></stsuuser:AdditionalAttributeStatement>"
			+ "</stsuuser:STSUniversalUser>";

	/**
	 * JUnit creates a fresh temporary folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static STSUniversalUser read(String xml) throws XMLException {
		STSUniversalUser stsuu = new STSUniversalUser();
		stsuu.fromXML(XMLUtil.parse(xml).getDocumentElement());
		return stsuu;
	}

	@Test
	public void readsDocumentAndWritesItBack() throws Exception {
		String written = read(DOC).toClearTextString();
		// Writing the text to a file and reading it back through parseFile checks file parsing
		// against string parsing.
		File file = folder.newFile("stsuu.xml");
		Files.write(file.toPath(), written.getBytes(StandardCharsets.UTF_8));
		STSUniversalUser again = new STSUniversalUser();
		again.fromXML(XMLUtil.parseFile(file).getDocumentElement());
		assertEquals(written, again.toClearTextString());
		// Skipping past ?> drops the XML declaration: the written text must equal the rest of DOC
		// exactly, so serialization keeps every element, attribute and their order and adds no
		// declaration.
		assertEquals(DOC.substring(DOC.indexOf("?>") + 2), written);
	}

	@Test
	public void readPutsEachAttributeInItsSection() throws Exception {
		STSUniversalUser stsuu = read(DOC);
		assertEquals("jdoe", stsuu.getPrincipalName());
		assertEquals(1, stsuu.getPrincipalAttributes().size());
		Group group = (Group) stsuu.getGroupList().groupIterator().next();
		assertEquals("staff", group.getName());
		assertEquals(TAM, group.getType());
		assertEquals("g-1", group.getAttributeValueByName("uuid"));
		assertArrayEquals(new String[] { "admin", "user" },
				stsuu.getAttributeListAttributes().getAttributeValuesByName("role"));
		STSUUAttribute base = stsuu.getRequestSecurityTokenAttributes().getAttributeByNameAndType("Base", "urn:token");
		// Base's Value holds an element, so it is kept as a DOM node: there are no string values
		// and getFirstValue gives null.
		assertEquals(0, base.getValues().length);
		assertEquals("tok:Token", base.getNodeValues()[0].getNodeName());
		assertNull(base.getFirstValue());
		assertEquals("addr", stsuu.getContextAttributes().getAttributeByName("ip").getNickname());
		AttributeContainer statement = (AttributeContainer) stsuu.getAdditionalAttributeStatements().get(0);
		assertEquals("2", statement.getAttributeValueByName("level"));
		// Each of the six sections holds one attribute, so a count of 1 shows that
		// getNumberOfAttributes does not add across sections.
		assertEquals(1, stsuu.getNumberOfAttributes());
	}

	@Test
	public void buildsAndEditsUserInCode() throws Exception {
		STSUniversalUser stsuu = new STSUniversalUser();
		stsuu.setPrincipalName("jdoe");
		stsuu.addPrincipalAttribute(new STSUUAttribute("uuid", TAM, null, new String[] { "u-1" }));
		stsuu.addGroup(new Group("staff"));
		stsuu.addAttribute(new STSUUAttribute("role", "urn:role", null, new String[] { "admin" }));
		stsuu.addAttribute(new STSUUAttribute("temp", "urn:temp", null, new String[] { "x" }));
		// No role attribute has type urn:other, so this removes nothing. The next line removes
		// temp because both name and type match, leaving role as the one list attribute checked
		// below.
		stsuu.removeAttribute("role", "urn:other");
		stsuu.removeAttribute("temp", "urn:temp");
		stsuu.addRSTAttribute(new STSUUAttribute("RequestType", "urn:rst", null, new String[] { "Validate" }));
		stsuu.addContextAttribute(new STSUUAttribute("ip", null, null, new String[] { "127.0.0.1" }));
		stsuu.addAttributeStatement(new STSUUAttribute[] { new STSUUAttribute("level", null, null, new String[] { "2" }) });
		STSUniversalUser copy = new STSUniversalUser();
		copy.copy(stsuu);

		// The copy, not the original, is serialized and re-read, so every section checked below
		// must have passed through copy.
		STSUniversalUser back = read(copy.toClearTextString());
		assertEquals("jdoe", back.getPrincipalName());
		assertEquals("u-1", back.getPrincipalAttributes().getAttributeValueByName("uuid"));
		// The group was built with only a name, yet it reads back with the TAM type.
		assertEquals(TAM, ((Group) back.getGroupList().groupIterator().next()).getType());
		assertEquals(1, back.getNumberOfAttributes());
		assertEquals("admin", back.getAttributeListAttributes().getAttributeValueByName("role"));
		assertEquals("Validate", back.getRequestSecurityTokenAttributes().getAttributeValueByName("RequestType"));
		assertEquals("127.0.0.1", back.getContextAttributes().getAttributeValueByName("ip"));
		assertEquals("2", ((AttributeContainer) back.getAdditionalAttributeStatements().get(0)).getAttributeValueByName("level"));
	}

	@Test
	public void copiesUserWithEmptyGroupList() throws Exception {
		STSUniversalUser stsuu = new STSUniversalUser();
		stsuu.setPrincipalName("jdoe");
		// The result is discarded; the call leaves the user with a group list holding no groups,
		// and the copy must serialize the same way.
		stsuu.getGroupList();
		STSUniversalUser copy = new STSUniversalUser();
		copy.copy(stsuu);
		assertEquals(stsuu.toClearTextString(), copy.toClearTextString());
	}

	@Test
	public void setAttributeReplacesOnlySameNameAndType() {
		STSUniversalUser stsuu = new STSUniversalUser();
		stsuu.setPrincipalName("first");
		// Setting the name again replaces the value rather than adding a second attribute.
		stsuu.setPrincipalName("second");
		assertEquals(1, stsuu.getPrincipalAttributes().size());
		assertEquals("second", stsuu.getPrincipalName());
		// The same name with another type is added beside the untyped one, and the principal name
		// still reads second.
		stsuu.getPrincipalAttributes().setAttribute(new STSUUAttribute("name", TAM, null, new String[] { "typed" }));
		assertEquals(2, stsuu.getPrincipalAttributes().size());
		assertEquals("second", stsuu.getPrincipalName());
	}

	@Test
	public void principalNamePrefersNameToUsername() {
		STSUniversalUser stsuu = new STSUniversalUser();
		assertNull(stsuu.getPrincipalName());
		// With no name attribute, getPrincipalName falls back to Username; once name exists it
		// takes precedence.
		stsuu.addPrincipalAttribute(new STSUUAttribute("Username", null, null, new String[] { "login" }));
		assertEquals("login", stsuu.getPrincipalName());
		stsuu.addPrincipalAttribute(new STSUUAttribute("name", null, null, new String[] { "jdoe" }));
		assertEquals("jdoe", stsuu.getPrincipalName());
	}

	@Test
	public void copySharesNoContainerWithItsSource() throws Exception {
		STSUniversalUser source = read(DOC);
		String before = source.toClearTextString();
		STSUniversalUser copy = new STSUniversalUser();
		copy.copy(source);
		assertEquals(before, copy.toClearTextString());

		// Each edit below reaches a different part of the copy: principal, an attribute's values,
		// a group, a statement and the RST section. The source text must not change, so none of
		// these parts may be shared.
		copy.setPrincipalName("other");
		// STSUUAttribute.copy overwrites the copied role in place with the value guest.
		copy.getAttributeListAttributes().getAttributeByName("role").copy(new STSUUAttribute("role", "urn:role", null, new String[] { "guest" }));
		Group copiedGroup = (Group) copy.getGroupList().groupIterator().next();
		copiedGroup.addAttribute(new STSUUAttribute("extra", null, null, new String[] { "e" }));
		((AttributeContainer) copy.getAdditionalAttributeStatements().get(0)).removeAttribute("level", "urn:level");
		copy.addRSTAttribute(new STSUUAttribute("KeySize", null, null, new String[] { "0" }));
		assertEquals(before, source.toClearTextString());
	}
}

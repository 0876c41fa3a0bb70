package com.ibm.demo.stsuu;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static XML helpers. The public methods record entry and exit through java.util.logging at FINER
 * level. Failures are logged at FINE before they are rethrown.
 */
public final class XMLUtil {
	private final static String CLASS_NAME = XMLUtil.class.getName();
	private final static Logger _log = Logger.getLogger(CLASS_NAME);	
	
	/**
	 * Create a new empty XML document
	 * @return
	 * @throws XMLException 
	 */
	public static Document newDocument() throws XMLException
	{
		final String METHOD_NAME = "newDocument";
		Document doc = null;
		try
		{
			_log.entering(CLASS_NAME, METHOD_NAME);
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docFactory.setNamespaceAware(true);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			
			doc = docBuilder.newDocument();
		}
		catch(Exception e)
		{
			_log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Failed to create XML document.", e);
			throw new XMLException(e);
		}
		finally
		{
			// Logs the returned document. It is null when creation failed.
			_log.exiting(CLASS_NAME, METHOD_NAME, doc);
		}
		return doc;
	}
	/**
	 * Convert a Node to a string
	 * @param node
	 * @return
	 * @throws XMLException 
	 */
	public static String toString(Node node) throws XMLException
	{		
		final String METHOD_NAME = "toString";
		String returnStr = null;
		try
		{
			_log.entering(CLASS_NAME, METHOD_NAME);
			Source source = new DOMSource(node);
			StringWriter stringWriter = new StringWriter();
			Result result = new StreamResult(stringWriter);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The output starts at the node itself, with no declaration.
			transformer.setOutputProperty("omit-xml-declaration", "yes");
			transformer.transform(source, result);
			returnStr = stringWriter.toString();			
		}
		catch(Exception e)
		{
			_log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Failed to convert node to string.", e);
			throw new XMLException(e);
		}
		finally
		{
			_log.exiting(CLASS_NAME, METHOD_NAME);
		}
		return returnStr;
	}
	/**
	 * Parse XML document to a Document
	 * 
	 * @param xmlDoc
	 * @return
	 * @throws XMLException 
	 */
	public static Document parse(String xmlDoc) throws XMLException
	{
		final String METHOD_NAME = "parse";
		Document returnDoc = null;
		try
		{
			_log.entering(CLASS_NAME, METHOD_NAME);
			// The full input goes to standard error on every call, whatever the logger level is.
			System.err.println("Parsing String: " + xmlDoc);
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docFactory.setNamespaceAware(true);
			// Do not resolve external entities or DTDs
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// setFeature throws ParserConfigurationException when the parser does not support a
			// feature. Here that becomes an XMLException.
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// References to entities declared in a DTD stay as EntityReference nodes. getText
			// collects only Text and CDATA children, so it skips their content.
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// A null xmlDoc fails inside removeXMLPrefix with a NullPointerException, which the
			// catch below turns into an XMLException.
			returnDoc = docBuilder.parse(new InputSource(new StringReader(removeXMLPrefix(xmlDoc))));
		}
		catch(Exception e)
		{
			_log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Failed to parse XML string.", e);
			throw new XMLException(e);
		}
		finally
		{
			_log.exiting(CLASS_NAME, METHOD_NAME);
		}
		return returnDoc;
	}
	
	/**
	 * Parse XML file to a Document
	 * @param file 
	 * @return
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public static Document parseFile(File file) throws ParserConfigurationException, SAXException, IOException
	{
		final String METHOD_NAME = "parseFile";
		Document doc = null;
		try
		{
			_log.entering(CLASS_NAME, METHOD_NAME);					
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docFactory.setNamespaceAware(true);
			// Do not resolve external entities or DTDs
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder db = docFactory.newDocumentBuilder();
			// Unlike parse, this method does not wrap failures in XMLException or log them. Parser
			// and I/O exceptions reach the caller unchanged.
			doc = db.parse(file);
		}
		finally
		{
			_log.exiting(CLASS_NAME, METHOD_NAME);
		}
		return doc;
	}
	
	/**
	 * Import an Element into the Document
	 * @param document
	 * @param element
	 * @return
	 */
	public static Element importElement(Document document, Element element)
	{
        final String METHOD_NAME = "importElement";
        Element elementImport = null;
        
        try
        {
            _log.entering(CLASS_NAME, METHOD_NAME);
            // The deep copy belongs to document but is not attached anywhere, so the caller must
            // append it. The source element is left untouched.
            elementImport = (Element) document.importNode(element, true);          
        } 
        finally
        {
        	_log.exiting(CLASS_NAME, METHOD_NAME);
        }
        
        return elementImport;
	}
	
	/**
	 * Get all the nodes under the element that are either Text or
     * CDATASection.
     * Only the direct children of the elements will be returned.
	 * @param element
	 * @return
	 */
	public static Node[] getTextandCDSNodes(Element element)
	{
		final String METHOD_NAME = "getTextandCDSNodes";
        Node[] texts = null;
        
        try
        {
            _log.entering(CLASS_NAME, METHOD_NAME);
          NodeList childlist = element.getChildNodes();
        if (childlist == null) {
            return null;
        }
        ArrayList textlist = new ArrayList();
        for (int i = 0; i < childlist.getLength(); i++) {
            Node temp = childlist.item(i);
            if (temp instanceof Text || temp instanceof CDATASection) {
                textlist.add(temp);
            }
        }
        // An element with no direct text children gives an empty array, not null.
        texts = (Node[]) textlist.toArray(new Node[0]);                   
        } 
        finally
        {
        	_log.exiting(CLASS_NAME, METHOD_NAME);            
        }
        
        return texts;
	}
	
	/**
	 * Gets all the text of an element.
	 * 
	 * @param  element
	 * @return the text of the element in a String object.
	 */
	public static String getText(Element element) {
		final String METHOD_NAME = "getText";
		String text = null;
        
        try
        {
            _log.entering(CLASS_NAME, METHOD_NAME);
		Node[] nlist = getTextandCDSNodes(element);
        if (nlist == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < nlist.length; i++) {
            // Only direct children are joined, in document order. For <a>x<b>y</b>z</a> the result
            // is "xz".
            buffer.append(nlist[i].getNodeValue());
        }
        text = buffer.toString();
        } 
        finally
        {
        	_log.exiting(CLASS_NAME, METHOD_NAME);            
        }
        
        return text;
	}
	
	/**
     * Checks if <code>node</code> is an element with URI <code>uri</code> and
     * local name <code>localName</code>.
     * 
     * @param node
     *            the node to be checked
     * @param uri
     *            the URI that should match the element URI
     * @param localName
     *            the local name that should match the element local name
     * @return whether <code>node</code> is an element with URI <code>uri</code>
     *         and local name <code>localName</code>; <code>false</code> if
     *         <code>uri == null || localName == null || node == null</code>.
     */
    public static boolean isElement(Node node, String uri, String localName) {
        boolean result = false;
        
        if (uri != null && localName != null && node != null
                && node.getNodeType() == Node.ELEMENT_NODE) {
            Element e = (Element) node;
            String eURI = e.getNamespaceURI();
            String eName = null;
            // getLocalName is null for elements made without namespace support. The fallback is
            // then the full node name, which can carry a prefix such as "stsuuser:Value" and will
            // not equal "Value".
            if ((eName = e.getLocalName()) == null
                    && (eName = e.getNodeName()) == null) {
                eName = "";
            }
            
            // An element with no namespace has a null URI, so it never matches.
            if (uri.equals(eURI) && localName.equals(eName)) {
                result = true;
            }
        }
        
        return result;
    }
	
	
	
	/**
	 * remove the XML prefix tag from the xml string if exists
	 *    <?xml version="1.0" encoding="UTF-8"?>
	 * @param xmlDoc
	 * @return
	 */
	static String removeXMLPrefix(String xmlDoc)
	{
		// Only this exact text is removed. A declaration with single quotes, another encoding,
		// extra spaces or leading whitespace is passed to the parser unchanged.
		final String XML_PREFIX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		String returnDoc = xmlDoc;
		// A null xmlDoc throws a NullPointerException here.
		if(xmlDoc.startsWith(XML_PREFIX)) {
			returnDoc = xmlDoc.substring(XML_PREFIX.length());
		}
		return returnDoc;
	}
}

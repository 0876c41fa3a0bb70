package com.ibm.demo.stsuu;

import com.ibm.demo.stsuu.tdi.STSUUEntryAdaptor;
import com.ibm.demo.stsuu.tdi.STSUUEntryAdaptorFactory;

import java.util.Map;

/**
 * This is the class used in TDI AssemblyLines to transform STSUU structures to and from
 * attribute maps.  The actual transformation is delegated to an STSUUEntryAdaptor obtained
 * from the STSUUEntryAdaptorFactory.
 */
public class STSUUTDIHelper
{
	/**
	 * Holds no state, so one instance can serve any number of conversions.
	 */
	public STSUUTDIHelper()
	{
	}
	
	/**
	 * Method used to take an STSUU object and transform it to a map of attributes,
	 * using the default (non name/type) adaptor.
	 * 
	 * @param stsuu - the STSUniversalUser object to process into an attribute map.
	 * @return The attribute map representing this STSUU object.
	 * @throws Exception
	 */
	public Map stsuuToAttributes(STSUniversalUser stsuu) throws Exception
	{
		// false picks the default adaptor, exactly as the two-argument form does.
		return stsuuToAttributes(stsuu, false);
	}
	
	/**
	 * Method used to take a map of attributes and transform it to an STSUU object,
	 * using the default (non name/type) adaptor.
	 * 
	 * @param attrs - the attribute map to process into an STSUU object.
	 * @return The STSUU object representing these attributes.
	 * @throws Exception
	 */
	public STSUniversalUser attributesToSTSUU(Map attrs) throws Exception
	{
		return attributesToSTSUU(attrs, false);
	}
	
	
	/**
	 * Method used to take an STSUU object and transform it to a map of attributes, using
	 * a given adaptor.
	 * <i>If the boolean value is <b>false</b>, this behaves like the convenience method <c>stsuuToAttributes(STSUniversalUser)</c>.</i>
	 * @param stsuu The STSUU object from which to extract attributes.
	 * @param useNameTypeAdaptor <b>true</b>, if you want to use the name/type adaptor.
	 * @return The attribute map representing the STSUU object.
	 * @throws Exception
	 */
	public Map stsuuToAttributes(STSUniversalUser stsuu, boolean useNameTypeAdaptor) throws Exception
	{
		// The factory is asked on every call, so calls on the same helper can use different
		// adaptors. Exceptions from the adaptor pass straight to the caller.
		STSUUEntryAdaptor adaptor = STSUUEntryAdaptorFactory.getAdaptor(useNameTypeAdaptor);
		return adaptor.stsuuToAttributes(stsuu);
	}
	
	/**
	 * Method used to take a map of attributes and transform it to an STSUU object,
	 * using a given adaptor.
	 * 
	 * @param attrs - the attribute map to process into an STSUU object.
	 * @param useNameTypeAdaptor <b>true</b>, if you want to use the name/type adaptor.
	 * @return The STSUU object representing these attributes.
	 * @throws Exception
	 */
	public STSUniversalUser attributesToSTSUU(Map attrs, boolean useNameTypeAdaptor) throws Exception
	{
		// The flag picks the adaptor the same way as in stsuuToAttributes. Nothing here records
		// which adaptor produced a given map.
		STSUUEntryAdaptor adaptor = STSUUEntryAdaptorFactory.getAdaptor(useNameTypeAdaptor);
		return adaptor.attributesToSTSUU(attrs);
	}
}

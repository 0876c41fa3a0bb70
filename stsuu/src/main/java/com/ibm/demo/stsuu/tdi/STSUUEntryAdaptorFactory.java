/*
 * Picks a concrete STSUUEntryAdaptor: the name-and-type variant when the flag is true, otherwise
 * the name-only one, which the no-argument overload always returns.
 */
package com.ibm.demo.stsuu.tdi;

public class STSUUEntryAdaptorFactory {

	public static STSUUEntryAdaptor getAdaptor() {
		return getAdaptor(false);
	}
	public static STSUUEntryAdaptor getAdaptor(boolean useNameTypeAdaptor) {
		STSUUEntryAdaptor adaptor = null;
		if (useNameTypeAdaptor) {
			adaptor = new STSUUEntryAdaptorUsingNameAndType();
		} else {
			adaptor = new STSUUEntryAdaptorUsingName();
		}
		return adaptor;
	}
}

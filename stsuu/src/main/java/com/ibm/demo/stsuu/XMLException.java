package com.ibm.demo.stsuu;

/**
 * Checked exception for failures while building, parsing or serializing STSUU XML. It carries the
 * exception that caused the failure.
 */
public class XMLException extends Exception
{
	public XMLException(Throwable cause)
	{
		super(cause);
	}
}

/*
 * Stand-in for the host platform's secure XML helper: an XML stream factory with DTDs and external
 * entities turned off.
 */
package de.hybris.platform.util.security;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Gives XML readers that do not resolve DTDs or external entities.
 */
public final class SecureXmlUtils
{
	private SecureXmlUtils()
	{
	}

	public static XMLInputFactory getSecureXmlFactory()
	{
		final XMLInputFactory factory = XMLInputFactory.newFactory();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return factory;
	}

	/**
	 * Closes the reader, if any, and ignores a failure to close it.
	 */
	public static void closeReaderQuietly(final XMLStreamReader reader)
	{
		if (reader != null)
		{
			try
			{
				reader.close();
			}
			catch (final XMLStreamException e) //NOSONAR
			{
				// nothing left to do with a reader that cannot be closed
			}
		}
	}
}

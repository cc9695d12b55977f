/*
 * Static helpers: one builds sequence-flow ids from both endpoint ids and an expression, and the
 * others unmarshal BPMN XML through a StAX reader obtained from SecureXmlUtils. The InputStream
 * overload wraps the stream in a Reader and delegates to the Reader overload. IOException and
 * XMLStreamException are wrapped in SystemException, while JAXBException propagates unchanged.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.servicelayer.exceptions.SystemException;
import de.hybris.platform.util.security.SecureXmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import www.omg.org.spec.bpmn.model.TFlowElement;

public class TransformationUtil
{
	/**
	 * Produces "seqFlow_<sourceId>_<targetId>_<exp>". A null exp is appended as the text "null".
	 */
	public static String createSequenceFlowId(final String exp, final TFlowElement sourceFlowElement,
			final TFlowElement targetFlowElement)
	{
		final String id = new StringBuilder("seqFlow_").append(sourceFlowElement.getId()).append("_")
				.append(targetFlowElement.getId()).append("_").append(exp).toString();
		return id;
	}

	public static Object unmarshal(final Unmarshaller unmarshaller, final InputStream bpmnStream) throws JAXBException
	{
		// InputStreamReader uses the platform default charset. Try-with-resources closes the
		// reader and, through it, the caller's stream.
		try (Reader reader = new InputStreamReader(bpmnStream))
		{
			return unmarshal(unmarshaller, reader);
		}
		catch (final IOException e) //NOSONAR
		{
			throw new SystemException(e);
		}
	}

	public static Object unmarshal(final Unmarshaller jaxbUnmarshaller, final Reader reader) throws JAXBException
	{
		XMLStreamReader xmlStreamReader = null;
		try
		{
			xmlStreamReader = SecureXmlUtils.getSecureXmlFactory().createXMLStreamReader(reader);
			return jaxbUnmarshaller.unmarshal(xmlStreamReader);
		}
		catch (final XMLStreamException e) //NOSONAR
		{
			throw new SystemException(e);
		}
		finally
		{
			// Closes the XMLStreamReader even when unmarshalling throws. The Reader itself is left
			// for the caller to close, as the InputStream overload does.
			SecureXmlUtils.closeReaderQuietly(xmlStreamReader);
		}
	}
}

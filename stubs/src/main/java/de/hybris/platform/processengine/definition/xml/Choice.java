/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Element "choice" of a case: the node to go on to for one event value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Choice
{
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "then")
	protected String then;

	public String getId()
	{
		return id;
	}

	public void setId(final String value)
	{
		this.id = value;
	}

	public String getThen()
	{
		return then;
	}

	public void setThen(final String value)
	{
		this.then = value;
	}
}

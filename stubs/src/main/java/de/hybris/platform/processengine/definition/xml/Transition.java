/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Element "transition": the node an action goes on to when it ends with this name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Transition
{
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "to")
	protected String to;

	public String getName()
	{
		return name;
	}

	public void setName(final String value)
	{
		this.name = value;
	}

	public String getTo()
	{
		return to;
	}

	public void setTo(final String value)
	{
		this.to = value;
	}
}

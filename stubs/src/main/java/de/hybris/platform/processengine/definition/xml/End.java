/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * Element "end": ends the process in a state, with a message as its text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class End
{
	@XmlValue
	protected String value;
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "state")
	protected EndState state;

	public String getValue()
	{
		return value;
	}

	public void setValue(final String value)
	{
		this.value = value;
	}

	public String getId()
	{
		return id;
	}

	public void setId(final String value)
	{
		this.id = value;
	}

	public EndState getState()
	{
		return state;
	}

	public void setState(final EndState value)
	{
		this.state = value;
	}
}

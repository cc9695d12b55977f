/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Element "wait": waits for an event, or for a case of choices, with an optional timeout.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "event", "_case", "timeout" })
public class Wait
{
	protected String event;
	@XmlElement(name = "case")
	protected Case _case;
	protected Timeout timeout;
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "then")
	protected String then;

	public String getEvent()
	{
		return event;
	}

	public void setEvent(final String value)
	{
		this.event = value;
	}

	public Case getCase()
	{
		return _case;
	}

	public void setCase(final Case value)
	{
		this._case = value;
	}

	public Timeout getTimeout()
	{
		return timeout;
	}

	public void setTimeout(final Timeout value)
	{
		this.timeout = value;
	}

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

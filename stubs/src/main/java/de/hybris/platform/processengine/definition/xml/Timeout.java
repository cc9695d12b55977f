/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.datatype.Duration;

/**
 * Element "timeout" of a wait: the node to go on to once the delay, an xs:duration, has passed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Timeout
{
	@XmlAttribute(name = "delay")
	protected Duration delay;
	@XmlAttribute(name = "then")
	protected String then;

	public Duration getDelay()
	{
		return delay;
	}

	public void setDelay(final Duration value)
	{
		this.delay = value;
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

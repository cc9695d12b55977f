/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Element "contextParameter": a parameter the process is started with.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ContextParameter
{
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "type")
	protected String type;
	@XmlAttribute(name = "use")
	protected ParameterUse use;

	public String getName()
	{
		return name;
	}

	public void setName(final String value)
	{
		this.name = value;
	}

	public String getType()
	{
		return type;
	}

	public void setType(final String value)
	{
		this.type = value;
	}

	public ParameterUse getUse()
	{
		return use;
	}

	public void setUse(final ParameterUse value)
	{
		this.use = value;
	}
}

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
 * Element "script": the script text and its language.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Script
{
	@XmlValue
	protected String value;
	@XmlAttribute(name = "type")
	protected String type;

	public String getValue()
	{
		return value;
	}

	public void setValue(final String value)
	{
		this.value = value;
	}

	public String getType()
	{
		return type;
	}

	public void setType(final String value)
	{
		this.type = value;
	}
}

/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Whether a context parameter must be given.
 */
@XmlEnum
public enum ParameterUse
{
	@XmlEnumValue("required")
	REQUIRED("required"),
	@XmlEnumValue("optional")
	OPTIONAL("optional");

	private final String value;

	ParameterUse(final String value)
	{
		this.value = value;
	}

	public String value()
	{
		return value;
	}

	public static ParameterUse fromValue(final String value)
	{
		for (final ParameterUse use : values())
		{
			if (use.value.equals(value))
			{
				return use;
			}
		}
		throw new IllegalArgumentException(value);
	}
}

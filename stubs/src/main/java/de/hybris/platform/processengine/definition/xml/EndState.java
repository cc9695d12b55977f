/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The state an end node leaves the process in; each value is written as its name.
 */
@XmlEnum
public enum EndState
{
	SUCCEEDED, FAILED, ERROR;

	public static EndState fromValue(final String value)
	{
		return valueOf(value);
	}
}

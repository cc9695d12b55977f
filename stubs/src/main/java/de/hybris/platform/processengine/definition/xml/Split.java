/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Element "split": splits the process into parallel paths; only its id is read here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Split
{
	@XmlAttribute(name = "id")
	protected String id;

	public String getId()
	{
		return id;
	}
}

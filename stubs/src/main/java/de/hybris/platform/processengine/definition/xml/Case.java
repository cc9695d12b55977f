/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
package de.hybris.platform.processengine.definition.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Element "case" of a wait: the event whose value picks one of the choices.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Case
{
	protected List<Choice> choice;
	@XmlAttribute(name = "event")
	protected String event;

	public List<Choice> getChoice()
	{
		if (choice == null)
		{
			choice = new ArrayList<>();
		}
		return choice;
	}

	public String getEvent()
	{
		return event;
	}

	public void setEvent(final String value)
	{
		this.event = value;
	}
}

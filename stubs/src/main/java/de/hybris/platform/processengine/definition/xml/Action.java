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
 * Element "action": runs a bean, then follows the transition named by its result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Action
{
	protected List<Transition> transition;
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "bean")
	protected String bean;

	public List<Transition> getTransition()
	{
		if (transition == null)
		{
			transition = new ArrayList<>();
		}
		return transition;
	}

	public String getId()
	{
		return id;
	}

	public void setId(final String value)
	{
		this.id = value;
	}

	public String getBean()
	{
		return bean;
	}

	public void setBean(final String value)
	{
		this.bean = value;
	}
}

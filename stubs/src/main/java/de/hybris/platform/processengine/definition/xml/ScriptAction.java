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
import javax.xml.bind.annotation.XmlType;

/**
 * Element "scriptAction": runs a script, then follows the transition named by its result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "script", "transition" })
public class ScriptAction
{
	protected Script script;
	protected List<Transition> transition;
	@XmlAttribute(name = "id")
	protected String id;

	public Script getScript()
	{
		return script;
	}

	public void setScript(final Script value)
	{
		this.script = value;
	}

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
}

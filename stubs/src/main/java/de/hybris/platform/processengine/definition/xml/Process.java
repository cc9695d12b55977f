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
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element "process": context parameters, then the nodes in document order.
 */
@XmlRootElement(name = "process")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "contextParameter", "nodes" })
public class Process
{
	protected List<ContextParameter> contextParameter;
	@XmlElements(
	{ @XmlElement(name = "action", type = Action.class), @XmlElement(name = "scriptAction", type = ScriptAction.class),
			@XmlElement(name = "wait", type = Wait.class), @XmlElement(name = "end", type = End.class),
			@XmlElement(name = "split", type = Split.class), @XmlElement(name = "join", type = Join.class),
			@XmlElement(name = "notify", type = Notify.class) })
	protected List<Object> nodes;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "start")
	protected String start;
	@XmlAttribute(name = "onError")
	protected String onError;
	@XmlAttribute(name = "processClass")
	protected String processClass;
	@XmlAttribute(name = "defaultNodeGroup")
	protected String defaultNodeGroup;

	public List<ContextParameter> getContextParameter()
	{
		if (contextParameter == null)
		{
			contextParameter = new ArrayList<>();
		}
		return contextParameter;
	}

	public List<Object> getNodes()
	{
		if (nodes == null)
		{
			nodes = new ArrayList<>();
		}
		return nodes;
	}

	public String getName()
	{
		return name;
	}

	public void setName(final String value)
	{
		this.name = value;
	}

	public String getStart()
	{
		return start;
	}

	public void setStart(final String value)
	{
		this.start = value;
	}

	public String getOnError()
	{
		return onError;
	}

	public void setOnError(final String value)
	{
		this.onError = value;
	}

	public String getProcessClass()
	{
		return processClass;
	}

	public void setProcessClass(final String value)
	{
		this.processClass = value;
	}

	public String getDefaultNodeGroup()
	{
		return defaultNodeGroup;
	}

	public void setDefaultNodeGroup(final String value)
	{
		this.defaultNodeGroup = value;
	}
}

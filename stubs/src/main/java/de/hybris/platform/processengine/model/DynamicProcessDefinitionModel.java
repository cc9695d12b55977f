/*
 * Stand-in for the host platform's model of type DynamicProcessDefinition, with this extension's
 * attribute bpmn.
 */
package de.hybris.platform.processengine.model;

import de.hybris.platform.core.model.ItemModel;

/**
 * A process definition stored under its code; the live one is active, older versions are not.
 */
public class DynamicProcessDefinitionModel extends ItemModel
{
	public static final String _TYPECODE = "DynamicProcessDefinition";
	public static final String CODE = "code";
	public static final String CONTENT = "content";
	public static final String CHECKSUM = "checksum";
	public static final String ACTIVE = "active";
	public static final String VERSION = "version";
	public static final String BPMN = "bpmn";

	public DynamicProcessDefinitionModel()
	{
		super(_TYPECODE);
	}

	/**
	 * A new definition is the live one, at version 0.
	 */
	@Override
	public void initDefaults()
	{
		setActive(Boolean.TRUE);
		setVersion(Long.valueOf(0L));
	}

	public String getCode()
	{
		return (String) getAttributeValue(CODE);
	}

	public void setCode(final String value)
	{
		setAttributeValue(CODE, value);
	}

	public String getContent()
	{
		return (String) getAttributeValue(CONTENT);
	}

	public void setContent(final String value)
	{
		setAttributeValue(CONTENT, value);
	}

	public String getChecksum()
	{
		return (String) getAttributeValue(CHECKSUM);
	}

	public void setChecksum(final String value)
	{
		setAttributeValue(CHECKSUM, value);
	}

	public Boolean getActive()
	{
		return (Boolean) getAttributeValue(ACTIVE);
	}

	public void setActive(final Boolean value)
	{
		setAttributeValue(ACTIVE, value);
	}

	public Long getVersion()
	{
		return (Long) getAttributeValue(VERSION);
	}

	public void setVersion(final Long value)
	{
		setAttributeValue(VERSION, value);
	}

	public String getBpmn()
	{
		return (String) getAttributeValue(BPMN);
	}

	public void setBpmn(final String value)
	{
		setAttributeValue(BPMN, value);
	}
}

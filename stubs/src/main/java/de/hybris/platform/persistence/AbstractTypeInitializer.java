/*
 * Stand-in for the host platform's base of an extension's type initializer: runs its four phases
 * and records what its helpers do in the tenant's type system.
 */
package de.hybris.platform.persistence;

import de.hybris.platform.jalo.JaloBusinessException;

import java.util.Map;

/**
 * Extends the type system in the host's four phases.
 */
public abstract class AbstractTypeInitializer
{
	private final ManagerEJB manager;
	private final Map params;

	public AbstractTypeInitializer(final ManagerEJB manager, final Map params)
	{
		this.manager = manager;
		this.params = params;
	}

	/**
	 * Runs the phases in the host's order: remove objects, create types, modify types, create
	 * objects.
	 */
	public void initialize() throws JaloBusinessException
	{
		performRemoveObjects(manager, params);
		performCreateTypes(manager, params);
		performModifyTypes(manager, params);
		performCreateObjects(manager, params);
	}

	protected abstract void performRemoveObjects(ManagerEJB manager, Map params) throws JaloBusinessException;

	protected abstract void performCreateTypes(ManagerEJB manager, Map params) throws JaloBusinessException;

	protected abstract void performModifyTypes(ManagerEJB manager, Map params) throws JaloBusinessException;

	protected abstract void performCreateObjects(ManagerEJB manager, Map params) throws JaloBusinessException;

	protected void createPropertyAttribute(final String typeCode, final String qualifier, final Map names,
			final String javaType, final int modifiers, final String defaultValue, final Map columnDefinitions)
			throws JaloBusinessException
	{
		final Map<String, Object> attribute = manager.getType(typeCode).createAttribute(qualifier, javaType);
		attribute.put("modifiers", Integer.valueOf(modifiers));
		attribute.put("columnDefinitions", columnDefinitions);
	}

	/**
	 * Sets the type's meta type, the default one when none is given, and its custom properties.
	 */
	protected void changeMetaType(final String typeCode, final String metaType, final Map customProperties)
			throws JaloBusinessException
	{
		final Map<String, Object> properties = manager.getType(typeCode).getProperties();
		properties.put("metaType", metaType == null ? "ComposedType" : metaType);
		properties.putAll(customProperties);
	}

	protected void setAttributeProperties(final String typeCode, final String qualifier, final boolean unique,
			final Map names, final Map descriptions, final String defaultValue, final boolean optional,
			final boolean searchable, final String persistenceQualifier, final Map customProperties, final String hint)
			throws JaloBusinessException
	{
		final Map<String, Object> attribute = manager.getType(typeCode).getAttribute(qualifier);
		attribute.put("unique", Boolean.valueOf(unique));
		attribute.put("optional", Boolean.valueOf(optional));
		attribute.put("searchable", Boolean.valueOf(searchable));
		attribute.putAll(customProperties);
	}
}

/*
 * Stand-in for the host platform's manager of a tenant's type system, kept in memory.
 */
package de.hybris.platform.persistence;

import de.hybris.platform.jalo.JaloBusinessException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The types of one tenant: each with its properties and its attributes' properties.
 */
public class ManagerEJB
{
	private final Map<String, ComposedType> types = new LinkedHashMap<>();

	public ComposedType createType(final String typeCode)
	{
		final ComposedType type = new ComposedType();
		types.put(typeCode, type);
		return type;
	}

	public ComposedType getType(final String typeCode) throws JaloBusinessException
	{
		final ComposedType type = types.get(typeCode);
		if (type == null)
		{
			throw new JaloBusinessException("Unknown type " + typeCode);
		}
		return type;
	}

	public Map<String, ComposedType> getTypes()
	{
		return types;
	}

	/**
	 * A type: its properties, and the properties of each of its attributes by qualifier.
	 */
	public static class ComposedType
	{
		private final Map<String, Object> properties = new LinkedHashMap<>();
		private final Map<String, Map<String, Object>> attributes = new LinkedHashMap<>();

		public Map<String, Object> getProperties()
		{
			return properties;
		}

		public Map<String, Map<String, Object>> getAttributes()
		{
			return attributes;
		}

		public Map<String, Object> createAttribute(final String qualifier, final String javaType)
		{
			final Map<String, Object> attribute = new LinkedHashMap<>();
			attribute.put("javaType", javaType);
			attributes.put(qualifier, attribute);
			return attribute;
		}

		public Map<String, Object> getAttribute(final String qualifier) throws JaloBusinessException
		{
			final Map<String, Object> attribute = attributes.get(qualifier);
			if (attribute == null)
			{
				throw new JaloBusinessException("Unknown attribute " + qualifier);
			}
			return attribute;
		}
	}
}

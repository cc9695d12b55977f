/*
 * Stand-in for the host platform's base of all models: it keeps a model's attribute values, and
 * those stored by its last save as its original values.
 */
package de.hybris.platform.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Attribute values of one item of a type, by attribute name.
 */
public abstract class ItemModel
{
	private final String itemtype;
	private final Map<String, Object> values = new HashMap<>();
	private Map<String, Object> originalValues;

	protected ItemModel(final String itemtype)
	{
		this.itemtype = itemtype;
	}

	public String getItemtype()
	{
		return itemtype;
	}

	/**
	 * Sets the values a new item of the type starts with; the base type has none.
	 */
	public void initDefaults()
	{
	}

	/**
	 * The live map of the values set on this model.
	 */
	public Map<String, Object> getAttributeValues()
	{
		return values;
	}

	public Object getAttributeValue(final String attribute)
	{
		return values.get(attribute);
	}

	public void setAttributeValue(final String attribute, final Object value)
	{
		values.put(attribute, value);
	}

	/**
	 * The value stored by the last save, or null when the model was never saved.
	 */
	public Object getOriginalValue(final String attribute)
	{
		return originalValues == null ? null : originalValues.get(attribute);
	}

	/**
	 * Takes the current values as the stored, original ones.
	 */
	public void storeOriginalValues()
	{
		originalValues = new HashMap<>(values);
	}
}

/*
 * Stand-in for the host platform's interceptor context: what one save knows and will also store.
 */
package de.hybris.platform.servicelayer.interceptor;

import de.hybris.platform.core.model.ItemModel;
import de.hybris.platform.servicelayer.model.ModelService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The context of one save.
 */
public class InterceptorContext
{
	private final ModelService modelService;
	private final List<Object> registeredElements = new ArrayList<>();

	public InterceptorContext(final ModelService modelService)
	{
		this.modelService = modelService;
	}

	/**
	 * True when the attribute's value differs from the stored one; for an unsaved model, when it is
	 * set.
	 */
	public boolean isModified(final Object model, final String attribute)
	{
		final ItemModel item = (ItemModel) model;
		return !Objects.equals(item.getAttributeValue(attribute), item.getOriginalValue(attribute));
	}

	/**
	 * Has the object saved with this save.
	 */
	public void registerElement(final Object element)
	{
		registeredElements.add(element);
	}

	public List<Object> getRegisteredElements()
	{
		return registeredElements;
	}

	public ModelService getModelService()
	{
		return modelService;
	}
}

/*
 * Stand-in for the host platform's persistence: model service and search by example over an
 * in-memory store, one per application context, so one per started tenant.
 */
package de.hybris.platform.servicelayer.model.impl;

import de.hybris.platform.core.model.ItemModel;
import de.hybris.platform.servicelayer.exceptions.SystemException;
import de.hybris.platform.servicelayer.interceptor.InterceptorContext;
import de.hybris.platform.servicelayer.interceptor.InterceptorException;
import de.hybris.platform.servicelayer.interceptor.PrepareInterceptor;
import de.hybris.platform.servicelayer.interceptor.impl.InterceptorMapping;
import de.hybris.platform.servicelayer.model.ModelService;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Keeps the saved models in memory; a model's original values are those of its last save.
 */
public class DefaultModelService implements ModelService, FlexibleSearchService, ApplicationContextAware
{
	private final Set<ItemModel> storedModels = new LinkedHashSet<>();
	private ApplicationContext applicationContext;

	@Override
	public <T> T create(final Class<T> modelClass)
	{
		final T model = newModel(modelClass);
		((ItemModel) model).initDefaults();
		return model;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T clone(final T model)
	{
		final T copy = newModel((Class<T>) model.getClass());
		((ItemModel) copy).getAttributeValues().putAll(((ItemModel) model).getAttributeValues());
		return copy;
	}

	@Override
	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	public synchronized void save(final Object model)
	{
		final ItemModel item = (ItemModel) model;
		final InterceptorContext ctx = new InterceptorContext(this);
		for (final InterceptorMapping mapping : applicationContext.getBeansOfType(InterceptorMapping.class).values())
		{
			// Only prepare interceptors are run here, and only those whose type code equals the
			// item's own type exactly; the platform also runs validate interceptors and the
			// interceptors mapped to the item's supertypes.
			if (item.getItemtype().equals(mapping.getTypeCode()))
			{
				try
				{
					((PrepareInterceptor) mapping.getInterceptor()).onPrepare(item, ctx);
				}
				catch (final InterceptorException e)
				{
					throw new SystemException(e);
				}
			}
		}
		store(item);
		for (final Object element : ctx.getRegisteredElements())
		{
			store((ItemModel) element);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> getModelsByExample(final T example)
	{
		final Map<String, Object> exampleValues = ((ItemModel) example).getAttributeValues();
		final List<T> result = new ArrayList<>();
		for (final ItemModel stored : storedModels)
		{
			if (stored.getClass().equals(example.getClass()) && exampleValues.entrySet().stream()
					.allMatch(e -> e.getValue() == null || Objects.equals(e.getValue(), stored.getOriginalValue(e.getKey()))))
			{
				result.add((T) stored);
			}
		}
		return result;
	}

	@Override
	public void setApplicationContext(final ApplicationContext applicationContext)
	{
		this.applicationContext = applicationContext;
	}

	private void store(final ItemModel model)
	{
		model.storeOriginalValues();
		storedModels.add(model);
	}

	private static <T> T newModel(final Class<T> modelClass)
	{
		try
		{
			return modelClass.getDeclaredConstructor().newInstance();
		}
		catch (final ReflectiveOperationException e)
		{
			throw new SystemException(e);
		}
	}
}

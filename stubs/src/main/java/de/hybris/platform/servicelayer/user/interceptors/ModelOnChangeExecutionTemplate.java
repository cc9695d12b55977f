/*
 * Stand-in for the host platform's template that runs work in an interceptor when a model has
 * changed.
 */
package de.hybris.platform.servicelayer.user.interceptors;

import de.hybris.platform.core.model.ItemModel;
import de.hybris.platform.servicelayer.interceptor.InterceptorContext;
import de.hybris.platform.servicelayer.model.ModelService;

/**
 * Runs executeOnChange when modelHasChanged says so.
 */
public abstract class ModelOnChangeExecutionTemplate<T extends ItemModel>
{
	protected final T model;
	protected final InterceptorContext ctx;
	protected final ModelService modelService;

	public ModelOnChangeExecutionTemplate(final T model, final InterceptorContext ctx)
	{
		this.model = model;
		this.ctx = ctx;
		this.modelService = ctx.getModelService();
	}

	public void executeIfContentChanged()
	{
		if (modelHasChanged())
		{
			executeOnChange();
		}
	}

	protected abstract boolean modelHasChanged();

	protected abstract void executeOnChange();

	/**
	 * The value stored by the model's last save; null for an unsaved model.
	 */
	protected Object getOriginal(final String attribute)
	{
		return model.getOriginalValue(attribute);
	}
}

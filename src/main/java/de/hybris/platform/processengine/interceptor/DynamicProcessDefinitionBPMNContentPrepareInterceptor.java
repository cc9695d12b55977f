/*
 * Runs before a DynamicProcessDefinitionModel is saved: it archives the previous state when an
 * active definition's content changes, then recomputes the checksum from the current content.
 * HistoricalContentCreator clones the model and copies the original checksum, content, bpmn and
 * version into the clone. It then marks the clone inactive, increments the live model's version
 * and registers the clone with the interceptor context. The checksum calculator must be injected
 * before onPrepare runs.
 */
package de.hybris.platform.processengine.interceptor;

import de.hybris.platform.dynamiccontent.DynamicContentChecksumCalculator;
import de.hybris.platform.processengine.model.DynamicProcessDefinitionModel;
import de.hybris.platform.servicelayer.interceptor.InterceptorContext;
import de.hybris.platform.servicelayer.interceptor.InterceptorException;
import de.hybris.platform.servicelayer.interceptor.PrepareInterceptor;
import de.hybris.platform.servicelayer.user.interceptors.ModelOnChangeExecutionTemplate;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Required;

public class DynamicProcessDefinitionBPMNContentPrepareInterceptor implements PrepareInterceptor<DynamicProcessDefinitionModel>
{
	private DynamicContentChecksumCalculator dynamicContentChecksumCalculator;

	@Override
	public void onPrepare(final DynamicProcessDefinitionModel model, final InterceptorContext ctx) throws InterceptorException
	{
		final HistoricalContentCreator historicalContentCreator = new HistoricalContentCreator(model, ctx);
		historicalContentCreator.executeIfContentChanged();

		// Runs on every prepare, whether or not the content changed, so the stored checksum always
		// matches the content being saved.
		model.setChecksum(calculateChecksum(model.getContent()));
	}

	protected String calculateChecksum(final String content)
	{
		// Null content yields a null checksum instead of calling the calculator.
		return (content == null) ? null : dynamicContentChecksumCalculator.calculateChecksumOf(content);
	}

	protected static class HistoricalContentCreator extends ModelOnChangeExecutionTemplate<DynamicProcessDefinitionModel>
	{
		private DynamicProcessDefinitionModel historicalModel;

		public HistoricalContentCreator(final DynamicProcessDefinitionModel model, final InterceptorContext ctx)
		{
			super(model, ctx);
		}

		@Override
		protected boolean modelHasChanged()
		{
			// All three checks must pass: content and code are set, the stored state was active,
			// and content changed in this save. For example, editing an inactive definition
			// creates no history entry.
			if ((modelIsValid()) && (isActive()) && (isModified()))
			{
				return true;
			}
			return false;
		}

		@Override
		protected void executeOnChange()
		{
			// Fails with NullPointerException if the clone is null, before any state is touched.
			this.historicalModel = Objects.requireNonNull(modelService.clone(model));

			putOriginalValuesIntoHistoricalVersion();
			deactivateHistoricalVersion();
			incrementActiveModelVersion();

			ctx.registerElement(this.historicalModel);
		}

		protected void incrementActiveModelVersion()
		{
			// For example, an active model at version 3 moves to 4, while the archived copy keeps
			// the original 3.
			final long nextVersion = model.getVersion() + 1L;
			model.setVersion(Long.valueOf(nextVersion));
		}

		protected void putOriginalValuesIntoHistoricalVersion()
		{
			// The values come from getOriginal, so the archive holds the state before this save
			// rather than the clone's current values.
			historicalModel.setChecksum((String) getOriginal("checksum"));
			historicalModel.setContent((String) getOriginal("content"));
			historicalModel.setBpmn((String)getOriginal("bpmn"));
			historicalModel.setVersion((Long) getOriginal("version"));
		}

		protected void deactivateHistoricalVersion()
		{
			historicalModel.setActive(Boolean.FALSE);
		}

		protected boolean modelIsValid()
		{
			if ((model.getContent() != null) && (model.getCode() != null))
			{
				return true;
			}
			return false;
		}

		protected boolean isActive()
		{
			// Reads the value before this save, so a definition that is being activated in the
			// same save is not archived; a null value counts as inactive.
			final Boolean result = (Boolean) getOriginal("active");
			if ((result != null) && (result.booleanValue()))
			{
				return true;
			}
			return false;
		}

		protected boolean isModified()
		{
			return ctx.isModified(model, "content");
		}
	}

	@Required
	public void setDynamicContentChecksumCalculator(final DynamicContentChecksumCalculator dynamicContentChecksumCalculator)
	{
		this.dynamicContentChecksumCalculator = dynamicContentChecksumCalculator;
	}
}

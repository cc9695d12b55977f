/*
 * Looks up one stored process definition by example through FlexibleSearchService. The code is
 * always set on the example, and then either the active flag (no version) or the parsed version
 * narrows the match. An empty result becomes UnknownIdentifierException naming both code and
 * version; otherwise the first match is returned. The search service must be injected before the
 * first call.
 */
package de.hybris.platform.processengine.transformer.dao.impl;

import de.hybris.platform.processengine.model.DynamicProcessDefinitionModel;
import de.hybris.platform.processengine.transformer.dao.DynamicProcessDefinitionDao;
import de.hybris.platform.servicelayer.exceptions.UnknownIdentifierException;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Finds process definitions by example: the code with, for no version, the active (live) flag, else
 * the version asked for.
 */
public class DefaultDynamicProcessDefinitionDao implements DynamicProcessDefinitionDao
{
	private static final Logger LOG = LoggerFactory.getLogger(DefaultDynamicProcessDefinitionDao.class);

	private FlexibleSearchService flexibleSearchService;

	@Override
	public DynamicProcessDefinitionModel findByCode(final String code, final String version)
	{
		LOG.trace("entering findByCode(String,String)");
		final DynamicProcessDefinitionModel example = new DynamicProcessDefinitionModel();
		example.setCode(code);
		// A null version means the live definition: the active flag picks it, not the highest
		// version number.
		if (version == null)
		{
			example.setActive(Boolean.TRUE);
		}
		else
		{
			// Long.valueOf throws NumberFormatException for a non-numeric version such as "v1",
			// before any search runs.
			example.setVersion(Long.valueOf(version));
		}
		final List<DynamicProcessDefinitionModel> found = flexibleSearchService.getModelsByExample(example);
		if (found.isEmpty())
		{
			// The message holds the code, so callers and tests can tell which lookup failed; a
			// null version appears as "null".
			throw new UnknownIdentifierException("No process definition found for code " + code + " and version " + version);
		}
		LOG.trace("exiting findByCode(String,String)");
		// When several rows match, the first one returned wins, in whatever order the search
		// service yields them.
		return found.get(0);
	}

	@Required
	public void setFlexibleSearchService(final FlexibleSearchService flexibleSearchService)
	{
		this.flexibleSearchService = flexibleSearchService;
	}
}

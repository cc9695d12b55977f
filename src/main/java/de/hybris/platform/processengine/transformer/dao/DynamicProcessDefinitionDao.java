package de.hybris.platform.processengine.transformer.dao;

import de.hybris.platform.processengine.model.DynamicProcessDefinitionModel;

/**
 * Finds stored process definitions by code.
 */
public interface DynamicProcessDefinitionDao
{
	/**
	 * Finds the definition of the code: the live one when version is null, else the one of that
	 * version. Throws UnknownIdentifierException when there is none.
	 */
	DynamicProcessDefinitionModel findByCode(String code, String version);
}

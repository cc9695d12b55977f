/*
 * Stand-in for the host platform's search service: search by example only.
 */
package de.hybris.platform.servicelayer.search;

import java.util.List;

/**
 * Finds stored models.
 */
public interface FlexibleSearchService
{
	/**
	 * The stored models of the example's type whose values equal every value set on the example.
	 */
	<T> List<T> getModelsByExample(T example);
}

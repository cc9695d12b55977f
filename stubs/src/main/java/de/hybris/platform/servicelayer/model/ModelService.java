/*
 * Stand-in for the host platform's model service: creates, clones and saves models.
 */
package de.hybris.platform.servicelayer.model;

/**
 * Creates, clones and saves models.
 */
public interface ModelService
{
	/**
	 * A new, unsaved model of the class with the type's defaults.
	 */
	<T> T create(Class<T> modelClass);

	/**
	 * A new, unsaved model with the same attribute values.
	 */
	<T> T clone(T model);

	/**
	 * Runs the prepare interceptors of the model's type, then stores the model and what they
	 * registered.
	 */
	void save(Object model);
}

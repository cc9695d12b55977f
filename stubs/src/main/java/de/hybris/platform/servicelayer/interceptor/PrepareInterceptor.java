/*
 * Stand-in for the host platform's prepare interceptor: called on a model before it is saved.
 */
package de.hybris.platform.servicelayer.interceptor;

/**
 * Prepares a model of its type before each save.
 */
public interface PrepareInterceptor<T>
{
	void onPrepare(T model, InterceptorContext ctx) throws InterceptorException;
}

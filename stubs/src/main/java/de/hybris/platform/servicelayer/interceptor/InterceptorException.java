/*
 * Stand-in for the host platform's exception by which an interceptor stops a save.
 */
package de.hybris.platform.servicelayer.interceptor;

/**
 * An interceptor refuses the model it was given.
 */
public class InterceptorException extends Exception
{
	private static final long serialVersionUID = 1L;
}

/*
 * Stand-in for the host platform's unchecked exception for system failures.
 */
package de.hybris.platform.servicelayer.exceptions;

/**
 * An unexpected failure, wrapped so that it need not be declared.
 */
public class SystemException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public SystemException(final Throwable cause)
	{
		super(cause);
	}
}

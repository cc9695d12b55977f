/*
 * Stand-in for the host platform's exception for an item that is not found.
 */
package de.hybris.platform.servicelayer.exceptions;

/**
 * No item is known under the identifier asked for.
 */
public class UnknownIdentifierException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public UnknownIdentifierException(final String message)
	{
		super(message);
	}
}

/*
 * Stand-in for the host platform's checked exception of the type system.
 */
package de.hybris.platform.jalo;

/**
 * The type system refuses what was asked of it.
 */
public class JaloBusinessException extends Exception
{
	private static final long serialVersionUID = 1L;

	public JaloBusinessException(final String message)
	{
		super(message);
	}
}

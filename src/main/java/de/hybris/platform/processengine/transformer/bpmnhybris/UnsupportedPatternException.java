/*
 * Unchecked exception with the four usual constructor forms (none, message, cause, message and
 * cause), so callers need not declare it.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris;

public class UnsupportedPatternException extends RuntimeException
{

	private static final long serialVersionUID = 1L;

	public UnsupportedPatternException()
	{
		super();
	}

	public UnsupportedPatternException(final String message)
	{
		super(message);
	}

	public UnsupportedPatternException(final Throwable t)
	{
		super(t);
	}

	public UnsupportedPatternException(final String message, final Throwable t)
	{
		super(message, t);
	}
}

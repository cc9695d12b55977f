package de.hybris.platform.processengine.transformer.exception;

/**
 * Unchecked, so a failed conversion passes through callers that do not declare it.
 */
public class BpmnProcessConversionException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public BpmnProcessConversionException(final Throwable cause)
	{
		super(cause);
	}
}

/*
 * Stand-in for the host platform's Base64 streams, handing on to java.util.Base64.
 */
package de.hybris.platform.util;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Streams that decode Base64 while read and encode it while written.
 */
public final class Base64
{
	private Base64()
	{
	}

	/**
	 * Reads the Base64 text of the wrapped stream as the bytes it encodes.
	 */
	public static class InputStream extends FilterInputStream
	{
		public InputStream(final java.io.InputStream in)
		{
			super(java.util.Base64.getMimeDecoder().wrap(in));
		}
	}

	/**
	 * Writes what it is given to the wrapped stream as Base64 text; closing it writes the last
	 * characters.
	 */
	public static class OutputStream extends FilterOutputStream
	{
		public OutputStream(final java.io.OutputStream out)
		{
			super(java.util.Base64.getEncoder().wrap(out));
		}

		@Override
		public void write(final byte[] bytes, final int offset, final int length) throws IOException
		{
			out.write(bytes, offset, length);
		}
	}
}

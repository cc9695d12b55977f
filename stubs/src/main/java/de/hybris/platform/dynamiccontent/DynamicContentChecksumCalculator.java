/*
 * Stand-in for the host platform's checksum of dynamic content.
 */
package de.hybris.platform.dynamiccontent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * The MD5 digest of a text, in hex.
 */
public class DynamicContentChecksumCalculator
{
	public String calculateChecksumOf(final String content)
	{
		try
		{
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8)));
		}
		catch (final NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}

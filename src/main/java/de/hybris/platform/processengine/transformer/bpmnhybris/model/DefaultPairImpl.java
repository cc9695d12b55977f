package de.hybris.platform.processengine.transformer.bpmnhybris.model;

import java.util.Objects;

/**
 * A pair of strings with a separator. Pairs with equal values are equal, so a new pair built from
 * the same values finds the one a map holds; any value may be null.
 */
public class DefaultPairImpl implements Pair<String, String, String>
{
	private String first;
	private String second;
	private String seperator;

	public DefaultPairImpl(final String first, final String second)
	{
		this.first = first;
		this.second = second;
	}

	@Override
	public String getFirst()
	{
		return first;
	}

	@Override
	public void setFirst(final String first)
	{
		this.first = first;
	}

	@Override
	public String getSecond()
	{
		return second;
	}

	@Override
	public void setSecond(final String second)
	{
		this.second = second;
	}

	@Override
	public String getSeperator()
	{
		return seperator;
	}

	@Override
	public void setSeperator(final String seperator)
	{
		this.seperator = seperator;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof DefaultPairImpl))
		{
			return false;
		}
		final DefaultPairImpl other = (DefaultPairImpl) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second)
				&& Objects.equals(seperator, other.seperator);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(first, second, seperator);
	}

	@Override
	public String toString()
	{
		return "(" + first + ", " + second + ")";
	}
}

/*
 * Stand-in for the host platform's interceptor registration bean.
 */
package de.hybris.platform.servicelayer.interceptor.impl;

/**
 * Maps an interceptor to the type code of the models it is called for.
 */
public class InterceptorMapping
{
	private Object interceptor;
	private String typeCode;

	public Object getInterceptor()
	{
		return interceptor;
	}

	public void setInterceptor(final Object interceptor)
	{
		this.interceptor = interceptor;
	}

	public String getTypeCode()
	{
		return typeCode;
	}

	public void setTypeCode(final String typeCode)
	{
		this.typeCode = typeCode;
	}
}

/*
 * Stand-in for the host platform's utilities: prints what the platform runs.
 */
package de.hybris.platform.util;

import de.hybris.platform.core.Registry;
import de.hybris.platform.persistence.ManagerEJB;

import java.util.Map;

/**
 * Prints the application info of the active tenant.
 */
public final class Utilities
{
	private Utilities()
	{
	}

	/**
	 * Prints the tenant, whether the platform runs stand-alone, the configurations loaded with their
	 * number of beans, and each type of the type system with its attributes.
	 */
	public static void printAppInfo()
	{
		System.out.println("Tenant: " + Registry.getTenantId() + ", stand-alone: " + Registry.isStandaloneMode());
		for (final Map.Entry<String, Integer> configuration : Registry.getConfigurations().entrySet())
		{
			System.out.println("Configuration " + configuration.getKey() + ": " + configuration.getValue() + " beans");
		}
		for (final Map.Entry<String, ManagerEJB.ComposedType> type : Registry.getManager().getTypes().entrySet())
		{
			System.out.println("Type " + type.getKey() + " " + type.getValue().getProperties());
			for (final Map.Entry<String, Map<String, Object>> attribute : type.getValue().getAttributes().entrySet())
			{
				System.out.println("  " + attribute.getKey() + " " + attribute.getValue());
			}
		}
	}
}

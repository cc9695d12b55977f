/*
 * Stand-in for the host platform's redeploy utilities: shuts the platform down.
 */
package de.hybris.platform.util;

import de.hybris.platform.core.Registry;

/**
 * Shuts the platform down.
 */
public final class RedeployUtilities
{
	private RedeployUtilities()
	{
	}

	/**
	 * Closes the tenant's application context and deactivates it.
	 */
	public static void shutdown()
	{
		Registry.deactivateTenant();
	}
}

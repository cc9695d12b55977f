/*
 * Starts the platform in standalone mode on the master tenant, prints the current session ID, the
 * session user and the application info to standard output, then shuts the platform down again.
 */
package de.hybris.platform.processengine.transformer;

import de.hybris.platform.core.Registry;
import de.hybris.platform.jalo.JaloSession;
import de.hybris.platform.util.RedeployUtilities;
import de.hybris.platform.util.Utilities;

public class BpmnStandalone
{
	public static void main(String[] args)
	{
		new BpmnStandalone().run();
	}
	
	public void run()
	{
		Registry.activateStandaloneMode();
		Registry.activateMasterTenant();
		JaloSession jaloSession = JaloSession.getCurrentSession();
		System.out.println("Session ID: " + jaloSession.getSessionID());
		System.out.println("User: " + jaloSession.getUser());
		Utilities.printAppInfo();
		
		RedeployUtilities.shutdown();
	}
}

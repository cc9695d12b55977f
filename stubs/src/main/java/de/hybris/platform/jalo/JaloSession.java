/*
 * Stand-in for the host platform's session: one current session per active tenant, with its user.
 */
package de.hybris.platform.jalo;

import de.hybris.platform.core.Registry;

import java.util.UUID;

import org.springframework.context.ApplicationContext;

/**
 * The session of the active tenant, made on first use; its user is anonymous.
 */
public class JaloSession
{
	private static JaloSession currentSession;

	private final ApplicationContext tenant;
	private final String sessionID = UUID.randomUUID().toString();
	private final User user = new User("anonymous");

	private JaloSession(final ApplicationContext tenant)
	{
		this.tenant = tenant;
	}

	public static synchronized JaloSession getCurrentSession()
	{
		final ApplicationContext tenant = Registry.getApplicationContext();
		if (tenant == null)
		{
			throw new IllegalStateException("No tenant is active");
		}
		if (currentSession == null || currentSession.tenant != tenant)
		{
			currentSession = new JaloSession(tenant);
		}
		return currentSession;
	}

	public String getSessionID()
	{
		return sessionID;
	}

	public User getUser()
	{
		return user;
	}

	/**
	 * A session's user, shown as its id.
	 */
	public static class User
	{
		private final String uid;

		public User(final String uid)
		{
			this.uid = uid;
		}

		@Override
		public String toString()
		{
			return uid;
		}
	}
}

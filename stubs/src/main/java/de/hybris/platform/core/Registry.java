/*
 * Stand-in for the host platform's registry: starts the master tenant as a Spring application
 * context from the platform's configuration and then each extension's, and builds the tenant's
 * type system in memory, running each extension's type initializer.
 */
package de.hybris.platform.core;

import de.hybris.platform.jalo.JaloBusinessException;
import de.hybris.platform.persistence.AbstractTypeInitializer;
import de.hybris.platform.persistence.ManagerEJB;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The active tenant: its application context and type system.
 */
public final class Registry
{
	private static final String MASTER_TENANT_ID = "master";
	private static final String PLATFORM_CONFIGURATION = "platform-spring.xml";
	/** The extensions the platform loads; each has its type initializer and Spring configuration. */
	private static final List<String> EXTENSIONS = Collections.singletonList("bpmn");

	private static boolean standaloneMode;
	private static String tenantId;
	private static GenericApplicationContext applicationContext;
	private static ManagerEJB manager;
	private static final Map<String, Integer> configurations = new LinkedHashMap<>();

	private Registry()
	{
	}

	public static synchronized void activateStandaloneMode()
	{
		standaloneMode = true;
	}

	public static synchronized boolean isStandaloneMode()
	{
		return standaloneMode;
	}

	/**
	 * Starts the master tenant unless it is active already.
	 */
	public static synchronized void activateMasterTenant()
	{
		if (applicationContext != null)
		{
			return;
		}
		final ManagerEJB typeSystem = createTypeSystem();
		final GenericApplicationContext context = new GenericApplicationContext();
		final XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(context);
		configurations.clear();
		configurations.put(PLATFORM_CONFIGURATION, Integer.valueOf(reader.loadBeanDefinitions(PLATFORM_CONFIGURATION)));
		for (final String extension : EXTENSIONS)
		{
			final String configuration = extension + "-spring.xml";
			configurations.put(configuration, Integer.valueOf(reader.loadBeanDefinitions(configuration)));
		}
		context.refresh();
		manager = typeSystem;
		applicationContext = context;
		tenantId = MASTER_TENANT_ID;
	}

	/**
	 * Closes the active tenant's application context and leaves no tenant active.
	 */
	public static synchronized void deactivateTenant()
	{
		if (applicationContext != null)
		{
			applicationContext.close();
		}
		applicationContext = null;
		manager = null;
		tenantId = null;
	}

	public static synchronized ApplicationContext getApplicationContext()
	{
		return applicationContext;
	}

	public static synchronized ManagerEJB getManager()
	{
		return manager;
	}

	public static synchronized String getTenantId()
	{
		return tenantId;
	}

	/**
	 * The configurations the tenant loaded, with the number of beans each defines.
	 */
	public static synchronized Map<String, Integer> getConfigurations()
	{
		return configurations;
	}

	/**
	 * The host's own type DynamicProcessDefinition, then each extension's type initializer.
	 */
	private static ManagerEJB createTypeSystem()
	{
		final ManagerEJB typeSystem = new ManagerEJB();
		final ManagerEJB.ComposedType processDefinition = typeSystem.createType("DynamicProcessDefinition");
		processDefinition.createAttribute("code", "java.lang.String");
		processDefinition.createAttribute("content", "java.lang.String");
		processDefinition.createAttribute("checksum", "java.lang.String");
		processDefinition.createAttribute("active", "java.lang.Boolean");
		processDefinition.createAttribute("version", "java.lang.Long");
		for (final String extension : EXTENSIONS)
		{
			try
			{
				final AbstractTypeInitializer initializer = (AbstractTypeInitializer) Class
						.forName(extension + ".GeneratedTypeInitializer").getConstructor(ManagerEJB.class, Map.class)
						.newInstance(typeSystem, new LinkedHashMap<>());
				initializer.initialize();
			}
			catch (final ReflectiveOperationException | JaloBusinessException e)
			{
				throw new IllegalStateException("Type system of extension " + extension + " could not be initialized", e);
			}
		}
		return typeSystem;
	}
}

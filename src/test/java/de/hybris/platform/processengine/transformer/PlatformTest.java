/*
 * Checks the type system the master tenant builds, in which the extension's initializer adds the
 * bpmn attribute to DynamicProcessDefinition. It also checks the printout and shutdown of the
 * stand-alone start. A last test calls one initializer step on a bare type to show that attribute
 * properties need the attribute created first. Expected values are compared as joined strings, so
 * one assertion covers several properties.
 */
package de.hybris.platform.processengine.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bpmn.GeneratedTypeInitializer;
import de.hybris.platform.core.Registry;
import de.hybris.platform.jalo.JaloBusinessException;
import de.hybris.platform.persistence.ManagerEJB;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The type system extended by the extension's type initializer, and the stand-alone start.
 */
public class PlatformTest
{
	@Test
	public void addsTheBpmnAttributeToTheTypeSystem() throws Exception
	{
		// Building the tenant runs bpmn.GeneratedTypeInitializer on the type system.
		Registry.activateMasterTenant();

		final ManagerEJB.ComposedType type = Registry.getManager().getType("DynamicProcessDefinition");
		final Map<String, Object> bpmn = type.getAttribute("bpmn");
		assertEquals("java.lang.String 31", bpmn.get("javaType") + " " + bpmn.get("modifiers"));
		// Copying into a TreeMap fixes key order for the string comparison.
		assertEquals("{_no_db_=HYBRIS.LONG_STRING, oracle=CLOB, sap=NCLOB}", new TreeMap<>((Map<?, ?>) bpmn.get("columnDefinitions"))
				.toString());
		assertEquals("false true true", bpmn.get("unique") + " " + bpmn.get("optional") + " " + bpmn.get("searchable"));
		assertEquals("ComposedType", type.getProperties().get("metaType"));
	}

	@Test
	public void startsStandAloneAndShutsDown()
	{
		// Output is captured while the stand-alone start runs; the finally block restores
		// System.out even if main throws.
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			BpmnStandalone.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}

		final String text = printed.toString(StandardCharsets.UTF_8);
		// (?s) lets ".*" span line breaks, and the session id must be 36 characters of hex digits
		// and dashes.
		assertTrue(text, text.matches("(?s)Session ID: [0-9a-f-]{36}\nUser: anonymous\nTenant: master, stand-alone: true\n.*"));
		// The bean count is the one XmlBeanDefinitionReader reports for that configuration.
		assertTrue(text, text.contains("Configuration bpmn-spring.xml: 12 beans"));
		assertTrue(text, text.contains("  bpmn {javaType=java.lang.String, modifiers=31, columnDefinitions="));
		// The stand-alone run leaves no tenant active, so a later call to activateMasterTenant
		// builds a fresh one.
		assertNull(Registry.getApplicationContext());
	}

	@Test
	public void refusesPropertiesOfAnAttributeNotCreated() throws Exception
	{
		// A bare type with no attributes, so the bpmn attribute does not exist when its properties
		// are set.
		final ManagerEJB manager = new ManagerEJB();
		manager.createType("DynamicProcessDefinition");
		final GeneratedTypeInitializer initializer = new GeneratedTypeInitializer(manager, new HashMap<>());
		try
		{
			initializer.single_setAttributeProperties_DynamicProcessDefinition_bpmn();
			fail("properties of an attribute not created must be refused");
		}
		catch (final JaloBusinessException e)
		{
			assertEquals("Unknown attribute bpmn", e.getMessage());
		}
	}
}

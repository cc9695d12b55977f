/*
 * Saves process definitions through bpmnService and reads the stored rows back by example through
 * FlexibleSearchService. This checks content, BPMN, the active flag, version and checksum. Each
 * test uses its own code, so rows saved by other tests in the same tenant do not match its
 * searches. Reads go through the service by code, with or without a version, and the refusals are
 * checked by exception type and message.
 */
package de.hybris.platform.processengine.transformer;

import static de.hybris.platform.processengine.transformer.BpmnConversionTest.PROCESS_FILE;
import static de.hybris.platform.processengine.transformer.BpmnConversionTest.bean;
import static de.hybris.platform.processengine.transformer.BpmnConversionTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.hybris.platform.core.Registry;
import de.hybris.platform.dynamiccontent.DynamicContentChecksumCalculator;
import de.hybris.platform.processengine.model.DynamicProcessDefinitionModel;
import de.hybris.platform.processengine.transformer.bpmnhybris.data.BpmnProcessData;
import de.hybris.platform.processengine.transformer.bpmnhybris.service.BpmnService;
import de.hybris.platform.servicelayer.exceptions.UnknownIdentifierException;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Saving, reading and the version history of process definitions, through bpmnService and the
 * host's model service of the started tenant.
 */
public class BpmnStorageTest
{
	private BpmnService bpmnService;
	private FlexibleSearchService flexibleSearchService;

	@Before
	public void startTenant()
	{
		Registry.activateMasterTenant();
		bpmnService = bean("bpmnService", BpmnService.class);
		flexibleSearchService = bean("flexibleSearchService", FlexibleSearchService.class);
	}

	@Test
	public void savesTheDefinitionUnderItsCode()
	{
		bpmnService.saveBpmnProcessData(data("saveJob", "<process/>", "<definitions/>"));

		// A first save gives one live row with version 0.
		final DynamicProcessDefinitionModel model = stored("saveJob").get(0);
		assertEquals("<process/> <definitions/> true 0", model.getContent() + " " + model.getBpmn() + " " + model.getActive() + " "
				+ model.getVersion());
		// The expected checksum comes from the same calculator bean, computed over the process XML
		// only.
		assertEquals(checksum("<process/>"), model.getChecksum());
	}

	@Test
	public void readsTheLiveDefinitionOrAVersion()
	{
		bpmnService.saveBpmnProcessData(data("readJob", "<process/>", "<definitions/>"));

		final BpmnProcessData live = bpmnService.getBpmnProcessDataBy("readJob");
		assertEquals("readJob <process/> <definitions/>", live.getProcessCode() + " " + live.getProcessContent() + " " + live.getBpmnContent());
		// The version is passed as text: "0" finds the first save, while "1" was never stored.
		assertEquals("<process/>", bpmnService.getBpmnProcessDataBy("readJob", "0").getProcessContent());
		assertUnknown("readJob", "1");
		// A null version takes the live lookup, which fails as well for an unknown code.
		assertUnknown("noSuchCode", null);
	}

	@Test
	public void keepsTheReplacedContentAsAnInactiveVersion()
	{
		bpmnService.saveBpmnProcessData(data("historyJob", "<process/>", "<definitions/>"));
		bpmnService.saveBpmnProcessData(data("historyJob", "<process name='2'/>", "<definitions name='2'/>"));

		final List<DynamicProcessDefinitionModel> models = stored("historyJob");
		assertEquals(2, models.size());
		// The search returns the rows in no fixed order, so the live row is picked by its active
		// flag.
		final DynamicProcessDefinitionModel live = models.get(0).getActive().booleanValue() ? models.get(0) : models.get(1);
		final DynamicProcessDefinitionModel old = models.get(0) == live ? models.get(1) : models.get(0);
		// Saving new content for the same code makes it version 1 and live, with its own checksum.
		assertEquals("<process name='2'/> 1 " + checksum("<process name='2'/>"), live.getContent() + " " + live.getVersion() + " "
				+ live.getChecksum());
		// The replaced row keeps its content, BPMN and checksum, becomes inactive and keeps
		// version 0, so it can still be read by version.
		assertEquals("<process/> <definitions/> false 0 " + checksum("<process/>"), old.getContent() + " " + old.getBpmn() + " "
				+ old.getActive() + " " + old.getVersion() + " " + old.getChecksum());
		assertEquals("<process/>", bpmnService.getBpmnProcessDataBy("historyJob", "0").getProcessContent());
	}

	@Test
	public void savesNothingWithoutACode()
	{
		// The code is empty, so the row is searched for by its content instead.
		bpmnService.saveBpmnProcessData(data("", "<process name='no code'/>", null));

		final DynamicProcessDefinitionModel example = new DynamicProcessDefinitionModel();
		example.setContent("<process name='no code'/>");
		assertTrue(flexibleSearchService.getModelsByExample(example).isEmpty());
	}

	@Test
	public void generatesTheMissingBpmnOnReadWithoutStoringIt() throws Exception
	{
		// Saved without BPMN, so the read below must produce it from the process XML.
		bpmnService.saveBpmnProcessData(data("processOnly", read(PROCESS_FILE), null));

		final String bpmn = bpmnService.getBpmnProcessDataBy("processOnly").getBpmnContent();

		assertEquals("paymentProcess", ((www.omg.org.spec.bpmn.model.TProcess) BpmnConversionTest.parseBpmn(bpmn).getRootElement()
				.get(0).getValue()).getName());
		// The BPMN built on read is returned only: the stored row still holds null.
		assertNull(stored("processOnly").get(0).getBpmn());
	}

	@Test
	public void makesNoVersionWhenTheContentIsUnchanged()
	{
		bpmnService.saveBpmnProcessData(data("sameJob", "<process/>", "<definitions/>"));
		bpmnService.saveBpmnProcessData(data("sameJob", "<process/>", "<definitions/>"));

		// Saving the same content twice leaves one row, still at version 0.
		assertEquals(1, stored("sameJob").size());
		assertEquals(Long.valueOf(0L), stored("sameJob").get(0).getVersion());
	}

	@Test
	public void refusesANullCode()
	{
		// A null code is refused in the same way with and without a version.
		for (final String version : new String[]
		{ null, "0" })
		{
			try
			{
				bpmnService.getBpmnProcessDataBy(null, version);
				fail("a null code must be refused");
			}
			catch (final IllegalArgumentException e)
			{
				assertEquals("ProcessCode must not be null!", e.getMessage());
			}
		}
	}

	/**
	 * Matches on code alone, so it returns every version, live or not.
	 */
	private List<DynamicProcessDefinitionModel> stored(final String code)
	{
		final DynamicProcessDefinitionModel example = new DynamicProcessDefinitionModel();
		example.setCode(code);
		return flexibleSearchService.getModelsByExample(example);
	}

	private static String checksum(final String content)
	{
		return bean("dynamicContentChecksumCalculator", DynamicContentChecksumCalculator.class).calculateChecksumOf(content);
	}

	private static BpmnProcessData data(final String code, final String processContent, final String bpmnContent)
	{
		final BpmnProcessData data = new BpmnProcessData();
		data.setProcessCode(code);
		data.setProcessContent(processContent);
		data.setBpmnContent(bpmnContent);
		return data;
	}

	/**
	 * The message must contain the code, which ties the failure to that lookup.
	 */
	private void assertUnknown(final String code, final String version)
	{
		try
		{
			bpmnService.getBpmnProcessDataBy(code, version);
			fail("expected unknown: " + code + " " + version);
		}
		catch (final UnknownIdentifierException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains(code));
		}
	}
}

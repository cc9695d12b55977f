/*
 * Runs both conversion directions through bpmnService and the two transformer beans on the master
 * tenant, then parses the output with JAXB to check nodes, transitions, flow elements and diagram
 * shapes. Refusal tests edit the sample files by string replacement to add an unsupported
 * construct. They expect an UnsupportedPatternException, either bare or wrapped in
 * BpmnProcessConversionException, whose message holds a given text. The file paths and the bean,
 * read and parse helpers are package-visible, so BpmnStorageTest reuses them.
 */
package de.hybris.platform.processengine.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.hybris.platform.core.Registry;
import de.hybris.platform.processengine.definition.xml.Action;
import de.hybris.platform.processengine.definition.xml.ContextParameter;
import de.hybris.platform.processengine.definition.xml.End;
import de.hybris.platform.processengine.definition.xml.Process;
import de.hybris.platform.processengine.definition.xml.ScriptAction;
import de.hybris.platform.processengine.definition.xml.Transition;
import de.hybris.platform.processengine.definition.xml.Wait;
import de.hybris.platform.processengine.transformer.bpmnhybris.BPMN2HybrisProcessTransformer;
import de.hybris.platform.processengine.transformer.bpmnhybris.Hybris2BPMNProcessTransformer;
import de.hybris.platform.processengine.transformer.bpmnhybris.UnsupportedPatternException;
import de.hybris.platform.processengine.transformer.bpmnhybris.data.BpmnProcessData;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Definitions;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.service.BpmnService;
import de.hybris.platform.processengine.transformer.exception.BpmnProcessConversionException;
import de.hybris.platform.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.junit.Before;
import org.junit.Test;

import www.omg.org.spec.bpmn.model.BPMNShape;
import www.omg.org.spec.bpmn.model.TDefinitions;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TFlowNode;
import www.omg.org.spec.bpmn.model.TIntermediateCatchEvent;
import www.omg.org.spec.bpmn.model.TProcess;
import www.omg.org.spec.bpmn.model.TTimerEventDefinition;

/**
 * The two conversion jobs through the extension's bean bpmnService, and the rules they rest on.
 */
public class BpmnConversionTest
{
	/**
	 * Paths are relative to the working directory. The BPMN sample defines orderProcess; the
	 * process sample is named paymentProcess.
	 */
	static final String BPMN_FILE = "src/test/resources/orderProcess.bpmn";
	static final String PROCESS_FILE = "src/test/resources/orderProcess.xml";

	private BpmnService bpmnService;

	/**
	 * Runs before each test. activateMasterTenant returns at once when a context exists, so all
	 * tests share one started tenant.
	 */
	@Before
	public void startTenant()
	{
		Registry.activateMasterTenant();
		bpmnService = bean("bpmnService", BpmnService.class);
	}

	@Test
	public void convertsBpmnToProcess() throws Exception
	{
		// Converting BPMN yields the code taken from the BPMN and the process XML, which is parsed
		// back so it can be checked node by node.
		final BpmnProcessData data = bpmnService.convertBpmnToProcess(read(BPMN_FILE));

		assertEquals("orderProcess", data.getProcessCode());
		final Process process = parseProcess(data.getProcessContent());
		assertEquals("checkOrder", process.getStart());
		assertEquals("x.y.OrderProcessModel", process.getProcessClass());
		final ContextParameter parameter = process.getContextParameter().get(0);
		// Joins use, type and name so that one comparison covers all three parts of the context
		// parameter.
		assertEquals("required java.lang.String orderCode",
				parameter.getUse().value() + " " + parameter.getType() + " " + parameter.getName());
		final Action action = node(process, "checkOrder", Action.class);
		assertEquals("checkOrderAction", action.getBean());
		// transitions sorts by name, so the expected text is fixed whatever order the XML lists
		// them in: NOK before OK.
		assertEquals("{NOK=error, OK=logOrder}", transitions(action.getTransition()));
		final ScriptAction scriptAction = node(process, "logOrder", ScriptAction.class);
		assertEquals("groovy: println 'order checked'", scriptAction.getScript().getType() + ": " + scriptAction.getScript().getValue());
		assertEquals("{OK=waitForPayment}", transitions(scriptAction.getTransition()));
		final Wait wait = node(process, "waitForPayment", Wait.class);
		assertEquals("paymentReceived -> success", wait.getEvent() + " -> " + wait.getThen());
		assertEquals("SUCCEEDED Order paid", end(process, "success"));
		assertEquals("ERROR Order refused", end(process, "error"));
	}

	@Test
	public void convertsProcessToBpmnWithDiagram() throws Exception
	{
		// The BPMN text is parsed, and its first root element is taken as the process.
		final TDefinitions definitions = parseBpmn(bpmnService.convertProcessToBpmn(read(PROCESS_FILE)).getBpmnContent());

		final TProcess process = (TProcess) definitions.getRootElement().get(0).getValue();
		final Map<String, String> elements = new TreeMap<>();
		for (final JAXBElement<? extends TFlowElement> element : process.getFlowElement())
		{
			// Flow elements are grouped by XML element name, and the ids of the same kind are
			// joined with commas in document order. Two end events therefore read "error,success"
			// only if they appear in that order.
			elements.merge(element.getName().getLocalPart(), element.getValue().getId(), (a, b) -> a + "," + b);
		}
		assertEquals("StartEvent", elements.get("startEvent"));
		assertEquals("checkPayment", elements.get("task"));
		assertEquals("waitForPayment", elements.get("eventBasedGateway"));
		assertEquals(2, elements.get("exclusiveGateway").split(",").length);
		// The wait of the process XML turns into two intermediate catch events, whose ids are
		// built from the wait id "waitForPayment".
		assertEquals("waitForPaymenttime_out,waitForPaymentIME", elements.get("intermediateCatchEvent"));
		assertEquals("error,success", elements.get("endEvent"));
		assertEquals("required java.lang.String as orderCode,x.y.OrderProcessModel as processClass", elements.get("dataObject"));
		// Only the counts of gateways and sequence flows are checked, not their generated ids.
		assertEquals(9, elements.get("sequenceFlow").split(",").length);
		// Finds the timer event by id; its first event definition must carry the five-minute
		// duration "PT5M" from the process XML.
		final TIntermediateCatchEvent timer = (TIntermediateCatchEvent) new BPMNProcess(process).getFlowElement("waitForPaymenttime_out");
		assertEquals("PT5M",
				((TTimerEventDefinition) timer.getEventDefinition().get(0).getValue()).getTimeDuration().getContent().get(0));

		// Collects the BPMN element each diagram shape points to, skipping edges and other diagram
		// elements.
		final List<String> shapes = definitions.getBPMNDiagram().get(0).getBPMNPlane().getDiagramElement().stream()
				.filter(e -> e.getValue() instanceof BPMNShape).map(e -> ((BPMNShape) e.getValue()).getBpmnElement().getLocalPart())
				.sorted().collect(Collectors.toList());
		final List<String> flowNodes = process.getFlowElement().stream().map(JAXBElement::getValue)
				.filter(e -> e instanceof TFlowNode).map(TFlowElement::getId).sorted().collect(Collectors.toList());
		assertTrue(shapes.containsAll(flowNodes));
		// Each flow node needs a shape, and exactly two shapes exist beyond them.
		assertEquals(flowNodes.size() + 2, shapes.size());
	}

	@Test
	public void convertsTheTimerOfAnEventBasedGatewayBackToATimeout() throws Exception
	{
		// The wait's outgoing paths sit in a HashMap: "paymentReceived" comes before "timeout",
		// "invoiceReceived" after it.
		for (final String event : new String[]
		{ "paymentReceived", "invoiceReceived" })
		{
			// String.replace changes every occurrence of the event name in the sample, not just
			// the first.
			final String processXml = read(PROCESS_FILE).replace("paymentReceived", event);
			final String bpmn = bpmnService.convertProcessToBpmn(processXml).getBpmnContent();

			// A full round trip: process XML to BPMN and back. The result is compared with the
			// parsed original rather than with fixed text.
			final Process process = parseProcess(bpmnService.convertBpmnToProcess(bpmn).getProcessContent());

			final Process original = parseProcess(processXml);
			assertEquals(transitions(node(original, "checkPayment", Action.class).getTransition()),
					transitions(node(process, "checkPayment", Action.class).getTransition()));
			assertEquals(end(original, "success"), end(process, "success"));
			assertEquals(end(original, "error"), end(process, "error"));
			assertEquals("orderCode", process.getContextParameter().get(0).getName());
			// After the round trip the wait carries the id "waitForPaymentIME", with both its
			// event path and its timeout path back in place.
			final Wait wait = node(process, "waitForPaymentIME", Wait.class);
			assertEquals(event + " -> checkPayment", wait.getEvent() + " -> " + wait.getThen());
			assertEquals("PT5M -> error", wait.getTimeout().getDelay() + " -> " + wait.getTimeout().getThen());
		}
	}

	@Test
	public void keepsTheTimeoutOfATimerWithoutDuration() throws Exception
	{
		// The regular expression removes the whole timeDuration element, attributes included,
		// leaving the timer without a duration.
		final String bpmn = bpmnService.convertProcessToBpmn(read(PROCESS_FILE)).getBpmnContent()
				.replaceAll("<timeDuration[^>]*>PT5M</timeDuration>", "");

		final Process process = parseProcess(bpmnService.convertBpmnToProcess(bpmn).getProcessContent());

		final Wait wait = node(process, "waitForPaymentIME", Wait.class);
		// Concatenating the missing delay prints "null", so the test shows the timeout path to
		// "error" survives while the delay is absent.
		assertEquals("null -> error", wait.getTimeout().getDelay() + " -> " + wait.getTimeout().getThen());
	}

	@Test
	public void givesAWaitBeforeAChoiceTheNameOfItsPathToTheChoice() throws Exception
	{
		// The unnamed path, read last, leaves the wait without an event name.
		final String choice = read(BPMN_FILE).replace("sourceRef=\"waitForPayment\" targetRef=\"success\"/>",
				"sourceRef=\"waitForPayment\" targetRef=\"paid\"/><bpmn:exclusiveGateway id=\"paid\" gatewayDirection=\"Diverging\"/>"
						+ "<bpmn:sequenceFlow id=\"flow_full\" name=\"full\" sourceRef=\"paid\" targetRef=\"success\"/>"
						+ "<bpmn:sequenceFlow id=\"flow_part\" name=\"part\" sourceRef=\"paid\" targetRef=\"error\"/>"
						+ "<bpmn:sequenceFlow id=\"flow_later\" sourceRef=\"waitForPayment\" targetRef=\"success\"/>");

		final Process process = parseProcess(bpmnService.convertBpmnToProcess(choice).getProcessContent());

		// The wait's case must take its event from the flow that leads to the choice, here
		// "paymentReceived".
		assertEquals("paymentReceived", node(process, "waitForPayment", Wait.class).getCase().getEvent());
	}

	@Test
	public void refusesProcessesWithJoinSplitOrNotifyNodes() throws Exception
	{
		for (final String node : new String[]
		{ "join", "split", "notify" })
		{
			// Each forbidden element is placed just before the error end node, so the rest of the
			// sample stays valid.
			final String process = read(PROCESS_FILE).replace("<end id=\"error\"", "<" + node + " id=\"x\"/><end id=\"error\"");
			assertRefused(() -> bpmnService.convertProcessToBpmn(process), "Unsupported Element found is");
		}
	}

	@Test
	public void bothVariantsRefuseUnsupportedElementsAndDataObjectNames() throws Exception
	{
		// Uses the transformer bean directly, to show it refuses the same input as the service.
		final BPMN2HybrisProcessTransformer transformer = bean("bpmn2HybrisProcessTransformer", BPMN2HybrisProcessTransformer.class);
		// String.replace swaps every closing exclusiveGateway tag, so each one in the sample
		// becomes a parallel gateway closing tag.
		final String parallel = read(BPMN_FILE).replace("<bpmn:exclusiveGateway id=\"orderChecked\" gatewayDirection=\"Diverging\">",
				"<bpmn:parallelGateway id=\"orderChecked\">").replace("</bpmn:exclusiveGateway>", "</bpmn:parallelGateway>");
		// Dropping "as" from the data object name breaks the "required type as name" form that the
		// name must follow.
		final String dataObject = read(BPMN_FILE).replace(" as orderCode", " orderCode");

		assertRefused(() -> transformer.convertBpmnProcess2Hybris(stream(parallel)), "Unsupported Element found is: TParallelGateway");
		assertRefused(() -> transformer.convertBpmnProcess2Hybris(stream(dataObject)), "does not follow the required patterns");
		assertRefused(() -> bpmnService.convertBpmnToProcess(parallel), "Unsupported Element found is: TParallelGateway");
		assertRefused(() -> bpmnService.convertBpmnToProcess(dataObject), "does not follow the required patterns");
	}

	@Test
	public void refusesAnExclusiveChoiceNestedInAnother() throws Exception
	{
		// Every flow into logOrder is redirected to a new gateway "inner" that then leads to
		// logOrder, nesting one choice inside another.
		final String nested = read(BPMN_FILE).replace("targetRef=\"logOrder\"", "targetRef=\"inner\"").replace("</bpmn:process>",
				"<bpmn:exclusiveGateway id=\"inner\" gatewayDirection=\"Diverging\"/>"
						+ "<bpmn:sequenceFlow id=\"flow_inner\" name=\"A\" sourceRef=\"inner\" targetRef=\"logOrder\"/></bpmn:process>");

		assertRefused(() -> bpmnService.convertBpmnToProcess(nested), "can be exclusive choice only as default path");
	}

	@Test
	public void refusesADefaultFlowWhoseGatewayFollowsNoWait() throws Exception
	{
		// Marks flow_nok as the default path on each diverging gateway; none of them follows a
		// wait, so conversion must fail.
		final String defaultFlow = read(BPMN_FILE).replace("gatewayDirection=\"Diverging\"",
				"gatewayDirection=\"Diverging\" default=\"flow_nok\"");

		assertRefused(() -> bpmnService.convertBpmnToProcess(defaultFlow), "Default path is supported only when its parent is wait");
	}

	@Test
	public void convertsThroughBase64Streams() throws Exception
	{
		final Hybris2BPMNProcessTransformer hybris2Bpmn = bean("hybris2BPMNProcessTransformer", Hybris2BPMNProcessTransformer.class);
		final BPMN2HybrisProcessTransformer bpmn2Hybris = bean("bpmn2HybrisProcessTransformer", BPMN2HybrisProcessTransformer.class);
		// The process XML is fed in Base64-encoded; the platform's Base64 input stream decodes it
		// while the transformer reads.
		final String encodedProcess = java.util.Base64.getEncoder().encodeToString(read(PROCESS_FILE).getBytes(StandardCharsets.UTF_8));

		final Definitions definitions = hybris2Bpmn.getProcess(new Base64.InputStream(stream(encodedProcess)));
		final ByteArrayOutputStream bpmn = new ByteArrayOutputStream();
		// Try-with-resources closes the encoding stream before its buffer is read, so its last
		// bytes are written out first.
		try (Base64.OutputStream out = new Base64.OutputStream(bpmn))
		{
			hybris2Bpmn.marshallProcess(definitions, out);
		}
		final Process process = bpmn2Hybris.convertBpmnProcess2Hybris(new Base64.InputStream(stream(bpmn.toString())));
		final ByteArrayOutputStream processXml = new ByteArrayOutputStream();
		try (Base64.OutputStream out = new Base64.OutputStream(processXml))
		{
			bpmn2Hybris.marshallProcess(process, out);
		}

		// The written bytes are Base64 text, so they are decoded with java.util.Base64 before
		// being parsed as a process.
		final Process decoded = parseProcess(new String(java.util.Base64.getDecoder().decode(processXml.toString()), StandardCharsets.UTF_8));
		assertEquals("paymentProcess", decoded.getName());
		assertNotNull(node(decoded, "checkPayment", Action.class));
	}

	/**
	 * Needs an active tenant: before activation Registry returns no application context.
	 */
	static <T> T bean(final String name, final Class<T> type)
	{
		return Registry.getApplicationContext().getBean(name, type);
	}

	static String read(final String file) throws IOException
	{
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
	}

	/**
	 * Builds a new JAXB context on each call and casts the unmarshalled root to Process.
	 */
	static Process parseProcess(final String xml) throws JAXBException
	{
		return (Process) JAXBContext.newInstance(Process.class).createUnmarshaller().unmarshal(new StringReader(xml));
	}

	/**
	 * TDefinitions is not a root element, so the unmarshaller returns a JAXBElement, which has to
	 * be unwrapped.
	 */
	static TDefinitions parseBpmn(final String xml) throws JAXBException
	{
		return (TDefinitions) ((JAXBElement<?>) JAXBContext.newInstance(TDefinitions.class).createUnmarshaller()
				.unmarshal(new StringReader(xml))).getValue();
	}

	private static ByteArrayInputStream stream(final String text)
	{
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Fails the test with "no node" plus the id when the process has no node of that id and type.
	 */
	private static <T> T node(final Process process, final String id, final Class<T> type)
	{
		final T node = new HybrisProcess(process).getNode(id, type);
		assertNotNull("no node " + id, node);
		return node;
	}

	/**
	 * Gives the state name and text, for example "SUCCEEDED Order paid".
	 */
	private static String end(final Process process, final String id)
	{
		final End end = node(process, id, End.class);
		return end.getState().name() + " " + end.getValue();
	}

	/**
	 * toMap throws IllegalStateException on two transitions with the same name; the TreeMap orders
	 * entries by name for a stable string.
	 */
	private static String transitions(final List<Transition> transitions)
	{
		return new TreeMap<>(transitions.stream().collect(Collectors.toMap(Transition::getName, Transition::getTo))).toString();
	}

	/**
	 * The AssertionError from fail is not one of the caught types, so a conversion that succeeds
	 * fails the test. A wrapped refusal is unwrapped before the check, and the check needs both
	 * the type and the message text.
	 */
	private static void assertRefused(final Conversion conversion, final String message) throws Exception
	{
		try
		{
			conversion.run();
			fail("expected a refusal: " + message);
		}
		catch (final UnsupportedPatternException | BpmnProcessConversionException e)
		{
			final Throwable cause = e instanceof BpmnProcessConversionException ? e.getCause() : e;
			assertTrue(cause.toString(), cause instanceof UnsupportedPatternException && cause.getMessage().contains(message));
		}
	}

	/**
	 * Like Runnable, but run may throw checked exceptions, so lambdas calling methods that throw
	 * IOException or JAXBException compile.
	 */
	private interface Conversion
	{
		void run() throws Exception;
	}
}

package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler.BPMNFlowElementHandler;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;
import de.hybris.platform.servicelayer.exceptions.SystemException;
import de.hybris.platform.util.Base64;

import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import www.omg.org.spec.bpmn.model.TDataObject;
import www.omg.org.spec.bpmn.model.TDefinitions;
import www.omg.org.spec.bpmn.model.TEndEvent;
import www.omg.org.spec.bpmn.model.TEventBasedGateway;
import www.omg.org.spec.bpmn.model.TExclusiveGateway;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TGatewayDirection;
import www.omg.org.spec.bpmn.model.TIntermediateCatchEvent;
import www.omg.org.spec.bpmn.model.TProcess;
import www.omg.org.spec.bpmn.model.TRootElement;
import www.omg.org.spec.bpmn.model.TScriptTask;
import www.omg.org.spec.bpmn.model.TSequenceFlow;
import www.omg.org.spec.bpmn.model.TStartEvent;
import www.omg.org.spec.bpmn.model.TTask;

/**
 * Transformer class to transform the BPMN2.0 business process model to Hybris process model.
 */
public class BPMN2HybrisProcessTransformer
{

	public static final String TIME_OUT = "timeout";
	public static final String DEFAULT_PATH = "DEFAULT_PATH";
	public static final String TIME_OUT_DURATION = "TIME_OUT_DURATION";
	public static final String EVENT_NAME = "EVENT_NAME";
	public static final String DEFAULT_PATH_ID = "DEFAULT_PATH_ID";
	public static final String DURATION = "DURATION";

	private static final Logger LOG = LoggerFactory.getLogger(BPMN2HybrisProcessTransformer.class);


	/** The hybris elements factory. */
	private HybrisBPMNElementsFactory hybrisElementsFactory;

	/** The bpmn element handler registry. */
	private BPMNElementHandlerRegistery bpmnElementHandlerRegistery;

	/** The validator. */
	private Validator validator;



	/**
	 * Marshalls the java object to xml.
	 *
	 * @param hybrisProcess
	 *           the hybris process
	 * @param writer
	 *           the writer
	 */
	public void marshallProcess(final de.hybris.platform.processengine.definition.xml.Process hybrisProcess, final Writer writer)
	{
		LOG.trace("entering marshallProcess(Process,Writer)");
		try
		{
			final JAXBContext context = JAXBContext.newInstance(de.hybris.platform.processengine.definition.xml.Process.class);

			final Marshaller m = context.createMarshaller();
			// Produces indented XML output.
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.marshal(hybrisProcess, writer);

		}
		catch (final JAXBException e)
		{
			// A failure is rethrown, so no caller takes partial output for a written process.
			throw new SystemException(e);
		}

		LOG.trace("exiting marshallProcess(Process,Writer)");
	}

	/**
	 * Marshalls the java object to xml.
	 *
	 * @param hybrisProcess
	 *           the hybris process
	 * @param outputStream
	 *           the output stream
	 */
	public void marshallProcess(final de.hybris.platform.processengine.definition.xml.Process hybrisProcess,
			final Base64.OutputStream outputStream)
	{
		LOG.trace("entering marshallProcess(Process,OutputStream)");
		try
		{
			final JAXBContext context = JAXBContext.newInstance(de.hybris.platform.processengine.definition.xml.Process.class);

			final Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.marshal(hybrisProcess, outputStream);

		}
		catch (final JAXBException e)
		{
			// As with the Writer variant, a failure is rethrown.
			throw new SystemException(e);
		}

		LOG.trace("exiting marshallProcess(Process,OutputStream)");
	}

	/**
	 * Transforms the Business process from BPMN model to Hybris Business Process model. It accepts the BPMN process model
	 * input as an {@link InputStream}and uses them withing the transformation process.
	 *
	 * @param bpmnStream
	 *           name of the stream to be used for extracting the BPMN business process model.
	 * @return the hybris {@link Process}.
	 * @throws JAXBException
	 *            the jAXB exception
	 * @throws DatatypeConfigurationException
	 *            the datatype configuration exception
	 */
	public de.hybris.platform.processengine.definition.xml.Process convertBpmnProcess2Hybris(final InputStream bpmnStream)
			throws JAXBException, DatatypeConfigurationException
	{
		LOG.trace("entering convertBpmnProcess2Hybris(InputStream)");
		final JAXBContext jaxbContext = JAXBContext.newInstance(TDefinitions.class);
		final Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

		// The unmarshalled document must have a JAXBElement wrapping TDefinitions as its root, or
		// this cast fails.
		@SuppressWarnings("unchecked")
		final JAXBElement<TDefinitions> jaxbElement = (JAXBElement<TDefinitions>) TransformationUtil.unmarshal(jaxbUnmarshaller,
				bpmnStream);
		final de.hybris.platform.processengine.definition.xml.Process hybrisProcess = generateHybrisProcess(jaxbElement
				.getValue());

		LOG.trace("exiting convertBpmnProcess2Hybris(InputStream)");
		return hybrisProcess;
	}

	/**
	 * Transforms the Business process from BPMN model to Hybris Business Process model. It accepts the BPMN business
	 * process model input as {@link Reader} and uses it in the transformation process. As a result of the
	 * transformation, it creates the target process model which is hybris Business process and returns the same.
	 *
	 * @param bpmnStream
	 *           the bpmn stream
	 * @return the hybris {@link Process} obtained by transforming BPMN process.
	 * @throws JAXBException
	 *            the jAXB exception
	 * @throws DatatypeConfigurationException
	 *            the datatype configuration exception
	 * @throws XMLStreamException
	 *            the XML stream exception.
	 */
	public de.hybris.platform.processengine.definition.xml.Process convertBpmnProcess2Hybris(final Reader bpmnStream)
			throws JAXBException, DatatypeConfigurationException, XMLStreamException
	{
		LOG.trace("entering convertBpmnProcess2Hybris(Reader)");
		final JAXBContext jaxbContext = JAXBContext.newInstance(TDefinitions.class);
		final Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

		@SuppressWarnings("unchecked")
		final JAXBElement<TDefinitions> jaxbElement = (JAXBElement<TDefinitions>) TransformationUtil.unmarshal(jaxbUnmarshaller,
				bpmnStream);
		final de.hybris.platform.processengine.definition.xml.Process hybrisProcess = generateHybrisProcess(jaxbElement
				.getValue());

		LOG.trace("exiting convertBpmnProcess2Hybris(Reader)");
		return hybrisProcess;
	}

	/**
	 * Generates the Hybris process from read BPMN definitions, for both input variants.
	 *
	 * @param definitions
	 *           the definitions read from the input
	 * @return the hybris process
	 * @throws JAXBException
	 *            the jAXB exception
	 * @throws DatatypeConfigurationException
	 *            the datatype configuration exception
	 */
	protected de.hybris.platform.processengine.definition.xml.Process generateHybrisProcess(final TDefinitions definitions)
			throws JAXBException, DatatypeConfigurationException
	{
		LOG.trace("entering generateHybrisProcess(TDefinitions)");
		// Validation is optional and runs before any transformation. With no validator set, the
		// definitions are used as read.
		if (validator != null)
		{
			validator.validate(definitions);
		}

		// Only the first root element is used, and it must be a TProcess. An empty list throws
		// IndexOutOfBoundsException, any other root type fails the cast below with
		// ClassCastException, and further root elements are ignored.
		@SuppressWarnings("unchecked")
		final JAXBElement<? extends TRootElement> rootElement = (JAXBElement<? extends TRootElement>) definitions
				.getRootElement().get(0);

		final TProcess process = (TProcess) rootElement.getValue();
		final de.hybris.platform.processengine.definition.xml.Process hybrisProcess = generateHybrisProcess(process);

		LOG.trace("exiting generateHybrisProcess(TDefinitions)");
		return hybrisProcess;
	}

	/**
	 * Generates the Hybris process from the BPMN business process model.
	 *
	 * @param process
	 *           the process
	 * @return the hybris process
	 * @throws JAXBException
	 *            the jAXB exception
	 * @throws DatatypeConfigurationException
	 *            the datatype configuration exception
	 */
	public de.hybris.platform.processengine.definition.xml.Process generateHybrisProcess(final TProcess process)
			throws JAXBException, DatatypeConfigurationException
	{
		LOG.trace("entering generateHybrisProcess(TProcess)");
		/* Create a simple Graph based on the process */
		final BPMNProcess bpmnProcess = new BPMNProcess(process);
		// The graph is fully built, linked and delinked before any hybris element is produced from
		// it.
		final SimpleGraph simpleGraph = createEquivalentGraph(bpmnProcess);
		final HybrisProcess hybrisProcess = transformToHybrisProcess(bpmnProcess, simpleGraph);

		LOG.trace("exiting generateHybrisProcess(TProcess)");
		return hybrisProcess;
	}

	/**
	 * Creates the simple graph equivalent of the BPMN model process. The simple graph is transformed in to the Java
	 * simple node based graph. This simple graph unlike the BPMN graph hold reference to the start node and the flow
	 * node id only and not the entire JAXB element. This way, I can work only with the flow id's and not have to dig deep
	 * in the BPMN model during the iteration.
	 *
	 * @param bpmnProcess
	 *           the bpmn process
	 * @return the simple graph
	 * @throws DatatypeConfigurationException
	 *            the datatype configuration exception
	 */
	protected SimpleGraph createEquivalentGraph(final BPMNProcess bpmnProcess) throws DatatypeConfigurationException
	{
		LOG.trace("entering createEquivalentGraph(BPMNProcess)");
		final SimpleGraph simpleGraph = new SimpleGraph();
		final List<TSequenceFlow> sequenceFlows = new ArrayList<TSequenceFlow>();
		final List<JAXBElement<? extends TFlowElement>> flowElements = bpmnProcess.getFlowElement();

		for (final JAXBElement<? extends TFlowElement> jaxbFlowElement : flowElements)
		{
			final TFlowElement flowElement = jaxbFlowElement.getValue();
			LOG.debug("updating graph with new flow element of type " + flowElement.getClass().getSimpleName() + " with id "
					+ flowElement.getId());
			if (flowElement instanceof TSequenceFlow)
			{
				// Sequence flows are held back until every node exists, because a link joins nodes
				// that must already be in the graph.
				sequenceFlows.add((TSequenceFlow) flowElement);
				continue;
			}

			Node node = null;
			if (flowElement instanceof TStartEvent)
			{
				final BPMNFlowElementHandler<TStartEvent> handler = bpmnElementHandlerRegistery.getStartEventHandler();
				if (handler != null)
				{
					node = handler.transformBpmnNodeToSimpleNode(bpmnProcess, simpleGraph, (TStartEvent) flowElement,
							hybrisElementsFactory);
				}
			}
			else if (flowElement instanceof TExclusiveGateway)
			{
				final TGatewayDirection gatewayDirection = ((TExclusiveGateway) flowElement).getGatewayDirection();
				// Only an explicitly DIVERGING gateway goes to the choice handler. Any other
				// direction, including null, goes to the join handler.
				final BPMNFlowElementHandler<TExclusiveGateway> handler = (TGatewayDirection.DIVERGING == gatewayDirection) ? bpmnElementHandlerRegistery
						.getExclusiveChoiceHandler() : bpmnElementHandlerRegistery.getExclusiveJoinHandler();
				if (handler != null)
				{
					node = handler.transformBpmnNodeToSimpleNode(bpmnProcess, simpleGraph, (TExclusiveGateway) flowElement,
							hybrisElementsFactory);
				}
			}
			else if (flowElement instanceof TEventBasedGateway)
			{
				final BPMNFlowElementHandler<TEventBasedGateway> handler = bpmnElementHandlerRegistery.getEventBasedGatewayHandler();
				if (handler != null)
				{
					node = handler.transformBpmnNodeToSimpleNode(bpmnProcess, simpleGraph, (TEventBasedGateway) flowElement,
							hybrisElementsFactory);
				}
			}
			else if (flowElement instanceof TIntermediateCatchEvent)
			{
				final BPMNFlowElementHandler<TIntermediateCatchEvent> handler = bpmnElementHandlerRegistery
						.getIntermediateCatchEventHandler();
				if (handler != null)
				{
					node = handler.transformBpmnNodeToSimpleNode(bpmnProcess, simpleGraph, (TIntermediateCatchEvent) flowElement,
							hybrisElementsFactory);
				}
			}
			else if (flowElement instanceof TScriptTask)
			{
				// This branch must stay ahead of the TTask branch. A TScriptTask is also a TTask,
				// so testing TTask first would route script tasks to the generic task handler.
				final BPMNFlowElementHandler<TScriptTask> handler = bpmnElementHandlerRegistery.getScriptTaskHandler();
				if (handler != null)
				{
					node = handler.transformBpmnNodeToSimpleNode(bpmnProcess, simpleGraph, (TScriptTask) flowElement,
							hybrisElementsFactory);
				}
			}
			else if (flowElement instanceof TTask)
			{
				final BPMNFlowElementHandler<TTask> handler = bpmnElementHandlerRegistery.getGenericTaskHandler();
				if (handler != null)
				{
					node = handler.transformBpmnNodeToSimpleNode(bpmnProcess, simpleGraph, (TTask) flowElement, hybrisElementsFactory);
				}
			}
			else if (flowElement instanceof TEndEvent)
			{
				final BPMNFlowElementHandler<TEndEvent> handler = bpmnElementHandlerRegistery.getEndEventHandler();
				if (handler != null)
				{
					node = handler.transformBpmnNodeToSimpleNode(bpmnProcess, simpleGraph, (TEndEvent) flowElement,
							hybrisElementsFactory);
				}
			}
			else if (flowElement instanceof TDataObject)
			{
				final BPMNFlowElementHandler<TDataObject> handler = bpmnElementHandlerRegistery.getDataObjectHandler();
				if (handler != null)
				{
					node = handler.transformBpmnNodeToSimpleNode(bpmnProcess, simpleGraph, (TDataObject) flowElement,
							hybrisElementsFactory);
					// Data objects are also recorded as disjoint nodes, so
					// transformToHybrisProcess handles them in a separate pass after the traversal
					// from the root.
					simpleGraph.addDisjointNodes(node);
				}
			}
			// Element types without a branch here, or whose handler is not registered, yield no
			// node and are dropped from the graph without notice.
			if (node != null)
			{
				simpleGraph.addFlowNode(node);
			}
		}
		// Order matters: links are created before either gateway kind is delinked, since delinking
		// works on the established interconnections.
		createLinks(simpleGraph, sequenceFlows);
		delinkExclusiveGateways(simpleGraph);
		delinkEventBasedGateways(simpleGraph);

		sequenceFlows.clear();

		LOG.trace("exiting createEquivalentGraph(BPMNProcess)");
		return simpleGraph;
	}

	/**
	 * Creates the links between simple nodes after the creation of all simple nodes equivalent for all flow elements
	 * after a proper iteration over the flow elements in the process. Based on connections between
	 * {@link TFlowElement}elements to nodes of {@link TSequenceFlow} type, we need to first create the links between the
	 * nodes or simple nodes in the equivalent graph.
	 *
	 * @param simpleGraph
	 *           the simple graph
	 * @param sequenceFlows
	 *           the sequence flows
	 * @throws DatatypeConfigurationException
	 *            the datatype configuration exception
	 */
	protected void createLinks(final SimpleGraph simpleGraph, final List<TSequenceFlow> sequenceFlows)
			throws DatatypeConfigurationException
	{
		LOG.trace("entering createLinks(SimpleGraph,List<TSequenceFlow>)");
		// Unlike the node handlers, this one is not null-checked. A registry without a sequence
		// flow handler throws NullPointerException once any sequence flow is present, while an
		// empty list needs no handler.
		final BPMNFlowElementHandler<TSequenceFlow> handler = bpmnElementHandlerRegistery.getSequenceFlowHandler();

		for (final TSequenceFlow tSequenceFlow : sequenceFlows)
		{
			// The handler receives null for the process and has to work from the graph and the
			// flow alone.
			handler.transformBpmnNodeToSimpleNode(null, simpleGraph, tSequenceFlow, hybrisElementsFactory);
		}
		LOG.trace("exiting createLinks(SimpleGraph,List<TSequenceFlow>)");
	}

	/**
	 * Delink exclusive gateways from the graph. Its assumed that at this stage, all the simple nodes are valid and
	 * interconnections are already established. This method will first filter the exclusive gateways and then iterate
	 * over them. Depending on whether its an exclusive choice or join, the corresponding exclusive gateway handler will
	 * be used to delink these gateways.
	 *
	 * @param simpleGraph
	 *           the simple graph
	 */
	protected void delinkExclusiveGateways(final SimpleGraph simpleGraph)
	{
		LOG.trace("entering delinkExclusiveGateways(SimpleGraph)");
		// Neither handler is null-checked. Each is needed only if the graph holds a gateway of its
		// kind, and a missing one then throws NullPointerException.
		final BPMNFlowElementHandler<TExclusiveGateway> joinHandler = bpmnElementHandlerRegistery.getExclusiveJoinHandler();
		final BPMNFlowElementHandler<TExclusiveGateway> choiceHandler = bpmnElementHandlerRegistery.getExclusiveChoiceHandler();

		final Map<String, Node> exclusiveGateways = simpleGraph.getExclusiveGateways();

		final Iterator<Map.Entry<String, Node>> it = exclusiveGateways.entrySet().iterator();
		while (it.hasNext())
		{
			final Map.Entry<String, Node> entry = it.next();
			final Node node = entry.getValue();
			LOG.debug("processing " + node.getNodeType().value() + " with id " + node.getId());

			if (node.getNodeType() == BPMNNodeType.EXCLUSIVE_CHOICE_NODE)
			{
				// Process, flow element and hybris process are all null here, so the handler can
				// only rework the graph.
				choiceHandler.processFlowNode(null, simpleGraph, null, null, node, hybrisElementsFactory);

			}
			else if (node.getNodeType() == BPMNNodeType.EXCLUSIVE_JOIN_NODE)
			{
				joinHandler.processFlowNode(null, simpleGraph, null, null, node, hybrisElementsFactory);
			}
			else
			{
				// The map is expected to hold only choice and join nodes. Any other type aborts
				// the whole conversion.
				throw new IllegalArgumentException("Filtering of exclusive gateway did not happen properly.");
			}

		}
		LOG.trace("exiting delinkExclusiveGateways(SimpleGraph)");
	}

	/**
	 * In this method, all the existing simple nodes of type event based are de-linked from the equivalent graph similar
	 * to what it has been done in case of two other types i.e. exclusive join and exclusive choice nodes. The de-linking
	 * strategy mostly looks like percolating to the parents and get the children mapped to the parent nodes. This method
	 * is required to be called once all the simple node have been created followed by creating the links between the
	 * existing nodes or the flow elements.
	 *
	 * @param simpleGraph
	 *           the simple graph
	 * @throws DatatypeConfigurationException
	 *            the datatype configuration exception
	 */
	protected void delinkEventBasedGateways(final SimpleGraph simpleGraph) throws DatatypeConfigurationException
	{
		LOG.trace("entering delinkEventBasedGateways(SimpleGraph)");
		// Needed only when the graph holds event-based gateways; if it is missing, the first such
		// gateway throws NullPointerException.
		final BPMNFlowElementHandler<TEventBasedGateway> handler = bpmnElementHandlerRegistery.getEventBasedGatewayHandler();

		final Map<String, Node> eventBasedGateways = simpleGraph.getEventBasedGateways();

		final Iterator<Map.Entry<String, Node>> it = eventBasedGateways.entrySet().iterator();
		while (it.hasNext())
		{
			final Map.Entry<String, Node> entry = it.next();
			final Node node = entry.getValue();

			LOG.debug("processing " + node.getNodeType().value() + " with id " + node.getId());

			handler.processFlowNode(null, simpleGraph, null, null, node, hybrisElementsFactory);
		}
		LOG.trace("exiting delinkEventBasedGateways(SimpleGraph)");
	}

	/**
	 * Transforms to hybris process by iterating over the simple graph and mapping the flow nodes to hybris process,
	 * wherein the equivalent graph elements are translated to their corresponding hybris items.
	 *
	 * @param bpmnProcess
	 *           the bpmn process
	 * @param simpleGraph
	 *           the simple graph
	 * @return the hybris process
	 * @throws DatatypeConfigurationException
	 *            the datatype configuration exception
	 */
	protected HybrisProcess transformToHybrisProcess(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph)
			throws DatatypeConfigurationException
	{
		LOG.trace("entering transformToHybrisProcess(BPMNProcess,SimpleGraph)");
		final HybrisProcess hybrisProcess = new HybrisProcess();
		hybrisProcess.setName(bpmnProcess.getName());

		// Depth-first traversal with an explicit stack. The child pushed last is processed next,
		// so siblings run in reverse of the children map's iteration order.
		final Stack<Node> unprocessedNodes = new Stack<Node>();
		// The graph must have a root node by now, otherwise getId below fails with
		// NullPointerException.
		unprocessedNodes.push(simpleGraph.getRootNode());

		while (!unprocessedNodes.empty())
		{
			// Traversal starts at the root node of the graph; children not yet processed are pushed for later.

			final Node currentNode = unprocessedNodes.pop();
			// A node pushed by two parents is processed on its first pop only.
			if (currentNode.isProcessed())
			{
				continue;
			}
			final String id = currentNode.getId();

			// Node ids must equal BPMN flow element ids. A node whose element is not found gets
			// null, and processFlowNode then does nothing for it.
			final TFlowElement tFlowElement = bpmnProcess.getFlowElement(id);

			processFlowNode(bpmnProcess, simpleGraph, tFlowElement, hybrisProcess, currentNode);
			// The flag lives on the graph's nodes and is never reset here. A second run on the
			// same SimpleGraph would therefore process no node.
			currentNode.setProcessed(true);

			final Map<String, Node> children = currentNode.getChildren();
			final Iterator<Map.Entry<String, Node>> iterator = children.entrySet().iterator();
			while (iterator.hasNext())
			{
				final Map.Entry<String, Node> entry = iterator.next();
				final Node child = entry.getValue();
				// Already processed children are not pushed again, which keeps cycles in the graph
				// from looping forever.
				if (!child.isProcessed())
				{
					unprocessedNodes.push(child);
				}
			}
		}

		// Disjoint nodes are processed in list order, without checking the processed flag.
		final List<Node> disjointNodes = simpleGraph.getDisjointNodes();
		for (final Node currentNode : disjointNodes)
		{
			final String id = currentNode.getId();
			final TFlowElement tFlowElement = bpmnProcess.getFlowElement(id);

			LOG.trace("processing flow node " + id);
			processFlowNode(bpmnProcess, simpleGraph, tFlowElement, hybrisProcess, currentNode);
		}

		try
		{
			// Reads the processClass field by reflection to see whether any handler assigned it
			// while nodes were processed. Only when it is still null is BusinessProcessModel
			// applied as the default. If the field is absent, the exception is caught, printed,
			// and no default is set.
			final Field field = de.hybris.platform.processengine.definition.xml.Process.class.getDeclaredField("processClass");
			field.setAccessible(true);
			if (field.get(hybrisProcess) == null)
			{
				hybrisProcess.setProcessClass("de.hybris.platform.processengine.model.BusinessProcessModel");
			}
		}
		catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e)
		{
			e.printStackTrace();
		}

		LOG.trace("exiting transformToHybrisProcess(BPMNProcess,SimpleGraph)");
		return hybrisProcess;
	}

	/**
	 * Process flow node.
	 *
	 * @param bpmnProcess
	 *           the bpmn process
	 * @param simpleGraph
	 *           the simple graph
	 * @param flowElement
	 *           the flow element
	 * @param hybrisProcess
	 *           the hybris process
	 * @param simpleNode
	 *           the simple node
	 */
	protected void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph, final TFlowElement flowElement,
			final HybrisProcess hybrisProcess, final Node simpleNode)
	{
		LOG.trace("entering processFlowNode(BPMNProcess,SimpleGraph,TFlowElement,HybrisProcess,Node)");
		// Only start events, script tasks, tasks, end events, intermediate catch events and data
		// objects are handled. Gateways, sequence flows, null and any other type pass through with
		// no effect.
		if (flowElement instanceof TStartEvent)
		{
			final TStartEvent startEvent = (TStartEvent) flowElement;
			final BPMNFlowElementHandler<TStartEvent> handler = bpmnElementHandlerRegistery.getStartEventHandler();
			if (handler != null)
			{
				handler.processFlowNode(bpmnProcess, simpleGraph, startEvent, hybrisProcess, simpleNode, hybrisElementsFactory);
			}
		}
		else if (flowElement instanceof TScriptTask)
		{
			final TScriptTask scriptTask = (TScriptTask) flowElement;
			// Must precede the TTask branch for the same reason as in createEquivalentGraph, since
			// a script task is also a task.
			final BPMNFlowElementHandler<TScriptTask> handler = bpmnElementHandlerRegistery.getScriptTaskHandler();
			if (handler != null)
			{
				handler.processFlowNode(bpmnProcess, simpleGraph, scriptTask, hybrisProcess, simpleNode, hybrisElementsFactory);
			}
		}
		else if (flowElement instanceof TTask)
		{
			final TTask task = (TTask) flowElement;
			final BPMNFlowElementHandler<TTask> handler = bpmnElementHandlerRegistery.getGenericTaskHandler();
			if (handler != null)
			{
				handler.processFlowNode(bpmnProcess, simpleGraph, task, hybrisProcess, simpleNode, hybrisElementsFactory);
			}
		}
		else if (flowElement instanceof TEndEvent)
		{
			final TEndEvent endEvent = (TEndEvent) flowElement;
			final BPMNFlowElementHandler<TEndEvent> handler = bpmnElementHandlerRegistery.getEndEventHandler();
			if (handler != null)
			{
				handler.processFlowNode(bpmnProcess, simpleGraph, endEvent, hybrisProcess, simpleNode, hybrisElementsFactory);
			}
		}
		else if (flowElement instanceof TIntermediateCatchEvent)
		{
			final TIntermediateCatchEvent intermediate = (TIntermediateCatchEvent) flowElement;
			final BPMNFlowElementHandler<TIntermediateCatchEvent> handler = bpmnElementHandlerRegistery
					.getIntermediateCatchEventHandler();
			if (handler != null)
			{
				handler.processFlowNode(bpmnProcess, simpleGraph, intermediate, hybrisProcess, simpleNode, hybrisElementsFactory);
			}
		}
		else if (flowElement instanceof TDataObject)
		{
			final TDataObject dataObject = (TDataObject) flowElement;
			final BPMNFlowElementHandler<TDataObject> handler = bpmnElementHandlerRegistery.getDataObjectHandler();
			if (handler != null)
			{
				handler.processFlowNode(bpmnProcess, simpleGraph, dataObject, hybrisProcess, simpleNode, hybrisElementsFactory);
			}
		}
		LOG.trace("exiting processFlowNode(BPMNProcess,SimpleGraph,TFlowElement,HybrisProcess,Node)");
	}

	/**
	 * Sets the hybris elements factory.
	 *
	 * @param hybrisElementsFactory
	 *           the new hybris elements factory
	 */
	@Required
	public void setHybrisElementsFactory(final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		this.hybrisElementsFactory = hybrisElementsFactory;
	}

	/**
	 * Sets the bpmn element handler registery.
	 *
	 * @param bpmnElementHandlerRegistery
	 *           the new bpmn element handler registery
	 */
	@Required
	public void setBpmnElementHandlerRegistery(final BPMNElementHandlerRegistery bpmnElementHandlerRegistery)
	{
		this.bpmnElementHandlerRegistery = bpmnElementHandlerRegistery;
	}

	/**
	 * Sets the validator.
	 *
	 * @param validator
	 *           the new validator
	 */
	public void setValidator(final Validator validator)
	{
		this.validator = validator;
	}
}

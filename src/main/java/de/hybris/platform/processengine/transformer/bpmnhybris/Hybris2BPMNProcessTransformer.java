/*
 * Converts a process-engine process definition into a BPMN Definitions object that holds one BPMN
 * process and its diagram, and can write such Definitions back out as formatted XML. The
 * getProcess overloads unmarshal the XML into a Process, then getProcess(Process) adds a synthetic
 * start node and builds a SimpleGraph with one handler per element type. It then inserts exclusive
 * choice nodes after nodes with several outgoing paths and exclusive join nodes before nodes with
 * several parents. Finally convertToBPMN turns each graph node into BPMN elements through the
 * handler registry. The factory, diagram generator and registry must be injected before any
 * conversion; the validator is optional at run time.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.definition.xml.Action;
import de.hybris.platform.processengine.definition.xml.ContextParameter;
import de.hybris.platform.processengine.definition.xml.End;
import de.hybris.platform.processengine.definition.xml.Join;
import de.hybris.platform.processengine.definition.xml.Notify;
import de.hybris.platform.processengine.definition.xml.Process;
import de.hybris.platform.processengine.definition.xml.ScriptAction;
import de.hybris.platform.processengine.definition.xml.Split;
import de.hybris.platform.processengine.definition.xml.Wait;
import de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler.HybrisElementHandler;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Definitions;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.ExclusiveChoiceGraphNode;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.ExclusiveJoinGraphNode;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Pair;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;
import de.hybris.platform.servicelayer.exceptions.SystemException;
import de.hybris.platform.util.Base64;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import www.omg.org.spec.bpmn.model.BPMNDiagram;
import www.omg.org.spec.bpmn.model.TDataObject;
import www.omg.org.spec.bpmn.model.TDefinitions;
import www.omg.org.spec.bpmn.model.TProcess;

public class Hybris2BPMNProcessTransformer
{
	public static final String DEFAULT_CHILD = "default";
	/**
	 * Used as both the id and the event of the synthetic start Wait node; handleWait routes any
	 * Wait whose id equals this value to the start node handler instead of the wait handler.
	 */
	public static final String START_EVENT = "StartEvent";
	public static final String TIME_OUT = "TIME_OUT";
	public static final String EVENT_NAME = "EVENT_NAME";

	private static final Logger LOG = LoggerFactory.getLogger(Hybris2BPMNProcessTransformer.class);

	/**
	 * Shared with every handler call so that all BPMN elements come from one factory.
	 */
	private HybrisBPMNElementsFactory hybrisElementsFactory;
	private BPMNDiagramGenerator bpmnDiagramGenerator;
	private HybrisElementHandlerRegistry hybrisElementHandlerRegistry;
	/**
	 * When null, getProcess(Process) skips both validation passes: the one on the raw process and
	 * the one on the rewritten graph.
	 */
	private Validator validator;


	/**
	 * Builds a new JAXBContext bound to Definitions on every call and marshals with indented
	 * output into the caller's writer, which stays open.
	 */
	public void marshallProcess(final TDefinitions definitions, final Writer writer)
			throws JAXBException
	{
		LOG.trace("entering marshallProcess(TDefinitions,Writer)");

		final JAXBContext context = JAXBContext.newInstance(Definitions.class);
		final Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		m.marshal(definitions, writer);

		LOG.trace("exiting marshallProcess(TDefinitions,Writer)");

	}

	/**
	 * Same as the Writer variant, but the marshalled bytes go into the given Base64.OutputStream.
	 */
	public void marshallProcess(final TDefinitions definitions, final Base64.OutputStream outputStream)
			throws JAXBException
	{
		LOG.trace("entering marshallProcess(TDefinitions,OutputStream)");

		final JAXBContext context = JAXBContext.newInstance(Definitions.class);
		final Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		m.marshal(definitions, outputStream);

		LOG.trace("exiting marshallProcess(TDefinitions,OutputStream)");
	}

	/**
	 * Unmarshals a Process from the stream and converts it; every exception from unmarshalling or
	 * conversion reaches the caller wrapped in a SystemException.
	 */
	public Definitions getProcess(final Base64.InputStream hybrisStream) throws JAXBException
	{
		LOG.trace("entering getProcess(InputStream)");
		try
		{
			final JAXBContext jaxbContext = JAXBContext.newInstance(Process.class);
			final Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			final Process hProcess = (Process) TransformationUtil.unmarshal(jaxbUnmarshaller, hybrisStream);
			// Logged before the conversion below runs, so the exit trace does not mean the
			// conversion finished.
			LOG.trace("exiting getProcess(InputStream)");
			return getProcess(hProcess);
		}
		catch (final Exception e)
		{
			throw new SystemException(e);
		}

	}

	/**
	 * Unlike the stream variant, exceptions from unmarshalling or conversion propagate unwrapped.
	 */
	public Definitions getProcess(final Reader hybrisReader) throws JAXBException
	{
		LOG.trace("entering getProcess(Reader)");
		final JAXBContext jaxbContext = JAXBContext.newInstance(Process.class);
		final Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

		final Process hProcess = (Process) TransformationUtil.unmarshal(jaxbUnmarshaller, hybrisReader);
		LOG.trace("exiting getProcess(Reader)");
		return getProcess(hProcess);
	}

	/**
	 * Returns a StAX factory with external entity resolution and DTD processing turned off.
	 */
	private XMLInputFactory createXmlInputFactory()
	{
		final XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		return xmlInputFactory;
	}

	/**
	 * Order matters here: validate the raw process, add the start node, build the graph, add
	 * choice nodes, add join nodes, validate the graph, then convert.
	 */
	protected Definitions getProcess(final Process hProcess) throws JAXBException
	{
		LOG.trace("entering getProcess(Process)");
		if (validator != null)
		{
			validator.validate(hProcess);
		}
		// For a process whose start is "checkOrder", the synthetic node is a Wait with id and
		// event "StartEvent" and then="checkOrder", giving the graph one entry edge into the
		// declared start.
		final String processStart = hProcess.getStart();
		final Wait startNode = new Wait();
		startNode.setId(START_EVENT);
		startNode.setThen(processStart);
		startNode.setEvent(START_EVENT);

		// Appended to the process's own node list; createSimpleGraph iterates hProcess.getNodes(),
		// so the start node is built together with the real nodes.
		hProcess.getNodes().add(startNode);

		final SimpleGraph simpleGraph = createSimpleGraph(hProcess);


		//to avoid complexity we make sure there are no nodes with multiple incoming
		//handle nodes with multiple out going paths.
		final List<Node> nodeWithMultipleOutgoingPaths = simpleGraph.getNodeWithMultipleOutgoingPaths();
		for (final Node node : nodeWithMultipleOutgoingPaths)
		{
			handleNodeWithMultipleOutgoingPaths(simpleGraph, node);
		}

		//handle nodes that have multiple parent paths.
		final List<Node> nodeWithMultipleParents = simpleGraph.getNodeWithMultipleParents();
		// The parent list is queried only after the outgoing-path pass, so it reflects the edges
		// that pass rewired.
		for (final Node node : nodeWithMultipleParents)
		{
			handleNodeWithMultipleParents(simpleGraph, node);
		}

		if (validator != null)
		{
			validator.validate(simpleGraph);
		}

		//ready for conversion
		final HybrisProcess hybrisProcess = new HybrisProcess(hProcess);
		final Definitions definitions = convertToBPMNDefinition(simpleGraph, hybrisProcess);
		LOG.trace("exiting getProcess(Process)");
		return definitions;
	}

	/**
	 * The diagram is generated after convertToBPMN because convertToBPMN adds data object nodes to
	 * the same graph that the generator receives.
	 */
	protected Definitions convertToBPMNDefinition(final SimpleGraph simpleGraph, final HybrisProcess hybrisProcess)
	{
		LOG.trace("entering convertToBPMNDefinition(SimpleGraph,HybrisProcess)");
		final BPMNProcess bpmnProcess = convertToBPMN(simpleGraph, hybrisProcess);

		final TProcess wrappedBPMNProcess = bpmnProcess.getWrappedBPMNProcess();
		final JAXBElement<TProcess> bpmnProcessElement = hybrisElementsFactory.createBPMNProcessElement(wrappedBPMNProcess);
		final Definitions definitions = new Definitions();
		definitions.getRootElement().add(bpmnProcessElement);
		final BPMNDiagram bpmnDiagram = bpmnDiagramGenerator.generateBPMNDiagram(bpmnProcess, simpleGraph);

		definitions.getBPMNDiagram().add(bpmnDiagram);

		LOG.trace("exiting convertToBPMNDefinition(SimpleGraph,HybrisProcess)");
		return definitions;
	}

	/**
	 * Dispatches each element by its runtime type to a handler that builds a graph Node. If the
	 * registry returns no handler for a type, elements of that type are left out of the graph
	 * without an error.
	 */
	protected SimpleGraph createSimpleGraph(final Process hybrisProcess)
	{
		LOG.trace("entering createSimpleGraph(Process)");
		final SimpleGraph simpleGraph = new SimpleGraph();

		final List<Object> hybrisNodes = hybrisProcess.getNodes();
		for (final Object hybrisNode : hybrisNodes)
		{

			if (hybrisNode instanceof Action)
			{
				handleAction(simpleGraph, (Action) hybrisNode);

			}
			else if (hybrisNode instanceof Wait)
			{
				handleWait(simpleGraph, (Wait) hybrisNode);
			}
			else if (hybrisNode instanceof End)
			{
				handleEnd(simpleGraph, (End) hybrisNode);
			}
			else if (hybrisNode instanceof ScriptAction)
			{
				handleScriptAction(simpleGraph, (ScriptAction) hybrisNode);
			}
			else if (hybrisNode instanceof Split)
			{
				handleSplit(simpleGraph, (Split) hybrisNode);
			}
			else if (hybrisNode instanceof Join)
			{
				handleJoin(simpleGraph, (Join) hybrisNode);
			}
			else if (hybrisNode instanceof Notify)
			{
				handleNotify(simpleGraph, (Notify) hybrisNode);
			}
			else
			{
				// Elements of any type other than the seven checked above go to the registry's
				// unknown-type handler.
				handleUnknownType(simpleGraph, hybrisNode);
			}

		}

		LOG.trace("exiting createSimpleGraph(Process)");
		return simpleGraph;
	}

	/**
	 * All handleX methods share one pattern: fetch the type's handler from the registry, build the
	 * Node from the element with the shared factory, and add it as a flow node; a null handler
	 * skips the element.
	 */
	protected void handleUnknownType(final SimpleGraph simpleGraph, final Object hybrisNode)
	{
		LOG.trace("entering handleUnknownType(SimpleGraph,Object)");
		final HybrisElementHandler<Object> handler = hybrisElementHandlerRegistry.getHybrisUnkownTypeHandler();

		//creating the graph nodes
		if (handler != null)
		{
			final Node node = handler.getSimpleNode(simpleGraph, hybrisNode, hybrisElementsFactory);
			simpleGraph.addFlowNode(node);
		}

		LOG.trace("exiting handleUnknownType(SimpleGraph,Object)");
	}

	protected void handleNotify(final SimpleGraph simpleGraph, final Notify notify)
	{
		LOG.trace("entering handleNotify(SimpleGraph,Notify)");
		final HybrisElementHandler<Notify> handler = hybrisElementHandlerRegistry.getHybrisNotifyHandler();

		//creating the graph nodes
		if (handler != null)
		{
			final Node node = handler.getSimpleNode(simpleGraph, notify, hybrisElementsFactory);
			simpleGraph.addFlowNode(node);
		}

		LOG.trace("exiting handleNotify(SimpleGraph,Notify)");
	}

	protected void handleSplit(final SimpleGraph simpleGraph, final Split split)
	{
		LOG.trace("entering handleSplit(SimpleGraph,Split)");
		final HybrisElementHandler<Split> handler = hybrisElementHandlerRegistry.getHybrisSplitHandler();
		//creating the graph nodes
		if (handler != null)
		{
			final Node node = handler.getSimpleNode(simpleGraph, split, hybrisElementsFactory);
			simpleGraph.addFlowNode(node);
		}

		LOG.trace("exiting handleSplit(SimpleGraph,Split)");
	}

	protected void handleJoin(final SimpleGraph simpleGraph, final Join join)
	{
		LOG.trace("entering handleJoin(SimpleGraph,Join)");
		final HybrisElementHandler<Join> handler = hybrisElementHandlerRegistry.getHybrisJoinHandler();
		//creating the graph nodes
		if (handler != null)
		{
			final Node node = handler.getSimpleNode(simpleGraph, join, hybrisElementsFactory);
			simpleGraph.addFlowNode(node);
		}

		LOG.trace("exiting handleJoin(SimpleGraph,Join)");
	}

	protected void handleAction(final SimpleGraph simpleGraph, final Action action)
	{
		LOG.trace("entering handleAction(SimpleGraph,Action)");

		final HybrisElementHandler<Action> handler = hybrisElementHandlerRegistry.getHybrisActionHandler();
		if (handler != null)
		{
			//creating the graph nodes
			final Node node = handler.getSimpleNode(simpleGraph, action, hybrisElementsFactory);
			simpleGraph.addFlowNode(node);
		}

		LOG.trace("exiting handleAction(SimpleGraph,Action)");

	}

	/**
	 * A Wait with the start event id is built by the start node handler; all other Waits use the
	 * wait handler.
	 */
	protected void handleWait(final SimpleGraph simpleGraph, final Wait wait)
	{
		LOG.trace("entering handleWait(SimpleGraph,Wait)");
		final String id = wait.getId();
		HybrisElementHandler<Wait> handler = hybrisElementHandlerRegistry.getHybrisWaitHandler();
		if (START_EVENT.equals(id))
		{
			LOG.debug("handling start event");
			handler = hybrisElementHandlerRegistry.getHybrisStartNodeHandler();
		}
		if (handler != null)
		{
			final Node node = handler.getSimpleNode(simpleGraph, wait, hybrisElementsFactory);
			simpleGraph.addFlowNode(node);
		}

		LOG.trace("exiting handleWait(SimpleGraph,Wait)");
	}

	protected void handleEnd(final SimpleGraph simpleGraph, final End end)
	{
		LOG.trace("entering handleEnd(SimpleGraph,End)");
		final HybrisElementHandler<End> handler = hybrisElementHandlerRegistry.getHybrisEndHandler();
		//creating the graph nodes
		if (handler != null)
		{
			final Node node = handler.getSimpleNode(simpleGraph, end, hybrisElementsFactory);
			simpleGraph.addFlowNode(node);
		}

		LOG.trace("exiting handleEnd(SimpleGraph,End)");
	}


	protected void handleScriptAction(final SimpleGraph simpleGraph, final ScriptAction action)
	{
		LOG.trace("entering handleScriptAction(SimpleGraph,ScriptAction)");
		final HybrisElementHandler<ScriptAction> handler = hybrisElementHandlerRegistry.getHybrisScriptActionHandler();
		//creating the graph nodes
		if (handler != null)
		{
			final Node node = handler.getSimpleNode(simpleGraph, action, hybrisElementsFactory);
			simpleGraph.addFlowNode(node);
		}

		LOG.trace("exiting handleScriptAction(SimpleGraph,ScriptAction)");
	}

	/**
	 * Puts an exclusive join in front of a node that more than one edge enters. For example, if A
	 * leads to N under "OK" and B leads to N under "NOK", then afterwards A goes to J under "OK",
	 * B goes to J under "NOK", and J goes to N with no expression. J uses N's id.
	 */
	protected void handleNodeWithMultipleParents(final SimpleGraph simpleGraph, final Node node)
	{
		LOG.trace("entering handleNodeWithMultipleParents(SimpleGraph,Node)");
		final Map<Pair<String, String, String>, String> parentForExpressions = node.getParentForExpressions();
		// With zero or one entry the node keeps its incoming edge as it is.
		if (parentForExpressions.size() <= 1)
		{
			LOG.debug("Node " + node.getId() + " has " + parentForExpressions.size() + " parents");
			//only have one parent;
			// no need to do anything.
			return;
		}
		final Node exclusiveJoin = new ExclusiveJoinGraphNode(node.getId());
		exclusiveJoin.setNodeType(BPMNNodeType.EXCLUSIVE_JOIN_NODE);
		// The loop walks a copy, so changes the rewiring may make to node's own parent map cannot
		// disturb the iteration.
		final Map<Pair<String, String, String>, String> copyMap = new HashMap<Pair<String, String, String>, String>(
				parentForExpressions);
		for (final Iterator<Entry<Pair<String, String, String>, String>> it = copyMap.entrySet().iterator(); it.hasNext();)
		{
			//tuple  of expression, parentnodeid, expressionnodeid
			final Entry<Pair<String, String, String>, String> entry = it.next();
			final Pair<String, String, String> pair = entry.getKey();
			final String expression = pair.getFirst();
			final String parentNodeId = entry.getValue();
			final Node parent = simpleGraph.getFlowNode(parentNodeId);
			// The parent's old edge for this expression is removed before the new edge to the join
			// is added under the same expression.
			parent.removeOutgoingPath(expression);
			parent.addChild(expression, exclusiveJoin);
		}
		// The null expression marks the join's single unconditional edge to the original node.
		exclusiveJoin.addChild(null, node);

		simpleGraph.addFlowNode(exclusiveJoin);
		LOG.trace("exiting handleNodeWithMultipleParents(SimpleGraph,Node)");
	}

	/**
	 * Moves a node's conditional edges onto a new exclusive choice node. For example, action A
	 * with "OK" to B and "NOK" to C becomes A to X with no expression, then X to B under "OK" and
	 * X to C under "NOK". X uses A's id.
	 */
	protected void handleNodeWithMultipleOutgoingPaths(final SimpleGraph simpleGraph, final Node node)
	{

		LOG.trace("entering handleNodeWithMultipleOutgoingPaths(SimpleGraph,Node)");
		final BPMNNodeType nodeType = node.getNodeType();
		// Nodes that already branch as gateways keep their edges; rewiring them would chain a
		// second gateway behind the first.
		if (BPMNNodeType.EXCLUSIVE_CHOICE_NODE == nodeType || BPMNNodeType.EVENTBASED_GATEWAY_NODE == nodeType)
		{
			return;
		}
		final Node exclusiveChoice = new ExclusiveChoiceGraphNode(node.getId());
		exclusiveChoice.setNodeType(BPMNNodeType.EXCLUSIVE_CHOICE_NODE);
		// The choice node is registered before edges move, so it exists in the graph while it
		// gains children.
		simpleGraph.addFlowNode(exclusiveChoice);

		final Map<String, String> childrenWithExpression = node.getChildrenWithExpression();
		final Iterator<Entry<String, String>> it = childrenWithExpression.entrySet().iterator();
		// Expressions are collected first and removed after the loop, so the map being iterated is
		// not changed while it is walked.
		final List<String> toBeRemoved = new ArrayList<String>();
		while (it.hasNext())
		{
			final Entry<String, String> entry = it.next();
			final String expression = entry.getKey();
			final String nodeId = entry.getValue();
			final Node targetNode = simpleGraph.getFlowNode(nodeId);
			exclusiveChoice.addChild(expression, targetNode);
			toBeRemoved.add(expression);
		}
		for (int i = 0; i < toBeRemoved.size(); i++)
		{
			final String toBeRemovedExp = toBeRemoved.get(i);
			node.removeOutgoingPath(toBeRemovedExp);

		}


		// After the removals this null-expression edge is the node's only outgoing path.
		node.addChild(null, exclusiveChoice);
		LOG.trace("exiting handleNodeWithMultipleOutgoingPaths(SimpleGraph,Node)");
	}

	/**
	 * Builds the BPMN process by giving each graph node to the registry handler for its node type,
	 * then adds data objects for the context parameters and, in some cases, for the process class.
	 */
	protected BPMNProcess convertToBPMN(final SimpleGraph simpleGraph, final HybrisProcess hybrisProcess)
	{
		LOG.trace("entering convertToBPMN(SimpleGraph,HybrisProcess)");
		final String processName = hybrisProcess.getName();
		// The process name is passed as both arguments to the factory.
		final TProcess tProcess = hybrisElementsFactory.createBPMNProcess(processName, processName);
		final BPMNProcess bpmnProcess = new BPMNProcess(tProcess);
		final HybrisBPMNElementsFactory factory = hybrisElementsFactory;

		final Node[] flowNodes = simpleGraph.getFlowNodes();
		for (final Node node : flowNodes)
		{
			// Handlers here are called without a null check, so every node type present in the
			// graph needs a registered handler. Choice and join nodes carry the id of the node
			// they were made from, so getNode returns that node's source element.
			final BPMNNodeType nodeType = node.getNodeType();

			if (BPMNNodeType.START_NODE == nodeType)
			{
				final Object object = hybrisProcess.getNode(node.getId());
				final HybrisElementHandler<Wait> startNodeHandler = hybrisElementHandlerRegistry.getHybrisStartNodeHandler();
				startNodeHandler.transformHybrisElement((Wait) object, hybrisProcess, node, bpmnProcess, factory);

			}
			else if (BPMNNodeType.END_NODE == nodeType)
			{
				final Object object = hybrisProcess.getNode(node.getId());
				final HybrisElementHandler<End> endHandler = hybrisElementHandlerRegistry.getHybrisEndHandler();
				endHandler.transformHybrisElement((End) object, hybrisProcess, node, bpmnProcess, factory);
			}
			else if (BPMNNodeType.EVENTBASED_GATEWAY_NODE == nodeType)
			{
				final Object object = hybrisProcess.getNode(node.getId());
				final HybrisElementHandler<Object> eventbasedGatewayhandler = hybrisElementHandlerRegistry
						.getHybrisEventBasedHandler();
				eventbasedGatewayhandler.transformHybrisElement(object, hybrisProcess, node, bpmnProcess, factory);
			}
			else if (BPMNNodeType.EXCLUSIVE_CHOICE_NODE == nodeType)
			{
				final Object object = hybrisProcess.getNode(node.getId());
				final HybrisElementHandler<Object> exclusiveChoicehandler = hybrisElementHandlerRegistry
						.getHybrisExclusiveChoiceHandler();
				exclusiveChoicehandler.transformHybrisElement(object, hybrisProcess, node, bpmnProcess, factory);
			}
			else if (BPMNNodeType.EXCLUSIVE_JOIN_NODE == nodeType)
			{
				final Object object = hybrisProcess.getNode(node.getId());
				final HybrisElementHandler<Object> exclusiveJoinhandler = hybrisElementHandlerRegistry.getHybrisExclusiveJoinHandler();
				exclusiveJoinhandler.transformHybrisElement(object, hybrisProcess, node, bpmnProcess, factory);
			}
			else if (BPMNNodeType.SCRIPT_TASK_NODE == nodeType)
			{
				final Object object = hybrisProcess.getNode(node.getId());
				final HybrisElementHandler<ScriptAction> scriptActionHandler = hybrisElementHandlerRegistry
						.getHybrisScriptActionHandler();
				scriptActionHandler.transformHybrisElement((ScriptAction) object, hybrisProcess, node, bpmnProcess, factory);
			}
			else if (BPMNNodeType.GENERIC_TASK_NODE == nodeType)
			{
				final Object object = hybrisProcess.getNode(node.getId());
				final HybrisElementHandler<Action> actionHandler = hybrisElementHandlerRegistry.getHybrisActionHandler();
				actionHandler.transformHybrisElement((Action) object, hybrisProcess, node, bpmnProcess, factory);
			}
			else if (BPMNNodeType.TIMER_NODE == nodeType)
			{
				final String id = node.getId();
				// Timer node ids are cut before the first "time_out" to find the owning Wait. For
				// example, "payWaittime_out" gives "payWait"; an id without that text is used
				// unchanged.
				final int index = id.indexOf("time_out");
				String waitid = id;
				if (index > -1)
				{
					waitid = id.substring(0, index);
				}
				final Object object = hybrisProcess.getNode(waitid);
				final HybrisElementHandler<Wait> timerNodeHandler = hybrisElementHandlerRegistry.getHybrisWaitTimerHandler();
				timerNodeHandler.transformHybrisElement((Wait) object, hybrisProcess, node, bpmnProcess, factory);
			}
			else if (BPMNNodeType.WAIT_NODE == nodeType)
			{
				final Object object = hybrisProcess.getNode(node.getId());
				final HybrisElementHandler<Wait> waitHandler = hybrisElementHandlerRegistry.getHybrisWaitHandler();
				waitHandler.transformHybrisElement((Wait) object, hybrisProcess, node, bpmnProcess, factory);
			}
			else
			{
				// Any other node type, including one given by the unknown-type handler, stops the
				// whole conversion with this exception.
				throw new UnsupportedPatternException("Unknow Hybris Node type.");
			}
		}

		final List<ContextParameter> contextParameters = hybrisProcess.getContextParameter();
		// Each context parameter becomes a data object flow element and a disjoint graph node, so
		// the diagram generation in convertToBPMNDefinition receives it without it joining the
		// flow.
		for (final ContextParameter contextParameter : contextParameters)
		{
			//datanode
			final TDataObject dataObject = factory.createDataObject(contextParameter);
			final JAXBElement<TDataObject> dataObjectElement = factory.createDataObjectElement(dataObject);
			bpmnProcess.addFlowElement(dataObjectElement);
			final Node dataObjectNode = new Node(dataObject.getName());
			dataObjectNode.setNodeType(BPMNNodeType.DATA_OBJECT);
			simpleGraph.addDisjointNodes(dataObjectNode);

		}
		final String processClass = hybrisProcess.getProcessClass();
		//if processClass is not model, we create it as data object.
		if (!"de.hybris.platform.processengine.model.BusinessProcessModel".equalsIgnoreCase(processClass))
		{
			// For example, "x.y.OrderProcessModel" becomes a data object whose id and name are
			// both "x.y.OrderProcessModel as processClass".
			final String processClassDataObj = processClass + " as processClass";
			final TDataObject processClassDataObject = factory.createDataObject(processClassDataObj, processClassDataObj);
			final JAXBElement<TDataObject> dataObjectElement = factory.createDataObjectElement(processClassDataObject);
			bpmnProcess.addFlowElement(dataObjectElement);
			final Node dataObjectNode = new Node(processClassDataObject.getName());
			dataObjectNode.setNodeType(BPMNNodeType.DATA_OBJECT);
			simpleGraph.addDisjointNodes(dataObjectNode);
		}
		LOG.trace("exiting convertToBPMN(SimpleGraph,HybrisProcess)");
		return bpmnProcess;

	}

	@Required
	public void setHybrisElementsFactory(final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		this.hybrisElementsFactory = hybrisElementsFactory;
	}

	@Required
	public void setBpmnDiagramGenerator(final BPMNDiagramGenerator bpmnDiagramGenerator)
	{
		this.bpmnDiagramGenerator = bpmnDiagramGenerator;
	}

	@Required
	public void setHybrisElementHandlerRegistry(final HybrisElementHandlerRegistry hybrisElementHandlerRegistry)
	{
		this.hybrisElementHandlerRegistry = hybrisElementHandlerRegistry;
	}

	@Required
	public void setValidator(final Validator validator)
	{
		this.validator = validator;
	}

}

/*
 * Builds and converts a process graph on behalf of the concrete handlers below. The first phase
 * works on the SimpleGraph: getSimpleNode(graph, id) finds or creates a Node, getChildren turns
 * transitions into expression-to-node pairs, and processChildren and addChildren attach those
 * pairs to a node. The second phase writes BPMN: getSourceFlowElement and getFlowElement resolve
 * or create the element for a node, and addSequenceFlows links it to each child through
 * addSequenceFlow. The first phase should run before the second, because addSequenceFlows reads
 * the node's children.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.definition.xml.Transition;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.TransformationUtil;
import de.hybris.platform.processengine.transformer.bpmnhybris.UnsupportedPatternException;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TExclusiveGateway;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TFlowNode;
import www.omg.org.spec.bpmn.model.TGatewayDirection;
import www.omg.org.spec.bpmn.model.TSequenceFlow;

public abstract class AbstractHybrisElementHandler
{

	/**
	 * Instance logger created with getClass(), so the shared methods here log under the concrete
	 * handler's class name and not this abstract class.
	 */
	private final Logger LOG = LoggerFactory.getLogger(getClass());

	/**
	 * Get-or-create lookup by id. When the graph has no node for the id, a bare Node is made and
	 * added to the graph, so transitions reaching an id before its own element is handled still
	 * resolve to a graph node. Type, children and flags are filled in later by the owning handler.
	 */
	protected Node getSimpleNode(final SimpleGraph simpleGraph, final String id)
	{
		LOG.trace("entering getSimpleNode(SimpleGraph,String)");
		Node targetNode = simpleGraph.getFlowNode(id);
		if (targetNode == null)
		{
			targetNode = new Node(id);
			simpleGraph.addFlowNode(targetNode);
		}

		LOG.trace("exiting getSimpleNode(SimpleGraph,String)");

		return targetNode;
	}

	/**
	 * Returns the BPMN element already registered in the process under the node's id. Otherwise it
	 * falls back to getFlowElement to create one. A null result means no creation rule in
	 * getFlowElement matched this node.
	 */
	protected TFlowElement getSourceFlowElement(final HybrisProcess hybrisProcess, final BPMNProcess bpmnProcess,
			final HybrisBPMNElementsFactory factory, final Node simpleNode)
	{
		LOG.trace("entering getSourceFlowElement(HybrisProcess,BPMNProcess,HybrisBPMNElementsFactory,Node)");
		final String id = simpleNode.getId();
		TFlowElement sourceFlowElement = bpmnProcess.getFlowElement(id);
		if (sourceFlowElement == null)
		{
			sourceFlowElement = getFlowElement(bpmnProcess, hybrisProcess, simpleNode, factory);
		}

		LOG.trace("exiting getSourceFlowElement(HybrisProcess,BPMNProcess,HybrisBPMNElementsFactory,Node)");

		return sourceFlowElement;
	}

	/**
	 * Picks the BPMN element to create from the node's BPMNNodeType, testing the gateway types
	 * first. A hybris node with the same id is used only when no earlier branch matched. Example:
	 * a TIMER_NODE whose id lacks the marker goes past both wait branches and becomes a
	 * factory.createBPMNElement result if the hybris process holds a node for it, and null
	 * otherwise.
	 */
	protected TFlowElement getFlowElement(final BPMNProcess bpmnProcess, final HybrisProcess hybrisProcess, final Node simpleNode,
			final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering getFlowElement(BPMNProcess,HybrisProcess,Node,HybrisBPMNElementsFactory)");
		final String id = simpleNode.getId();
		TFlowElement flowElement = bpmnProcess.getFlowElement(id);
		JAXBElement<? extends TFlowElement> bpmnElement = null;
		if (flowElement == null)
		{
			// Looked up before the type checks but only used by the last branch. Gateway nodes
			// therefore need no hybris counterpart.
			final Object node = hybrisProcess.getNode(id);
			if (BPMNNodeType.EXCLUSIVE_CHOICE_NODE == simpleNode.getNodeType())
			{
				bpmnElement = factory.createExclusiveGateway(id, TGatewayDirection.DIVERGING);
			}
			else if (BPMNNodeType.EXCLUSIVE_JOIN_NODE == simpleNode.getNodeType())
			{
				bpmnElement = factory.createExclusiveGateway(id, TGatewayDirection.CONVERGING);
			}
			else if (BPMNNodeType.EVENTBASED_GATEWAY_NODE == simpleNode.getNodeType())
			{
				bpmnElement = factory.createEventBasedGateway(id);
			}
			// timer and wait nodes are only turned into wait elements when their id carries the expected marker
			else if (BPMNNodeType.TIMER_NODE == simpleNode.getNodeType() && id.indexOf("time_out") > -1)
			{
				bpmnElement = factory.createWait(id, simpleNode.getName());
			}
			else if (BPMNNodeType.WAIT_NODE == simpleNode.getNodeType() && id.indexOf("IME") > -1)
			{
				bpmnElement = factory.createWait(id, simpleNode.getName());
			}
			else if (node != null)
			{
				bpmnElement = factory.createBPMNElement(node);
			}
			// Nothing is added when no branch matched. The method then returns null, which callers
			// pass on as a source or target element.
			if (bpmnElement != null)
			{
				// The wrapper goes into the process and its value is returned, so later
				// getFlowElement(id) calls on the process find this element instead of building a
				// second one.
				bpmnProcess.addFlowElement(bpmnElement);
				flowElement = bpmnElement.getValue();
			}
		}

		LOG.trace("exiting getFlowElement(BPMNProcess,HybrisProcess,Node,HybrisBPMNElementsFactory)");
		return flowElement;
	}



	/**
	 * Emits one sequence flow per entry of the node's expression-to-child-id map and records each
	 * flow id on both ends. outgoingPathsLimit null accepts any count, including zero.
	 */
	protected void addSequenceFlows(final HybrisProcess hybrisProcess, final Node simpleNode, final BPMNProcess bpmnProcess,
			final HybrisBPMNElementsFactory factory, final TFlowElement sourceFlowElement, final Integer outgoingPathsLimit)
	{
		LOG.trace("entering addSequenceFlows(HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory,TFlowElement,Integer)");
		final Map<String, String> childrenWithExpression = simpleNode.getChildrenWithExpression();
		final int numberOfOutgoingPaths = childrenWithExpression.size();
		// Example: the action handler passes 1; an action node with two named transitions gives
		// numberOfOutgoingPaths 2 and the exception reads "expected 1 but found 2".
		if (outgoingPathsLimit != null)
		{
			if (numberOfOutgoingPaths != outgoingPathsLimit)
			{
				throw new UnsupportedPatternException(
						"Something went while creating simple graph for the process. Expected number of Outgoing path is " + outgoingPathsLimit
								+ " but found " + numberOfOutgoingPaths + " for " + simpleNode);
			}
		}

		final Map<String, Node> children = simpleNode.getChildren();
		for (final Map.Entry<String, String> entry : childrenWithExpression.entrySet())
		{
			final String expression = entry.getKey();
			final String nodeId = entry.getValue();

			// The child id from childrenWithExpression is resolved through getChildren() of the
			// same node. getFlowElement then creates the target element on first use, so targets
			// are built as their sources are transformed.
			final Node targetNode = children.get(nodeId);
			final TFlowElement targetFlowElement = getFlowElement(bpmnProcess, hybrisProcess, targetNode, factory);

			final TSequenceFlow sequenceFlow = addSequenceFlow(expression, sourceFlowElement, targetFlowElement, bpmnProcess,
					factory);

			// For wait nodes the flow name is overwritten with the EVENT_NAME node data. This
			// replaces any expression name that addSequenceFlow gave it.
			if (BPMNNodeType.WAIT_NODE == simpleNode.getNodeType())
			{
				final String sequenceFlowName = (String) simpleNode.getNodeData("EVENT_NAME");
				sequenceFlow.setName(sequenceFlowName);
			}
			// An exclusive gateway marks the flow whose expression is exactly "default" as its
			// default path.
			if (sourceFlowElement instanceof TExclusiveGateway && sequenceFlow != null && expression != null
					&& "default".equals(expression))
			{
				((TExclusiveGateway) sourceFlowElement).setDefault(sequenceFlow);
			}
			// The flow is referenced by id as a QName in the source's outgoing list and the
			// target's incoming list. Both ends get an entry only when they are TFlowNode
			// instances.
			if (sourceFlowElement instanceof TFlowNode)
			{
				((TFlowNode) sourceFlowElement).getOutgoing().add(new QName(sequenceFlow.getId()));
			}
			if (targetFlowElement instanceof TFlowNode)
			{
				((TFlowNode) targetFlowElement).getIncoming().add(new QName(sequenceFlow.getId()));
			}
		}

		LOG.trace("exiting addSequenceFlows(HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory,TFlowElement,Integer)");
	}

	/**
	 * Creates a sequence flow between two elements unless one already exists. In that case it
	 * returns null and adds nothing.
	 */
	protected TSequenceFlow addSequenceFlow(final String exp, final TFlowElement sourceFlowElement,
			final TFlowElement targetFlowElement, final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering addSequenceFlow(String,TFlowElement,TFlowElement,BPMNProcess,HybrisBPMNElementsFactory)");
		// The id comes from the expression plus both endpoints. The same source, target and
		// expression therefore map to the same id, which the lookup below uses to spot an existing
		// flow.
		final String sequenceFlowId = TransformationUtil.createSequenceFlowId(exp, sourceFlowElement, targetFlowElement);
		final TFlowElement flowElement = bpmnProcess.getFlowElement(sequenceFlowId);
		TSequenceFlow sequenceFlow = null;
		if (flowElement == null)
		{
			final JAXBElement<TSequenceFlow> sequenceFlowElement = factory.createSequenceFlow(exp, sourceFlowElement,
					targetFlowElement);
			bpmnProcess.getFlowElement().add(sequenceFlowElement);
			sequenceFlow = sequenceFlowElement.getValue();

			// Example: exp "approve" names the flow "approve". Both "default" and null leave it
			// unnamed, since "default" only marks the gateway's default path in addSequenceFlows.
			if (exp != null && !"default".equals(exp))
			{
				sequenceFlow.setName(exp);
			}
		}

		LOG.trace("exiting addSequenceFlow(String,TFlowElement,TFlowElement,BPMNProcess,HybrisBPMNElementsFactory)");
		return sequenceFlow;
	}

	/**
	 * Maps each transition name to the graph node of its target, creating target nodes through
	 * getSimpleNode. An empty list gives an empty map. Because the map is a HashMap keyed by name,
	 * transitions OK→a and OK→b give one entry {OK: b}, and iteration order is not the list order.
	 */
	protected Map<String, Node> getChildren(final SimpleGraph simpleGraph, final List<Transition> transitions)
	{
		LOG.trace("entering getChildren(SimpleGraph,List<Transition>)");
		final Map<String, Node> children = new HashMap<String, Node>();
		for (final Transition transition : transitions)
		{
			final String expression = transition.getName();
			final Node targetNode = getSimpleNode(simpleGraph, transition.getTo());
			children.put(expression, targetNode);
		}

		LOG.trace("exiting getChildren(SimpleGraph,List<Transition>)");

		return children;
	}

	/**
	 * Copies every expression-to-node pair onto the node through addChild, in the map's iteration
	 * order.
	 */
	protected void addChildren(final SimpleGraph simpleGraph, final Node simpleNode, final Map<String, Node> children)
	{
		LOG.trace("entering addChildren(SimpleGraph,Node,Map<String, Node>)");
		for (final Map.Entry<String, Node> entry : children.entrySet())
		{
			final String expression = entry.getKey();
			final Node targetNode = entry.getValue();
			simpleNode.addChild(expression, targetNode);
		}

		LOG.trace("exiting addChildren(SimpleGraph,Node,Map<String, Node>)");
	}

	/**
	 * Protected step through which the handlers attach children. It delegates to addChildren, and
	 * a subclass can override it to change how children are attached.
	 */
	protected void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final Map<String, Node> children)
	{
		LOG.trace("entering processChildren(SimpleGraph,Node,Map<String, Node>)");
		addChildren(simpleGraph, simpleNode, children);
		LOG.trace("exiting processChildren(SimpleGraph,Node,Map<String, Node>)");
	}
}

/*
 * Builds the simple-graph nodes for a hybris wait step and later turns each into a BPMN
 * intermediate catch event. Building starts in getSimpleNode, which sets the node type and calls
 * processChildren. A wait with a timeout becomes an event-based gateway with two children: a timer
 * node from getTimerNode, and a second wait node that receives the event name and outgoing
 * branches from getChildren. The processed and transformed flags on each Node stop a second visit
 * from rebuilding or re-emitting that node. transformHybrisElement must run after the graph is
 * built, and getEventDefinition is the hook subclasses override.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.definition.xml.Case;
import de.hybris.platform.processengine.definition.xml.Choice;
import de.hybris.platform.processengine.definition.xml.Timeout;
import de.hybris.platform.processengine.definition.xml.Wait;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TEventDefinition;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TIntermediateCatchEvent;
import www.omg.org.spec.bpmn.model.TMessageEventDefinition;

/**
 * Custom Hybris wait node handler
 */
public class HybrisWaitNodeHandler extends AbstractHybrisElementHandler implements HybrisElementHandler<Wait>
{

	private static final Logger LOG = LoggerFactory.getLogger(HybrisWaitNodeHandler.class);
	/**
	 * Suffix appended to the wait id to form the timer node's id. For example, wait "waitPay"
	 * gives timer node "waitPaytime_out".
	 */
	private static final String TIME_OUT = "time_out";

	@Override
	public Node getSimpleNode(final SimpleGraph simpleGraph, final Wait wait, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering getSimpleNode(SimpleGraph,Wait,HybrisBPMNElementsFactory)");

		// The inherited lookup is keyed by the wait id, so the same Node comes back when another
		// branch reaches this wait. The processed check below then returns it unchanged.
		String id = wait.getId();
		Node simpleNode = getSimpleNode(simpleGraph, id);

		if (!simpleNode.isProcessed())
		{
			// Only a wait whose id is exactly "StartEvent" is typed as the start node. Every other
			// wait starts as WAIT_NODE.
			if ("StartEvent".equals(id))
			{
				simpleNode.setNodeType(BPMNNodeType.START_NODE);
			}
			else
			{
				simpleNode.setNodeType(BPMNNodeType.WAIT_NODE);
			}

			processChildren(simpleGraph, simpleNode, wait, factory);
			simpleNode.setProcessed(true);
		}

		LOG.trace("exiting getSimpleNode(SimpleGraph,Wait,HybrisBPMNElementsFactory)");
		return simpleNode;
	}

	@Override
	public void processChildren(final SimpleGraph simpleGraph, Node simpleNode, final Wait wait,
			final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering processChildren(SimpleGraph,Node,Wait,HybrisBPMNElementsFactory)");

		String id = wait.getId();

		final Timeout timeout = wait.getTimeout();

		//If a timeout is present, the node becomes an event-based gateway with a timer branch and a wait branch.
		if (timeout != null)
		{
			// The type set in getSimpleNode is overwritten here. The node under the wait's own id
			// becomes the gateway, so edges already pointing at that id now reach the gateway.
			simpleNode.setNodeType(BPMNNodeType.EVENTBASED_GATEWAY_NODE);

			final Node timerNode = getTimerNode(simpleGraph, id, timeout);
			simpleNode.addChild("TIME_OUT", timerNode);

			// For wait "waitPay", the gateway "waitPay" gets child "waitPaytime_out" under key
			// "TIME_OUT" and child "waitPayIME" under a null expression. The event name and the
			// normal branches then attach to "waitPayIME", because simpleNode is reassigned.
			final Node imeNode = getSimpleNode(simpleGraph, id + "IME");
			imeNode.setNodeType(BPMNNodeType.WAIT_NODE);
			simpleNode.addChild(null, imeNode);
			simpleNode = imeNode;
		}

		// The event name comes from the wait itself, or else from its case. If neither has one, no
		// EVENT_NAME data is stored.
		String eventName = wait.getEvent();
		if (eventName == null)
		{
			final Case aCase = wait.getCase();

			if (aCase != null)
			{
				eventName = aCase.getEvent();
			}
		}

		if (eventName != null)
		{
			simpleNode.addNodeData("EVENT_NAME", eventName);
		}

		final Map<String, Node> children = getChildren(simpleGraph, wait);
		processChildren(simpleGraph, simpleNode, children);

		LOG.trace("exiting processChildren(SimpleGraph,Node,Wait,HybrisBPMNElementsFactory)");
	}

	protected Map<String, Node> getChildren(final SimpleGraph simpleGraph, final Wait wait)
	{
		LOG.trace("entering getChildren(SimpleGraph,Wait)");
		final Map<String, Node> children = new HashMap<String, Node>();
		String then = wait.getThen();

		final Case aCase = wait.getCase();

		// Without both a then target and a case, the wait's event name is the only key. It may be
		// null, as may the then id. For example, event "payEvent" with then "check" gives
		// {"payEvent": check}.
		if (then == null || aCase == null)
		{
			final String event = wait.getEvent();
			final Node targetNode = getSimpleNode(simpleGraph, then);
			children.put(event, targetNode);
		}
		else
		{
			// With both a then and a case, the then target is keyed "default". For example, then
			// "c" with choices OK→a and NOK→b gives {"default": c, "OK": a, "NOK": b}. A choice id
			// equal to an earlier key overwrites it in the HashMap.
			final Node targetNode = getSimpleNode(simpleGraph, then);
			children.put("default", targetNode);
		}

		if (aCase != null)
		{
			final List<Choice> choices = aCase.getChoice();
			for (final Choice choice : choices)
			{
				String expression = choice.getId();
				then = choice.getThen();
				final Node targetNode = getSimpleNode(simpleGraph, then);
				children.put(expression, targetNode);
			}
		}

		LOG.trace("exiting getChildren(SimpleGraph,Wait)");
		return children;
	}

	protected Node getTimerNode(final SimpleGraph simpleGraph, final String id, final Timeout timeout)
	{
		LOG.trace("entering getTimerNode(SimpleGraph,String,Timeout)");

		final Node timerNode = getSimpleNode(simpleGraph, id + TIME_OUT);
		timerNode.setNodeType(BPMNNodeType.TIMER_NODE);

		// The timeout's Duration is stored under data key "TIME_OUT". The timer's only child,
		// under the same key, is the node for the timeout's then id.
		final Duration delay = timeout.getDelay();
		timerNode.addNodeData("TIME_OUT", delay);

		final String then = timeout.getThen();
		final Node targetNode = getSimpleNode(simpleGraph, then);

		timerNode.addChild("TIME_OUT", targetNode);
		LOG.trace("exiting getTimerNode(SimpleGraph,String,Timeout)");

		return timerNode;
	}

	@Override
	public void transformHybrisElement(final Wait wait, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering transformHybrisElement(Wait,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");

		// The transformed flag makes repeated calls for the same node add no second event
		// definition or extra sequence flows.
		if (!simpleNode.isTransformed())
		{
			final TFlowElement sourceFlowElement = getSourceFlowElement(hybrisProcess, bpmnProcess, factory, simpleNode);
			// The element returned for this node is cast to TIntermediateCatchEvent on the next
			// line. Any other element type throws ClassCastException.
			final JAXBElement<? extends TEventDefinition> eventDefinition = getEventDefinition(wait, factory);

			((TIntermediateCatchEvent) sourceFlowElement).getEventDefinition().add(eventDefinition);

			addSequenceFlows(hybrisProcess, simpleNode, bpmnProcess, factory, sourceFlowElement, 1);
			simpleNode.setTransformed(true);
		}

		LOG.trace("exiting transformHybrisElement(Wait,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
	}

	/**
	 * Extension method to get the event definition. By default Message event is created.
	 *
	 * @param wait
	 *           hybris node to be processed.
	 * @param factory
	 *           the factory creating the jaxb elements
	 * @return the created jaxb element for the event definition
	 */
	protected JAXBElement<? extends TEventDefinition> getEventDefinition(final Wait wait, final HybrisBPMNElementsFactory factory)
	{
		// This default ignores the wait and always returns a new message event definition.
		LOG.trace("entering getEventDefinition(Wait,HybrisBPMNElementsFactory)");

		final JAXBElement<TMessageEventDefinition> messageEventDefinitionElement = factory.createMessageEventDefinition();

		LOG.trace("exiting getEventDefinition(Wait,HybrisBPMNElementsFactory)");
		return messageEventDefinitionElement;
	}
}

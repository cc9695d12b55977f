package de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler;

import de.hybris.platform.processengine.definition.xml.Case;
import de.hybris.platform.processengine.definition.xml.Choice;
import de.hybris.platform.processengine.definition.xml.Timeout;
import de.hybris.platform.processengine.definition.xml.Wait;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.UnsupportedPatternException;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TEventDefinition;
import www.omg.org.spec.bpmn.model.TIntermediateCatchEvent;
import www.omg.org.spec.bpmn.model.TTimerEventDefinition;

/**
 * Handler for intermediate catch event which will transform intermediate with signal or timer event definition.
 *
 */
public class BPMNIntermediateCatchEventHandler implements BPMNFlowElementHandler<TIntermediateCatchEvent>
{
	private static final Logger LOG = LoggerFactory.getLogger(BPMNIntermediateCatchEventHandler.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler.BPMNFlowElementHandler#processFlowNode(de.hybris
	 * .platform.processengine.transformer.bpmnhybris.model.BPMNProcess,
	 * de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph, java.lang.Object,
	 * de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess,
	 * de.hybris.platform.processengine.transformer.bpmnhybris.model.Node,
	 * de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory)
	 */
	@Override
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph,
			final TIntermediateCatchEvent intermediate, final HybrisProcess hybrisProcess,
			final Node intermediateCatchSimpleNode, final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace(
				"entering processFlowNode(BPMNProcess,SimpleGraph,TIntermediateCatchEvent,HybrisProcess,Node,HybrisBPMNElementsFactory)");
		final Wait wait = hybrisElementsFactory.createWait(intermediate);
		addTransitionToWaitNode(wait, intermediateCatchSimpleNode, hybrisElementsFactory);
		if (wait != null)
		{
			hybrisProcess.addNode(wait);
		}
		LOG.trace(
				"exiting processFlowNode(BPMNProcess,SimpleGraph,TIntermediateCatchEvent,HybrisProcess,Node,HybrisBPMNElementsFactory)");
	}

	/**
	 * Sets the event and following node(s) of the wait node from the children of the simple node: a single child
	 * becomes "then", several children become a case with choices. The "timeout" child is handled separately.
	 */
	protected void addTransitionToWaitNode(final Wait waitNode, final Node simpleNode,
			final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace("entering addTransitionToWaitNode(Wait,Node,HybrisBPMNElementsFactory)");
		final Map<String, String> expressionVsChildId = simpleNode.getChildrenWithExpression();
		final Iterator<Map.Entry<String, String>> iterator = expressionVsChildId.entrySet().iterator();
		LOG.debug("number of outgoing for node " + simpleNode.getId() + " is " + expressionVsChildId.size());

		// The "timeout" entry is the flow taken when the wait times out. It is counted out so that
		// one event flow plus a timeout flow still uses the single-child branch. For example,
		// {"paid" -> "a", "timeout" -> "b"} has size 2 and childCount 1.
		String timeoutNodeId = expressionVsChildId.get("timeout");
		int childCount = (null != timeoutNodeId) ? expressionVsChildId.size() - 1 : expressionVsChildId.size(); //excluding timeout expression
		if (childCount == 1)
		{
			// The first entry other than the timeout supplies both the event name and the then
			// node.
			Map.Entry<String, String> entry = iterator.next();
			if ("timeout".equals(entry.getKey()))
			{
				entry = iterator.next();
			}
			String expression = entry.getKey();
			final String childId = entry.getValue();
			waitNode.setThen(childId);
			waitNode.setEvent(expression);
		}
		else if (childCount > 1)
		{
			final Case kase = new Case();
			// EVENT_NAME is the node data the sequence flow handler stores from the names of flows
			// leaving a wait node.
			kase.setEvent((String) simpleNode.getNodeData("EVENT_NAME"));
			waitNode.setCase(kase);
			while (iterator.hasNext())
			{
				Map.Entry<String, String> entry = iterator.next();
				final String expression = entry.getKey();
				final String childId = entry.getValue();
				// Timeout children never become choices. setTimeout attaches them after this loop.
				if ("timeout".equalsIgnoreCase(expression))
				{
					continue; //skipping timeout child for event 
				}
				else if ("DEFAULT_PATH".equalsIgnoreCase(expression))
				{
					// A "DEFAULT_PATH" child becomes the wait node's then target rather than a
					// choice of the case.
					waitNode.setThen(childId); //setting default path as then of wait node 
					continue; //skipping default path
				}
				else
				{
					final Choice hybrisChoice = hybrisElementsFactory.createChoice(childId, expression);
					kase.getChoice().add(hybrisChoice);
				}
			}
		}
		else
		{
			// A childCount of 0 means either no children at all or only a timeout child. Both are
			// rejected.
			throw new UnsupportedPatternException("Intermediate catch event with no child is not supported.");
		}
		// This runs after either branch, so a timeout is added both to a single-event wait and to
		// a case wait.
		setTimeout(waitNode, simpleNode, timeoutNodeId);

		LOG.trace("exiting addTransitionToWaitNode(Wait,Node,HybrisBPMNElementsFactory)");
	}

	/**
	 * Sets a timeout leading to the given node on the wait node, if a timeout node id is given.
	 */
	protected void setTimeout(final Wait waitNode, final Node simpleNode, final String timeoutNodeId)
	{
		LOG.trace("entering setTimeout(Wait,Node,String)");
		if (timeoutNodeId != null)
		{
			//set timeout
			final Timeout timeout = new Timeout();
			// The value stored under TIME_OUT_DURATION must be a Duration. Anything else fails the
			// cast. Without one, the timeout keeps its target and has no delay.
			final Duration timeoutDuration = (Duration) simpleNode.getNodeData("TIME_OUT_DURATION");
			if (timeoutDuration != null)
			{
				timeout.setDelay(timeoutDuration);
			}
			timeout.setThen(timeoutNodeId);
			waitNode.setTimeout(timeout);
		}
		else
		{
			LOG.debug("timeout node is null.");
		}

		LOG.trace("exiting setTimeout(Wait,Node,String)");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler.BPMNFlowElementHandler#transformBpmnNodeToSimpleNode
	 * (de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess,
	 * de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph, java.lang.Object,
	 * de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory)
	 */
	@Override
	public Node transformBpmnNodeToSimpleNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph,
			final TIntermediateCatchEvent intermediate, final HybrisBPMNElementsFactory hybrisElementsFactory)
			throws DatatypeConfigurationException
	{
		LOG.trace(
				"entering transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TIntermediateCatchEvent,HybrisBPMNElementsFactory)");
		final String id = intermediate.getId();
		Node node = simpleGraph.getFlowNode(id);
		if (node == null)
		{
			node = new Node(id);
			// WAIT_NODE is the default type. A timer definition below turns the node into
			// TIMER_NODE.
			node.setNodeType(BPMNNodeType.WAIT_NODE);
			/*Event, time.*/
			List<JAXBElement<? extends TEventDefinition>> eventDefinitions = intermediate.getEventDefinition();
			Iterator<JAXBElement<? extends TEventDefinition>> itr = eventDefinitions.iterator();
			while (itr.hasNext())
			{
				// Only timer definitions are handled here. Other definitions, such as signals,
				// leave the node as a plain wait.
				Object eventDefinitionValueObj = itr.next().getValue();
				if (eventDefinitionValueObj instanceof TTimerEventDefinition)
				{
					Duration duration = hybrisElementsFactory.createDuration((TTimerEventDefinition) eventDefinitionValueObj);
					// The duration is stored under "DURATION".
					node.addNodeData("DURATION", duration);
					node.setNodeType(BPMNNodeType.TIMER_NODE);
				}
			}
		}
		LOG.trace(
				"exiting transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TIntermediateCatchEvent,HybrisBPMNElementsFactory)");
		return node;
	}

}

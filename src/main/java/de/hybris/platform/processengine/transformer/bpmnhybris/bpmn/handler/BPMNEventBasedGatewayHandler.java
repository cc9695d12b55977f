/*
 * Removes an event-based gateway from the simple graph by folding it into its wait child. The
 * gateway's children must be a wait node and timer nodes. The timer's first child becomes the wait
 * node's "timeout" child, and the timer's DURATION becomes its TIME_OUT_DURATION. Each parent that
 * pointed at the gateway is then relinked to the wait node under the same expression. Finally the
 * gateway's children are cleared and it is removed from the graph.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler;

import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.UnsupportedPatternException;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Pair;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TEventBasedGateway;

public class BPMNEventBasedGatewayHandler
		implements BPMNFlowElementHandler<TEventBasedGateway>
{
	private static final Logger LOG = LoggerFactory.getLogger(BPMNEventBasedGatewayHandler.class);

	@Override
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph,
			final TEventBasedGateway tEventBasedGateway, final HybrisProcess hybrisProcess,
			final Node eventBasedGatewaySimpleNode, final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace(
				"entering processFlowNode(BPMNProcess,SimpleGraph,TEventBasedGateway,HybrisProcess,Node,HybrisBPMNElementsFactory)");

		// Collected from the children: the wait node, the node the timer leads to, and the timer's
		// duration. With several timers, the last one iterated overwrites the earlier ones, and
		// with several wait nodes the last one wins.
		Node imeNode = null;
		Node timerOutgoingNode = null;
		Duration duration = null;

		final Map<String, Node> children = eventBasedGatewaySimpleNode.getChildren();
		for (final Iterator<Map.Entry<String, Node>> it = children.entrySet().iterator(); it.hasNext();)
		{
			final Map.Entry<String, Node> entry = it.next();

			final Node child = entry.getValue();
			// child is either wait or timerNode
			if (BPMNNodeType.TIMER_NODE == child.getNodeType())
			{
				final Map<String, Node> timerNodeChildren = child.getChildren();
				// Takes the first child of the timer node; a timer without children throws
				// NoSuchElementException.
				timerOutgoingNode = timerNodeChildren.values().iterator().next();

				// The cast requires the timer node to hold a javax.xml.datatype.Duration, or null,
				// under DURATION.
				duration = (Duration) child.getNodeData("DURATION");
				LOG.debug(new StringBuilder("Duration for node ").append(child.getId()).append(" is ").append(duration).toString());
			}
			else if (BPMNNodeType.WAIT_NODE == child.getNodeType())
			{
				imeNode = child;
				LOG.debug(new StringBuilder("IME node is ").append(child.getId()).toString());
			}
			else
			{
				// Any child other than a timer or wait node rejects the whole gateway.
				throw new UnsupportedPatternException(
						"Event based gateway is allowed to have only one timer and one wait Intermediate catch event.");
			}
		}
		if (timerOutgoingNode != null)
		{
			LOG.debug(new StringBuilder("Timer Out going Node is ").append(timerOutgoingNode.getId()).toString());
		}
		// If there is no timer, the wait node gets a null timeout child and a null duration.
		// Without a wait child nothing receives the timeout, and the parents below get a null
		// child.
		if (imeNode != null)
		{
			imeNode.addChild("timeout", timerOutgoingNode);
			imeNode.addNodeData("TIME_OUT_DURATION", duration);

		}

		// Values are ids of parent nodes; only the key's first element, used as the parent's
		// expression, is read here.
		final Map<Pair<String, String, String>, String> parentForExpressions = eventBasedGatewaySimpleNode
				.getParentForExpressions();
		final Set<Pair<String, String, String>> keySet = parentForExpressions.keySet();
		for (final Iterator<Pair<String, String, String>> iter = keySet.iterator(); iter.hasNext();)
		{
			final Pair<String, String, String> pair = iter.next();
			final String parentId = parentForExpressions.get(pair);
			final Node parentNode = simpleGraph.getFlowNode(parentId);
			// Points the parent's path under the same expression at the wait node, bypassing the
			// gateway.
			parentNode.addChild(pair.getFirst(), imeNode);
		}
		// Children are cleared before removal so the dropped gateway no longer references the wait
		// and timer nodes.
		eventBasedGatewaySimpleNode.clearChildren();
		// remove the node from simple graph.
		simpleGraph.removeFlowNode(eventBasedGatewaySimpleNode.getId());
		LOG.trace(
				"exiting processFlowNode(BPMNProcess,SimpleGraph,TEventBasedGateway,HybrisProcess,Node,HybrisBPMNElementsFactory)");
	}

	@Override
	public Node transformBpmnNodeToSimpleNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph,
			final TEventBasedGateway eventBasedGateway, final HybrisBPMNElementsFactory hybrisElementsFactory)
			throws DatatypeConfigurationException
	{
		LOG.trace(
				"entering transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TEventBasedGateway,HybrisBPMNElementsFactory)");
		final String id = eventBasedGateway.getId();
		// An existing graph node for this id is returned unchanged; otherwise a new
		// EVENTBASED_GATEWAY_NODE is built but not added to the graph here.
		Node node = simpleGraph.getFlowNode(id);
		if (node == null)
		{
			LOG.debug(new StringBuilder("creating new node with id ").append(id).toString());
			node = new Node(id);
			node.setNodeType(BPMNNodeType.EVENTBASED_GATEWAY_NODE);
		}
		else
		{
			LOG.debug(new StringBuilder("Found existing node with id ").append(id).toString());
		}
		LOG.trace(
				"exiting transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TEventBasedGateway,HybrisBPMNElementsFactory)");
		return node;
	}
}

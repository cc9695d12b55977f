/*
 * Handles converging exclusive gateways. transformBpmnNodeToSimpleNode types the node
 * EXCLUSIVE_JOIN_NODE, and processFlowNode removes the gateway by pointing every parent directly
 * at its single child. Each parent keeps the expression it used to reach the gateway, so several
 * paths merge on the same child. A wait parent with no EVENT_NAME takes that expression as its
 * event name. Diverging gateways are rejected here; BPMNExclusiveChoiceHandler accepts them.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler;

import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Pair;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TExclusiveGateway;
import www.omg.org.spec.bpmn.model.TGatewayDirection;

public class BPMNExclusiveJoinHandler implements BPMNFlowElementHandler<TExclusiveGateway>
{
	private static final Logger LOG = LoggerFactory.getLogger(BPMNExclusiveJoinHandler.class);

	@Override
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph,
			final TExclusiveGateway exclusiveGateway, final HybrisProcess hybrisProcess, final Node exclusiveGatewayNode,
			final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace(
				"entering processFlowNode(BPMNProcess,SimpleGraph,TExclusiveGateway,HybrisProcess,Node,HybrisBPMNElementsFactory)");

		final Map<String, String> expressionVsChildId = exclusiveGatewayNode.getChildrenWithExpression();
		final Map<Pair<String, String, String>, String> parentForExpressions = exclusiveGatewayNode.getParentForExpressions();
		final Map<String, Node> children = exclusiveGatewayNode.getChildren();
		// The loop walks a copy of the parent entries rather than the live map, so it does not
		// depend on any changes the Node calls below make to the gateway's map.
		final Map<Pair<String, String, String>, String> shallowCopy = new HashMap<Pair<String, String, String>, String>();
		shallowCopy.putAll(parentForExpressions);
		final Iterator<Map.Entry<Pair<String, String, String>, String>> it = shallowCopy.entrySet().iterator();

		// At most one outgoing expression is allowed. A gateway with none throws
		// NoSuchElementException at iterator.next() as soon as it has a parent.
		if (expressionVsChildId.size() > 1)
		{
			throw new IllegalArgumentException("Wrong handler called.");
		}

		while (it.hasNext())
		{
			final Map.Entry<Pair<String, String, String>, String> parentEntry = it.next();
			final Pair<String, String, String> pair = parentEntry.getKey();
			final String expression = pair.getFirst();
			final String parentNodeId = parentEntry.getValue();
			final Node parent = simpleGraph.getFlowNode(parentNodeId);
			final Iterator<Map.Entry<String, String>> iterator = expressionVsChildId.entrySet().iterator();// has only 1 element
			final Map.Entry<String, String> entry = iterator.next();
			final String childId = entry.getValue();
			parent.removeOutgoingPath(expression);
			final Node child = children.get(childId);
			// For parents A via "yes" and B via "retry", A ends with child C under "yes" and B
			// with child C under "retry".
			parent.addChild(expression, child);
			// Unlike the choice handler, the event name here is the expression of this very path.
			if(BPMNNodeType.WAIT_NODE == parent.getNodeType() && parent.getNodeData("EVENT_NAME")==null)
			{
				parent.addNodeData("EVENT_NAME", expression);
			}

		}
		exclusiveGatewayNode.clearChildren();
		// remove exclusive gateway node from simple graph.
		simpleGraph.removeFlowNode(exclusiveGatewayNode.getId());
		LOG.trace(
				"exiting processFlowNode(BPMNProcess,SimpleGraph,TExclusiveGateway,HybrisProcess,Node,HybrisBPMNElementsFactory)");
	}

	@Override
	public Node transformBpmnNodeToSimpleNode(final BPMNProcess bpmnProcess,
			 final SimpleGraph simpleGraph, final TExclusiveGateway exclusiveGateway,
			final HybrisBPMNElementsFactory hybrisElementsFactory) throws DatatypeConfigurationException
	{
		LOG.trace(
				"entering transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TExclusiveGateway,HybrisBPMNElementsFactory)");

		final String id = exclusiveGateway.getId();
		// An existing node for this id is returned unchanged, without checking its direction.
		Node node = simpleGraph.getFlowNode(id);
		if (node == null)
		{
			node = new Node(id);

			if (TGatewayDirection.CONVERGING == exclusiveGateway.getGatewayDirection())
			{
				// set the node type as exclusive join node
				node.setNodeType(BPMNNodeType.EXCLUSIVE_JOIN_NODE);
			}
			else
			{
				throw new IllegalArgumentException("Wrong handler got called.");
			}
		}
		LOG.trace(
				"exiting transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TExclusiveGateway,HybrisBPMNElementsFactory)");
		return node;
	}
}

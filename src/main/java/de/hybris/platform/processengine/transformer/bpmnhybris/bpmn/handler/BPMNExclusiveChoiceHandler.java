/*
 * Handles diverging exclusive gateways. transformBpmnNodeToSimpleNode types the node
 * EXCLUSIVE_CHOICE_NODE and may record a default path. processFlowNode then removes the gateway by
 * moving its conditional branches onto its single parent: the parent loses its path to the gateway
 * and gains one child per gateway expression, so the decision is made at the parent. When that
 * parent is a wait node with no EVENT_NAME, the one expression that led it to the gateway becomes
 * that name. Converging gateways are rejected here; BPMNExclusiveJoinHandler accepts them.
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
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TExclusiveGateway;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TGatewayDirection;
import www.omg.org.spec.bpmn.model.TIntermediateCatchEvent;
import www.omg.org.spec.bpmn.model.TSequenceFlow;

public class BPMNExclusiveChoiceHandler implements BPMNFlowElementHandler<TExclusiveGateway>
{
	private static final Logger LOG = LoggerFactory.getLogger(BPMNExclusiveChoiceHandler.class);

	@Override
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph,
			final TExclusiveGateway exclusiveGateway, final HybrisProcess hybrisProcess, final Node exclusiveGatewayNode,
			final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace(
				"entering processFlowNode(BPMNProcess,SimpleGraph,TExclusiveGateway,HybrisProcess,Node,HybrisBPMNElementsFactory)");

		// Maps each branch expression to the id of the child it leads to; children maps those ids
		// to the child nodes.
		final Map<String, String> expressionVsChildId = exclusiveGatewayNode.getChildrenWithExpression();
		final Map<String, Node> children = exclusiveGatewayNode.getChildren();
		final Map<Pair<String, String, String>, String> parentForExpressions = exclusiveGatewayNode.getParentForExpressions();

		final Iterator<Map.Entry<Pair<String, String, String>, String>> it = parentForExpressions.entrySet().iterator();

		// More than one parent entry is refused. With none, it.next() below throws
		// NoSuchElementException.
		if (parentForExpressions.size() > 1)
		{
			throw new IllegalArgumentException("Wrong handler called.");
		}
		final Map.Entry<Pair<String, String, String>, String> parentEntry = it.next();
		final Pair<String, String, String> pair = parentEntry.getKey();
		final String parentNodeId = parentEntry.getValue();
		final Node parent = simpleGraph.getFlowNode(parentNodeId);
		// The parent's expressions leading to this gateway are read before that path is removed.
		final List<String> eventNames = parent.getExpression(exclusiveGatewayNode.getId());
		// Removes the parent's outgoing path under the expression that led here, so the parent
		// stops pointing at the gateway before the branches are attached.
		parent.removeOutgoingPath(pair.getFirst());
		// get child by expression
		for (final Iterator<Map.Entry<String, String>> iterator = expressionVsChildId.entrySet().iterator(); iterator.hasNext();)
		{
			final Map.Entry<String, String> entry = iterator.next();
			final String expression = entry.getKey();
			final String childId = entry.getValue();
			final Node child = children.get(childId);
			parent.addChild(expression, child);
		}
		// An EVENT_NAME that is already set is kept. A new one is taken from the parent's
		// expressions only when exactly one of them leads to this gateway; otherwise it stays
		// unset.
		if (BPMNNodeType.WAIT_NODE == parent.getNodeType() && parent.getNodeData("EVENT_NAME") == null)
		{
			if (eventNames.size() == 1)
			{
			parent.addNodeData("EVENT_NAME", eventNames.get(0));
			}
		}
		// Clearing before removal leaves the dropped gateway without links to the branch nodes,
		// which are now attached to the parent.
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
		// An existing node for this id is returned as it is, skipping the direction and
		// default-path checks.
		Node node = simpleGraph.getFlowNode(id);

		if (node == null)
		{
			node = new Node(id);

			// Only diverging gateways are accepted; any other direction value throws.
			if (TGatewayDirection.DIVERGING == exclusiveGateway.getGatewayDirection())
			{
				// set the node type as exclusive choice node
				node.setNodeType(BPMNNodeType.EXCLUSIVE_CHOICE_NODE);

				final String defaultPathId = getDefaultPathId(exclusiveGateway);
				// check are you getting any incoming sequence flow.
				final List<QName> incomingSequenceFlows = exclusiveGateway.getIncoming();
				// The default path is checked only through the first incoming flow. A gateway with
				// no incoming flow records no DEFAULT_PATH_ID, even if it has a default.
				if (incomingSequenceFlows.size() != 0)
				{
					final QName incomingSequenceFlow = incomingSequenceFlows.get(0);
					final TFlowElement incomingSequenceElement = bpmnProcess.getFlowElement(incomingSequenceFlow.getLocalPart());
					// Resolves the first incoming sequence flow to the element it starts from. The
					// casts require that flow element to be a TSequenceFlow whose sourceRef is a
					// TFlowElement.
					final TFlowElement sourceRef = (TFlowElement) ((TSequenceFlow) incomingSequenceElement).getSourceRef();
					final String parentId = sourceRef.getId();
					final TFlowElement parentFLowElement = bpmnProcess.getFlowElement(parentId);

					if (defaultPathId != null)
					{
						// default path is supported only if the parent is wait.
						if (parentFLowElement instanceof TIntermediateCatchEvent)
						{
							// The stored value is the id of the default sequence flow, not the id
							// of a node.
							node.addNodeData("DEFAULT_PATH_ID", defaultPathId);
						}
						else
						{
							throw new UnsupportedPatternException(
									new StringBuilder("Default path is supported only when its parent is wait")
											.append(" so that it can be set as then of hybris wait. ").append("Current parent is ")
											.append(parentId).toString());
						}
					}
				}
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

	protected String getDefaultPathId(final TExclusiveGateway exclusiveGateway)
	{
		LOG.trace("entering getDefaultPathId(TExclusiveGateway)");
		// check is there any default path.
		String defaultSequenceId = null;
		// Only a TSequenceFlow yields an id; any other value, or null, makes the method return
		// null.
		final Object defaultPath = exclusiveGateway.getDefault();
		if (defaultPath instanceof TSequenceFlow)
		{
			final TSequenceFlow defaultSequencePath = (TSequenceFlow) defaultPath;
			defaultSequenceId = defaultSequencePath.getId();
		}
		LOG.debug(new StringBuilder("default sequence id ").append(defaultSequenceId).toString());
		LOG.trace("exiting getDefaultPathId(TExclusiveGateway)");
		return defaultSequenceId;
	}
}

/*
 * Handles Action elements, which become generic task nodes with exactly one outgoing path.
 * getSimpleNode builds or reuses the graph node for the action id, sets its type and attaches the
 * action's transitions as children on first visit. transformHybrisElement then creates the BPMN
 * element and its single sequence flow. Two flags on the node, processed and transformed, keep
 * each phase from repeating for the same node.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.definition.xml.Action;
import de.hybris.platform.processengine.definition.xml.Transition;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TFlowElement;

public class HybrisActionNodeHandler extends AbstractHybrisElementHandler implements HybrisElementHandler<Action>
{

	private static final Logger LOG = LoggerFactory.getLogger(HybrisActionNodeHandler.class);

	/**
	 * Returns the graph node for the action id. The type and children are set only while the node
	 * is not yet processed, so a node reached again returns unchanged. The processed flag is set
	 * after the children are attached.
	 */
	@Override
	public Node getSimpleNode(final SimpleGraph simpleGraph, final Action action, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering getSimpleNode(SimpleGraph,Action,HybrisBPMNElementsFactory)");
		final String id = action.getId();
		final Node simpleNode = getSimpleNode(simpleGraph, id);
		if (!simpleNode.isProcessed())
		{
			simpleNode.setNodeType(BPMNNodeType.GENERIC_TASK_NODE);
			processChildren(simpleGraph, simpleNode, action, factory);
			simpleNode.setProcessed(true);
		}

		LOG.trace("exiting getSimpleNode(SimpleGraph,Action,HybrisBPMNElementsFactory)");
		return simpleNode;
	}

	/**
	 * Turns the action's transitions into name-to-node pairs and attaches them to the node through
	 * the inherited three-argument processChildren.
	 */
	@Override
	public void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final Action action,
			final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering processChildren(SimpleGraph,Node,Action,HybrisBPMNElementsFactory)");
		final List<Transition> transitions = action.getTransition();
		final Map<String, Node> children = getChildren(simpleGraph, transitions);
		processChildren(simpleGraph, simpleNode, children);
		LOG.trace("exiting processChildren(SimpleGraph,Node,Action,HybrisBPMNElementsFactory)");
	}

	/**
	 * Requires the node to have been built by getSimpleNode. The outgoing limit of 1 makes
	 * addSequenceFlows throw UnsupportedPatternException unless the node has exactly one
	 * expression child.
	 */
	@Override
	public void transformHybrisElement(final Action action, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering transformHybrisElement(Action,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
		final boolean transformed = simpleNode.isTransformed();
		if (!transformed)
		{
			final TFlowElement sourceFlowElement = getSourceFlowElement(hybrisProcess, bpmnProcess, factory, simpleNode);
			addSequenceFlows(hybrisProcess, simpleNode, bpmnProcess, factory, sourceFlowElement, 1);
			simpleNode.setTransformed(true);
		}

		LOG.trace("exiting transformHybrisElement(Action,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
	}
}

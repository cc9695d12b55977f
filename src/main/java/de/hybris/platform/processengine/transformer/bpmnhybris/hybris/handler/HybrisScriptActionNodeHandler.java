/*
 * Maps a script action onto a script task node and later into BPMN sequence flows, in two phases.
 * getSimpleNode looks up the node for the action's id through the inherited helper, types it as a
 * script task and passes the action to processChildren. processChildren resolves the action's
 * transitions to child nodes and links them under that node. transformHybrisElement runs in the
 * later phase, finding the BPMN source element for the node and adding its outgoing sequence
 * flows.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.definition.xml.ScriptAction;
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

public class HybrisScriptActionNodeHandler extends AbstractHybrisElementHandler
implements HybrisElementHandler<ScriptAction>
{
	private static final Logger LOG = LoggerFactory.getLogger(HybrisScriptActionNodeHandler.class);

	@Override
	public void transformHybrisElement(final ScriptAction action, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering transformHybrisElement(ScriptAction,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
		// Once the transformed flag is set, every later call for this node skips the block, so its
		// sequence flows are never added twice.
		final boolean transformed = simpleNode.isTransformed();
		if (!transformed)
		{
			final TFlowElement sourceFlowElement = getSourceFlowElement(hybrisProcess, bpmnProcess, factory, simpleNode);
			addSequenceFlows(hybrisProcess, simpleNode, bpmnProcess, factory, sourceFlowElement, 1);
			simpleNode.setTransformed(true);
		}
		LOG.trace("exiting transformHybrisElement(ScriptAction,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
	}

	@Override
	public Node getSimpleNode(final SimpleGraph simpleGraph, final ScriptAction action, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering getSimpleNode(SimpleGraph,ScriptAction,HybrisBPMNElementsFactory)");
		final String id = action.getId();
		final Node simpleNode = getSimpleNode(simpleGraph, id);
		// An already processed node is returned as is, without being retyped or having its
		// transitions revisited; the flag is set only after the children are handled.
		if (!simpleNode.isProcessed())
		{
			simpleNode.setNodeType(BPMNNodeType.SCRIPT_TASK_NODE);
			processChildren(simpleGraph, simpleNode, action, factory);
			simpleNode.setProcessed(true);
		}
		LOG.trace("exiting getSimpleNode(SimpleGraph,ScriptAction,HybrisBPMNElementsFactory)");
		return simpleNode;
	}

	@Override
	public void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final ScriptAction action,
			final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering processChildren(SimpleGraph,Node,ScriptAction,HybrisBPMNElementsFactory)");
		final List<Transition> transitions = action.getTransition();
		// Resolves the transitions to child nodes with the inherited getChildren helper, then
		// hands the resulting map to the map-based overload, which links them under this node.
		final Map<String, Node> children = getChildren(simpleGraph, transitions);
		processChildren(simpleGraph, simpleNode, children);
		LOG.trace("exiting processChildren(SimpleGraph,Node,ScriptAction,HybrisBPMNElementsFactory)");
	}
}

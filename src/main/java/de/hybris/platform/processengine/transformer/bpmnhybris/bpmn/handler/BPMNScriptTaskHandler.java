/*
 * Turns a BPMN script task into a process-engine ScriptAction, in the same two passes as the
 * generic task. transformBpmnNodeToSimpleNode returns the simple-graph node for the task id and
 * builds a SCRIPT_TASK_NODE when none exists. Afterwards, processFlowNode asks the factory for the
 * script action, adds one transition per outgoing child of the simple node, and registers the
 * action with the hybris process. The outgoing children must already be on the simple node when
 * processFlowNode runs, since nothing here creates them.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler;

import de.hybris.platform.processengine.definition.xml.ScriptAction;
import de.hybris.platform.processengine.definition.xml.Transition;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.Iterator;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TScriptTask;

/**
 * Handler class for BPMN script task which transforms the script task to script action node of hybris.
 *
 */
public class BPMNScriptTaskHandler implements BPMNFlowElementHandler<TScriptTask>
{
	private static final Logger LOG = LoggerFactory.getLogger(BPMNScriptTaskHandler.class);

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
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph, final TScriptTask scriptTask,
			final HybrisProcess hybrisProcess, final Node simpleNode,
			final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace("entering processFlowNode(BPMNProcess,SimpleGraph,TScriptTask,HybrisProcess,Node,HybrisBPMNElementsFactory)");

		//hybris.ScriptAction = scriptTask
		final ScriptAction scriptActionNode = hybrisElementsFactory.createScriptAction(scriptTask);
		// Transitions are attached only to a script action that the factory gave back.
		if (scriptActionNode != null)
		{
			// Transitions are added before the node enters the process, so the registered script
			// action already carries every outgoing edge of the simple node.
			addTransitionToActionNode(scriptActionNode, simpleNode, hybrisElementsFactory);
			//add ScriptAction to the process
			hybrisProcess.addNode(scriptActionNode);

		}
		LOG.trace("exiting processFlowNode(BPMNProcess,SimpleGraph,TScriptTask,HybrisProcess,Node,HybrisBPMNElementsFactory)");
	}

	/**
	 * Adds a transition to the script action node for every outgoing child of the simple node; a missing expression
	 * becomes "OK".
	 */
	protected void addTransitionToActionNode(final ScriptAction scriptActionNode, final Node simpleNode,
			final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace("entering addTransitionToActionNode(ScriptAction,Node,HybrisBPMNElementsFactory)");
		// The map pairs each outgoing expression with a child id; an empty map leaves the script
		// action with no transitions rather than failing.
		final Map<String, String> expressionVsChildId = simpleNode.getChildrenWithExpression();
		final Iterator<Map.Entry<String, String>> iterator = expressionVsChildId.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, String> entry = iterator.next();
			String expression = entry.getKey();
			// A null expression, as from an unnamed sequence flow, takes the name "OK"; for
			// example, an unnamed edge to 'sendMail' yields the transition 'OK' to 'sendMail'.
			if (expression == null)
			{
				expression = "OK";
			}
			final String childId = entry.getValue();
			// Each map entry yields its own transition object, and these are appended in the map's
			// iteration order.
			final Transition transition = hybrisElementsFactory.createTransition(expression, childId);
			scriptActionNode.getTransition().add(transition);
		}
		LOG.trace("exiting addTransitionToActionNode(ScriptAction,Node,HybrisBPMNElementsFactory)");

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
			final TScriptTask scriptTask, final HybrisBPMNElementsFactory hybrisElementsFactory)
			throws DatatypeConfigurationException
	{
		LOG.trace("entering transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TScriptTask,HybrisBPMNElementsFactory)");
		final String id = scriptTask.getId();
		// An existing graph node for the id is returned as it is, keeping its type and data. Only
		// when none exists is a new SCRIPT_TASK_NODE built, and it is returned without being put
		// into the graph here.
		Node node = simpleGraph.getFlowNode(id);
		if (node == null)
		{
			node = new Node(id);
			node.setNodeType(BPMNNodeType.SCRIPT_TASK_NODE);

		}
		LOG.trace("exiting transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TScriptTask,HybrisBPMNElementsFactory)");

		return node;
	}

}

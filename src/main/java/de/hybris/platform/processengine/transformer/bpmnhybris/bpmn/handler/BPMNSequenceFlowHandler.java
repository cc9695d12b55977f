/*
 * Converts a BPMN sequence flow into an edge of the simple graph rather than a node. In
 * transformBpmnNodeToSimpleNode it looks up the source and target nodes by id and takes the edge
 * expression from the flow name. It rewrites that expression to DEFAULT_PATH for a gateway's
 * default flow and records it as the event name on a wait node. It rejects a diverging exclusive
 * gateway that feeds another diverging one, then links source to target. The nodes at both ends
 * must therefore be in the graph before the flow is handled, and processFlowNode does nothing.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler;

import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.UnsupportedPatternException;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import javax.xml.datatype.DatatypeConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TExclusiveGateway;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TGatewayDirection;
import www.omg.org.spec.bpmn.model.TSequenceFlow;

/**
 * Handler class for BPMN sequence flow.
 *
 */
public class BPMNSequenceFlowHandler implements BPMNFlowElementHandler<TSequenceFlow>
{
	private static final Logger LOG = LoggerFactory.getLogger(BPMNSequenceFlowHandler.class);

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
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph, final TSequenceFlow flowElement,
			final HybrisProcess hybrisProcess, final Node simpleNode, final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		// The edge recorded in the first pass is all a flow contributes; the handler of its source
		// node later reads it as a transition, a choice or a then link.
		LOG.trace("entering processFlowNode(BPMNProcess,SimpleGraph,TSequenceFlow,HybrisProcess,Node,HybrisBPMNElementsFactory)");
		//Nothing needs to be done here
		LOG.debug("Nothing needs to be done here.");
		LOG.trace("exiting processFlowNode(BPMNProcess,SimpleGraph,TSequenceFlow,HybrisProcess,Node,HybrisBPMNElementsFactory)");
	}

	/** Links the source node of the sequence flow to its target node in the simple graph.
	 *
	 */
	@Override
	public Node transformBpmnNodeToSimpleNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph,
			final TSequenceFlow tSequenceFlow, final HybrisBPMNElementsFactory hybrisElementsFactory)
			throws DatatypeConfigurationException
	{
		LOG.trace("entering transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TSequenceFlow,HybrisBPMNElementsFactory)");
		final TFlowElement sourceref = (TFlowElement) tSequenceFlow.getSourceRef();
		// A missing reference is replaced by an empty id, so the lookups below search for that id
		// instead of receiving null.
		final String sourceId = sourceref != null ? sourceref.getId() : "";
		final TFlowElement targetref = (TFlowElement) tSequenceFlow.getTargetRef();
		final String targetId = targetref != null ? targetref.getId() : "";

		final Node targetNode = simpleGraph.getFlowNode(targetId);

		String expression = tSequenceFlow.getName();
		LOG.debug("sourceId " + sourceId + " targetId " + targetId + " expression " + expression);
		final String sequenceFlowId = tSequenceFlow.getId();

		final Node sourceNode = simpleGraph.getFlowNode(sourceId);
		// A flow whose id equals the gateway's stored DEFAULT_PATH_ID has its name replaced by
		// DEFAULT_PATH. For example, DEFAULT_PATH_ID 'f3' and a flow 'f3' named 'approved' give
		// the child key DEFAULT_PATH. A null stored id matches no flow.
		if (BPMNNodeType.EXCLUSIVE_CHOICE_NODE == sourceNode.getNodeType())
		{
			String defaultPathId = (String) sourceNode.getNodeData("DEFAULT_PATH_ID");
			if (sequenceFlowId.equals(defaultPathId))
			{
				expression = "DEFAULT_PATH";
			}
		}
		// Each flow leaving a wait node overwrites EVENT_NAME, so with several flows the last one
		// handled names the event, which the intermediate catch handler then uses as the case
		// event.
		if (BPMNNodeType.WAIT_NODE == sourceNode.getNodeType())
		{
			//add transition as a event on wait node
			sourceNode.addNodeData("EVENT_NAME", expression);
		}
		/**
		 * Check case for nested xor. 1) source is xor diverging 2) targetRef is xor diverging 3) && expression is not
		 * default_path
		 * Throw exception for nested xor.
		 */
		if (sourceref instanceof TExclusiveGateway)
		{
			final TExclusiveGateway srcExclusiveGateway = (TExclusiveGateway) sourceref;
			final TGatewayDirection srcGatewayDirection = srcExclusiveGateway.getGatewayDirection();
			// Only a non-default flow from a diverging exclusive gateway to another diverging
			// exclusive gateway is rejected; the same link used as the default path, or one that
			// targets a gateway of any other direction, passes.
			if (TGatewayDirection.DIVERGING == srcGatewayDirection && targetref instanceof TExclusiveGateway
					&& !"DEFAULT_PATH".equals(expression))
			{
				final TExclusiveGateway targetExclusiveGateway = (TExclusiveGateway) targetref;
				final TGatewayDirection targetGatewayDirection = targetExclusiveGateway.getGatewayDirection();
				if (TGatewayDirection.DIVERGING == targetGatewayDirection)
				{
					throw new UnsupportedPatternException("Child of an exclusive choice can be exclusive choice only as default path");
				}
			}
		}
		// When no node exists for the target id, the flow adds no child and is dropped without
		// error.
		if (targetNode != null)
		{
			sourceNode.addChild(expression, targetNode);
		}

		LOG.trace("exiting transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TSequenceFlow,HybrisBPMNElementsFactory)");
		// No simple node stands for a flow, so null is returned.
		return null;
	}

}

/*
 * Turns an exclusive join element into BPMN output by linking it to its successors, with no
 * graph-building step of its own. Both graph-phase methods only log and return, so the node for
 * this element must come from elsewhere before transformHybrisElement runs. That method uses the
 * inherited helpers to look up the matching source flow element and add the outgoing sequence
 * flows from it. It then flags the node so later calls change nothing.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TFlowElement;

/**
 * Handler for exclusive join nodes. It builds no simple node and processes no children; it only adds the outgoing
 * sequence flows when the element is transformed.
 */
public class HybrisExclusiveJoinNodeHandler extends AbstractHybrisElementHandler implements
		HybrisElementHandler<Object> {

	private static final Logger LOG = LoggerFactory.getLogger(HybrisExclusiveJoinNodeHandler.class);

	/**
	 * Returns null for every input, so a caller gets no node from this handler while the graph is
	 * built and must supply one itself for the transform phase.
	 */
	public Node getSimpleNode(final SimpleGraph simpleGraph, final Object hybrisElement,
			final HybrisBPMNElementsFactory factory) {
		LOG.trace("entering getSimpleNode(SimpleGraph,Object,HybrisBPMNElementsFactory)");
		LOG.debug("Nothing to do here.");
		LOG.trace("exiting getSimpleNode(SimpleGraph,Object,HybrisBPMNElementsFactory)");
		return null;
	}

	public void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final Object hybrisElement,
			final HybrisBPMNElementsFactory factory) {
		LOG.trace("entering processChildren(SimpleGraph,Node,Object,HybrisBPMNElementsFactory)");
		LOG.debug("Nothing to do here.");
		LOG.trace("exiting processChildren(SimpleGraph,Node,Object,HybrisBPMNElementsFactory)");
	}

	/**
	 * Expects a non-null simpleNode, because its transformed flag is read directly without a
	 * check.
	 */
	public void transformHybrisElement(final Object hybrisElement, final HybrisProcess hybrisProcess,
			final Node simpleNode, final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory) {
		LOG.trace("entering transformHybrisElement(Object,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
		// A second call for the same node skips this block, so its sequence flows are added only
		// once; the flag is set only after they have been added.
		if (!simpleNode.isTransformed()) {
			final TFlowElement sourceFlowElement = getSourceFlowElement(hybrisProcess, bpmnProcess, factory, simpleNode);
			addSequenceFlows(hybrisProcess, simpleNode, bpmnProcess, factory, sourceFlowElement, 1);
			simpleNode.setTransformed(true);
		}
		LOG.trace("exiting transformHybrisElement(Object,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
	}
}

/*
 * Converts event-based gateway nodes that exist only in the SimpleGraph into BPMN. It builds no
 * graph nodes: getSimpleNode returns null and processChildren does nothing, so the node passed to
 * transformHybrisElement must already have its type and children set. transformHybrisElement
 * creates the event-based gateway through getFlowElement and one sequence flow per child, with no
 * limit on their number.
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

public class HybrisEventBasedGatewayNodeHandler extends AbstractHybrisElementHandler implements HybrisElementHandler<Object>
{
	private static final Logger LOG = LoggerFactory.getLogger(HybrisEventBasedGatewayNodeHandler.class);

	@Override
	public Node getSimpleNode(final SimpleGraph simpleGraph, final Object hybrisElement, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering getSimpleNode(SimpleGraph,Object,HybrisBPMNElementsFactory)");
		LOG.debug("Nothing to do here.");
		LOG.trace("exiting getSimpleNode(SimpleGraph,Object,HybrisBPMNElementsFactory)");

		return null;
	}

	@Override
	public void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final Object hybrisElement,
			final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering processChildren(SimpleGraph,Node,Object,HybrisBPMNElementsFactory)");
		LOG.debug("Nothing to do here.");
		LOG.trace("exiting processChildren(SimpleGraph,Node,Object,HybrisBPMNElementsFactory)");
	}

	/**
	 * The hybrisElement argument is not read. Everything comes from the node, whose
	 * EVENTBASED_GATEWAY_NODE type makes getFlowElement create an event-based gateway. Outgoing
	 * flows from wait-node children get their EVENT_NAME names when those children are
	 * transformed, not here.
	 */
	@Override
	public void transformHybrisElement(final Object hybrisElement, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering transformHybrisElement(Object,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
		if (!simpleNode.isTransformed())
		{
			final TFlowElement sourceFlowElement = getSourceFlowElement(hybrisProcess, bpmnProcess, factory, simpleNode);
			// A null limit lets the gateway have any number of outgoing paths, including none.
			addSequenceFlows(hybrisProcess, simpleNode, bpmnProcess, factory, sourceFlowElement, null);

			simpleNode.setProcessed(true);
		}

		LOG.trace("exiting transformHybrisElement(Object,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
	}
}

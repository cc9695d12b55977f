/*
 * Converts exclusive choice nodes that exist only in the SimpleGraph into diverging exclusive
 * gateways. As with the event-based handler, getSimpleNode returns null and processChildren is
 * empty, so the caller supplies a node whose type and expression children are already set.
 * transformHybrisElement builds the gateway and one sequence flow per child.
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

public class HybrisExclusiveChoiceNodeHandler extends AbstractHybrisElementHandler implements HybrisElementHandler<Object>
{
	private static final Logger LOG = LoggerFactory.getLogger(HybrisExclusiveChoiceNodeHandler.class);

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
	 * An EXCLUSIVE_CHOICE_NODE type makes getFlowElement create a diverging exclusive gateway.
	 * That makes it a TExclusiveGateway, so a child reached through the expression "default"
	 * becomes its default flow.
	 */
	@Override
	public void transformHybrisElement(final Object hybrisElement, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering transformHybrisElement(Object,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
		if (!simpleNode.isTransformed())
		{
			final TFlowElement sourceFlowElement = getSourceFlowElement(hybrisProcess, bpmnProcess, factory, simpleNode);
			// Null means no count check. For example, a choice with children "yes", "no" and
			// "default" gets three flows, and only the last is left unnamed and set as the
			// default.
			addSequenceFlows(hybrisProcess, simpleNode, bpmnProcess, factory, sourceFlowElement, null);

			simpleNode.setProcessed(true);
		}

		LOG.trace("exiting transformHybrisElement(Object,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
	}
}

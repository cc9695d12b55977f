/*
 * Handles End elements, which become end nodes with no outgoing paths. getSimpleNode marks the
 * graph node for the end id as END_NODE and processed on every call. transformHybrisElement
 * creates the BPMN element once and adds a message event definition to it. processChildren is a
 * no-op because an end has no transitions to follow.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.definition.xml.End;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import javax.xml.bind.JAXBElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TEndEvent;
import www.omg.org.spec.bpmn.model.TEventDefinition;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TMessageEventDefinition;

public class HybrisEndNodeHandler extends AbstractHybrisElementHandler implements HybrisElementHandler<End>
{
	private static final Logger LOG = LoggerFactory.getLogger(HybrisEndNodeHandler.class);

	/**
	 * Type and processed flag are set unconditionally, unlike the action handler, so a repeat call
	 * simply reapplies them to the same graph node.
	 */
	@Override
	public Node getSimpleNode(final SimpleGraph simpleGraph, final End end, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering getSimpleNode(SimpleGraph,End,HybrisBPMNElementsFactory)");
		final String id = end.getId();
		final Node simpleNode = getSimpleNode(simpleGraph, id);
		simpleNode.setNodeType(BPMNNodeType.END_NODE);
		simpleNode.setProcessed(true);

		LOG.trace("exiting getSimpleNode(SimpleGraph,End,HybrisBPMNElementsFactory)");

		return simpleNode;
	}

	@Override
	public void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final End hybrisElement,
			final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering processChildren(SimpleGraph,Node,End,HybrisBPMNElementsFactory)");
		LOG.debug("Nothing to do here.");
		LOG.trace("exiting processChildren(SimpleGraph,Node,End,HybrisBPMNElementsFactory)");
	}

	/**
	 * The element resolved for the node must be a TEndEvent, because it is cast to one before the
	 * event definition is added. No sequence flows are created here; incoming flows come from the
	 * handlers of preceding nodes.
	 */
	@Override
	public void transformHybrisElement(final End end, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering transformHybrisElement(End,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
		final boolean transformed = simpleNode.isTransformed();
		if (!transformed)
		{
			final TFlowElement sourceFlowElement = getSourceFlowElement(hybrisProcess, bpmnProcess, factory, simpleNode);
			// Each successful transformation adds one definition. The transformed flag set
			// afterwards stops a second call from adding another.
			final JAXBElement<? extends TEventDefinition> eventDefinition = getEventDefinition(end, factory);
			((TEndEvent) sourceFlowElement).getEventDefinition().add(eventDefinition);
			simpleNode.setTransformed(true);
		}

		LOG.trace("exiting transformHybrisElement(End,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
	}

	/**
	 * Protected hook returning the event definition attached to the end event. Here it is always
	 * the factory's message event definition, whatever the End holds.
	 */
	protected JAXBElement<? extends TEventDefinition> getEventDefinition(final End end, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering getEventDefinition(End,HybrisBPMNElementsFactory)");
		final JAXBElement<TMessageEventDefinition> eventDefinitionElement = factory.createEventDefinitionElement();
		LOG.trace("exiting getEventDefinition(End,HybrisBPMNElementsFactory)");
		return eventDefinitionElement;
	}
}

/*
 * Treats a wait element as the start of a process, first in the graph and then as a BPMN start
 * event. getSimpleNode marks the node for the element's id as a start node and links it to the one
 * node named by the element's then value. In the later phase, transformHybrisElement attaches an
 * event definition to the start event and adds its outgoing sequence flows. Both phases are
 * guarded by the node's processed and transformed flags, so repeated calls for the same element
 * add nothing more.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.definition.xml.Wait;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TEventDefinition;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TMessageEventDefinition;
import www.omg.org.spec.bpmn.model.TStartEvent;

public class HybrisStartNodeHandler extends AbstractHybrisElementHandler implements HybrisElementHandler<Wait>
{
	private static final Logger LOG = LoggerFactory.getLogger(HybrisStartNodeHandler.class);

	@Override
	public Node getSimpleNode(final SimpleGraph simpleGraph, final Wait startEvent, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering getSimpleNode(SimpleGraph,Wait,HybrisBPMNElementsFactory)");
		final String id = startEvent.getId();
		final Node simpleNode = getSimpleNode(simpleGraph, id);
		// An already processed node is returned unchanged; the flag is set only after the node is
		// typed and its child link is made.
		if (!simpleNode.isProcessed())
		{
			simpleNode.setNodeType(BPMNNodeType.START_NODE);
			processChildren(simpleGraph, simpleNode, startEvent, factory);
			simpleNode.setProcessed(true);
		}
		LOG.trace("exiting getSimpleNode(SimpleGraph,Wait,HybrisBPMNElementsFactory)");
		return simpleNode;
	}

	@Override
	public void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final Wait startEvent,
			final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering processChildren(SimpleGraph,Node,Wait,HybrisBPMNElementsFactory)");
		final String then = startEvent.getThen();
		// Only one successor is recorded, so the map holds a single entry under a null key, which
		// HashMap permits; no transition name is attached to that link.
		final Map<String, Node> children = new HashMap<String, Node>();
		final Node child = getSimpleNode(simpleGraph, then);
		children.put(null, child);
		processChildren(simpleGraph, simpleNode, children);
		LOG.trace("exiting processChildren(SimpleGraph,Node,Wait,HybrisBPMNElementsFactory)");
	}

	@Override
	public void transformHybrisElement(final Wait wait, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering transformHybrisElement(Wait,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
		if (!simpleNode.isTransformed())
		{
			final TFlowElement sourceFlowElement = getSourceFlowElement(hybrisProcess, bpmnProcess, factory, simpleNode);
			// The definition is built first and then appended on the next line, which casts the
			// source element to TStartEvent; any other element type throws ClassCastException
			// there, before any sequence flow is added.
			final JAXBElement<? extends TEventDefinition> eventDefinition = getEventDefinition(wait, factory);
			((TStartEvent) sourceFlowElement).getEventDefinition().add(eventDefinition);
			addSequenceFlows(hybrisProcess, simpleNode, bpmnProcess, factory, sourceFlowElement, 1);
			simpleNode.setTransformed(true);
		}
		LOG.trace("exiting transformHybrisElement(Wait,HybrisProcess,Node,BPMNProcess,HybrisBPMNElementsFactory)");
	}

	/**
	 * Returns the message event definition created by the factory and never reads the wait
	 * element; being protected, it can be overridden in a subclass to attach a different kind of
	 * event definition.
	 */
	protected JAXBElement<? extends TEventDefinition> getEventDefinition(final Wait wait, final HybrisBPMNElementsFactory factory)
	{
		LOG.trace("entering getEventDefinition(Wait,HybrisBPMNElementsFactory)");
		final JAXBElement<TMessageEventDefinition> messageEventDefinitionElement = factory.createMessageEventDefinition();
		LOG.trace("exiting getEventDefinition(Wait,HybrisBPMNElementsFactory)");
		return messageEventDefinitionElement;
	}
}

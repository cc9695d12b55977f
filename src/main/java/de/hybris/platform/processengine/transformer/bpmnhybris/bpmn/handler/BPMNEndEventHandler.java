/*
 * Maps a BPMN end event to an END_NODE in the simple graph and to an End element in the Hybris
 * process. transformBpmnNodeToSimpleNode reuses any node the graph already holds for the event id,
 * so repeated calls for one id return the same node. processFlowNode ignores the graph node and
 * adds the factory's End to the process.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler;

import de.hybris.platform.processengine.definition.xml.End;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import javax.xml.datatype.DatatypeConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TEndEvent;

public class BPMNEndEventHandler implements BPMNFlowElementHandler<TEndEvent>
{
	private static final Logger LOG = LoggerFactory.getLogger(BPMNEndEventHandler.class);

	@Override
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph, final TEndEvent endEvent,
			final HybrisProcess hybrisProcess, final Node endNode, final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace("entering processFlowNode(BPMNProcess,SimpleGraph,TEndEvent,HybrisProcess,Node,HybrisBPMNElementsFactory)");
		final End endHybrisNode = hybrisElementsFactory.createEnd(endEvent);
		// A null from the factory adds nothing to the process.
		if (endHybrisNode != null)
		{
			hybrisProcess.addNode(endHybrisNode);
		}
		LOG.trace("exiting processFlowNode(BPMNProcess,SimpleGraph,TEndEvent,HybrisProcess,Node,HybrisBPMNElementsFactory)");
	}

	@Override
	public Node transformBpmnNodeToSimpleNode(final BPMNProcess bpmnProcess,
			 final SimpleGraph simpleGraph, final TEndEvent endEvent,
			final HybrisBPMNElementsFactory hybrisElementsFactory) throws DatatypeConfigurationException
	{
		LOG.trace("entering transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TEndEvent,HybrisBPMNElementsFactory)");
		final String id = endEvent.getId();
		// A node already registered under this id is returned as is, keeping whatever type it has;
		// only a missing one is created, and the new node is returned without being put into the
		// graph.
		Node node = simpleGraph.getFlowNode(id);
		if(node == null)
		{
			node = new Node(id);
			node.setNodeType(BPMNNodeType.END_NODE);
		}

		LOG.trace("exiting transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TEndEvent,HybrisBPMNElementsFactory)");
		return node;
	}
}

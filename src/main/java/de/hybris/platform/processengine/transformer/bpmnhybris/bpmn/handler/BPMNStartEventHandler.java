/*
 * Maps a BPMN start event onto the start attribute of the hybris process instead of onto a process
 * node. transformBpmnNodeToSimpleNode gives the start event a START_NODE in the simple graph,
 * reusing one that is already there. Later, processFlowNode follows the event's first outgoing
 * sequence flow through the BPMN process and records that flow's target id as the process start.
 * The start event itself adds no node to the hybris process.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler;

import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TSequenceFlow;
import www.omg.org.spec.bpmn.model.TStartEvent;

/**
 * Handler class for BPMN start event which transforms bpmn start event to hybris start tag.
 *
 */
public class BPMNStartEventHandler implements BPMNFlowElementHandler<TStartEvent>
{
	private static final Logger LOG = LoggerFactory.getLogger(BPMNStartEventHandler.class);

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
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph, final TStartEvent startEvent,
			final HybrisProcess hybrisProcess, final Node simpleNode, final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace("entering processFlowNode(BPMNProcess,SimpleGraph,TStartEvent,HybrisProcess,Node,HybrisBPMNElementsFactory)");
		// At least one outgoing reference is required, because get(0) throws on an empty list; any
		// second or later flows are ignored.
		final List<QName> outgoing = startEvent.getOutgoing();
		//only the first outgoing sequence flow is considered
		final QName qName = outgoing.get(0);
		// The local part of the QName is used as the element id for the lookup in the BPMN
		// process.
		final String localPart = qName.getLocalPart();
		final TFlowElement tFlowElement = bpmnProcess.getFlowElement(localPart);
		// If the id does not resolve to a sequence flow, or the flow's target is not a flow
		// element, the start is left as it was.
		if (tFlowElement instanceof TSequenceFlow)
		{
			final TSequenceFlow tSequenceFlow = (TSequenceFlow) tFlowElement;
			final Object targetRef = tSequenceFlow.getTargetRef();
			if (targetRef instanceof TFlowElement)
			{
				//Mark path now as start in hybris
				final String processStart = ((TFlowElement) targetRef).getId();
				// The start points at the first real step; for example, start event 'begin' with
				// flow 'f1' to task 'checkOrder' sets the start to 'checkOrder'.
				hybrisProcess.setStart(processStart);
			}
		}
		LOG.trace("exiting processFlowNode(BPMNProcess,SimpleGraph,TStartEvent,HybrisProcess,Node,HybrisBPMNElementsFactory)");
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
			final TStartEvent startEvent, final HybrisBPMNElementsFactory hybrisElementsFactory)
			throws DatatypeConfigurationException
	{
		LOG.trace("entering transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TStartEvent,HybrisBPMNElementsFactory)");
		final String id = startEvent.getId();
		// An existing node for the id is returned unchanged; otherwise a new START_NODE is built
		// and returned without being added to the graph here.
		Node node = simpleGraph.getFlowNode(id);
		if (node == null)
		{
			node = new Node(id);
			node.setNodeType(BPMNNodeType.START_NODE);

		}
		LOG.trace("exiting transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TStartEvent,HybrisBPMNElementsFactory)");

		return node;
	}

}

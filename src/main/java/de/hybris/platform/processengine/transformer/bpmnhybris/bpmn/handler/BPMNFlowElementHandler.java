/*
 * Contract for per-element converters from BPMN flow elements. transformBpmnNodeToSimpleNode
 * yields a simple-graph node for the element. processFlowNode then uses that node, together with
 * the graph and the Hybris process, to emit Hybris elements or rewrite the graph.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler;

import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import javax.xml.datatype.DatatypeConfigurationException;

import www.omg.org.spec.bpmn.model.TFlowElement;

public interface BPMNFlowElementHandler<T extends TFlowElement>
{
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph, final T flowElement,
			final HybrisProcess hybrisProcess, final Node node, final HybrisBPMNElementsFactory hybrisElementsFactory);

	/**
	 * Several implementations return a node already in the graph for the element's id; none of the
	 * implementations shown adds a new node to the graph itself.
	 */
	public Node transformBpmnNodeToSimpleNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph, final T flowElement,
			final HybrisBPMNElementsFactory hybrisElementsFactory) throws DatatypeConfigurationException;
}

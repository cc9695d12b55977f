/*
 * Contract for converting one kind of hybris process element in two phases: getSimpleNode and
 * processChildren build the SimpleGraph node and its children, then transformHybrisElement writes
 * the matching BPMN elements into the BPMNProcess.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

public interface HybrisElementHandler<T>
{
	Node getSimpleNode(final SimpleGraph simpleGraph, final T hybrisElement, final HybrisBPMNElementsFactory factory);

	void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final T hybrisElement,
			final HybrisBPMNElementsFactory factory);

	void transformHybrisElement(final T hybrisElement, final HybrisProcess hybrisProcess, final Node simpleNode,
			BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory);
}

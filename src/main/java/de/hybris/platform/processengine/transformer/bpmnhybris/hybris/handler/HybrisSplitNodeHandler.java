/*
 * Acts as the handler for split elements, but each of its three methods throws
 * UnsupportedOperationException without reading its arguments or changing any graph or process
 * state. A split reaching this handler during graph building or transformation ends that step, and
 * the exception propagates to the caller.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.definition.xml.Split;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the handler interface directly instead of extending the shared base class, so it has
 * no access to the inherited node and sequence-flow helpers.
 */
public class HybrisSplitNodeHandler implements HybrisElementHandler<Split> {

	private static final Logger LOG = LoggerFactory.getLogger(HybrisSplitNodeHandler.class);

	public Node getSimpleNode(final SimpleGraph simpleGraph, final Split hybrisElement,
			final HybrisBPMNElementsFactory factory) {
		throw new UnsupportedOperationException("Support for Split is yet to come");
	}

	public void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final Split hybrisElement,
			final HybrisBPMNElementsFactory factory) {
		throw new UnsupportedOperationException("Support for Split is yet to come");
	}

	public void transformHybrisElement(final Split split, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory) {
		throw new UnsupportedOperationException("Support for Split is yet to come");
	}
}

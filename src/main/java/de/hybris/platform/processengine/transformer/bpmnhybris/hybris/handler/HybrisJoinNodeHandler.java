/*
 * Acts as the handler for join elements, but each of its three methods throws
 * UnsupportedOperationException without reading its arguments or touching the graph or the
 * process. Any join routed here therefore stops graph building or transformation, and the
 * exception propagates to the caller.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.definition.xml.Join;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the handler interface directly rather than extending the shared base class, so it has
 * none of the graph or sequence-flow helpers the other handlers use.
 */
public class HybrisJoinNodeHandler implements HybrisElementHandler<Join> {

	private static final Logger LOG = LoggerFactory.getLogger(HybrisJoinNodeHandler.class);

	public Node getSimpleNode(final SimpleGraph simpleGraph, final Join hybrisElement,
			final HybrisBPMNElementsFactory factory) {
		throw new UnsupportedOperationException("Support for Join is yet to come");
	}

	public void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final Join hybrisElement,
			final HybrisBPMNElementsFactory factory) {
		throw new UnsupportedOperationException("Support for Join is yet to come");
	}

	public void transformHybrisElement(final Join join, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory) {
		throw new UnsupportedOperationException("Support for Join is yet to come");
	}
}

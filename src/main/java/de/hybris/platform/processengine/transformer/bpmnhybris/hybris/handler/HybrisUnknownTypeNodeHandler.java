/*
 * Serves as a catch-all handler typed on Object, so it can be registered for any element type.
 * Every one of its three methods throws IllegalArgumentException at once, so an element routed
 * here stops graph building and transformation alike.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Using Object as the type parameter lets it accept any element the caller passes without a cast,
 * and it needs no base-class helpers because it never touches the graph.
 */
public class HybrisUnknownTypeNodeHandler implements HybrisElementHandler<Object> {

	private static final Logger LOG = LoggerFactory.getLogger(HybrisUnknownTypeNodeHandler.class);

	public Node getSimpleNode(final SimpleGraph simpleGraph, final Object hybrisElement,
			final HybrisBPMNElementsFactory factory) {
		throw new IllegalArgumentException("Unkown object encountered");
	}

	public void processChildren(final SimpleGraph simpleGraph, final Node simpleNode, final Object hybrisElement,
			final HybrisBPMNElementsFactory factory) {
		throw new IllegalArgumentException("Unkown object encountered");
	}

	public void transformHybrisElement(final Object hybrisElement, final HybrisProcess hybrisProcess, final Node simpleNode,
			final BPMNProcess bpmnProcess, final HybrisBPMNElementsFactory factory) {
		throw new IllegalArgumentException("Unkown object encountered");
	}
}

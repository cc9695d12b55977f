/*
 * Validation contract with one boolean validate overload for each process form: a SimpleGraph, a
 * hybris Process, and BPMN TDefinitions.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import www.omg.org.spec.bpmn.model.TDefinitions;

public interface Validator
{
	boolean validate(final SimpleGraph simpleGraph);

	boolean validate(final de.hybris.platform.processengine.definition.xml.Process hybrisProcess);

	boolean validate(final TDefinitions definitions);
}

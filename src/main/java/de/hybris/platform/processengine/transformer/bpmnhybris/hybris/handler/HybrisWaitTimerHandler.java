/*
 * Reuses all graph building and transformation from HybrisWaitNodeHandler and changes only the
 * event definition. The catch event becomes a timer event instead of a message event, built from
 * the wait's Timeout.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler;

import de.hybris.platform.processengine.definition.xml.Wait;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;

import javax.xml.bind.JAXBElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TEventDefinition;
import www.omg.org.spec.bpmn.model.TTimerEventDefinition;

public class HybrisWaitTimerHandler extends HybrisWaitNodeHandler
{
	private static final Logger LOG = LoggerFactory.getLogger(HybrisWaitTimerHandler.class);

	@Override
	public JAXBElement<? extends TEventDefinition> getEventDefinition(final Wait wait,
			final HybrisBPMNElementsFactory bpmnElementsFactory)
	{
		LOG.trace("entering getEventDefinition(Wait,HybrisBPMNElementsFactory)");

		// The wait's Timeout object goes to the factory as is. getTimeout() returns null for a
		// wait without a timeout, and the factory receives that null.
		final JAXBElement<TTimerEventDefinition> timerEventDefinition = bpmnElementsFactory
				.createTimerEventDefinition(wait.getTimeout());

		LOG.trace("exiting getEventDefinition(Wait,HybrisBPMNElementsFactory)");

		return timerEventDefinition;
	}
}

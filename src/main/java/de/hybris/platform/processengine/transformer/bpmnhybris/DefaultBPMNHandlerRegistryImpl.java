/*
 * Holds one handler per supported BPMN element kind, each given through Spring setter injection
 * and returned unchanged by its matching getter. The registry does no lookup of its own: callers
 * pick a handler through the getter for the element kind they are handling. Each setter carries
 * @Required, so a Spring container that processes that annotation rejects a bean definition
 * leaving any of the ten handlers unset; without that processing, an unset handler's getter
 * returns null.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler.BPMNFlowElementHandler;

import org.springframework.beans.factory.annotation.Required;

import www.omg.org.spec.bpmn.model.TDataObject;
import www.omg.org.spec.bpmn.model.TEndEvent;
import www.omg.org.spec.bpmn.model.TEventBasedGateway;
import www.omg.org.spec.bpmn.model.TExclusiveGateway;
import www.omg.org.spec.bpmn.model.TIntermediateCatchEvent;
import www.omg.org.spec.bpmn.model.TScriptTask;
import www.omg.org.spec.bpmn.model.TSequenceFlow;
import www.omg.org.spec.bpmn.model.TStartEvent;
import www.omg.org.spec.bpmn.model.TTask;

/**
 * Creates no handlers and keeps no state besides the ten references, so whatever instances the
 * container injects are the ones every caller shares.
 */
public class DefaultBPMNHandlerRegistryImpl implements BPMNElementHandlerRegistery
{

	private BPMNFlowElementHandler<TStartEvent> startEventHandler;

	private BPMNFlowElementHandler<TScriptTask> scriptTaskHandler;

	/**
	 * Typed on TTask, the base of TScriptTask, so it can accept any task; script tasks still have
	 * their own field, and the caller decides which one applies.
	 */
	private BPMNFlowElementHandler<TTask> genericTaskHandler;

	private BPMNFlowElementHandler<TEndEvent> endEventHandler;

	private BPMNFlowElementHandler<TIntermediateCatchEvent> intermediateCatchEventHandler;

	private BPMNFlowElementHandler<TDataObject> dataObjectHandler;

	private BPMNFlowElementHandler<TEventBasedGateway> eventBasedGatewayHandler;

	/**
	 * The join and choice handlers share the TExclusiveGateway type, so the element's Java type
	 * alone cannot tell them apart; the caller must choose between getExclusiveJoinHandler and
	 * getExclusiveChoiceHandler.
	 */
	private BPMNFlowElementHandler<TExclusiveGateway> exclusiveJoinHandler;

	private BPMNFlowElementHandler<TExclusiveGateway> exclusiveChoiceHandler;

	/**
	 * Handles the flows that link elements rather than the elements themselves.
	 */
	private BPMNFlowElementHandler<TSequenceFlow> sequenceFlowHandler;

	@Override
	@Required
	public void setStartEventHandler(final BPMNFlowElementHandler<TStartEvent> startEventHandler)
	{
		this.startEventHandler = startEventHandler;
	}

	@Override
	public BPMNFlowElementHandler<TStartEvent> getStartEventHandler()
	{
		return startEventHandler;
	}

	@Override
	@Required
	public void setScriptTaskHandler(final BPMNFlowElementHandler<TScriptTask> scriptTaskHandler)
	{
		this.scriptTaskHandler = scriptTaskHandler;
	}

	@Override
	public BPMNFlowElementHandler<TScriptTask> getScriptTaskHandler()
	{
		return scriptTaskHandler;
	}


	@Override
	@Required
	public void setGenericTaskHandler(final BPMNFlowElementHandler<TTask> genericTaskHandler)
	{
		this.genericTaskHandler = genericTaskHandler;
	}

	@Override

	public BPMNFlowElementHandler<TTask> getGenericTaskHandler()
	{
		return genericTaskHandler;
	}


	@Override
	@Required
	public void setEndEventHandler(final BPMNFlowElementHandler<TEndEvent> endHandler)
	{
		this.endEventHandler = endHandler;
	}


	@Override
	public BPMNFlowElementHandler<TEndEvent> getEndEventHandler()
	{
		return endEventHandler;
	}


	@Override
	@Required
	public void setIntermediateCatchEventHandler(final BPMNFlowElementHandler<TIntermediateCatchEvent> intermediateCatchEventHandler)
	{
		this.intermediateCatchEventHandler = intermediateCatchEventHandler;
	}


	@Override
	public BPMNFlowElementHandler<TIntermediateCatchEvent> getIntermediateCatchEventHandler()
	{
		return intermediateCatchEventHandler;
	}


	@Override
	@Required
	public void setDataObjectHandler(final BPMNFlowElementHandler<TDataObject> dataObjectHandler)
	{
		this.dataObjectHandler = dataObjectHandler;
	}


	@Override
	public BPMNFlowElementHandler<TDataObject> getDataObjectHandler()
	{
		return dataObjectHandler;
	}


	@Override
	@Required
	public void setEventBasedGatewayHandler(final BPMNFlowElementHandler<TEventBasedGateway> eventBasedGatewayHandler)
	{
		this.eventBasedGatewayHandler = eventBasedGatewayHandler;
	}


	@Override
	public BPMNFlowElementHandler<TEventBasedGateway> getEventBasedGatewayHandler()
	{
		return eventBasedGatewayHandler;
	}


	@Override
	@Required
	public void setExclusiveJoinHandler(final BPMNFlowElementHandler<TExclusiveGateway> exclusiveJoinHandler)
	{
		this.exclusiveJoinHandler = exclusiveJoinHandler;
	}


	@Override
	public BPMNFlowElementHandler<TExclusiveGateway> getExclusiveJoinHandler()
	{
		return exclusiveJoinHandler;
	}


	@Override
	@Required
	public void setExclusiveChoiceHandler(final BPMNFlowElementHandler<TExclusiveGateway> exclusiveChoiceHandler)
	{
		this.exclusiveChoiceHandler = exclusiveChoiceHandler;
	}


	@Override
	public BPMNFlowElementHandler<TExclusiveGateway> getExclusiveChoiceHandler()
	{
		return exclusiveChoiceHandler;
	}


	@Override
	@Required
	public void setSequenceFlowHandler(final BPMNFlowElementHandler<TSequenceFlow> sequenceFlowHandler)
	{
		this.sequenceFlowHandler = sequenceFlowHandler;
	}


	@Override
	public BPMNFlowElementHandler<TSequenceFlow> getSequenceFlowHandler()
	{
		return sequenceFlowHandler;
	}

}

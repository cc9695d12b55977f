package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler.BPMNFlowElementHandler;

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
 * Interface to handle the bpmn element handlers registered with the transformer to handle the elements from the bpmn
 * flows.
 */
public interface BPMNElementHandlerRegistery
{

	/**
	 * Sets the start event handler.
	 *
	 * @param startEventHandler
	 *           the new start event handler
	 */
	void setStartEventHandler(BPMNFlowElementHandler<TStartEvent> startEventHandler);

	/**
	 * Gets the start event handler.
	 *
	 * @return the start event handler
	 */
	BPMNFlowElementHandler<TStartEvent> getStartEventHandler();

	/**
	 * Sets the script task handler.
	 *
	 * @param scriptTaskHandler
	 *           the new script task handler
	 */
	void setScriptTaskHandler(BPMNFlowElementHandler<TScriptTask> scriptTaskHandler);

	/**
	 * Gets the script task handler.
	 *
	 * @return the script task handler
	 */
	BPMNFlowElementHandler<TScriptTask> getScriptTaskHandler();

	/**
	 * Sets the generic task handler.
	 *
	 * @param genericTaskHandler
	 *           the new generic task handler
	 */
	void setGenericTaskHandler(BPMNFlowElementHandler<TTask> genericTaskHandler);

	/**
	 * Gets the generic task handler.
	 *
	 * @return the generic task handler
	 */
	BPMNFlowElementHandler<TTask> getGenericTaskHandler();

	/**
	 * Sets the end event handler.
	 *
	 * @param endEventHandler
	 *           the new end event handler
	 */
	void setEndEventHandler(BPMNFlowElementHandler<TEndEvent> endEventHandler);

	/**
	 * Gets the end event handler.
	 *
	 * @return the end event handler
	 */
	BPMNFlowElementHandler<TEndEvent> getEndEventHandler();


	/**
	 * Sets the intermediate catch event handler.
	 *
	 * @param intermediateCatchEventHandler
	 *           the new intermediate catch event handler
	 */
	void setIntermediateCatchEventHandler(BPMNFlowElementHandler<TIntermediateCatchEvent> intermediateCatchEventHandler);

	/**
	 * Gets the intermediate catch event handler.
	 *
	 * @return the intermediate catch event handler
	 */
	BPMNFlowElementHandler<TIntermediateCatchEvent> getIntermediateCatchEventHandler();

	/**
	 * Sets the data object handler.
	 *
	 * @param dataObjectHandler
	 *           the new data object handler
	 */
	void setDataObjectHandler(BPMNFlowElementHandler<TDataObject> dataObjectHandler);

	/**
	 * Gets the data object handler.
	 *
	 * @return the data object handler
	 */
	BPMNFlowElementHandler<TDataObject> getDataObjectHandler();

	/**
	 * Sets the event based gateway handler.
	 *
	 * @param eventBasedGatewayHandler
	 *           the new event based gateway handler
	 */
	void setEventBasedGatewayHandler(BPMNFlowElementHandler<TEventBasedGateway> eventBasedGatewayHandler);

	/**
	 * Gets the event based gateway handler.
	 *
	 * @return the event based gateway handler
	 */
	BPMNFlowElementHandler<TEventBasedGateway> getEventBasedGatewayHandler();

	/**
	 * Sets the exclusive join handler.
	 *
	 * @param exclusiveJoinHandler
	 *           the new exclusive join handler
	 */
	void setExclusiveJoinHandler(BPMNFlowElementHandler<TExclusiveGateway> exclusiveJoinHandler);

	/**
	 * Gets the exclusive join handler.
	 *
	 * @return the exclusive join handler
	 */
	BPMNFlowElementHandler<TExclusiveGateway> getExclusiveJoinHandler();

	/**
	 * Sets the exclusive choice handler.
	 *
	 * @param exclusiveChoiceHandler
	 *           the new exclusive choice handler
	 */
	void setExclusiveChoiceHandler(BPMNFlowElementHandler<TExclusiveGateway> exclusiveChoiceHandler);

	/**
	 * Gets the exclusive choice handler.
	 *
	 * @return the exclusive choice handler
	 */
	BPMNFlowElementHandler<TExclusiveGateway> getExclusiveChoiceHandler();

	/**
	 * Sets the sequence flow handler.
	 *
	 * @param sequenceFlowHandler
	 *           the new sequence flow handler
	 */
	void setSequenceFlowHandler(BPMNFlowElementHandler<TSequenceFlow> sequenceFlowHandler);

	/**
	 * Gets the sequence flow handler.
	 *
	 * @return the sequence flow handler
	 */
	BPMNFlowElementHandler<TSequenceFlow> getSequenceFlowHandler();

}

/*
 * Wraps an existing TProcess and adds an id index over its flow elements. getName and
 * getFlowElement delegate to the wrapped process, so this object's own inherited TProcess state is
 * not read by them. The index is filled from the existing elements at construction. After that it
 * is kept in step only through addFlowElement. Sequence-flow lookups resolve a flow by the local
 * part of its QName and then follow its source or target reference.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TProcess;
import www.omg.org.spec.bpmn.model.TSequenceFlow;

public class BPMNProcess extends TProcess
{

    private final TProcess bpmnProcess;
    /**
     * Maps element id to element. It backs getFlowElement(String) and the sequence-flow lookups.
     */
    private final Map<String, TFlowElement> elementsMap = new HashMap<>();

    public BPMNProcess(final TProcess bpmnProcess)
    {
    	if(bpmnProcess == null){
    		throw new IllegalArgumentException("BPMN process instance can't be null");
    	}
        this.bpmnProcess = bpmnProcess;
        // The map is filled from the wrapped list once. If two elements share an id, the later one
        // in the list wins.
        prepareElementsMap();
    }

    public TProcess getWrappedBPMNProcess()
    {
        return this.bpmnProcess;
    }

    @Override
    public String getName()
    {
        return bpmnProcess.getName();
    }

    @Override
    public List<JAXBElement<? extends TFlowElement>> getFlowElement()
    {
        return bpmnProcess.getFlowElement();
    }

    public TFlowElement getFlowElement(final String id)
    {
        return elementsMap.get(id);
    }

    /**
     * Adds the element only if its id is not yet indexed, so the first element with an id is kept.
     * Elements added straight to the wrapped list bypass the map and stay invisible to the id
     * lookups.
     */
    public void addFlowElement(final JAXBElement<? extends TFlowElement> flowElement)
    {
        String id = flowElement.getValue().getId();
        if (elementsMap.get(id) == null)
        {
            elementsMap.put(id, flowElement.getValue());
            bpmnProcess.getFlowElement().add(flowElement);
        }
    }

    protected void prepareElementsMap()
    {
        List<JAXBElement<? extends TFlowElement>> flowElements = getFlowElement();
        for (JAXBElement<? extends TFlowElement> jaxbFlowElement : flowElements)
        {
            TFlowElement flowElement = jaxbFlowElement.getValue();
            String id = flowElement.getId();
            elementsMap.put(id, flowElement);
        }
    }
    
    public String getTargetElementId(final QName sequenceFlowQName){
    	TFlowElement targetElement = getTargetElement(sequenceFlowQName);
    	// Returns an empty string, not null, when the flow's target reference is null.
    	String targetId = targetElement != null ? targetElement.getId() : "";
    	return targetId;
    }

    public TFlowElement getTargetElement(final QName sequenceFlowQName)
    {
        // getSequenceFlow returns null for an unknown id or a non-flow element. Callers must pass
        // the name of an indexed sequence flow, or the next line throws NullPointerException.
        TSequenceFlow sequenceFlow = getSequenceFlow(sequenceFlowQName);
        TFlowElement targetRef = (TFlowElement) sequenceFlow.getTargetRef();
        return targetRef;
    }

    public TFlowElement getSourceElement(final QName sequenceFlowName)
    {
        TSequenceFlow sequenceFlow = getSequenceFlow(sequenceFlowName);
        TFlowElement sourceRef = (TFlowElement) sequenceFlow.getSourceRef();
        return sourceRef;
    }
    
    public TSequenceFlow getSequenceFlow(final QName sequenceFlowQName){
        // Only the local part is used and the namespace is ignored. For example, {ns}flow1 and
        // flow1 both look up "flow1".
        final TFlowElement  tFlowElement = this.elementsMap.get(sequenceFlowQName.getLocalPart());
        if(tFlowElement instanceof TSequenceFlow){
           TSequenceFlow sequenceFlow = (TSequenceFlow)tFlowElement;
            return sequenceFlow;
        }
        return null;
    }

}

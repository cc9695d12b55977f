package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import www.omg.org.spec.bpmn.model.BPMNDiagram;

/**
 * Inteface for the BPMN Diagram generator to allow the creation of the BPMN diagram corresponding to the
 * {@link BPMNProcess} model element. The implementations can choose to implement the BPMN Diagram generation in any way
 * they like.
 */
public interface BPMNDiagramGenerator
{

	/**
	 * Generate BPMN Diagram generates the diagram corresponding to the process model.
	 *
	 * @param bpmnProcess
	 *           the bpmn process
	 * @param simpleGraph
	 *           the simple graph correponding to the BPMN process.
	 * @return the bPMN diagram
	 */
	BPMNDiagram generateBPMNDiagram(BPMNProcess bpmnProcess, SimpleGraph simpleGraph);
}

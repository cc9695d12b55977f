/*
 * Saves and loads process definitions by code and optional version, and converts content between
 * BPMN and the process XML format, returning both in a BpmnProcessData.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.service;

import de.hybris.platform.processengine.transformer.bpmnhybris.data.BpmnProcessData;

public interface BpmnService {


	public void saveBpmnProcessData(BpmnProcessData bpmnProcessData);

	public BpmnProcessData getBpmnProcessDataBy(String processCode, String version);

	public BpmnProcessData getBpmnProcessDataBy(String processCode);

	public BpmnProcessData convertBpmnToProcess(String bpmnContent);

	public BpmnProcessData convertProcessToBpmn(String processContent);

}

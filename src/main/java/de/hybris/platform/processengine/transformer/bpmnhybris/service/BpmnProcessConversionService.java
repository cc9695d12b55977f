/*
 * Marker interface for BPMN process conversion that declares no methods.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.service;

public interface BpmnProcessConversionService {

}

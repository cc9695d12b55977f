package de.hybris.platform.processengine.transformer.bpmnhybris.model;

import javax.xml.bind.annotation.XmlRootElement;

import www.omg.org.spec.bpmn.model.TDefinitions;

/**
 * The BPMN definitions as a root element of their own, so that a JAXB context made on this class
 * alone writes them as "definitions" in the BPMN model namespace.
 */
@XmlRootElement(name = "definitions", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class Definitions extends TDefinitions
{
}

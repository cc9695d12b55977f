package de.hybris.platform.processengine.transformer.bpmnhybris.model;

import de.hybris.platform.processengine.definition.xml.Wait;

/**
 * This class is a POJO representation of Intermediary/Boundary timer event
 *
 */

public class TimerEvent extends Wait {}

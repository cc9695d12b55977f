/*
 * Empty implementation of the conversion marker interface that only creates a class logger and
 * adds no behaviour.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.service.impl;

import de.hybris.platform.processengine.transformer.bpmnhybris.service.BpmnProcessConversionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultBpmnProcessConversionServiceImpl implements BpmnProcessConversionService {
	private static final Logger LOG = LoggerFactory.getLogger(DefaultBpmnProcessConversionServiceImpl.class);

}

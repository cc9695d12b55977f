/*
 * Persists and converts process definitions, pairing the process XML with its BPMN form in
 * DynamicProcessDefinitionModel records. Saving looks a record up by code and, when the DAO throws
 * UnknownIdentifierException, creates a new one before writing both contents. Loading copies both
 * contents into a BpmnProcessData. When only process XML is stored, it builds the BPMN on the fly
 * through the same helper that convertProcessToBpmn uses. The two transformers, the model service
 * and the DAO are injected through the setters and must all be set before any method runs.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.service.impl;

import static java.lang.String.format;

import com.google.common.base.Preconditions;

import de.hybris.platform.processengine.model.DynamicProcessDefinitionModel;
import de.hybris.platform.processengine.transformer.bpmnhybris.BPMN2HybrisProcessTransformer;
import de.hybris.platform.processengine.transformer.bpmnhybris.Hybris2BPMNProcessTransformer;
import de.hybris.platform.processengine.transformer.bpmnhybris.data.BpmnProcessData;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Definitions;
import de.hybris.platform.processengine.transformer.bpmnhybris.service.BpmnService;
import de.hybris.platform.processengine.transformer.dao.DynamicProcessDefinitionDao;
import de.hybris.platform.processengine.transformer.exception.BpmnProcessConversionException;
import de.hybris.platform.servicelayer.exceptions.UnknownIdentifierException;
import de.hybris.platform.servicelayer.model.ModelService;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.StringUtils;

import www.omg.org.spec.bpmn.model.TProcess;
import www.omg.org.spec.bpmn.model.TRootElement;

public class DefaultBpmnService implements BpmnService {
	private static final Logger LOG = LoggerFactory.getLogger(DefaultBpmnService.class);
	
	private DynamicProcessDefinitionDao  dynamicProcessDefinitionDao;
	private ModelService modelService;
	private BPMN2HybrisProcessTransformer bpmn2Hybris;
	private Hybris2BPMNProcessTransformer hybris2Bpmn;
	
	
	/**
	 * A null or empty process code makes the method return without saving anything. Otherwise the
	 * definition the DAO finds for the code with a null version is updated, or a new one is
	 * created.
	 */
	public void saveBpmnProcessData(BpmnProcessData bpmnProcessData){
		
		LOG.debug("Start of Saving Process");
		
		if (!StringUtils.isEmpty(bpmnProcessData.getProcessCode()))
		{
			DynamicProcessDefinitionModel dynamicProcessDefinition;
			try {
				dynamicProcessDefinition = findDynamicProcessModel(bpmnProcessData.getProcessCode(), null);
				
			} catch (final UnknownIdentifierException ex) {
				// An unknown code is not an error here: a fresh, unsaved model carrying the code
				// is created and then saved below.
				dynamicProcessDefinition=createDynamicProcessDefenition(bpmnProcessData.getProcessCode());
			}

	        // Both contents are overwritten as given, so a null BPMN in the input clears any
	        // stored BPMN.
	        dynamicProcessDefinition.setContent(bpmnProcessData.getProcessContent());
	        dynamicProcessDefinition.setBpmn(bpmnProcessData.getBpmnContent());
	        modelService.save(dynamicProcessDefinition);
	        LOG.debug("After Save Process");
		}
	}
	
	public BpmnProcessData getBpmnProcessDataBy(String processCode)
	{
		Preconditions.checkArgument(processCode!=null, "ProcessCode must not be null!");
		// Delegates with a null version, which is passed to the DAO as it is.
		return getBpmnProcessDataBy(processCode, null);
	}
	
	public BpmnProcessData getBpmnProcessDataBy(String processCode, String version){
		
		Preconditions.checkArgument(processCode!=null, "ProcessCode must not be null!");
        
        LOG.debug("Prepare Download BPMN Content from process Code");
        
        BpmnProcessData result = new BpmnProcessData();
        DynamicProcessDefinitionModel dynamicProcessDefinition = findDynamicProcessModel(processCode, version);
        
		
		result.setProcessCode(processCode);
		result.setBpmnContent(dynamicProcessDefinition.getBpmn());
		result.setProcessContent(dynamicProcessDefinition.getContent());
		
		// BPMN is generated only when none is stored and process XML exists. The generated BPMN is
		// returned but not saved, so each such load regenerates it.
		if(StringUtils.isEmpty(result.getBpmnContent()) && !StringUtils.isEmpty(result.getProcessContent())){
			//generate the content and return it.
			String hybris2BpmnString = process2BpmnStringConversion(result.getProcessContent());
			result.setBpmnContent(hybris2BpmnString);
		}

		return result;
	}
	
	protected DynamicProcessDefinitionModel findDynamicProcessModel(String code, String version) {
		return dynamicProcessDefinitionDao.findByCode(code, version);
	}
	
	protected DynamicProcessDefinitionModel createDynamicProcessDefenition(String code) {
		DynamicProcessDefinitionModel dynamicProcessDefinition = modelService.create(DynamicProcessDefinitionModel.class);
		dynamicProcessDefinition.setCode(code);
		return dynamicProcessDefinition;
	}
	
	
	/**
	 * Empty or null content yields data carrying only that content. Otherwise the BPMN is parsed
	 * into a process and marshalled back to XML, and the process name becomes the code. Any
	 * exception, including one from closing the reader or writer, is wrapped in
	 * BpmnProcessConversionException.
	 */
	public BpmnProcessData convertBpmnToProcess(String bpmnContent) throws BpmnProcessConversionException {
		
		BpmnProcessData bpmnProcessData = new BpmnProcessData();
			
		try {
			bpmnProcessData.setBpmnContent(bpmnContent);
			if (!StringUtils.isEmpty(bpmnContent)) {

				try (StringReader sr = new StringReader(bpmnContent);
					 StringWriter writer = new StringWriter()) {
					

					final de.hybris.platform.processengine.definition.xml.Process hybrisProcess = bpmn2Hybris.convertBpmnProcess2Hybris(sr);
					
					bpmn2Hybris.marshallProcess(hybrisProcess, writer);
					
					final String convertedProcess = writer.toString();
					bpmnProcessData.setProcessContent(convertedProcess);
					bpmnProcessData.setProcessCode(hybrisProcess.getName());
					
					LOG.debug(format("VERIFYING THE PROCSS: %s", convertedProcess));
				}}

		} catch (Exception e) {
			throw new BpmnProcessConversionException(e);
		}
		return bpmnProcessData;

	}

	/**
	 * Unlike convertBpmnToProcess, this leaves the process code unset. Conversion failures arrive
	 * already wrapped by process2BpmnStringConversion.
	 */
	public BpmnProcessData convertProcessToBpmn(final String processXml) throws BpmnProcessConversionException {
		BpmnProcessData bpmnProcessData = new BpmnProcessData();
		LOG.debug(format("hybris2BPMNDownload Content:%s", processXml));
		
		String bpmnContent = process2BpmnStringConversion(processXml);

		bpmnProcessData.setProcessContent(processXml);
		bpmnProcessData.setBpmnContent(bpmnContent);
		
		return bpmnProcessData;
	}
	
	/**
	 * Reads the name of the first root element only, which must be a TProcess. An empty list
	 * throws IndexOutOfBoundsException and another element type throws ClassCastException.
	 */
	protected String extractProcessName(final Definitions bpmnProcess) {
		final List<JAXBElement<? extends TRootElement>> rootElements = bpmnProcess.getRootElement();
		final JAXBElement<? extends TRootElement> rootElement = rootElements.get(0);
		final TProcess process = (TProcess) rootElement.getValue();
		return process.getName();
	}
	
	/**
	 * Shared by loading and by convertProcessToBpmn: parses the process XML into BPMN definitions
	 * and marshals them to a string. Any failure is logged and rethrown as
	 * BpmnProcessConversionException.
	 */
	protected String process2BpmnStringConversion(final String processXml) {
		try {
			LOG.debug(format("hybris2BPMNDownload Content:%s", processXml));
			try (final StringReader hybrisStreamReader = new StringReader(processXml)) {
				final Definitions bpmnProcess = hybris2Bpmn.getProcess(hybrisStreamReader);
				final StringWriter sw = new StringWriter();
				this.hybris2Bpmn.marshallProcess(bpmnProcess, sw);
				return sw.toString();
			}
		} catch (final Exception e) {
			LOG.error("Could Not Convert to process", e);
			throw new BpmnProcessConversionException(e);

		}
	}
	
	@Required
	public void setBpmn2Hybris(BPMN2HybrisProcessTransformer bpmn2Hybris) {
		this.bpmn2Hybris = bpmn2Hybris;
	}

	@Required
	public void setHybris2Bpmn(Hybris2BPMNProcessTransformer hybris2Bpmn) {
		this.hybris2Bpmn = hybris2Bpmn;
	}

	@Required
	public void setModelService(ModelService modelService) {
        this.modelService = modelService;
    }
	
	@Required
	public void setDynamicProcessDefinitionDao(DynamicProcessDefinitionDao  dynamicProcessDefinitionDao) {
		this.dynamicProcessDefinitionDao = dynamicProcessDefinitionDao;
	}
}

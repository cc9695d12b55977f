package de.hybris.platform.processengine.transformer.bpmnhybris.data;

/**
 * A process definition as the service hands it in and out: its code, its process-definition XML and
 * its BPMN 2.0 XML.
 */
public class BpmnProcessData
{
	private String processCode;
	private String processContent;
	private String bpmnContent;

	public String getProcessCode()
	{
		return processCode;
	}

	public void setProcessCode(final String processCode)
	{
		this.processCode = processCode;
	}

	public String getProcessContent()
	{
		return processContent;
	}

	public void setProcessContent(final String processContent)
	{
		this.processContent = processContent;
	}

	public String getBpmnContent()
	{
		return bpmnContent;
	}

	public void setBpmnContent(final String bpmnContent)
	{
		this.bpmnContent = bpmnContent;
	}
}

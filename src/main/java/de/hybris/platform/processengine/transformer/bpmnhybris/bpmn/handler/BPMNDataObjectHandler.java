/*
 * Turns a BPMN data object into either the process class or a context parameter of the Hybris
 * process, and into a DATA_OBJECT node of the simple graph. transformBpmnNodeToSimpleNode builds
 * the node and records its collection flag, while processFlowNode reads only the object's name and
 * writes the result into the HybrisProcess.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.bpmn.handler;

import de.hybris.platform.processengine.definition.xml.ContextParameter;
import de.hybris.platform.processengine.transformer.bpmnhybris.HybrisBPMNElementsFactory;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.HybrisProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import javax.xml.datatype.DatatypeConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import www.omg.org.spec.bpmn.model.TDataObject;

public class BPMNDataObjectHandler
		implements BPMNFlowElementHandler<TDataObject>
{
	private static final Logger LOG = LoggerFactory.getLogger(BPMNDataObjectHandler.class);

	/**
	 * Node data key under which transformBpmnNodeToSimpleNode stores the data object's
	 * isCollection flag.
	 */
	public static final String IS_COLLECTION = "IS_COLLECTION";

	@Override
	public void processFlowNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph, final TDataObject dataObject,
			final HybrisProcess hybrisProcess, final Node simpleNode,
			final HybrisBPMNElementsFactory hybrisElementsFactory)
	{
		LOG.trace(
				"entering processFlowNode(BPMNProcess,SimpleGraph,TDataObject,HybrisProcess,Node,HybrisBPMNElementsFactory)");

		if (dataObject != null)
		{
			final String dataObjName = dataObject.getName();
			LOG.debug(new StringBuilder("process context name is ").append(dataObjName).toString());
			// A name such as "OrderProcess as processClass" sets the process class instead of
			// adding a context parameter; the suffix must end the name exactly, so trailing spaces
			// send it to the else branch. A null name throws NullPointerException here.
			if (dataObjName.endsWith("as processClass"))
			{
				final int indexOf = dataObjName.indexOf("as processClass");
				// Cuts one character before the suffix and trims: in "OrderProcess as
				// processClass" the suffix starts at 13, so substring(0, 12) gives "OrderProcess".
				// A name that is only "as processClass" gives indexOf 0 and substring(0, -1)
				// throws.
				final String processClassName = dataObjName.substring(0, indexOf - 1).trim();
				hybrisProcess.setProcessClass(processClassName);
			}
			else
			{

				// Every other data object becomes a context parameter built by the factory and
				// appended to the process's list.
				final ContextParameter contextParameter = hybrisElementsFactory.createContextParameter(dataObject);
				hybrisProcess.getContextParameter().add(contextParameter);
			}
		}
		else
		{
			LOG.debug("dataObject is null.");
		}
		LOG.trace(
				"exiting processFlowNode(BPMNProcess,SimpleGraph,TDataObject,HybrisProcess,Node,HybrisBPMNElementsFactory)");
	}

	@Override
	public Node transformBpmnNodeToSimpleNode(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph,
			final TDataObject dataObject, final HybrisBPMNElementsFactory hybrisElementsFactory)
			throws DatatypeConfigurationException
	{
		LOG.trace(
				"entering transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TDataObject,HybrisBPMNElementsFactory)");

		final String id = dataObject.getId();
		final String name = dataObject.getName();
		LOG.debug(new StringBuilder("dataObject name is ").append(name).toString());

		final boolean isCollection = dataObject.isIsCollection();

		// No lookup in the simple graph is made first, so each call yields a new node that is only
		// returned, not added to the graph.
		final Node node = new Node(id);
		node.setNodeType(BPMNNodeType.DATA_OBJECT);
		node.setName(name);
		node.addNodeData(IS_COLLECTION, isCollection);
		LOG.trace(
				"exiting transformBpmnNodeToSimpleNode(BPMNProcess,SimpleGraph,TDataObject,HybrisBPMNElementsFactory)");
		return node;
	}
}

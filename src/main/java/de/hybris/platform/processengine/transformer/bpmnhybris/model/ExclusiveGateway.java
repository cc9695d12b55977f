/*
 * Base type for exclusive gateway nodes. It only passes the id to Node.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

public class ExclusiveGateway extends Node
{
    public ExclusiveGateway(final String id)
    {
        super(id);
    }

}

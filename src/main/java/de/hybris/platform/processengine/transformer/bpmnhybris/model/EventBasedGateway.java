/*
 * Marks a graph node as an event-based gateway. It carries only an id and adds no behaviour to
 * Node.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

public class EventBasedGateway extends Node
{

    public EventBasedGateway(final String id)
    {
        super(id);
    }
}

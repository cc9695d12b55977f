/*
 * Exclusive gateway node whose id is generated from a class-wide counter, so successive instances
 * get distinct ids.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

public class ExclusiveChoiceGraphNode extends ExclusiveGateway
{
    /**
     * One counter shared by both constructors and never reset. For example, a first no-arg
     * instance gets "ExCh_1", then new ExclusiveChoiceGraphNode("split") gets "split_ExCh_2".
     */
    private static int counter = 1;

    public ExclusiveChoiceGraphNode()
    {
        super("ExCh_" + counter++);
    }

    public ExclusiveChoiceGraphNode(final String id)
    {
        super(id + "_ExCh_" + counter++);
    }
}

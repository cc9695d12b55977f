/*
 * Exclusive join gateway node with generated ids, "ExJn_n" or "id_ExJn_n".
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

public class ExclusiveJoinGraphNode extends ExclusiveGateway {
    /**
     * This counter is separate from ExclusiveChoiceGraphNode's, so both can issue the same number,
     * e.g. "ExJn_1" and "ExCh_1".
     */
    private static int counter=1;
    public ExclusiveJoinGraphNode() {
        super("ExJn_"+counter++);
    }
   
    public ExclusiveJoinGraphNode(final String id){
        super(id+"_ExJn_"+counter++);
    }

}

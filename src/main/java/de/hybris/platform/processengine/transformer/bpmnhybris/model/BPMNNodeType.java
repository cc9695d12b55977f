/*
 * Lists the kinds a simple-graph Node can be given through setNodeType; the handlers choose among
 * them while building the graph.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

public enum BPMNNodeType {
    
	START_NODE("START_NODE"),
	END_NODE("END_NODE"),
	EXCLUSIVE_CHOICE_NODE("EXCLUSIVE_CHOICE_NODE"),
	EXCLUSIVE_JOIN_NODE("EXCLUSIVE_JOIN_NODE"),
	EXCLUSIVE_GATEWAY_NODE("EXCLUSIVE_GATEWAY_NODE"),
	EVENTBASED_GATEWAY_NODE("EVENTBASED_GATEWAY_NODE"),
	WAIT_NODE("WAIT_NODE"),
	TIMER_NODE("TIMER_NODE"),
	SCRIPT_TASK_NODE("SCRIPT_TASK_NODE"),
	GENERIC_TASK_NODE("GENERIC_TASK_NODE"),
	DATA_OBJECT("DATA_OBJECT");

    /**
     * Each constant's value equals its own name, so value() gives the same text as name().
     */
    private String value;

    BPMNNodeType(final String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

}

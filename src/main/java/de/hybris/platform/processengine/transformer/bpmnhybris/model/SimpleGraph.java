/*
 * Holds the flow nodes of one process in a map keyed by node id. It remembers the most recently
 * added start node as the root and keeps a separate list of disjoint nodes. Callers fill it
 * through addFlowNode and then query it: by id, all nodes, nodes whose outgoing-expression or
 * parent-expression map has more than one entry, and gateway nodes filtered by type. Queries read
 * the map as it stands when called, so they belong after all nodes are added.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SimpleGraph {

	// 1 rootNode exists per process flow
	private Node rootNode;
	/**
	 * Keyed by node id, so adding a node whose id is already present replaces the earlier one.
	 * removeFlowNode leaves rootNode untouched.
	 */
	private final Map<String, Node> flowNodes = new HashMap<>();
	private List<Node> disjointNodes = new ArrayList<Node>();

	public Node getRootNode() {
		return this.rootNode;
	}

	public Node[] getFlowNodes() {
		return this.flowNodes.values().toArray(new Node[flowNodes.size()]);
	}

	public Node getFlowNode(String nodeId) {
		return this.flowNodes.get(nodeId);
	}

	public Node removeFlowNode(String nodeId) {
		return this.flowNodes.remove(nodeId);
	}

	public void addFlowNode(Node flowNode) {
		// A second start node overwrites rootNode, so the root is whichever start node was added
		// last.
		if (BPMNNodeType.START_NODE == flowNode.getNodeType()) {
			this.rootNode = flowNode;
		}
		this.flowNodes.put(flowNode.getId(), flowNode);
	}

	public List<Node> getDisjointNodes() {
		return this.disjointNodes;
	}

	public void addDisjointNodes(Node disjointNode) {
		this.disjointNodes.add(disjointNode);
	}

	public void setDisjointNodes(List<Node> disjointNodes) {
		this.disjointNodes = disjointNodes;
	}
	
	public List<Node> getNodeWithMultipleOutgoingPaths() {
		List<Node> nodes = new ArrayList<Node>();
		Iterator<Map.Entry<String, Node>> it = flowNodes.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Node> entry = it.next();
			Node node = entry.getValue();
			Map<String, String> childrenWithExpression = node.getChildrenWithExpression();
			if(childrenWithExpression.size() > 1){
				nodes.add(node);
			}
		}
		
		return nodes;
	}
	
	public List<Node> getNodeWithMultipleParents() {
		List<Node> nodes = new ArrayList<Node>();
		Iterator<Map.Entry<String, Node>> it = flowNodes.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Node> entry = it.next();
			Node node = entry.getValue();
			Map<Pair<String, String, String>, String> parentForExpressions = node.getParentForExpressions();
			if(parentForExpressions.size() > 1){
				nodes.add(node);
			}
		}
		
		return nodes;
	}
	
	public Map<String, Node> getEventBasedGateways() {
		return this.flowNodes.entrySet().stream()
				.filter(e -> e.getValue().getNodeType() == BPMNNodeType.EVENTBASED_GATEWAY_NODE)
				.collect(Collectors.toMap(e -> e.getKey(), e ->e.getValue()));
	}

	public Map<String, Node> getExclusiveGateways() {
		return this.flowNodes.entrySet().stream()
				.filter(e -> e.getValue().getNodeType() == BPMNNodeType.EXCLUSIVE_CHOICE_NODE 
						|| e.getValue().getNodeType() == BPMNNodeType.EXCLUSIVE_JOIN_NODE)
				.collect(Collectors.toMap(e -> e.getKey(), e ->e.getValue()));
	}

}

/*
 * Vertex of the simple process graph that sits between hybris definitions and BPMN. Each node
 * keeps outgoing edges as expression-to-child-id entries plus a child-by-id map. It also keeps
 * incoming edges keyed by an (expression, parent id) pair. addChild writes both sides of an edge,
 * and removeOutgoingPath and clearChildren remove both sides. Three flags mark the build,
 * transform and shape phases as done so handlers skip repeat work, and datas carries per-node
 * values such as EVENT_NAME and TIME_OUT.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A structure to make use of for a simple process graph. An instance of this class will only on a conceptual level
 * represent a node.
 *
 * Please note, as this class is part of a graph model instances of this class are stored in sets and maps. Hence, the
 * class needs to be stable in terms of the {@link #hashCode()}.
 */
public class Node
{
    /**
     * One child per expression. A null key is allowed, as for the unlabelled branch of a wait with
     * a timeout.
     */
    private final Map<String, String> expressionVsChildId = new HashMap<>();
    /**
     * Incoming edges, keyed by a pair built from the expression and the parent id, with the parent
     * id as value.
     */
    private final Map<Pair<String, String, String>, String> expressionVsParentId = new HashMap<>();
    /**
     * Several expressions may point to one child id, but the child is stored once here.
     */
    private final Map<String, Node> children = new HashMap<>();
    protected String id;

    private String name;
    private BPMNNodeType nodeType;
    private boolean isProcessed = false;
    private boolean isTransformed= false;
    private boolean isShapeGenerated = false;

    protected Map<String, Object> datas = new HashMap<>();

    public Node(final String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return this.id;
    }


    public void setName(final String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public Map<String, Node> getChildren()
    {
        return children;
    }

    //outGoingPath => condition expression eg: proceed, true or cancel ...
    public Map<String, String> getChildrenWithExpression()
    {
        return expressionVsChildId;
    }

    public void removeOutgoingPath(final String expression)
    {
        // If expressions "OK" and "NOK" both lead to A, removing "OK" keeps A in children because
        // "NOK" still refers to it. Only the "OK" parent entry is removed from A.
        final String childId = expressionVsChildId.get(expression);
        expressionVsChildId.remove(expression);

        final Node child = children.get(childId);
        final boolean contains = expressionVsChildId.values().contains(childId);
        if (!contains)
        {
            children.remove(childId);
        }
        if (child != null)
        {
            final Pair<String, String, String> pair = new DefaultPairImpl(expression, this.getId());
            child.removeParent(pair, this);
        }
    }

    public void clearChildren()
    {
        final Iterator<Map.Entry<String, String>> it = expressionVsChildId.entrySet().iterator();
        while (it.hasNext())
        {
            final Map.Entry<String, String> entry = it.next();
            final String expression = entry.getKey();
            final String childId = entry.getValue();
            final Node child = children.get(childId);
            final Pair<String, String, String> pair = new DefaultPairImpl(expression, this.getId());
            child.removeParent(pair, this);
        }
        children.clear();
        expressionVsChildId.clear();
    }

    /**
     * Reusing an expression rebinds it to the new node. The old child stays in children, so
     * addChild("OK", A) then addChild("OK", B) leaves both A and B as children.
     */
    public void addChild(final String expression, final Node node)
    {
        children.put(node.getId(), node);
        expressionVsChildId.put(expression, node.getId());
        final Pair<String, String, String> pair = new DefaultPairImpl(expression, id);
        node.addParent(pair, id);
    }

    //Parent=>incoming edge => Expression , parent id
    //parent=> simpleEdge, parentNodeId
    public Map<Pair<String, String, String>, String> getParentForExpressions()
    {
        return expressionVsParentId;
    }

    protected void addParent(final Pair<String, String, String> expressionParentPair, final String id)
    {
        expressionVsParentId.put(expressionParentPair, id);
    }

    protected void removeParent(final Pair<String, String, String> pair, final Node node)
    {
        // Removal uses only the pair key; the node argument is not read.
        expressionVsParentId.remove(pair);
    }

    public List<String> getExpression(final String childId)
    {
        // Collects every expression leading to the given child. The order follows HashMap
        // iteration and is not fixed.
        final List<String> expressions = expressionVsChildId.entrySet().stream().filter(e -> e.getValue().equals(childId))
                .map(e -> e.getKey()).collect(Collectors.toList());
        return expressions;
    }

    /**
     * Set by the graph-building handlers after a node's children are added, so a second visit
     * returns the node as is.
     */
    public boolean isProcessed()
    {
        return isProcessed;
    }

    public void setProcessed(final boolean isProcessed)
    {
        this.isProcessed = isProcessed;
    }

    public boolean isTransformed()
    {
        return isTransformed;
    }

    public void setTransformed(final boolean isTransformed)
    {
        this.isTransformed = isTransformed;
    }

    public boolean isShapeGenerated()
    {
        return isShapeGenerated;
    }

    public void setShapeGenerated(final boolean isShapeGenerated)
    {
        this.isShapeGenerated = isShapeGenerated;
    }

    public void addNodeData(final String key, final Object data)
    {
        datas.put(key, data);
    }

    public Object getNodeData(final String key)
    {
        return datas.get(key);
    }

    public BPMNNodeType getNodeType()
    {
        return nodeType;
    }

    public void setNodeType(final BPMNNodeType nodeType)
    {
        this.nodeType = nodeType;
    }

    @Override
    public String toString()
    {
        return id;
    }

    @Override
    public int hashCode()
    {
        // Hash and equality rely only on the id, so two instances with one id are interchangeable
        // in sets and maps. A null id makes hashCode throw NullPointerException.
        return this.getId().hashCode();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof Node)
        {
            final Node node = (Node) obj;
            final String nodeId = node.getId();
            if (nodeId != null && nodeId.equals(this.id))
            {
                return true;
            }
            return false;
        }
        return false;
    }

}

/*
 * Copies a hybris Process definition into an editable process and keeps an id index over its
 * nodes. The copy constructor takes the context parameters, the node list and the scalar
 * attributes, then indexes nodes by the id from getNodeId. addNode keeps the list and index in
 * step, and getNode reads from the index. The no-arg constructor leaves both the source process
 * and the index empty.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

import de.hybris.platform.processengine.definition.xml.Action;
import de.hybris.platform.processengine.definition.xml.ContextParameter;
import de.hybris.platform.processengine.definition.xml.End;
import de.hybris.platform.processengine.definition.xml.Join;
import de.hybris.platform.processengine.definition.xml.Notify;
import de.hybris.platform.processengine.definition.xml.Process;
import de.hybris.platform.processengine.definition.xml.ScriptAction;
import de.hybris.platform.processengine.definition.xml.Split;
import de.hybris.platform.processengine.definition.xml.Wait;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HybrisProcess extends Process
{

  protected Process process;
  /**
   * Node id to node. It holds the first node seen for each id.
   */
  protected Map<String, Object> nodeMap = new HashMap<String, Object>();

  @Override
  public String getName()
  {
    // Reads the inherited name field directly instead of calling super.getName().
    return name;
  }


  @Override
  public void setName(final String value)
  {
    super.setName(value);
  }


  @Override
  public String getProcessClass()
  {
    return super.getProcessClass();
  }


  @Override
  public String getStart()
  {
    return super.getStart();
  }


  @Override
  public void setStart(final String value)
  {
    super.setStart(value);
  }


  @Override
  public String getOnError()
  {
    return super.getOnError();
  }


  @Override
  public void setOnError(final String value)
  {
    super.setOnError(value);
  }


  @Override
  public void setProcessClass(final String value)
  {
    super.setProcessClass(value);
  }


  @Override
  public String getDefaultNodeGroup()
  {
    return super.getDefaultNodeGroup();
  }


  @Override
  public void setDefaultNodeGroup(final String value)
  {
    super.setDefaultNodeGroup(value);
  }


  @Override
  public List<ContextParameter> getContextParameter()
  {
    return super.getContextParameter();
  }


  @Override
  public List<Object> getNodes()
  {
    return super.getNodes();
  }


  public HybrisProcess()
  {
  }

  public HybrisProcess(final Process process)
  {
    this.process = process;
    this.getContextParameter().addAll(process.getContextParameter());
    // The node list is copied in full, duplicates included. The index below keeps only the first
    // node per id, so the list can hold more entries than nodeMap.
    this.getNodes().addAll(process.getNodes());

    this.setName(process.getName());
    this.setStart(process.getStart());
    this.setOnError(process.getOnError());
    this.setProcessClass(process.getProcessClass());
    this.setDefaultNodeGroup(process.getDefaultNodeGroup());

    List<Object> processNodes = process.getNodes();
    for (Object node : processNodes)
    {
      // Any node of a type not handled by getNodeId makes this constructor throw
      // IllegalArgumentException.
      String id = getNodeId(node);
      if (nodeMap.get(id) == null)
      {
        nodeMap.put(id, node);
      }
    }
  }

  /**
   * Tests the node against Action, Wait, End, ScriptAction, Split, Join and Notify in that order.
   * The first matching instanceof branch supplies the id.
   */
  public String getNodeId(final Object hybrisNode)
  {
    if (hybrisNode instanceof Action)
    {
      Action action = (Action) hybrisNode;
      return action.getId();
    }
    else if (hybrisNode instanceof Wait)
    {
      Wait wait = (Wait) hybrisNode;
      return wait.getId();
    }
    else if (hybrisNode instanceof End)
    {
      End end = (End) hybrisNode;
      return end.getId();
    }
    else if (hybrisNode instanceof ScriptAction)
    {
      ScriptAction action = (ScriptAction) hybrisNode;
      return action.getId();
    }
    else if (hybrisNode instanceof Split)
    {
      Split split = (Split) hybrisNode;
      return split.getId();
    }
    else if (hybrisNode instanceof Join)
    {
      Join join = (Join) hybrisNode;
      return join.getId();
    }
    else if (hybrisNode instanceof Notify)
    {
      Notify notify = (Notify) hybrisNode;
      return notify.getId();
    }
    throw new IllegalArgumentException("Unknown Hybris Node type");
  }

  public void addNode(final Object node)
  {
    // A node whose id is already indexed is silently ignored and not appended. This keeps getNodes
    // and nodeMap free of new duplicates.
    String id = getNodeId(node);
    if (nodeMap.get(id) == null)
    {
      this.getNodes().add(node);
      nodeMap.put(id, node);
    }
  }

  public Object getNode(final String label)
  {
    return nodeMap.get(label);
  }

  public <T> T getNode(final String label, final Class<T> clazz)
  {
    // Returns null when no node has this id. A node of another type throws ClassCastException.
    return clazz.cast(nodeMap.get(label));
  }
}

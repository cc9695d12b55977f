/*
 * Checks three forms of a process before or after conversion: the built SimpleGraph, the parsed
 * BPMN definitions and a hybris process definition. Each validate method either returns true or
 * throws. None ever returns false, so callers learn of a problem only through the exception. The
 * graph check counts each node's incoming and outgoing paths against its node type. The BPMN check
 * accepts a fixed set of flow-element classes and adds per-element rules for event-based gateways
 * and data objects. The hybris check rejects join, split and notify nodes.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.definition.xml.Join;
import de.hybris.platform.processengine.definition.xml.Notify;
import de.hybris.platform.processengine.definition.xml.Split;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNNodeType;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Pair;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import www.omg.org.spec.bpmn.model.TDataObject;
import www.omg.org.spec.bpmn.model.TDefinitions;
import www.omg.org.spec.bpmn.model.TEndEvent;
import www.omg.org.spec.bpmn.model.TEventBasedGateway;
import www.omg.org.spec.bpmn.model.TExclusiveGateway;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TIntermediateCatchEvent;
import www.omg.org.spec.bpmn.model.TProcess;
import www.omg.org.spec.bpmn.model.TRootElement;
import www.omg.org.spec.bpmn.model.TScriptTask;
import www.omg.org.spec.bpmn.model.TSequenceFlow;
import www.omg.org.spec.bpmn.model.TStartEvent;
import www.omg.org.spec.bpmn.model.TTask;

public class DefaultValidatorImpl implements Validator {

    @Override
    public boolean validate(final SimpleGraph simpleGraph) {
        // Every flow node is checked, and the first one that breaks its rule stops the loop with
        // an IllegalStateException. No further nodes are looked at after that.
        for (final Node node : simpleGraph.getFlowNodes()) {
            final BPMNNodeType nodeType = node.getNodeType();
            final Map<String, String> childrenWithExpression = node.getChildrenWithExpression();
            final Map<Pair<String, String, String>, String> parentForExpressions = node.getParentForExpressions();
            // Incoming paths are counted as the entries in the parent-expression map, and outgoing
            // paths as the entries in the child-expression map. So the limits below apply to map
            // sizes, not to any separate edge list.
            final int incomingPathsCount = parentForExpressions.size();
            final int outgoingPathsCount = childrenWithExpression.size();
            if (BPMNNodeType.EVENTBASED_GATEWAY_NODE == nodeType) {

                // An event-based gateway needs exactly one way in and two ways out. For example, 1
                // in and 3 out fails here.
                if (outgoingPathsCount != 2 || incomingPathsCount != 1) {
                    throw new IllegalStateException("Graph created is not proper. Node " + node
                            + " does not meet the expectation for type event based gateway (in:1,out:2) with incomingPathsCount as " + incomingPathsCount
                            + " and outgoingPathsCount as " + outgoingPathsCount);
                }

            } else if (BPMNNodeType.EXCLUSIVE_CHOICE_NODE == nodeType) {

                // An exclusive choice needs one way in and at least two ways out. 1 in and 3 out
                // passes, while 1 in and 1 out fails.
                if (outgoingPathsCount <= 1 || incomingPathsCount != 1) {
                    throw new IllegalStateException("Graph created is not proper. Node " + node
                            + " does not meet the expectation for type exclusive choice (in:1,out:>1) with incomingPathsCount as " + incomingPathsCount
                            + " and outgoingPathsCount as " + outgoingPathsCount);
                }

            } else if (BPMNNodeType.EXCLUSIVE_JOIN_NODE == nodeType) {

                // The mirror of the choice rule: one way out and at least two ways in. 2 in and 1
                // out passes, while 1 in and 1 out fails.
                if (outgoingPathsCount != 1 || incomingPathsCount <= 1) {
                    throw new IllegalStateException("Graph created is not proper. Node " + node
                            + " does not meet the expectation for type exclusive join (in:>1,out:1) with incomingPathsCount as " + incomingPathsCount
                            + " and outgoingPathsCount as " + outgoingPathsCount);
                }

            } else if (BPMNNodeType.END_NODE == nodeType) {

                // An end node takes exactly one way in and has nothing going out.
                if (outgoingPathsCount != 0 || incomingPathsCount != 1) {
                    throw new IllegalStateException("Graph created is not proper. Node " + node
                            + " does not meet the expectation for type exclusive join (in:1,out:0) with incomingPathsCount as " + incomingPathsCount
                            + " and outgoingPathsCount as " + outgoingPathsCount);
                }
            } else if (BPMNNodeType.START_NODE == nodeType) {

                // A start node has nothing coming in and exactly one way out.
                if (outgoingPathsCount != 1 || incomingPathsCount != 0) {
                    throw new IllegalStateException("Graph created is not proper. Node " + node
                            + " does not meet the expectation for type exclusive join (in:0,out:1) with incomingPathsCount as " + incomingPathsCount
                            + " and outgoingPathsCount as " + outgoingPathsCount);
                }
            } else if (outgoingPathsCount != 1 || incomingPathsCount != 1) {
                throw new IllegalStateException("Graph created is not proper. Node " + node + " does not meet the expectation for node(" + nodeType.value()
                        + ") (in:1,out:1) with incomingPathsCount as " + incomingPathsCount + " and outgoingPathsCount as " + outgoingPathsCount);
            }

        }
        return true;
    }

    @Override
    public boolean validate(final TDefinitions definitions) {
        final List<JAXBElement<? extends TRootElement>> rootElement = definitions.getRootElement();
        // Only the first root element is read, and it is cast straight to TProcess. An empty root
        // list throws IndexOutOfBoundsException, a non-process first element throws
        // ClassCastException, and any further root elements are ignored.
        final TProcess bpmnProcess = (TProcess) rootElement.get(0).getValue();
        final List<JAXBElement<? extends TFlowElement>> flowElements = bpmnProcess.getFlowElement();
        // The checks are an allow-list: each accepted class ends with continue. An element that
        // matches none of them reaches the throw at the end of the loop.
        for (final JAXBElement<? extends TFlowElement> jaxbFlowElement : flowElements) {
            final TFlowElement flowElement = jaxbFlowElement.getValue();
            if (flowElement instanceof TStartEvent) {
                continue;
            }

            if (flowElement instanceof TSequenceFlow) {
                continue;
            }

            if (flowElement instanceof TExclusiveGateway) {
                continue;
            }

            if (flowElement instanceof TEventBasedGateway) {
                // The event based gateway must have exactly two outgoing paths.
                final TEventBasedGateway eventBasedGateway = (TEventBasedGateway) flowElement;
                final List<QName> outgoings = eventBasedGateway.getOutgoing();
                // Only the number of outgoing references is checked here. What kind of events they
                // point to is not checked, despite what the message says.
                if (outgoings.size() != 2) {
                    throw new UnsupportedPatternException(
                            "Event based gateway must have two children. One Timer intermediate catch event and another intermediate catch event.");
                }
                continue;
            }

            if (flowElement instanceof TIntermediateCatchEvent) {
                continue;
            }

            // Script tasks are tested before the general TTask check. Both branches only continue,
            // so the order does not change the result.
            if (flowElement instanceof TScriptTask) {
                continue;
            }

            if (flowElement instanceof TTask) {
                continue;
            }

            if (flowElement instanceof TEndEvent) {
                continue;
            }

            if (flowElement instanceof TDataObject) {
                // data object names must contain " as "
                final TDataObject dataObject = (TDataObject) flowElement;
                final String name = dataObject.getName();
                // Null is rejected before contains is called. A name like "a as b" passes, while
                // "ab" or "a  b" fails.
                if (name == null || !name.contains(" as ")) {
                    throw new UnsupportedPatternException("data object name: " + name + " does not follow the required patterns");
                }
                continue;
            }
            // Any other flow-element class ends validation, such as a parallel gateway, which
            // would be reported by its simple class name, TParallelGateway.
            throw new UnsupportedPatternException(
                    "This BPMN process usage unsupported element type. Unsupported Element found is: " + flowElement.getClass().getSimpleName());
        }

        return true;
    }

    @Override
    public boolean validate(final de.hybris.platform.processengine.definition.xml.Process hybrisProcess) {
        final List<Object> nodes = hybrisProcess.getNodes();
        for (final Object node : nodes) {
            // Join and split nodes are rejected, and so are notify nodes in the next branch. Every
            // other node class, including ones not named here, passes.
            if (node instanceof Join || node instanceof Split) {
                throw new UnsupportedPatternException("This Hybris process usage unsupported element type. Unsupported Element found is: "
                        + node.getClass().getSimpleName());
            } else if (node instanceof Notify) {
                throw new UnsupportedPatternException("This Hybris process usage unsupported element type. Unsupported Element found is: "
                        + node.getClass().getSimpleName());
            }
        }
        // Reached only when no rejected node was found. An empty node list also ends here and
        // returns true.
        return true;

    }

}

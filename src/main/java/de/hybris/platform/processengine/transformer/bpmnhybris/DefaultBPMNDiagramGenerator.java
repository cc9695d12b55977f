/*
 * Lays out a BPMN diagram for a process by walking its graph depth first from the root, giving
 * each flow node a rectangle whose row follows its depth and whose column follows its parent's
 * center and its place among its siblings. generateBPMNDiagram runs the steps in a fixed order:
 * build the diagram and plane, visit the graph to create shapes and edges, resolve edge end
 * points, then place the disjoint data objects. The steps share per-call maps of bounds and shapes
 * keyed by flow element id and of pending edges keyed by edge id, so edges get their end points
 * only after every node has a shape. The maps are cleared before returning, so the generator keeps
 * no state between calls besides its factory.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.transformer.bpmnhybris.model.BPMNProcess;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Node;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Pair;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.SimpleGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import www.omg.org.spec.bpmn.model.BPMNDiagram;
import www.omg.org.spec.bpmn.model.BPMNEdge;
import www.omg.org.spec.bpmn.model.BPMNLabel;
import www.omg.org.spec.bpmn.model.BPMNPlane;
import www.omg.org.spec.bpmn.model.BPMNShape;
import www.omg.org.spec.bpmn.model.Bounds;
import www.omg.org.spec.bpmn.model.ObjectFactory;
import www.omg.org.spec.bpmn.model.Point;
import www.omg.org.spec.bpmn.model.TDataObject;
import www.omg.org.spec.bpmn.model.TEndEvent;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TFlowNode;
import www.omg.org.spec.bpmn.model.TIntermediateCatchEvent;
import www.omg.org.spec.bpmn.model.TProcess;
import www.omg.org.spec.bpmn.model.TStartEvent;
import www.omg.org.spec.bpmn.model.TTask;

public class DefaultBPMNDiagramGenerator implements BPMNDiagramGenerator
{
	/**
	 * Prefixed to a flow element id to form its shape id, e.g. element "start" gets shape
	 * "bpmnShape_start"; resolveEdgeEndPoint later points edges at these shape ids.
	 */
	private static final String BPMN_SHAPE_PREFIX = "bpmnShape_";

	/**
	 * Pixel step used twice: the vertical gap between depth rows and the sideways offset of a
	 * child from its parent's center.
	 */
	private static final int WEIGHT_FACTOR = 150;

	/**
	 * Horizontal center used when a node has no placed parent, such as the root.
	 */
	private final static int BASE_X = 333;

	/**
	 * Y of the depth-0 row.
	 */
	private final static int BASE_Y = 114;

	/**
	 * Builds every diagram object.
	 */
	private final ObjectFactory factory = new ObjectFactory();

	@Override
	public BPMNDiagram generateBPMNDiagram(final BPMNProcess bpmnProcess, final SimpleGraph simpleGraph)
	{
		// Bounds of each placed node or data object, read to center children under parents, to
		// shift earlier siblings and to place edge waypoints.
		final Map<String, Bounds> bpmnArtifactsBound = new HashMap<String, Bounds>();

		// Keyed by edge id, which lets createBPMNEdge skip an edge reached a second time.
		final Map<String, BPMNEdge> edgeTobeResolved = new HashMap<String, BPMNEdge>();

		final Map<String, BPMNShape> bpmnIDVsShape = new HashMap<String, BPMNShape>();

		// Depth to the bounds placed at that depth, filled by addBPMNShape.
		final Map<Integer, List<Bounds>> weightVsBound = new HashMap<Integer, List<Bounds>>();

		final TProcess process = bpmnProcess.getWrappedBPMNProcess();
		final String processName = process.getName();
		final BPMNDiagram bpmnDiagram = createBPMNPlaneAndDiagram(processName);
		final BPMNPlane bpmnPlane = bpmnDiagram.getBPMNPlane();

		final Node rootNode = simpleGraph.getRootNode();
		List<String> shiblingsId = new ArrayList<String>();
		// The root gets index 0 among 0 siblings, so it is centered on BASE_X: 333 - 36/2 = 315
		// for a 36-wide shape.
		visitBPMNGraph(bpmnPlane, bpmnArtifactsBound, edgeTobeResolved, bpmnIDVsShape, weightVsBound, bpmnProcess, rootNode, 0, 0,
				shiblingsId, 0);

		// Must follow the visit: it throws IllegalStateException for any edge whose source or
		// target has no shape yet.
		resolveEdgeEndPoint(bpmnArtifactsBound, edgeTobeResolved, bpmnIDVsShape);

		// Disjoint nodes have no edges, so they are placed after resolution; each must be a
		// TDataObject or the cast fails.
		final List<Node> disjointNodes = simpleGraph.getDisjointNodes();
		for (final Node node : disjointNodes)
		{
			final TFlowElement flowElement = bpmnProcess.getFlowElement(node.getId());
			createDataObjectShape(bpmnPlane, bpmnArtifactsBound, bpmnIDVsShape, node, flowElement);
		}

		bpmnArtifactsBound.clear();
		edgeTobeResolved.clear();
		bpmnIDVsShape.clear();
		weightVsBound.clear();

		return bpmnDiagram;
	}

	protected void visitBPMNGraph(final BPMNPlane bpmnPlane, final Map<String, Bounds> bpmnArtifactsBound,
			final Map<String, BPMNEdge> edgeTobeResolved, final Map<String, BPMNShape> bpmnIDVsShape,
			final Map<Integer, List<Bounds>> weightVsBound, final BPMNProcess bpmnProcess, final Node node,
			final int distanceFromRoot, int childIndex, List<String> shiblingsIds, int totalPossibleShiblingsCount)
	{

		final String id = node.getId();
		// Several entries may name the same parent, so only distinct ids are kept, in iteration
		// order; addBPMNShape uses the first one that already has bounds.
		final Map<Pair<String, String, String>, String> parentForExpressions = node.getParentForExpressions();
		final Iterator<Entry<Pair<String, String, String>, String>> iterator = parentForExpressions.entrySet().iterator();
		List<String> parentsId = new ArrayList<String>();
		while (iterator.hasNext())
		{
			final Entry<Pair<String, String, String>, String> entry = iterator.next();
			final String parentId = entry.getValue();
			if (!parentsId.contains(parentId))
			{
				parentsId.add(parentId);
			}
		}

		final TFlowElement flowElement = bpmnProcess.getFlowElement(id);
		// Elements that are not flow nodes get no shape, and their children are not visited from
		// here.
		if (flowElement instanceof TFlowNode)
		{
			final TFlowNode flowNode = (TFlowNode) flowElement;

			addBPMNShape(bpmnPlane, bpmnArtifactsBound, bpmnIDVsShape, weightVsBound, flowNode, distanceFromRoot, childIndex,
					parentsId, shiblingsIds, totalPossibleShiblingsCount);
			// Marked before visiting children, so a node reached again through another parent or a
			// cycle is not drawn twice.
			node.setShapeGenerated(true);

			final Map<String, Node> children = node.getChildren();
			final Map<String, String> childrenWithExpression = node.getChildrenWithExpression();
			final int childCount = childrenWithExpression.size();
			final Iterator<Entry<String, String>> it = childrenWithExpression.entrySet().iterator();
			// Spreads indices around zero: 1 child gives 0; 2 give -1, 1; 3 give -1, 0, 1; 4 give
			// -2, -1, 1, 2 (0 is skipped for even counts below).
			childIndex = childCount / 2 - (childCount - (childCount % 2));
			totalPossibleShiblingsCount = childCount;
			// Ids of children already handled under this parent, passed on so each later child is
			// placed against its earlier siblings.
			shiblingsIds = new ArrayList<String>();
			while (it.hasNext())
			{
				final Entry<String, String> entry = it.next();
				final String exp = entry.getKey();
				final String childId = entry.getValue();
				final Node childNode = children.get(childId);
				final boolean shapeGenerated = childNode.isShapeGenerated();
				// A child drawn earlier keeps its place but still counts as a sibling and still
				// gets an edge from this node.
				if (!shapeGenerated)
				{
					visitBPMNGraph(bpmnPlane, bpmnArtifactsBound, edgeTobeResolved, bpmnIDVsShape, weightVsBound, bpmnProcess,
							childNode, distanceFromRoot + 1, childIndex, shiblingsIds, totalPossibleShiblingsCount);
				}
				shiblingsIds.add(childId);
				childIndex++;
				if (((childCount % 2 == 0) && (childIndex == 0)))
				{
					childIndex++;
				}
				final TFlowElement childFlowElement = bpmnProcess.getFlowElement(childId);
				final String seqFlowId = TransformationUtil.createSequenceFlowId(exp, flowElement, childFlowElement);
				// Made for every child, drawn now or earlier; a repeat of the same sequence flow
				// id is dropped by createBPMNEdge.
				createBPMNEdge(bpmnPlane, edgeTobeResolved, seqFlowId, flowElement.getId(), childNode.getId());
			}
			shiblingsIds.clear();
			shiblingsIds = null;
		}
	}

	/**
	 * Every data object gets the same bounds, x 100, y 100, 34 wide, 40 high, because dataObjectX
	 * starts at 100 on each call.
	 */
	protected void createDataObjectShape(final BPMNPlane bpmnPlane, final Map<String, Bounds> bpmnArtifactsBound,
			final Map<String, BPMNShape> bpmnIDVsShape, final Node node, final TFlowElement flowElement)
	{
		int dataObjectX = 100;
		final TDataObject dataObject = (TDataObject) flowElement;
		final String name = dataObject.getName();

		final String dataObjectId = node.getId();
		final BPMNShape bpmnShape = factory.createBPMNShape();
		bpmnShape.setBpmnElement(new QName(dataObjectId));
		final String shapeId = BPMN_SHAPE_PREFIX + dataObjectId;
		bpmnShape.setId(shapeId);

		final JAXBElement<BPMNShape> bpmnShapeElement = factory.createBPMNShape(bpmnShape);

		if (bpmnIDVsShape.get(shapeId) == null)
		{
			bpmnPlane.getDiagramElement().add(bpmnShapeElement);
		}

		int x = dataObjectX;
		final int w = 34;

		final Bounds bounds = createBound(x, 100, 40, w);
		bpmnShape.setBounds(bounds);

		bpmnArtifactsBound.put(dataObjectId, bounds);
		bpmnIDVsShape.put(dataObjectId, bpmnShape);

		final BPMNLabel bpmnLabel = factory.createBPMNLabel();
		bpmnShape.setBPMNLabel(bpmnLabel);
		// Centers the label under the shape: center 100 + 17 = 117, a 5-character name is 40 wide,
		// so the label starts at 97, at y 140 just below the shape.
		x = dataObjectX + (w / 2);
		final int width = getWidthForName(name);
		x = x - (width / 2);
		final Bounds labelBound = createBound(x, 140, 20, width);
		bpmnLabel.setBounds(labelBound);

		dataObjectX = dataObjectX + 10;
	}

	/**
	 * Places one flow node: row from nodeWeight (depth), column from childIndex among
	 * totalPossibleShiblingsCount siblings, and may move the bounds of siblings placed earlier.
	 */
	protected void addBPMNShape(final BPMNPlane bpmnPlane, final Map<String, Bounds> bpmnArtifactsBound,
			final Map<String, BPMNShape> bpmnIDVsShape, final Map<Integer, List<Bounds>> weightVsBound, final TFlowNode node,
			final int nodeWeight, final int childIndex, final List<String> parentsId, final List<String> shiblingsId,
			final int totalPossibleShiblingsCount)
	{
		final String id = node.getId();

		final BPMNShape bpmnShape = factory.createBPMNShape();
		bpmnShape.setBpmnElement(new QName(id));
		final String shapeId = BPMN_SHAPE_PREFIX + id;
		bpmnShape.setId(shapeId);

		final JAXBElement<BPMNShape> bpmnShapeElement = factory.createBPMNShape(bpmnShape);

		if (bpmnIDVsShape.get(shapeId) == null)
		{
			bpmnPlane.getDiagramElement().add(bpmnShapeElement);
		}

		// Events and gateways are 36 wide; tasks are as wide as their name at 8 px per character,
		// falling back to the id when the name is null.
		int w = 36;
		if (node instanceof TTask)
		{
			String nodeName = ((TTask) node).getName();
			if (nodeName == null)
			{
				nodeName = node.getId();
			}
			w = getWidthForName(nodeName);
		}
		Bounds parentBounds = null;
		// Depth 0 sits at 114, depth 2 at 114 + 300 = 414.
		double y = BASE_Y + (WEIGHT_FACTOR * nodeWeight);
		List<Bounds> existingBoundsAtSameHeight = weightVsBound.get(nodeWeight);
		if (existingBoundsAtSameHeight == null)
		{
			existingBoundsAtSameHeight = new ArrayList<Bounds>();
		}
		for (final String parentId : parentsId)
		{
			parentBounds = bpmnArtifactsBound.get(parentId);
			if (parentBounds != null)
			{
				break;
			}
		}
		double baseX = BASE_X;
		if (parentBounds != null)
		{
			// Children are centered on the parent's middle: a parent at x 315, 36 wide, gives 333.
			baseX = parentBounds.getX() + (parentBounds.getWidth() / 2);
		}

		int leftOrRight = 0;
		// Only even sibling counts push a node a full WEIGHT_FACTOR sideways; with odd counts
		// every child starts on the center line and is spread by the sibling step below.
		if (((totalPossibleShiblingsCount % 2) == 0) && (childIndex < 0))
		{
			leftOrRight = -1;
		}
		else if (((totalPossibleShiblingsCount % 2) == 0) && (childIndex > 0))
		{
			leftOrRight = 1;
		}
		double x = baseX + (leftOrRight * WEIGHT_FACTOR);
		if (childIndex <= 0)
		{
			x = x - (w / 2);
		}
		// Left or center children push each earlier sibling left by half this node's width plus
		// 10; right children start 10 px past the rightmost earlier sibling edge or their own x.
		// With 2 children under center 333: the first lands at 333 - 150 - 18 = 165, the second at
		// 333 + 150 + 10 = 493.
		if (childIndex <= 0)
		{
			for (final String shiblingId : shiblingsId)
			{
				final Bounds shiblingBounds = bpmnArtifactsBound.get(shiblingId);
				final double shiblingX = shiblingBounds.getX();
				final double newX = shiblingX - (w / 2) - 10;
				shiblingBounds.setX(newX);
			}
		}
		else
		{
			// With 3 children under center 333: -1 lands at 315, 0 at 315 while moving -1 to 287,
			// and 1 at max(333, 315 + 36) + 10 = 361.
			double largestX = x;
			for (final String shiblingId : shiblingsId)
			{
				final Bounds shiblingBounds = bpmnArtifactsBound.get(shiblingId);
				final double shiblingX = shiblingBounds.getX();
				final double shiblingWidth = shiblingBounds.getWidth();
				final double shiblingRightX = shiblingX + shiblingWidth;
				if (largestX < shiblingRightX)
				{
					largestX = shiblingRightX;
				}
			}
			x = largestX + 10;
		}

		// createBound takes height before width: 36 high, w wide.
		final Bounds bounds = createBound(x, y, 36, w);
		bpmnShape.setBounds(bounds);

		existingBoundsAtSameHeight.add(bounds);
		weightVsBound.put(nodeWeight, existingBoundsAtSameHeight);

		bpmnArtifactsBound.put(id, bounds);
		if ((node instanceof TStartEvent) || (node instanceof TEndEvent) || (node instanceof TIntermediateCatchEvent))
		{
			final BPMNLabel bpmnLabel = factory.createBPMNLabel();
			bpmnShape.setBPMNLabel(bpmnLabel);
			// Event labels are 100 wide and 20 high, directly under the 36-high shape, starting
			// half a shape width left of its x.
			final Bounds labelBound = createBound(x - (w / 2), y + 36, 20, 100);
			bpmnLabel.setBounds(labelBound);
		}
		// Keyed by element id, which is how resolveEdgeEndPoint finds it.
		bpmnIDVsShape.put(id, bpmnShape);
	}

	protected int getWidthForName(final String nodeName)
	{
		// 8 px per character, e.g. "checkOrder" gives 80.
		return nodeName.length() * 8;
	}



	/**
	 * The id is the sequence flow id; source and target start as flow element ids and are swapped
	 * for shape ids by resolveEdgeEndPoint.
	 */
	protected void createBPMNEdge(final BPMNPlane bpmnPlane, final Map<String, BPMNEdge> edgeTobeResolved, final String id,
			final String sourceId, final String destinationId)
	{
		final BPMNEdge bpmnEdge = factory.createBPMNEdge();

		final String edgeId = "edge_For_" + id;
		bpmnEdge.setId(edgeId);

		final JAXBElement<BPMNEdge> bpmnEdgeElement = factory.createBPMNEdge(bpmnEdge);
		// Only the first edge with a given id is added to the plane and registered.
		if (edgeTobeResolved.get(edgeId) == null)
		{
			bpmnPlane.getDiagramElement().add(bpmnEdgeElement);
			bpmnEdge.setBpmnElement(new QName(id));
			bpmnEdge.setSourceElement(new QName(sourceId));
			bpmnEdge.setTargetElement(new QName(destinationId));

			edgeTobeResolved.put(edgeId, bpmnEdge);
		}
	}

	protected Bounds createBound(final double x, final double y, final double h, final double w)
	{
		final Bounds bounds = factory.createBounds();
		bounds.setHeight(h);
		bounds.setWidth(w);
		bounds.setX(x);
		bounds.setY(y);
		return bounds;
	}

	protected void resolveEdgeEndPoint(final Map<String, Bounds> bpmnArtifactsBound,
			final Map<String, BPMNEdge> edgeTobeResolved, final Map<String, BPMNShape> bpmnIDVsShape)
	{

		final Iterator<Entry<String, BPMNEdge>> it = edgeTobeResolved.entrySet().iterator();
		while (it.hasNext())
		{
			final Entry<String, BPMNEdge> entry = it.next();
			final BPMNEdge bpmnEdge = entry.getValue();
			final String sourceId = bpmnEdge.getSourceElement().getLocalPart();
			final String destinationId = bpmnEdge.getTargetElement().getLocalPart();

			final BPMNShape sourceBPMNShape = bpmnIDVsShape.get(sourceId);
			if (sourceBPMNShape == null)
			{
				throw new IllegalStateException("Source flow element's shape not found for id " + sourceId);
			}
			final BPMNShape destinationBPMNShape = bpmnIDVsShape.get(destinationId);
			if (destinationBPMNShape == null)
			{
				throw new IllegalStateException("Destination flow element's shape not found for id " + destinationId);
			}

			// Edges end on shape ids, not on flow element ids.
			bpmnEdge.setSourceElement(new QName(sourceBPMNShape.getId()));
			bpmnEdge.setTargetElement(new QName(destinationBPMNShape.getId()));

			// The source waypoint is the bottom center and the target waypoint the top center, so
			// edges run downward between rows; a shape at (315, 114), 36 by 36, gives a source
			// point (333, 150). A point whose bounds are missing is added without coordinates set.
			Point srcPoint = factory.createPoint();
			Bounds srcBounds = bpmnArtifactsBound.get(sourceId);
			if (srcBounds != null)
			{
				srcPoint.setX(srcBounds.getX() + srcBounds.getWidth() / 2);
				srcPoint.setY(srcBounds.getY() + srcBounds.getHeight());
			}
			bpmnEdge.getWaypoint().add(srcPoint);

			Point destPoint = factory.createPoint();
			Bounds destBounds = bpmnArtifactsBound.get(destinationId);
			if (destBounds != null)
			{
				destPoint.setX(destBounds.getX() + destBounds.getWidth() / 2);
				destPoint.setY(destBounds.getY());
			}
			bpmnEdge.getWaypoint().add(destPoint);
		}

	}

	/**
	 * Uses fixed ids "BPMNDiagram_1" and "BPMNPlane_1"; the plane refers to the process by name,
	 * and a null name throws IllegalArgumentException before anything is drawn.
	 */
	protected BPMNDiagram createBPMNPlaneAndDiagram(final String processName)
	{
		BPMNDiagram bpmnDiagram = null;
		BPMNPlane bpmnPlane = null;
		if (processName != null)
		{

			bpmnDiagram = factory.createBPMNDiagram();
			bpmnDiagram.setId("BPMNDiagram_1");

			bpmnPlane = factory.createBPMNPlane();
			bpmnPlane.setId("BPMNPlane_1");
			bpmnPlane.setBpmnElement(new QName(processName));
			bpmnDiagram.setBPMNPlane(bpmnPlane);
		}
		else
		{
			throw new IllegalArgumentException("Process Name can't be null.");
		}
		return bpmnDiagram;
	}
}

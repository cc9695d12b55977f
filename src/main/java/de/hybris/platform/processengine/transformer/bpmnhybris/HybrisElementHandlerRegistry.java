/*
 * Holds one HybrisElementHandler per kind of process node, each with a getter and a setter so
 * implementations can be plugged in. Three slots are typed on Wait: start node, plain wait and
 * timer wait. Four slots are typed on Object: exclusive choice, exclusive join, event-based and
 * unknown type. The rest are typed on Action, ScriptAction, End, Notify, Split and Join. The
 * interface declares only the slots, not how a node is matched to one.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.definition.xml.Action;
import de.hybris.platform.processengine.definition.xml.End;
import de.hybris.platform.processengine.definition.xml.Join;
import de.hybris.platform.processengine.definition.xml.Notify;
import de.hybris.platform.processengine.definition.xml.ScriptAction;
import de.hybris.platform.processengine.definition.xml.Split;
import de.hybris.platform.processengine.definition.xml.Wait;
import de.hybris.platform.processengine.transformer.bpmnhybris.hybris.handler.HybrisElementHandler;

public interface HybrisElementHandlerRegistry
{
	/**
	 * The start, wait and timer-wait handlers share the Wait type. An implementation therefore has
	 * to keep them in separate slots, because a lookup keyed by node class could not tell them
	 * apart.
	 */
	HybrisElementHandler<Wait> getHybrisStartNodeHandler();

	void setHybrisStartNodeHandler(HybrisElementHandler<Wait> hybrisStartNodeHandler);

	HybrisElementHandler<Wait> getHybrisWaitHandler();

	void setHybrisWaitHandler(HybrisElementHandler<Wait> hybrisWaitHandler);

	HybrisElementHandler<Action> getHybrisActionHandler();

	void setHybrisActionHandler(HybrisElementHandler<Action> hybrisActionHandler);

	HybrisElementHandler<ScriptAction> getHybrisScriptActionHandler();

	void setHybrisScriptActionHandler(HybrisElementHandler<ScriptAction> hybrisScriptActionHandler);

	HybrisElementHandler<End> getHybrisEndHandler();

	void setHybrisEndHandler(HybrisElementHandler<End> hybrisEndHandler);

	HybrisElementHandler<Wait> getHybrisWaitTimerHandler();

	void setHybrisWaitTimerHandler(HybrisElementHandler<Wait> hybrisTimerWaitHandler);

	/**
	 * Handlers in Object-typed slots receive nodes as Object, so any type-specific work needs a
	 * cast inside the handler.
	 */
	HybrisElementHandler<Object> getHybrisExclusiveChoiceHandler();

	void setHybrisExclusiveChoiceHandler(HybrisElementHandler<Object> hybrisExclusiveChoiceHandler);

	HybrisElementHandler<Object> getHybrisExclusiveJoinHandler();

	void setHybrisExclusiveJoinHandler(HybrisElementHandler<Object> hybrisExclusiveJoinHandler);

	HybrisElementHandler<Object> getHybrisEventBasedHandler();

	void setHybrisEventBasedHandler(HybrisElementHandler<Object> hybrisEventBasedHandler);

	HybrisElementHandler<Notify> getHybrisNotifyHandler();

	void setHybrisNotifyHandler(HybrisElementHandler<Notify> hybrisNotifyHandler);

	HybrisElementHandler<Split> getHybrisSplitHandler();

	void setHybrisSplitHandler(HybrisElementHandler<Split> hybrisSplitHandler);

	HybrisElementHandler<Join> getHybrisJoinHandler();

	void setHybrisJoinHandler(HybrisElementHandler<Join> hybrisJoinHandler);

	HybrisElementHandler<Object> getHybrisUnkownTypeHandler();

	void setHybrisUnkownTypeHandler(HybrisElementHandler<Object> hybrisUnkownTypeHandler);
}

/*
 * Holds one HybrisElementHandler for each kind of process element, each stored by its setter and
 * handed back unchanged by its getter. Nothing here creates, checks or picks a handler. The
 * instance only keeps references, so a getter returns null until its setter has run. Every setter
 * except the split one carries @Required, which asks Spring to fail bean creation when that
 * property is not wired. The generic type on each field ties the handler to the process-definition
 * class it works on. Start, wait and wait-timer handlers share Wait, while the exclusive-choice,
 * exclusive-join, event-based and unknown-type handlers take plain Object.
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

import org.springframework.beans.factory.annotation.Required;

public class DefaultHybrisElementHandlerRegistryImpl implements HybrisElementHandlerRegistry {

    /**
     * Three fields (start node, wait, wait timer) share the Wait element type, so the type alone
     * cannot tell a caller which of them to use; the getter it calls decides.
     */
    private HybrisElementHandler<Wait> hybrisStartNodeHandler;

    private HybrisElementHandler<Wait> hybrisWaitHandler;

    private HybrisElementHandler<Wait> hybrisWaitTimerHandler;

    private HybrisElementHandler<Action> hybrisActionHandler;

    private HybrisElementHandler<ScriptAction> hybrisScriptActionHandler;

    private HybrisElementHandler<End> hybrisEndHandler;

    /**
     * Typed on Object, so this handler and the other Object-typed ones accept any element without
     * a compile-time check of its class.
     */
    private HybrisElementHandler<Object> hybrisExclusiveChoiceHandler;

    private HybrisElementHandler<Object> hybrisExclusiveJoinHandler;

    private HybrisElementHandler<Object> hybrisEventBasedHandler;

    private HybrisElementHandler<Notify> hybrisNotifyHandler;

    private HybrisElementHandler<Split> hybrisSplitHandler;

    private HybrisElementHandler<Join> hybrisJoinHandler;

    /**
     * Typed on Object, like the gateway handlers, so it can be given an element of any class.
     */
    private HybrisElementHandler<Object> hybrisUnkownTypeHandler;

    /**
     * Plain accessor with no fallback: it returns whatever the setter stored, or null if nothing
     * was set.
     */
    @Override
    public HybrisElementHandler<Wait> getHybrisStartNodeHandler() {
        return hybrisStartNodeHandler;
    }

    @Required
    @Override
    public void setHybrisStartNodeHandler(final HybrisElementHandler<Wait> hybrisStartNodeHandler) {
        this.hybrisStartNodeHandler = hybrisStartNodeHandler;
    }

    @Override
    public HybrisElementHandler<Wait> getHybrisWaitHandler() {
        return hybrisWaitHandler;
    }

    @Required
    @Override
    public void setHybrisWaitHandler(final HybrisElementHandler<Wait> hybrisWaitHandler) {
        this.hybrisWaitHandler = hybrisWaitHandler;
    }

    @Override
    public HybrisElementHandler<Action> getHybrisActionHandler() {
        return hybrisActionHandler;
    }

    @Required
    @Override
    public void setHybrisActionHandler(final HybrisElementHandler<Action> hybrisActionHandler) {
        this.hybrisActionHandler = hybrisActionHandler;
    }

    @Override
    public HybrisElementHandler<ScriptAction> getHybrisScriptActionHandler() {
        return hybrisScriptActionHandler;
    }

    @Required
    @Override
    public void setHybrisScriptActionHandler(final HybrisElementHandler<ScriptAction> hybrisScriptActionHandler) {
        this.hybrisScriptActionHandler = hybrisScriptActionHandler;
    }

    @Override
    public HybrisElementHandler<End> getHybrisEndHandler() {
        return hybrisEndHandler;
    }

    @Required
    @Override
    public void setHybrisEndHandler(final HybrisElementHandler<End> hybrisEndHandler) {
        this.hybrisEndHandler = hybrisEndHandler;
    }

    @Override
    public HybrisElementHandler<Wait> getHybrisWaitTimerHandler() {
        return hybrisWaitTimerHandler;
    }

    @Required
    @Override
    public void setHybrisWaitTimerHandler(final HybrisElementHandler<Wait> hybrisWaitTimerHandler) {
        this.hybrisWaitTimerHandler = hybrisWaitTimerHandler;
    }

    @Override
    public HybrisElementHandler<Object> getHybrisExclusiveChoiceHandler() {
        return hybrisExclusiveChoiceHandler;
    }

    @Required
    @Override
    public void setHybrisExclusiveChoiceHandler(final HybrisElementHandler<Object> hybrisExclusiveChoiceHandler) {
        this.hybrisExclusiveChoiceHandler = hybrisExclusiveChoiceHandler;
    }

    @Override
    public HybrisElementHandler<Object> getHybrisExclusiveJoinHandler() {
        return hybrisExclusiveJoinHandler;
    }

    @Required
    @Override
    public void setHybrisExclusiveJoinHandler(final HybrisElementHandler<Object> hybrisExclusiveJoinHandler) {
        this.hybrisExclusiveJoinHandler = hybrisExclusiveJoinHandler;
    }

    @Override
    public HybrisElementHandler<Object> getHybrisEventBasedHandler() {
        return hybrisEventBasedHandler;
    }

    @Required
    @Override
    public void setHybrisEventBasedHandler(final HybrisElementHandler<Object> hybrisEventBasedHandler) {
        this.hybrisEventBasedHandler = hybrisEventBasedHandler;
    }

    @Override
    public HybrisElementHandler<Notify> getHybrisNotifyHandler() {
        return hybrisNotifyHandler;
    }

    @Required
    @Override
    public void setHybrisNotifyHandler(final HybrisElementHandler<Notify> hybrisNotifyHandler) {
        this.hybrisNotifyHandler = hybrisNotifyHandler;
    }

    /**
     * Returns null when no split handler was wired, since nothing else assigns the field.
     */
    @Override
    public HybrisElementHandler<Split> getHybrisSplitHandler() {
        return hybrisSplitHandler;
    }

    @Override
    public void setHybrisSplitHandler(final HybrisElementHandler<Split> hybrisSplitHandler) {
        this.hybrisSplitHandler = hybrisSplitHandler;
    }

    @Override
    public HybrisElementHandler<Join> getHybrisJoinHandler() {
        return hybrisJoinHandler;
    }

    @Required
    @Override
    public void setHybrisJoinHandler(final HybrisElementHandler<Join> hybrisJoinHandler) {
        this.hybrisJoinHandler = hybrisJoinHandler;
    }

    @Override
    public HybrisElementHandler<Object> getHybrisUnkownTypeHandler() {
        return hybrisUnkownTypeHandler;
    }

    /**
     * Fixed slot for the unknown-type handler. The registry itself never falls back to it; any
     * fallback is up to the caller.
     */
    @Required
    @Override
    public void setHybrisUnkownTypeHandler(final HybrisElementHandler<Object> hybrisUnkownTypeHandler) {
        this.hybrisUnkownTypeHandler = hybrisUnkownTypeHandler;
    }

}

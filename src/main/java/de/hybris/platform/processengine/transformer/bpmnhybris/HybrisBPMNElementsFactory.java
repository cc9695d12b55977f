/*
 * Converts hybris process-definition objects (Action, ScriptAction, End, Wait, ContextParameter)
 * to BPMN JAXB model objects and back. Every BPMN instance and JAXBElement wrapper comes from one
 * ObjectFactory. Paired methods pack hybris-only data into BPMN names or content strings and parse
 * it back out: an end state and message go into an end event name, a script type into a
 * CDATA-wrapped script tag, and a context parameter's use, type and name into a data object name.
 * createBPMNElement picks the converter from the hybris node's class. Gateways, sequence flows,
 * timer definitions and data objects are built by separate methods, which the caller wires
 * together.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris;

import de.hybris.platform.processengine.definition.xml.Action;
import de.hybris.platform.processengine.definition.xml.Choice;
import de.hybris.platform.processengine.definition.xml.ContextParameter;
import de.hybris.platform.processengine.definition.xml.End;
import de.hybris.platform.processengine.definition.xml.EndState;
import de.hybris.platform.processengine.definition.xml.Join;
import de.hybris.platform.processengine.definition.xml.Notify;
import de.hybris.platform.processengine.definition.xml.ParameterUse;
import de.hybris.platform.processengine.definition.xml.Script;
import de.hybris.platform.processengine.definition.xml.ScriptAction;
import de.hybris.platform.processengine.definition.xml.Split;
import de.hybris.platform.processengine.definition.xml.Timeout;
import de.hybris.platform.processengine.definition.xml.Transition;
import de.hybris.platform.processengine.definition.xml.Wait;
import de.hybris.platform.processengine.transformer.bpmnhybris.model.Definitions;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

import www.omg.org.spec.bpmn.model.ObjectFactory;
import www.omg.org.spec.bpmn.model.TDataObject;
import www.omg.org.spec.bpmn.model.TEndEvent;
import www.omg.org.spec.bpmn.model.TEventBasedGateway;
import www.omg.org.spec.bpmn.model.TExclusiveGateway;
import www.omg.org.spec.bpmn.model.TExpression;
import www.omg.org.spec.bpmn.model.TFlowElement;
import www.omg.org.spec.bpmn.model.TFormalExpression;
import www.omg.org.spec.bpmn.model.TGatewayDirection;
import www.omg.org.spec.bpmn.model.TIntermediateCatchEvent;
import www.omg.org.spec.bpmn.model.TMessageEventDefinition;
import www.omg.org.spec.bpmn.model.TProcess;
import www.omg.org.spec.bpmn.model.TScript;
import www.omg.org.spec.bpmn.model.TScriptTask;
import www.omg.org.spec.bpmn.model.TSequenceFlow;
import www.omg.org.spec.bpmn.model.TStartEvent;
import www.omg.org.spec.bpmn.model.TTask;
import www.omg.org.spec.bpmn.model.TTimerEventDefinition;

public class HybrisBPMNElementsFactory
{
	/**
	 * Created once in the constructor and reused by every method that builds a BPMN object or
	 * JAXBElement.
	 */
	private final ObjectFactory factory; //NOSONAR

	public HybrisBPMNElementsFactory()
	{
		super();
		this.factory = new ObjectFactory();
	}

	/**
	 * Inverse of createAction(Action): the task name becomes the action bean and the task id
	 * becomes the action id.
	 */
	public Action createAction(final TTask task)
	{
		final String name = task.getName();
		final String id = task.getId();
		final Action action = new Action();
		action.setId(id);
		action.setBean(name);
		return action;
	}

	/**
	 * The task is wrapped in a JAXBElement so it matches the JAXBElement return type of
	 * createBPMNElement.
	 */
	public JAXBElement<TTask> createAction(final Action action)
	{
		final TTask task = factory.createTTask();
		//Transferring action "bean" attribute to the task "name"
		final String id = action.getId();
		final String taskName = action.getBean();
		task.setName(taskName);
		task.setId(id);
		final JAXBElement<TTask> taskElement = factory.createTask(task);
		return taskElement;
	}

	/**
	 * Only the id and the script are read back; the task name is ignored.
	 */
	public ScriptAction createScriptAction(final TScriptTask scriptTask)
	{
		final String id = scriptTask.getId();
		final ScriptAction scriptAction = new ScriptAction();
		scriptAction.setId(id);
		final Script script = createScript(scriptTask);
		scriptAction.setScript(script);
		return scriptAction;
	}

	public JAXBElement<TScriptTask> createScriptAction(final ScriptAction action)
	{
		final TScriptTask scriptTask = factory.createTScriptTask();
		final String id = action.getId();
		// The id doubles as the task name, because createScriptAction(TScriptTask) reads only the
		// id back.
		scriptTask.setName(id);
		scriptTask.setId(id);
		final Script script = action.getScript();
		final TScript tScript = createScript(script);
		scriptTask.setScript(tScript);
		final JAXBElement<TScriptTask> scriptTaskElement = factory.createScriptTask(scriptTask);
		return scriptTaskElement;
	}

	/**
	 * Wraps the script in a CDATA-marked script tag. For type "js" and value "x" this gives
	 * "<![CDATA[<script type='js'>x</script>]]>". createScript(TScriptTask) parses this exact shape,
	 * so both methods must change together.
	 */
	public TScript createScript(final Script script)
	{
		final String scriptValue = script.getValue();
		final String type = script.getType();
		final String value = new StringBuilder("<![CDATA[<script type='").append(type).append("'>").append(scriptValue)
				.append("</script>]]>").toString();
		final TScript tScript = factory.createTScript();
		tScript.getContent().add(value);
		return tScript;
	}

	/**
	 * Reads only the first content entry and expects the exact shape createScript(Script) writes.
	 * For "<![CDATA[<script type='js'>x</script>]]>", indexOf("type=")+6 skips past "type='". The
	 * first '>' is the one after "'js'", and stopping one character before it drops the closing
	 * quote, which gives "js". The value runs from after that '>' to the last "</script>", which
	 * gives "x". A '>' inside the type breaks the split, but one inside the value does not. An
	 * empty content list makes get(0) throw IndexOutOfBoundsException.
	 */
	public Script createScript(final TScriptTask scriptTask)
	{
		final TScript tScript = scriptTask.getScript();
		final List<Object> contents = tScript.getContent();
		final Object object = contents.get(0);
		final String xmlData = object.toString();
		final int indexOfType = xmlData.indexOf("type=");
		final int firstClosingTag = xmlData.indexOf(">");
		final int closingIndex = xmlData.lastIndexOf("</script>");
		final String type = xmlData.substring(indexOfType + 6, firstClosingTag - 1);
		final String value = xmlData.substring(firstClosingTag + 1, closingIndex);
		final Script script = new Script();
		script.setType(type);
		script.setValue(value);
		return script;
	}

	/**
	 * Argument order is name then target; createChoice below takes the target first.
	 */
	public Transition createTransition(final String name, final String targetId)
	{
		final Transition transition = new Transition();
		transition.setName(name);
		transition.setTo(targetId);
		return transition;
	}

	/**
	 * The choice id comes from name and its "then" comes from targetId, in the reverse argument
	 * order of createTransition.
	 */
	public Choice createChoice(final String targetId, final String name)
	{
		final Choice hybrisChoice = new Choice();
		hybrisChoice.setId(name);
		hybrisChoice.setThen(targetId);
		return hybrisChoice;
	}

	/**
	 * Returns null when the timer has no timeDuration. Otherwise it parses the first content entry
	 * as an XML Schema duration string, so "PT5M" gives five minutes. This is the string
	 * createTimerEventDefinition writes with Duration.toString. DatatypeFactory.newDuration throws
	 * IllegalArgumentException on a malformed string.
	 */
	public Duration createDuration(final TTimerEventDefinition eventDefinition) throws DatatypeConfigurationException
	{
		final TExpression timeDuration = eventDefinition.getTimeDuration();
		Duration duration = null;
		if (timeDuration != null)
		{
			final List<Serializable> content = timeDuration.getContent();
			final Serializable serializable = content.get(0);
			final String durationStr = serializable.toString();
			duration = DatatypeFactory.newInstance().newDuration(durationStr);
		}
		return duration;
	}

	/**
	 * Reverses createEnd(End). For a name "A[b]", the state is looked up from "A" and the message
	 * is "b". A name with no "[" is used whole as the state, with an empty message. If there is a
	 * "[" but no later "]", the substring call throws StringIndexOutOfBoundsException.
	 */
	public End createEnd(final TEndEvent endEvent)
	{
		final String id = endEvent.getId();
		final End end = new End();
		end.setId(id);
		final String eventName = endEvent.getName();
		final int beginIndexOf = eventName.indexOf("[");
		final int endIndexOf = eventName.lastIndexOf("]");
		String endState = eventName;
		String endEventMessage = "";
		if (beginIndexOf >= 0)
		{
			endState = eventName.substring(0, beginIndexOf);
			endEventMessage = eventName.substring(beginIndexOf + 1, endIndexOf);
		}

		end.setState(EndState.fromValue(endState));
		end.setValue(endEventMessage);
		return end;
	}

	public JAXBElement<TEndEvent> createEnd(final End end)
	{
		final TEndEvent endEvent = factory.createTEndEvent();
		final String id = end.getId();
		endEvent.setId(id);
		// Uses the enum constant name, which createEnd(TEndEvent) passes to EndState.fromValue.
		String name = end.getState().name();
		final String message = end.getValue();
		// A null message adds no brackets, while an empty message gives "A[]". Both read back as
		// an empty message.
		if (message != null)
		{
			name = name + "[" + message + "]";
		}
		endEvent.setName(name);
		final JAXBElement<TEndEvent> endEventElement = factory.createEndEvent(endEvent);
		return endEventElement;
	}

	/**
	 * Only the id is kept; any event definitions on the catch event are not read here.
	 */
	public Wait createWait(final TIntermediateCatchEvent intermediateCatchEvent)
	{
		final String id = intermediateCatchEvent.getId();
		final Wait wait = new Wait();
		wait.setId(id);
		return wait;
	}

	public JAXBElement<TIntermediateCatchEvent> createWait(final Wait wait)
	{
		final String id = wait.getId();
		return createWait(id, id);
	}

	/**
	 * A null name falls back to the id, so the event always gets a name.
	 */
	public JAXBElement<TIntermediateCatchEvent> createWait(final String id, String name)
	{
		final TIntermediateCatchEvent intermediateCatchEvent = factory.createTIntermediateCatchEvent();
		intermediateCatchEvent.setId(id);
		if (name == null)
		{
			name = id;
		}
		intermediateCatchEvent.setName(name);
		final JAXBElement<TIntermediateCatchEvent> intermediateCatchEventElement = factory
				.createIntermediateCatchEvent(intermediateCatchEvent);
		return intermediateCatchEventElement;
	}

	/**
	 * Builds the same empty message event definition as createEventDefinitionElement.
	 */
	public JAXBElement<TMessageEventDefinition> createMessageEventDefinition()
	{
		final TMessageEventDefinition messageEventDefinition = factory.createTMessageEventDefinition();
		final JAXBElement<TMessageEventDefinition> eventDefinitionElement = factory.createMessageEventDefinition(
				messageEventDefinition);
		return eventDefinitionElement;
	}

	/**
	 * timeout.getDelay() must be non-null. Its toString value is the duration string that
	 * createDuration parses back.
	 */
	public JAXBElement<TTimerEventDefinition> createTimerEventDefinition(final Timeout timeout)
	{
		final Duration delay = timeout.getDelay();
		final TTimerEventDefinition timerEventDefinition = factory.createTTimerEventDefinition();
		final TFormalExpression formalExpression = factory.createTFormalExpression();
		formalExpression.getContent().add(delay.toString());
		timerEventDefinition.setTimeDuration(formalExpression);
		final JAXBElement<TTimerEventDefinition> timerEventDefinitionElement = factory.createTimerEventDefinition(
				timerEventDefinition);
		return timerEventDefinitionElement;
	}

	public JAXBElement<TProcess> createBPMNProcessElement(final TProcess bpmnProcess)
	{
		final JAXBElement<TProcess> processElement = factory.createProcess(bpmnProcess);
		return processElement;
	}

	public TProcess createBPMNProcess(final String id, final String processName)
	{
		final TProcess bpmnProcess = factory.createTProcess();
		bpmnProcess.setName(processName);
		bpmnProcess.setId(id);
		// Every process built here is marked non-executable.
		bpmnProcess.setIsExecutable(false);
		return bpmnProcess;
	}

	public JAXBElement<TStartEvent> createStartEvent(final String id, String name)
	{
		final TStartEvent startEvent = factory.createTStartEvent();
		startEvent.setId(id);
		if (name == null)
		{
			name = id;
		}
		startEvent.setName(name);
		final JAXBElement<TStartEvent> startEventElement = factory.createStartEvent(startEvent);
		return startEventElement;
	}

	public Definitions createDefinitions()
	{
		final Definitions definition = new Definitions();
		return definition;
	}

	/**
	 * Checks the node's class in this order: Action becomes a task, Wait becomes a start event or
	 * an intermediate catch event, End becomes an end event, and ScriptAction becomes a script
	 * task. Split, Join, Notify and any other type throw IllegalArgumentException.
	 */
	public JAXBElement<? extends TFlowElement> createBPMNElement(final Object hybrisNode)
	{
		if (hybrisNode instanceof Action)
		{
			final Action action = (Action) hybrisNode;
			return createAction(action);
		}
		else if (hybrisNode instanceof Wait)
		{
			final Wait wait = (Wait) hybrisNode;
			final String id = wait.getId();
			// A Wait whose id is exactly "StartEvent" marks the process start. It becomes a start
			// event named after its id instead of a catch event.
			if ("StartEvent".equals(id))
			{
				return createStartEvent(id, id);
			}
			return createWait(wait);
		}
		else if (hybrisNode instanceof End)
		{
			final End end = (End) hybrisNode;
			return createEnd(end);
		}
		else if (hybrisNode instanceof ScriptAction)
		{
			final ScriptAction action = (ScriptAction) hybrisNode;
			return createScriptAction(action);
		}
		else if (hybrisNode instanceof Split)
		{
			throw new IllegalArgumentException("Split is not supported yet");
		}
		else if (hybrisNode instanceof Join)
		{
			throw new IllegalArgumentException("Join is not supported yet");
		}
		else if (hybrisNode instanceof Notify)
		{
			throw new IllegalArgumentException("Notify is not supported yet");
		}
		else
		{
			throw new IllegalArgumentException("Unknown Hybris Node type");
		}
	}

	/**
	 * The id comes from TransformationUtil. Source "a", target "b" and exp "ok" give
	 * "seqFlow_a_b_ok". The source and target are set as element objects, not as id strings.
	 */
	public JAXBElement<TSequenceFlow> createSequenceFlow(final String exp, final TFlowElement sourceFlowElement,
			final TFlowElement targetFlowElement)
	{
		final TSequenceFlow sequenceFlow = factory.createTSequenceFlow();
		final String id = TransformationUtil.createSequenceFlowId(exp, sourceFlowElement, targetFlowElement);
		sequenceFlow.setId(id);
		sequenceFlow.setSourceRef(sourceFlowElement);
		sequenceFlow.setTargetRef(targetFlowElement);
		final JAXBElement<TSequenceFlow> sequenceFlowElement = factory.createSequenceFlow(sequenceFlow);
		return sequenceFlowElement;
	}

	public JAXBElement<TMessageEventDefinition> createEventDefinitionElement()
	{
		final TMessageEventDefinition messageEventDefinition = factory.createTMessageEventDefinition();
		final JAXBElement<TMessageEventDefinition> eventDefinitionElement = factory.createMessageEventDefinition(
				messageEventDefinition);
		return eventDefinitionElement;
	}

	public JAXBElement<TExclusiveGateway> createExclusiveGateway(final String id, final TGatewayDirection direction)
	{
		final TExclusiveGateway exclusiveGateway = factory.createTExclusiveGateway();
		exclusiveGateway.setGatewayDirection(direction);
		exclusiveGateway.setId(id);
		final JAXBElement<TExclusiveGateway> exclusiveGatewayElement = factory.createExclusiveGateway(exclusiveGateway);
		return exclusiveGatewayElement;
	}

	public JAXBElement<TEventBasedGateway> createEventBasedGateway(final String id)
	{
		final TEventBasedGateway eventBasedGateway = factory.createTEventBasedGateway();
		eventBasedGateway.setId(id);
		final JAXBElement<TEventBasedGateway> eventBasedGatewayElement = factory.createEventBasedGateway(eventBasedGateway);
		return eventBasedGatewayElement;
	}

	/**
	 * Packs the parameter into one string used as both id and name. Use value U, type String and
	 * name order give "U String as order", which createContextParameter splits back apart.
	 */
	public TDataObject createDataObject(final ContextParameter contextParameter)
	{
		final String use = contextParameter.getUse().value();
		final String type = contextParameter.getType();
		final String name = contextParameter.getName();
		final String dataObjectName = new StringBuilder(use).append(" ").append(type).append(" as ")
				.append(name).toString();
		return createDataObject(dataObjectName, dataObjectName);
	}

	/**
	 * Splits at the first " as ", so a name may contain " as " but a type may not. The text before
	 * it is split on spaces: token 0 is the use and token 1 is the type, so a type containing a
	 * space is cut short. A name with no " as " makes substring(0, -1) throw
	 * StringIndexOutOfBoundsException.
	 */
	public ContextParameter createContextParameter(final TDataObject dataObject)
	{
		final String dataObjectName = dataObject.getName();
		final int indexOf = dataObjectName.indexOf(" as ");
		final String useAndType = dataObjectName.substring(0, indexOf);
		final String[] tokens = useAndType.split(" ");
		final ContextParameter contextParameter = new ContextParameter();
		final String useStr = tokens[0];
		contextParameter.setUse(ParameterUse.fromValue(useStr));
		contextParameter.setType(tokens[1]);
		final String name = dataObjectName.substring(indexOf + " as ".length());
		contextParameter.setName(name);
		return contextParameter;
	}

	/**
	 * Id and name are set separately. createDataObject(ContextParameter) passes the same encoded
	 * string for both, so that id contains spaces.
	 */
	public TDataObject createDataObject(final String id, final String name)
	{
		final TDataObject dataObject = factory.createTDataObject();
		dataObject.setName(name);
		dataObject.setId(id);
		return dataObject;
	}

	public JAXBElement<TDataObject> createDataObjectElement(final TDataObject dataObject)
	{
		final JAXBElement<TDataObject> dataObjectElement = factory.createDataObject(dataObject);
		return dataObjectElement;
	}
}

/*
 * Binds a BPMN timer event definition to XML through JAXB, holding three optional expressions
 * written as child elements in the order timeDate, timeDuration, timeCycle. Nothing here enforces
 * how many of the three are set.
 */
package www.omg.org.spec.bpmn.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly, so the setters are not called
 * while unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTimerEventDefinition", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", propOrder = {
    "timeDate",
    "timeDuration",
    "timeCycle"
})
public class TTimerEventDefinition
    extends TEventDefinition {

    // Stays null when the element is absent, and a null field is left out when marshalling.
    @XmlElement(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
    protected TExpression timeDate;
    @XmlElement(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
    protected TExpression timeDuration;
    @XmlElement(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
    protected TExpression timeCycle;

    public TExpression getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(TExpression value) {
        this.timeDate = value;
    }

    public TExpression getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(TExpression value) {
        this.timeDuration = value;
    }

    public TExpression getTimeCycle() {
        return timeCycle;
    }

    public void setTimeCycle(TExpression value) {
        this.timeCycle = value;
    }

}

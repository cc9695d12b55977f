/*
 * Binds a BPMN user task to XML: a repeated rendering child element plus an implementation
 * attribute, on top of the inherited task content.
 */
package www.omg.org.spec.bpmn.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tUserTask", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", propOrder = {
    "rendering"
})
public class TUserTask
    extends TTask {

    @XmlElement(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
    protected List<TRendering> rendering;
    @XmlAttribute(name = "implementation")
    protected String implementation;

    // Creates the list on first access and returns the live list itself, so callers add renderings
    // through it, since there is no setter.
    public List<TRendering> getRendering() {
        if (rendering == null) {
            rendering = new ArrayList<TRendering>();
        }
        return this.rendering;
    }

    // The field stays null when the attribute is absent, so this default is reported without being
    // written back out.
    public String getImplementation() {
        if (implementation == null) {
            return "##unspecified";
        } else {
            return implementation;
        }
    }

    // Passing null restores the default.
    public void setImplementation(String value) {
        this.implementation = value;
    }

}

/*
 * Stand-in for the host process engine's JAXB model of its process-definition files, which this
 * project cannot have: only the members the extension calls.
 */
@XmlSchema(namespace = "http://www.hybris.de/xsd/processdefinition", elementFormDefault = XmlNsForm.QUALIFIED)
package de.hybris.platform.processengine.definition.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

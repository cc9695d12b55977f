/*
 * Adds a string "bpmn" attribute to the DynamicProcessDefinition type when types are modified,
 * with large-text column types per database, and later sets that attribute's properties and
 * updates the type's meta type when objects are created. Setting properties on "bpmn" relies on
 * the attribute already existing, which performModifyTypes provides. Removing objects and creating
 * types do nothing here.
 */
package bpmn;

import de.hybris.platform.jalo.JaloBusinessException;
import de.hybris.platform.persistence.AbstractTypeInitializer;
import de.hybris.platform.persistence.ManagerEJB;

import java.util.HashMap;
import java.util.Map;

/**
 * This class overrides a typesystem initializer class.
 */
@SuppressWarnings("unused")
public class GeneratedTypeInitializer extends AbstractTypeInitializer
{
	public GeneratedTypeInitializer(final ManagerEJB manager, final Map params)
	{
		super(manager, params);
	}

	/**
	 * No objects are removed for these types.
	 */
	@Override
	protected void performRemoveObjects(final ManagerEJB manager, final Map params) throws JaloBusinessException
	{
	} 

	@Override
	protected final void performCreateTypes(final ManagerEJB manager, final Map params) throws JaloBusinessException
	{
	} 

	@Override
	protected final void performModifyTypes(final ManagerEJB manager, final Map params) throws JaloBusinessException
	{
		this.single_createattr_DynamicProcessDefinition_bpmn();
	} 

	public void single_createattr_DynamicProcessDefinition_bpmn() throws JaloBusinessException
	{
		// Keys name a database and values give the SQL column type for the attribute there, so
		// BPMN text is stored in a large text column such as CLOB on Oracle.
		Map sqlColumnDefinitions = new HashMap();
		sqlColumnDefinitions.put("oracle", "CLOB");
		sqlColumnDefinitions.put("sap", "NCLOB");
		sqlColumnDefinitions.put("_no_db_", "HYBRIS.LONG_STRING");
		createPropertyAttribute("DynamicProcessDefinition", "bpmn", null, "java.lang.String", 31, null, sqlColumnDefinitions);
	}



	@Override
	protected final void performCreateObjects(final ManagerEJB manager, final Map params) throws JaloBusinessException
	{
		Map customPropsMap = new HashMap();
		// The empty custom properties map leaves no extra properties on the meta type.
		changeMetaType("DynamicProcessDefinition" , null , customPropsMap);
		this.single_setAttributeProperties_DynamicProcessDefinition_bpmn();
	} 

	public void single_setAttributeProperties_DynamicProcessDefinition_bpmn() throws JaloBusinessException
	{
		Map customPropsMap = new HashMap();
		setAttributeProperties("DynamicProcessDefinition", "bpmn", false, null , null ,null, true, true, null, customPropsMap, null);
	}


}

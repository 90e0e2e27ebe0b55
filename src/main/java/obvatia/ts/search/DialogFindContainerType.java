/*
 * Lists container types as code and description rows, passing the search criteria unchanged to the
 * delivery manager's generic lookup.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ContainerType;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.List;

/**
 * Dialog to choose a container type.
 */
public class DialogFindContainerType extends DialogFindCodeDescription
{
  private static final long serialVersionUID = 1L;

  public DialogFindContainerType(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, parent);
    setTitleDialog(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Find_Container_Type"));
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    // No condition is added here, so only the criteria entered in the dialog restrict the list.
    return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericGetAll(sc, ContainerType.class);
  }

  protected Object getCode(Object o)
  {
    return ((ContainerType) o).getCode();
  }

  protected Object getDescription(Object o)
  {
    return ((ContainerType) o).getDescription();
  }
}

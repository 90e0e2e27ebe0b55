/*
 * Builds a combo box of all placements, and can later narrow it for one emblem-template line.
 * createComboBox fetches every placement once, with no criteria, and keeps the full list. refresh
 * loads either a contract template or a garment template, collects the placements used by the
 * template's other lines, and resets the model to the full list minus those.
 */
package obvatia.forms.garment;

import java.util.List;
import java.util.stream.Collectors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.Placement;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

/** A combo box of the placements of emblems. */
public class PlacementComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final POCodeMLDescriptionTableModel model;
  private List<Placement> placements;

  /**
   * Private: boxes are made only through createComboBox, which also fills the placement list.
   */
  private PlacementComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static PlacementComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    PlacementComboBox cmb = new PlacementComboBox(dialogInfo, new POCodeMLDescriptionTableModel());
    try
    {
      cmb.placements = ProxyAppServer.getInstance().getGarmentMgr(dialogInfo).genericGetAll(null, Placement.class);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    cmb.model.setDataArray(cmb.placements);
    return cmb;
  }

  /** Leaves out the placements the template's (a contract template's) other lines use. */
  public void refresh(long emblemTemplateID, long emblemTemplateLineID, boolean contractTemplate)
  {
    try
    {
      // Either loader yields an EmblemTemplate, so the filtering below is the same for both kinds.
      EmblemTemplate et = contractTemplate
          ? ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericLoad(emblemTemplateID, ContractEmbTemp.class)
          : ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericLoad(emblemTemplateID, EmblemTemplate.class);
      List<Long> used = et.getAllEmblems().stream().filter(l -> l.getID() != emblemTemplateLineID && l.getPlacement() != null)
          .map(l -> l.getPlacement().getID()).collect(Collectors.toList());
      // Filters the stored full list each time, so a placement freed by another line reappears on
      // the next refresh.
      model.setDataArray(placements.stream().filter(p -> !used.contains(p.getID())).collect(Collectors.toList()));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}

/*
 * Fills a plant combo box from the plant manager on the server, either with every plant the server
 * returns or with the plants a sorting rule could be copied from. Both refresh methods replace the
 * model's list only when the whole load succeeds. On an error the handler is called and the
 * previous list stays.
 */
package obvatia.forms.plant;

import obvatia.bl.applicationaccess.DTODialogInfo;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantMgr;
import obvatia.models.plant.PlantComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

/** A combo box of plants. */
public class PlantComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public PlantComboBox(DTODialogInfo dialogInfo, PlantComboModel model)
  {
    super(dialogInfo, model);
  }

  /** A combo box without plants yet. */
  public static PlantComboBox createEmptyComboBox(DTODialogInfo dialogInfo)
  {
    // The model starts empty, so a refresh method must run before any plant is listed.
    return new PlantComboBox(dialogInfo, new PlantComboModel());
  }

  /** Lists the plants the server gives the session's user. */
  public void refreshForSystemUser()
  {
    try
    {
      ((PlantComboModel) getModel()).setDataArray(
          ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).genericGetAll(null, Plant.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /** Lists the plants other than the session's that have sorting rules to copy. */
  public void refreshForForCopySortingRule()
  {
    try
    {
      PlantMgr mgr = ProxyAppServer.getInstance().getPlantMgr(getDialogInfo());
      List<Plant> plants = new ArrayList<Plant>();
      // Skips the plant of the current business unit and asks the server once for each remaining
      // plant whether a sorting rule is linked, so the number of calls grows with the number of
      // plants.
      for (Plant plant : mgr.genericGetAll(null, Plant.class))
        if (plant.getID() != ABSSettings.getCurrentBusinessUnit().getPlant().getID()
            && mgr.existsSortingRuleLinkedToPlant(plant.getID()))
          plants.add(plant);
      ((PlantComboModel) getModel()).setDataArray(plants);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}

/*
 * Lists the weighing categories linked to one customer as code and description rows. Each query
 * asks the contract manager for that customer's WeighingCategoryPerCustomer links that carry the
 * soil or the clean weight flag, as chosen at construction. When an activity is set, only linked
 * categories with a matching activity are kept. setCustomer and the long populate store customer
 * and activity and then reload.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.WeighingCategory;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog to choose a weighing category the customer weighs soil (or clean) in, of one activity if given.
 */
public class DialogFindWeighingCategory extends DialogFindCodeDescription
{
  private static final long serialVersionUID = 1L;

  /**
   * Fixed at construction: true filters on weightsoil, false on weightclean.
   */
  private boolean soil;
  private transient Customer customer;
  private transient PlantDepartment activity;

  public DialogFindWeighingCategory(DTODialogInfo dialogInfo, Frame parent, boolean soil)
  {
    super(dialogInfo, parent);
    this.soil = soil;
    setTitleDialog(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Find_Weighing_Category"));
  }

  /** Shows the customer's weighing categories of all activities. */
  public void setCustomer(Customer customer)
  {
    // Passes null as activity, so no activity filter applies.
    populate(customer, ABSSettings.getCurrentBusinessUnit().getID(), null, false, false, -1, false);
  }

  /** Shows the customer's weighing categories, of the activity if not null. */
  public void populate(Customer customer, long processBuID, PlantDepartment activity, boolean b1, boolean b2,
      long internalBuID, boolean internalCalc)
  {
    // Only customer and activity are kept; the other arguments do not influence the list.
    this.customer = customer;
    this.activity = activity;
    populate(null);
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    sc.addCondition("customer_id", 1, Long.valueOf(customer == null ? -1 : customer.getID()), 9);
    sc.addCondition(soil ? "weightsoil" : "weightclean", 1, Boolean.TRUE, 9);
    List<WeighingCategory> result = new ArrayList<WeighingCategory>();
    for (Object o : ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericGetAll(sc,
        WeighingCategoryPerCustomer.class))
    {
      WeighingCategory wc = ((WeighingCategoryPerCustomer) o).getWeighingCategory();
      // With an activity set, categories without an activity are dropped and the rest are matched
      // by ID rather than by object identity.
      if (activity == null || wc.getActivity() != null && wc.getActivity().getID() == activity.getID())
        result.add(wc);
    }
    return result;
  }

  protected Object getCode(Object o)
  {
    return ((WeighingCategory) o).getCode();
  }

  protected Object getDescription(Object o)
  {
    // The description is taken in the current language; a category without one in that language
    // shows null.
    obvatia.bl.DescriptionObject d = ((WeighingCategory) o).getDescription(ABSSettings.getCurrentLanguage());
    return d == null ? null : d.getDescription();
  }
}

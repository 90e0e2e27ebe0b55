/*
 * Lets the user type counted clean quantities per product for one distribution point and delivery
 * date. populate(dp, date) sets the point and date that getCollection filters on, then clears the
 * changed flag. getCollection gives one row per product of the customer's product list, either the
 * stored count or a new, unsaved one. Editing a quantity marks the table as changed, which enables
 * saving; actionSave creates rows whose ID is -1 and updates the others, then clears the flag.
 */
package obvatia.forms.scan;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.CleanCountDelivery;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * The counted clean quantities per product delivered to a distribution point on a date: a row per product of the
 * customer's product list (its stored count, else 0); a typed quantity is stored on saving.
 */
public class CleanCountDeliveryTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Shared by every instance; holds the texts used for the column headers.
   */
  private static final ABSResourceBundle res = ABSResourceBundle.getBundle("OutscanSortBatchForm_Res");

  /**
   * Given to each new row that getCollection builds; stored rows keep their own batch job.
   */
  private final obvatia.bl.scan.BatchJob batchJob;
  private DistributionPoint distributionPoint;
  private Date deliveryDate;
  /**
   * Set by edits in setValueAt and cleared by populate and by a fully successful actionSave.
   */
  private boolean somethingChanged;

  public CleanCountDeliveryTable(DTODialogInfo dialogInfo, obvatia.bl.scan.BatchJob batchJob)
  {
    super(dialogInfo, false, 0);
    this.batchJob = batchJob;
  }

  /** Shows the counts of the distribution point on the date. */
  public void populate(DistributionPoint dp, Date date)
  {
    distributionPoint = dp;
    deliveryDate = date;
    populate();
    // Cleared after loading, so freshly read rows do not count as unsaved changes.
    setSomethingChanged(false);
  }

  @Override
  public Collection getCollection(SelectionCriteria sc) throws Exception
  {
    // The counts already stored for this distribution point on this date.
    SelectionCriteria counted = new SelectionCriteria();
    counted.addCondition("DISTRIBUTIONPOINT_ID", SelectionCriteria.EQUAL, Long.valueOf(distributionPoint.getID()),
        SelectionCriteria.AND);
    counted.addCondition("deliveryDate", SelectionCriteria.EQUAL, deliveryDate, SelectionCriteria.AND);
    List<CleanCountDelivery> stored = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
        .genericGetAll(counted, CleanCountDelivery.class);
    SelectionCriteria products = new SelectionCriteria();
    // The products come from the list of the customer that owns the distribution point's
    // department.
    products.addCondition("CUSTOMER_ID", SelectionCriteria.EQUAL,
        Long.valueOf(distributionPoint.getDepartment().getCustomer().getID()), SelectionCriteria.AND);
    List<CleanCountDelivery> rows = new ArrayList<CleanCountDelivery>();
    for (ProductListPerCustomer plc : ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
        .genericGetAll(products, ProductListPerCustomer.class))
    {
      CleanCountDelivery row = new CleanCountDelivery(plc.getProduct(), distributionPoint, deliveryDate, batchJob);
      // When several stored counts match a product, the last one wins; a product without any keeps
      // the new, unsaved row. For list A, B and a stored count for B only, the rows are a new A
      // and the stored B. Stored counts for products off the list are not shown.
      for (CleanCountDelivery c : stored)
        if (c.getProduct().equals(plc.getProduct()))
          row = c;
      rows.add(row);
    }
    return rows;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      @Override
      public int getColumnCount()
      {
        return 3;
      }

      @Override
      public String getColumnName(int col)
      {
        // The column index selects the header key: 0 product code, 1 description, 2 quantity.
        return res.getString(new String[] {"colProductCode", "colProductDescription", "colQuantity"}[col]);
      }

      @Override
      public Class<?> getColumnClass(int col)
      {
        // A Long column class makes the table edit quantities as numbers, which setValueAt reads
        // through Number.
        return col == 2 ? Long.class : String.class;
      }

      @Override
      public boolean isCellEditable(int row, int col)
      {
        // Only the quantity column can be edited, and only with full access.
        return col == 2 && hasFullAccess();
      }

      @Override
      public Object getValueAt(int row, int col)
      {
        CleanCountDelivery c = (CleanCountDelivery) getObjectAt(row);
        return col == 0 ? c.getProduct().getCode() : col == 1 ? c.getProduct().getDescription()
            : Long.valueOf(c.getQuantity());
      }

      @Override
      public void setValueAt(Object value, int row, int col)
      {
        // A null value leaves both the quantity and the changed flag untouched.
        if (value == null)
        {
          return;
        }
        ((CleanCountDelivery) getObjectAt(row)).setQuantity(((Number) value).longValue());
        // Repaints the edited row so its new quantity shows.
        fireTableRowsUpdated(row, row);
        setSomethingChanged(true);
      }
    };
  }

  /** Marks that counts were typed and are not stored yet. */
  public void setSomethingChanged(boolean somethingChanged)
  {
    this.somethingChanged = somethingChanged;
  }

  /** Whether there are counts to save. */
  public boolean isBtnSaveEnabled()
  {
    // Saving is offered only after a quantity has been edited since the last load or save.
    return somethingChanged;
  }

  /** Stores the counts shown; true when stored. */
  public boolean actionSave()
  {
    try
    {
      // Every row shown is saved, not just the edited ones, so unedited new rows are created as
      // well. The created ID is written back, so saving again updates those rows instead of
      // creating them twice.
      for (Object o : tableModel.getDataArray())
      {
        CleanCountDelivery c = (CleanCountDelivery) o;
        if (c.getID() == -1)
          c.setID(ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericCreate(c));
        else
          ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericUpdate(c);
      }
      // Reached only when every row was stored; on an exception the flag stays set and false is
      // returned, while rows saved before the failure stay saved.
      setSomethingChanged(false);
      return true;
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return false;
    }
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog()
  {
    // Returns null, so the table has no entry dialog; quantities are edited in the grid.
    return null;
  }

  @Override
  public void deleteRecord(long id)
  {
  }

  /**
   * The outscan screen, completeness check, business units and plant departments the counts are made for: the
   * outscan sort-batch screens that pass them are missing, the frame opened on its own counts without them.
   */
  public void setOutscanScreen(JOutscanSortBatch2 outscanScreen)
  {
  }

  public void setFromCompletenessCheck(boolean fromCompletenessCheck)
  {
  }

  public void setProcessingBusinessUnitId(long processingBusinessUnitId)
  {
  }

  public void setInternalBusinessUnitId(long internalBusinessUnitId)
  {
  }

  public void setProcessingPlantDepartmentId(long processingPlantDepartmentId)
  {
  }

  public void setInternalPlantDepartmentId(long internalPlantDepartmentId)
  {
  }
}

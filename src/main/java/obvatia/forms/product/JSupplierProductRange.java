/*
 * Shows what a supplier offers: once a supplier is picked in the combo box, its models and its
 * products fill two grids, and selecting a row in either grid fills the per-item and volume
 * price-term grids below for that model or product. The two lower grids share one update path,
 * showPriceTerms, which gives them the selected object and its level, or clears them when a new
 * supplier is chosen. Every reload of the upper grids filters by the ID of the supplier chosen, so
 * those calls are guarded by isLoadEnabled.
 */
package obvatia.forms.product;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Supplier;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * The product range of the supplier chosen: its models and its products, and the price terms (per item and by
 * volume) of the model or product selected.
 */
public final class JSupplierProductRange extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private JComboBox<Supplier> cmbSupplier;
  SupplierModelsTable supplierModelsTable;
  AggSupplierProductsTable aggSupplierProductsTable;
  private SupplierPricingTermsTable pricesPerItemTable;
  private SupplierPricingTermsTable volumePricesTable;

  public JSupplierProductRange(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  /** Whether a supplier is chosen, so its tables can be filled. */
  public boolean isLoadEnabled()
  {
    return cmbSupplier.getSelectedItem() != null;
  }

  /**
   * Precondition: a supplier must be selected, because the selected item is cast and its ID is
   * read without a null check.
   */
  private SelectionCriteria supplierCriteria()
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("supplier_id", SelectionCriteria.EQUAL, ((Supplier) cmbSupplier.getSelectedItem()).getID(),
        SelectionCriteria.AND);
    return sc;
  }

  public void populateSupplierModelsTable()
  {
    supplierModelsTable.populate(supplierCriteria());
  }

  public void populateAggSupplierProductsTable()
  {
    aggSupplierProductsTable.populate(supplierCriteria());
  }

  public void setFocusOnFirstField()
  {
    cmbSupplier.requestFocusInWindow();
  }

  /** After a model or product was saved: the tables show the supplier's range again. */
  @Override
  public void childDialogClosed()
  {
    // With no supplier chosen there is nothing to filter by, and supplierCriteria would fail.
    if (!isLoadEnabled())
      return;
    populateSupplierModelsTable();
    populateAggSupplierProductsTable();
  }

  private void actionSupplierChosen()
  {
    Supplier supplier = (Supplier) cmbSupplier.getSelectedItem();
    supplierModelsTable.setSupplier(supplier);
    aggSupplierProductsTable.setSupplier(supplier);
    // Reloads both upper grids for the new supplier, then clears the price grids, because their
    // old model or product belongs to the previous supplier.
    childDialogClosed();
    showPriceTerms(null, 0);
  }

  /** Shows the price terms of the model (level 1) or product (level 2). */
  private void showPriceTerms(PersistentObject parent, int level)
  {
    for (SupplierPricingTermsTable t : new SupplierPricingTermsTable[] {pricesPerItemTable, volumePricesTable})
    {
      // Both price grids get the same parent and level, so they always show the terms of the same
      // model or product.
      t.setParentObject(parent);
      t.setLevel(level);
      // A null parent, used when the supplier changes, empties the grid instead of querying;
      // otherwise the grid is reloaded for the parent.
      if (parent == null)
        t.getTableModel().removeAllRows();
      else
        t.actionRefreshGrid();
    }
  }

  protected void mapScreenToObject(PersistentObject po)
  {
  }

  protected void mapObjectToScreen(PersistentObject po)
  {
  }

  protected void jbInit()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
    cmbSupplier = new JComboBox<Supplier>();
    try
    {
      // A failed load is reported by the handler, and the combo box keeps whichever suppliers were
      // added before the failure.
      for (Supplier s : ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSuppliersCollection(new SelectionCriteria()))
        cmbSupplier.addItem(s);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    // The default combo box model selects the first supplier added, so the selection is cleared
    // here and the user has to pick one; the action listener is added later, so this does not
    // start a load.
    cmbSupplier.setSelectedIndex(-1);
    cmbSupplier.setRenderer(new DefaultListCellRenderer()
    {
      private static final long serialVersionUID = 1L;

      @Override
      public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index,
          boolean selected, boolean focus)
      {
        Supplier s = (Supplier) value;
        // The list shows "number - name", for example "7 - North Mill"; the empty entry shown when
        // nothing is selected is an empty string.
        return super.getListCellRendererComponent(list, s == null ? "" : s.getSupplierNumber() + " - " + s.getName(),
            index, selected, focus);
      }
    });
    // Every change of selection reloads the grids and clears the price terms through
    // actionSupplierChosen.
    cmbSupplier.addActionListener(e -> actionSupplierChosen());
    supplierModelsTable = new SupplierModelsTable(this);
    aggSupplierProductsTable = new AggSupplierProductsTable(this);
    // The third argument is true for the per-item price grid and false for the volume price grid.
    pricesPerItemTable = new SupplierPricingTermsTable(getDialogInfo(), null, true);
    volumePricesTable = new SupplierPricingTermsTable(getDialogInfo(), null, false);
    supplierModelsTable.getTable().getSelectionModel().addListSelectionListener(e -> {
      // Events that are still adjusting, and those that leave no row selected, are ignored, so the
      // price grids keep their contents while a selection changes; a model row gives level 1.
      if (!e.getValueIsAdjusting() && supplierModelsTable.getSelectedObject() != null)
        showPriceTerms((PersistentObject) supplierModelsTable.getSelectedObject(), 1);
    });
    aggSupplierProductsTable.getTable().getSelectionModel().addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting() && aggSupplierProductsTable.getSelectedObject() != null)
        showPriceTerms((PersistentObject) aggSupplierProductsTable.getSelectedObject(), 2);
    });
    JPanel north = new JPanel();
    north.add(new JLabel(res.getString("lblSupplier")));
    north.add(cmbSupplier);
    // Two rows and two columns: models and products on top, per-item and volume prices below.
    JPanel tables = new JPanel(new GridLayout(2, 2));
    tables.add(supplierModelsTable);
    tables.add(aggSupplierProductsTable);
    tables.add(pricesPerItemTable);
    tables.add(volumePricesTable);
    setLayout(new BorderLayout());
    add(north, BorderLayout.NORTH);
    add(tables, BorderLayout.CENTER);
  }
}

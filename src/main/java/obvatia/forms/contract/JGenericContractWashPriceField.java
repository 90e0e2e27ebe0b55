/*
 * Shows and edits wash prices for a customer product-list entry, building on the contract price
 * field. Setting a parent object closes any open dialog, checks whether wash prices apply and
 * shows or hides the table's COG column from the parent's charge-washes setting and billing
 * method. Depending on the parent's settings, the field then shows one current price or, when
 * several wash prices can apply, a "multiple" marker with an HTML tooltip listing them. The inner
 * table lays out columns and editors and rejects new or changed rows priced below the product's
 * highest cost price before the superclass validation runs. Every helper casts the shared parentPO
 * to ProductListPerCustomer, so it must be one.
 */
package obvatia.forms.contract;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.GeneralWashPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.GenericWashPrice;
import obvatia.bl.customer.IPriceParent;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Product;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSDialog;
import obvatia.models.customer.GenericWashPriceTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.table.DateCellEditor;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.RealCellEditor;
import obvatia.util.ExceptionHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JGenericContractWashPriceField
    extends JGenericContractPriceField {

  @Override
public GenericPrice createGeneralPriceObject() {
    // Delegates to the superclass's createPriceObject, so general and ordinary price objects come
    // from the same factory.
    return super.createPriceObject();
  }

  /**
 * Constructeur
 * @param dlgInfo DTODialogInfo
 */
public JGenericContractWashPriceField(DTODialogInfo dlgInfo) {
    // Passes 1 as the price type to the superclass; the other constructor lets the caller choose
    // the types and the parent container.
    super(dlgInfo, 1);
  }

  public JGenericContractWashPriceField(DTODialogInfo dlgInfo,
                                        int type, int washPriceType,
                                        ContractPricesContainer parentPriceContainer) {
    super(dlgInfo, type, washPriceType, parentPriceContainer);
  }

  @Override
public GenericPriceTable createPriceTable(JABSDialog dlg) {
    return new GenericContractWashPriceTable(getDialogInfo(), dlg,
                                             this);
  }

  @Override
public GenericPrice getGenericPrice() {

    // A charge-washes setting of 1 yields null whatever the billing method; only settings 0, 2 and
    // 3 return the superclass's price. Unlike setGenericPrice, this does not test parentPO for
    // null first.
    if (!isChargeWashesOnlyForCogSamePrice() && !isChargeWashesForCOGOnly()
        && !isChargeWashesForLOGOnly()) {
      return null;
    }
    else {
      return super.getGenericPrice();
    }
  }

  private boolean isChargeWashesForLOGOnly() {
    return getParentPLPC().getChargeWashesOnlyForCOG() == 2;
  }

  private ProductListPerCustomer getParentPLPC(){
    // The helpers that read the charge-washes setting, billing method and price usage all go
    // through this cast.
    return (ProductListPerCustomer) parentPO;
  }

  private boolean isChargeWashesForCOGOnly() {
    return getParentPLPC().getChargeWashesOnlyForCOG() == 3;
  }

  /**
   * Maj du prix associé à l'objet parent
   * Ce prix doit necessariement etre d'un type donné.
   * @param genericPrice GenericPrice
   */
  @Override
public void setGenericPrice(GenericPrice genericPrice) {

    if (parentPO == null) {
      return;
    }

    // True when exactly one price can be shown. For example, setting 1 with billing method 2 gives
    // false, so the field lists all current wash prices instead.
    boolean onePossibleKindOfPrice = isChargeWashesOnlyForCogSamePrice()
        || (isChargeWashesOnlyForCOGDistinctPrice() && isBillingMethod1())
        || isChargeWashesForCOGOnly()
        || isChargeWashesForLOGOnly()
        || (isBillingMethod3() && isPriceUsageSplit());

    if (onePossibleKindOfPrice) {
      super.setGenericPrice(genericPrice);
    }
    else {
      ArrayList<GenericWashPrice> allWashPrices = getParentPLPC().
          getAllWashCurrentPrices();

      // When there are no current wash prices the display is cleared through the superclass.
      if (allWashPrices == null || allWashPrices.isEmpty()) {
        super.setGenericPrice(null);
      }
      else {
        // With several prices the given genericPrice is ignored; the field shows the "multiple"
        // marker and a tooltip instead.
        initializeToolTipForWash(allWashPrices);
      }
    }
  }

  /**
   * initialize tooltip with all information
   * @param allWashPrices all prices available
   */
  private void initializeToolTipForWash(ArrayList<GenericWashPrice> allWashPrices) {
    String toolTipText;
    final String priceList = res.getString("Price_List");
    final String cogOnly = res.getString("colCOGOnly");
    final String price = res.getString("Price1");
    // Header row of a three-column HTML table whose labels come from the resource bundle; each
    // price adds one row below it.
    toolTipText =
        "<HTML><head><title></title><style type=\"text/css\"><!-- td { font-size : 10pt;font-family : Arial;}//--></style></head><body>"
        +
        "   <table border=\"0\" width=\"100%\"><tr>" +
        "\t<td>"  + priceList  // "Price List"
        + "</td><td align=\"center\">" + cogOnly +  // "COG only"
        "</td><td align=\"right\">" + price +  // "Price"
        "</td></tr>";

    GenericWashPrice gwp;
    String priceListDesc;
    String strCOG;

    StringBuilder sb =  new StringBuilder(toolTipText);

    for (GenericWashPrice genericWashPrice : allWashPrices) {
      gwp =  genericWashPrice;
      // A price with no general price list is labelled with the customer-specific text.
      if (gwp.getGeneralPriceList() == null) {
        priceListDesc = res.getString("Customer_specific");
      }
      else {
        priceListDesc = gwp.getGeneralPriceList().getCode() + " " + gwp.getGeneralPriceList().getDescription();
      }

      // The COG column is marked "X" only for prices whose price type is 2.
      strCOG = (gwp.getPriceType() == 2) ? "X" : "";

      // The price is left blank when numberFormat is null, and each row is closed with a resource
      // string.
      sb.append("<tr>" + "\t<td>" + priceListDesc).append("</td><td align=\"center\">").append(strCOG).
      append("</td><td align=\"right\">").append( (numberFormat != null) ?
                                                  numberFormat.format(gwp.getPrice()) : "")
          .append(res.getString("_td_tr_"));

    }

    toolTipText = sb.toString() + "</table></body></html>";
    setToolTipText(toolTipText);
    // The background colour and marker text tell the user that the field stands for several prices
    // rather than one.
    setBackground(BK_MULTIPLE);
    setText(res.getString("_multiple_1"));
  }

  private boolean isBillingMethod1() {
    return getParentPLPC().getBillingMethod() == 1;
  }

  private boolean isPriceUsageSplit() {
    return getParentPLPC().getPriceUsage() == 1;
  }

  private boolean isBillingMethod3() {
    return getParentPLPC().getBillingMethod() == 3;
  }

  private boolean isChargeWashesOnlyForCOGDistinctPrice() {
    return getParentPLPC().getChargeWashesOnlyForCOG() == 1;
  }

  private boolean isChargeWashesOnlyForCogSamePrice() {
    return getParentPLPC().getChargeWashesOnlyForCOG() == 0;
  }

  /**
   * Methode d'avoir si deux prix se chevauche.
   */
  @Override
public boolean checkOverlap(GenericPrice price1, GenericPrice price2) {
    // Two wash prices count as overlapping when the superclass finds an overlap or when their
    // price types differ. If neither is a wash price, the result is always false.
    if (price1 instanceof GenericWashPrice
        || price2 instanceof GenericWashPrice) {
      GenericWashPrice grp1 = (GenericWashPrice) price1;
      GenericWashPrice grp2 = (GenericWashPrice) price2;
      if (super.checkOverlap(price1, price2) ||
          grp1.getPriceType() != grp2.getPriceType()) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  private boolean isApplicable(ProductListPerCustomer plpc) {
      if ( plpc == null ){
        return false;
      }
      // Applicability is left to the parent, called with price kind 1 and this field's hasUnderUse
      // flag.
      if ( !plpc.isPriceApplicable(1, hasUnderUse, true)){
        return false;
      }
      return true;
  }

  @Override
protected void initDialogs() {
    super.initDialogs();
    // After the superclass builds the dialogs, the COG column is set up; it is editable only when
    // the billing method is not 1.
    if (parentPO != null) {
      ProductListPerCustomer plpc = getParentPLPC();
      ( (GenericContractWashPriceTable) priceTable).setCOGOnly(plpc.
          getChargeWashesOnlyForCOG(), plpc.getBillingMethod() != 1);

    }
  }

  @Override
public void setParentPO(IPriceParent parentObj) throws Exception {
    // The open dialog is closed before the parent changes, so it can't keep editing the old
    // parent.
    closeDialog();
    parentPO = parentObj;

    if (priceTable != null) {
      priceTable.setParentPO(parentPO);
    }

    // A missing or non-applicable parent clears the data, disables the field and turns off
    // refreshing.
    if (!isApplicable( (ProductListPerCustomer) parentPO)) {
      setNotApplicable();
      setDataArray(null);
      setEnabled(false);
      shouldRefresh = false;
    }
    else {
      ProductListPerCustomer plpc = (ProductListPerCustomer) parentPO;
      if (priceTable != null) {
        ((GenericContractWashPriceTable) priceTable).setCOGOnly(plpc.
            getChargeWashesOnlyForCOG(), plpc.getBillingMethod() != 1);
      }

      // This condition also accepts billing method 1 for any charge-washes setting. Other cases,
      // such as setting 1 with billing method 2, go to setGenericPrice(null); that call then
      // builds the multiple-price tooltip if wash prices exist.
      if (isChargeWashesForCOGOnly() || isChargeWashesForLOGOnly()
          || (isChargeWashesOnlyForCogSamePrice()
              || isBillingMethod1()
              || (isBillingMethod3() && isPriceUsageSplit()))) {

        int type1 =
            type;
        // The current price is fetched for this field's own price type.
        setGenericPrice(parentPO.getCurrentPrice(type1));
      }
      else {
        setGenericPrice(null);
        // In the multiple-price case, the field is editable only at access level 0.
        setEnabled(getAccessLevel() == 0);
      }
      shouldRefresh = true;
    }
  }

  /**
   * deletePrice
   *
   * @param price GenericPrice
   * @throws Exception
   */
  @Override
public void deletePrice(GenericPrice price) throws Exception {
    // Deletion uses this field's price type.
    super.deletePrice(price, type);
  }

  public class GenericContractWashPriceTable
      extends GenericPriceTable {
    /**
     * Constructeur
     * @param dlgInfo DTODialogInfo
     * @param f JABSDialog
     * @param gpe JGenericContractPriceField
     */
    public GenericContractWashPriceTable(
        DTODialogInfo dlgInfo, JABSDialog f,
        JGenericContractPriceField gpe) {
      super(dlgInfo, f, gpe);
    }

    public void setCOGOnly(int chargewashonlyforcog, boolean cogEditable) {
      // A column added back lands at the end of the view: index 9 with the nine ratification
      // columns, or index 6 with six. It is then moved to position 1, where initTableColumnModel
      // places model column 9.
      int cogColumnIndex = hasPriceRatification ? 9 : 6;
      // Settings 0 and 2, and setting 1 with COG not editable, hide the COG column; 1 with COG
      // editable and 3 show it. Any other value leaves the table unchanged.
      if (chargewashonlyforcog == 0
          || chargewashonlyforcog == 2
          || ( (chargewashonlyforcog == 1) &&
              !cogEditable)) {
        // convertColumnIndexToView returns -1 when the model column is not shown, so the column is
        // never removed or added twice.
        if (table.convertColumnIndexToView(9) != -1) {
          table.getColumnModel().removeColumn(table.getDataModelColumn(9));
        }
      }
      else if (chargewashonlyforcog == 1) {
        ( (GenericWashPriceTableModel) tableModel).setCOGOnly(cogEditable);
        if (table.convertColumnIndexToView(9) == -1) {
          table.getColumnModel().addColumn(table.getDataModelColumn(9));
          table.getColumnModel().moveColumn(cogColumnIndex, 1);
        }
        // The header text is refreshed from the model's name for column 9.
        table.setColumnHeaderText(9, tableModel.getColumnName(9));
      }
      else if(chargewashonlyforcog == 3){
        ( (GenericWashPriceTableModel) tableModel).setCOGOnly(false);
        if (table.convertColumnIndexToView(9) == -1) {
          table.getColumnModel().addColumn(table.getDataModelColumn(9));
          table.getColumnModel().moveColumn(cogColumnIndex, 1);
        }
        table.setColumnHeaderText(9, tableModel.getColumnName(9));
      }
    }

    @Override
	public TableColumnModel initTableColumnModel(){
      // Model column 9, the COG column, is placed second, right after column 0. Ratification
      // columns 6 to 8 are appended only when hasPriceRatification is set.
      TableColumnModel tcm = new DefaultTableColumnModel();
      tcm.addColumn(new TableColumn(0, 130));
      tcm.addColumn(new TableColumn(9, 75));
      tcm.addColumn(new TableColumn(1, 115));
      tcm.addColumn(new TableColumn(2, 135));
      tcm.addColumn(new TableColumn(3, 210));
      tcm.addColumn(new TableColumn(4, 135));
      tcm.addColumn(new TableColumn(5, 210));
      if (hasPriceRatification){
        tcm.addColumn(new TableColumn(6, 130));
        tcm.addColumn(new TableColumn(7, 135));
        tcm.addColumn(new TableColumn(8, 210));
      }
      return tcm;
    }

    @Override
	public IABSTableModel initTableModel(int dummyInt){
        // The argument is ignored; the model is built with the enclosing field's price type.
        return new GenericWashPriceTableModel(getDialogInfo(), JGenericContractWashPriceField.this.type);
    }

    /**
     * configure
     */
    @Override
	public void configureTable() {
      // Keeps the table from ending a cell edit when focus leaves it.
      table.putClientProperty("terminateEditOnFocusLost",false);
			DateCellEditor dateEditor = new DateCellEditor(new JABSDateField());
			table.setCellEditor( 0, dateEditor);
	        RealCellEditor nce = RealCellEditor.createRealCellEditor(10, 2);
	        table.setCellEditor( 1, nce);
	        if(hasPriceRatification){
	          DateCellEditor ratificationDateEditor = new DateCellEditor(new JABSDateField());
	          table.setCellEditor( 6, ratificationDateEditor);
	        }
    }

    @Override
    protected boolean validateRows() {
    	ProductListPerCustomer plpc;
        Product product;
        // only inserted ('I') or updated ('U') rows are checked
        List<GeneralWashPrice> pricesToCheck = ((List<GeneralWashPrice>) tableModel.getDataArray()).stream()
                .filter(p -> p.getDbFlag() == 'I' || p.getDbFlag() == 'U')
                .collect(Collectors.toList());
		// Validation assumes the parent is a ProductListPerCustomer with a product.
		plpc =  (ProductListPerCustomer)parentPO;
		product = plpc.getProduct();
		// a price may not be lower than the highest active cost price of the product
		if(JGenericContractWashPriceField.this.hasUNFCUSTOM && !pricesToCheck.isEmpty()
		        && product.getTypeOfMerchandise() != 2
		        && product.getProductGroup().getPriceCheck() == 1
		        && plpc.getBillingMethod() == 3
		        && JGenericContractWashPriceField.this.parentContractPriceContainer.getContract().getCurrency() != null) {
                  // The cost check runs only when hasUNFCUSTOM is set, there are rows to check,
                  // the merchandise type is not 2, the product group's price check is 1, the
                  // billing method is 3 and the contract has a currency.
                  try {
                      long currencyID =
                          JGenericContractWashPriceField.this.parentContractPriceContainer.getContract()
                              .getCurrency().getID();

                      // The first lookup uses the parent's size and finishing method.
                      Double maxCostPrice = ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
                              .getMaxPriceFromActiveCostPriceListForAProduct(currencyID, product.getID(),
                                      plpc.getSizeDefinition().getID(), plpc.getFinishingMethod().getID(), 1);
                      // If nothing is found, the lookup is repeated with -1 in place of the
                      // finishing method ID.
                      if (maxCostPrice == null) {
                          maxCostPrice = ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
                                  .getMaxPriceFromActiveCostPriceListForAProduct(currencyID, product.getID(),
                                          plpc.getSizeDefinition().getID(), -1L, 1);
                      }
                      if (maxCostPrice != null) {
                          // Unboxed into a local variable so the lambda can use it.
                          double maxCostPriceValue = maxCostPrice;
                          // Only a strictly lower price fails. With a maximum of 12.50, a row at
                          // 12.49 is rejected and one at 12.50 passes.
                          boolean foundPricelessThanCostPrice = pricesToCheck.stream().anyMatch(p -> p.getPrice() < maxCostPriceValue);
                          if (foundPricelessThanCostPrice) {
                              JOptionPane.showMessageDialog(parentFrame,
                                      MessageFormat.format(res.getString("msgPriceShouldNotBeLessThanCostPrice"), maxCostPrice),
                                      res.getString("Error"),
                                      JOptionPane.ERROR_MESSAGE);
                              // Rejection stops here, so the superclass validation does not run.
                              return false;
                          }

                      }
                  } catch (ServerArchipelException e) {
                      // A server error is handed to handleWithLogOnly, and the rows are rejected
                      // without the cost-price message.
                      ExceptionHandler.handleWithLogOnly(e, "Error");
                      return false;
                  }
		}
    	// Reached when the cost check passes or is skipped.
    	return super.validateRows();
    }


}

}

/*
 * Shows the customers with packed exchange carts for the chosen date in one table and the carts
 * packed for the selected customer in a second table. It specializes the manual-count details
 * screen by overriding its panel builders, refresh hooks and selection handling. Selection changes
 * in either table call refreshButtons, which shows or hides buttons depending on the selected view
 * toggle. A separate listener on the carts table enables Substitute and Withdraw from the selected
 * cart's state. Both actions copy the selected customer, cart and date to the parent frame before
 * switching screens.
 */
package obvatia.ts.exchangecart.packing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.exchangecart.manualcount.ScreenExchangeCartManualCountDetails;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

public class ScreenExchangeCartPackingDetails extends ScreenExchangeCartManualCountDetails {

  /**
   * Built in buildCustomersPanel as an anonymous subclass whose selection changes trigger
   * refreshButtons.
   */
  private DetailsCustomersExchangeCartPackingTable exchangeCartPackingCustomerTable;
 /**
  * Built in buildExchangeCartsPanel; initializeExtraButtons dereferences it, so it must exist
  * before contentPanelSouth runs.
  */
 private DetailsExchangeCartPackingPerCustomerTable exchangeCartsPackingPerCustomerTable;
 /**
  * Created disabled in initializeExtraButtons; onExchangeCartItemSelected enables it and
  * enableDisabledExtraButtons shows or hides it.
  */
 private ButtonTSUI btnWithdraw;
 private ButtonTSUI btnSubstitute;

  /**
   * Details screen for exchange cart packing.
   *
   * @param dialogInfo  This DTO keeps info about the user, the user session, the localization, etc.
   * @param parentFrame This is the parent frame from which this screen has been called.
   */
  public ScreenExchangeCartPackingDetails(DTODialogInfo dialogInfo, TSAppExchangeCart parentFrame) throws Exception {
    super(dialogInfo, parentFrame);
  }

  @Override
  protected JPanel contentPanelNorth() {
    ABSGridBagPanel contentGrid = new ABSGridBagPanel(getDialogInfo());
    JLabel lblFormTitle = new JLabel(this.res.getString("titleExchangeCartPackingDetails"));
    lblFormTitle.setFont(TSSettingsNewTS.TITLE_FONT);
    contentGrid.addComponent(lblFormTitle, 1, 1, 5, 3, 18, 2, new Insets(5, 5, 0, 5));
    contentGrid.addComponent(new JLabel(" "), 2, 1, 1, 1, 21, 0, new Insets(5, 5, 0, 5));

    JPanel panel = new JPanel(new BorderLayout());
   panel.add(contentGrid, "West");
   return panel;
  }

  @Override
  protected JPanel contentPanelSouth() {
    initializeButtons();
    initializeExtraButtons();
    JPanel content = new JPanel(new BorderLayout());
    JPanel buttonsPanel = new JPanel(new FlowLayout());
    buttonsPanel.add(this.btnSelect);
    buttonsPanel.add(this.btnSubstitute);
    buttonsPanel.add(this.btnWithdraw);
    buttonsPanel.add(this.btnCancel);
    content.add(buttonsPanel, "Center");
    return content;
  }

  private void initializeExtraButtons() {
    this.btnSubstitute = new ButtonTSUI("", true);
    this.btnSubstitute.setText(this.res.getString("btnSubstitute"));
    this.btnSubstitute.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
    this.btnSubstitute.setFont(TSSettingsNewTS.MENU_FONT);
    this.btnSubstitute.addActionListener(ev -> actionSubstitute());
    // Stays disabled until a cart row is selected and passes the state checks in
    // onExchangeCartItemSelected.
    this.btnSubstitute.setEnabled(false);
    this.btnWithdraw = new ButtonTSUI("", true);
    this.btnWithdraw.setText(this.res.getString("btnWithdraw"));
    this.btnWithdraw.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
    this.btnWithdraw.setFont(TSSettingsNewTS.MENU_FONT);
    this.btnWithdraw.addActionListener(ev -> actionWithdraw());
    this.btnWithdraw.setEnabled(false);
    // Adds to the anonymous valueChanged override, so one selection change both refreshes button
    // visibility and re-evaluates which actions are enabled; throws if the carts table has not
    // been built yet.
    this.exchangeCartsPackingPerCustomerTable.getTable().getSelectionModel().addListSelectionListener(ev -> onExchangeCartItemSelected());
  }

  @Override
  protected JPanel buildCustomersPanel() {
    // Overriding valueChanged keeps the inherited selection handling and then updates
    // currentCustomer and button visibility through refreshButtons.
    this.exchangeCartPackingCustomerTable = new DetailsCustomersExchangeCartPackingTable(getDialogInfo()) {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        ScreenExchangeCartPackingDetails.this.refreshButtons();
      }
    };
    JPanel customersPanel = new JPanel();
    // Axis 1 is BoxLayout.Y_AXIS, so the table fills the panel vertically.
    customersPanel.setLayout(new BoxLayout(customersPanel, 1));
    customersPanel.setOpaque(false);
   customersPanel.add(this.exchangeCartPackingCustomerTable);
   return customersPanel;
  }

  @Override
  protected JPanel buildExchangeCartsPanel() {
    this.exchangeCartsPackingPerCustomerTable = new DetailsExchangeCartPackingPerCustomerTable(getDialogInfo()) {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
         ScreenExchangeCartPackingDetails.this.refreshButtons();
      }
    };
    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, 1));
    p.setOpaque(false);
   p.add(this.exchangeCartsPackingPerCustomerTable);
   return p;
  }

  private void onExchangeCartItemSelected() {
    ExchangeCart exchangeCart = getSelectedExchangeCart();
    // With no selection both buttons disable. Substitute needs stay number 20 and a replacement
    // type other than 1, the type the carts table paints yellow: stay 20 with type 0 enables it,
    // stay 20 with type 1 does not. Withdraw enables for any stay except 42.
    this.btnSubstitute.setEnabled((exchangeCart != null && exchangeCart.getStay().getStayNr() == 20 && exchangeCart.getReplacementType() != 1));
    this.btnWithdraw.setEnabled((exchangeCart != null && exchangeCart.getStay().getStayNr() != 42));
  }

  private ExchangeCart getSelectedExchangeCart() {
    int selectedRow = this.exchangeCartsPackingPerCustomerTable.getTable().getSelectedRow();
    // -1 marks "nothing selected" so getObjectAt is never called with an invalid row; the view
    // index is converted because sorting can reorder rows.
    int modelRow = (selectedRow >= 0) ? this.exchangeCartsPackingPerCustomerTable.getTable().convertViewRowToModelRow(selectedRow) : -1;
    ExchangeCart exchangeCart = (modelRow >= 0) ? (ExchangeCart)this.exchangeCartsPackingPerCustomerTable.getTableModel().getObjectAt(modelRow) : null;
    return exchangeCart;
  }

  private void actionSubstitute() {
    // Both actions share this preparation and differ only in the target screen, 13 here and 14 for
    // withdraw.
    setParentFrameCustomer();
    setExchangeCartForReplacement();
   showScreen(13);
  }

  private void setParentFrameCustomer() {
    int selectedRow = this.exchangeCartPackingCustomerTable.getTable().getSelectedRow();
    int modelRow = (selectedRow >= 0) ? this.exchangeCartPackingCustomerTable.getTable().convertViewRowToModelRow(selectedRow) : -1;
    DTOCustomerPerExchangeCarts customerDto = (modelRow >= 0) ? (DTOCustomerPerExchangeCarts)this.exchangeCartPackingCustomerTable.getTableModel().getObjectAt(modelRow) : null;
    // When no customer row is selected, the parent frame keeps whatever customer it had before.
    if (customerDto != null)
     this.parentFrame.setCustomer(customerDto.getCustomer());
  }

  private void setExchangeCartForReplacement() {
    ExchangeCart exchangeCart = getSelectedExchangeCart();
    // Passes null when no cart is selected; the buttons that lead here are enabled only with a
    // selection.
    this.parentFrame.setExchangeCartToReplace(exchangeCart);
   this.parentFrame.setDeliveryDate(this.txtDate.getDate());
  }

  private void actionWithdraw() {
    setParentFrameCustomer();
    setExchangeCartForReplacement();
    showScreen(14);
  }

  @Override
  protected void actionCancel() {
   // Returns to screen 11 without clearing the tables; clearScreen does that separately.
   showScreen(11);
  }


  @Override
  protected void clearScreen(){
    exchangeCartPackingCustomerTable.clearTable();
    exchangeCartsPackingPerCustomerTable.clearTable();
  }

  /**
   * Refresh the Exchange carts for customers for the date.
   * @param sc is the selection criteria.
   * */
  @Override
  protected void refreshCustomersTable(SelectionCriteria sc){
    exchangeCartPackingCustomerTable.populate(sc);
    // Select is usable only when the lookup returned at least one customer; an empty result for
    // the date disables it.
    this.btnSelect.setEnabled(!this.exchangeCartPackingCustomerTable.getTableModel().getDataArray().isEmpty());
  }

  /**
   * Refresh the Exchange carts table.
   * */
  @Override
  protected void actionRefrehsExchangeCartsTable(){
    // currentCustomer is set only by getSelectedDTOCustomer, so a value of -1 or lower means no
    // customer has been picked; the table is cleared instead of querying the server.
    if (this.currentCustomer <= -1) {
      exchangeCartsPackingPerCustomerTable.clearTable();
      return;
    }
    SelectionCriteria sc = new SelectionCriteria();
   // Customer ID and date become the criteria that the carts table passes to the delivery manager
   // in getCollection_2.
   sc.addCondition("CUSTOMER_ID", 1, Long.valueOf(this.currentCustomer), 9);
   sc.addCondition("selectedDate", 1, this.txtDate.getDate(), 9);
   exchangeCartsPackingPerCustomerTable.populate(sc);
  }

  /**
   * Switch back to the customers view and hide the extra buttons.
   * */
  @Override
  protected void goBackToViewCustomers(){
    this.btnViewExchangeCarts.setEnabled(false);
    // doClick fires the toggle's listeners as a real click would, so the inherited view switch
    // runs before the extra buttons are hidden.
    this.btnViewCustomers.doClick();
    this.btnSelect.setVisible(true);
    this.enableDisabledExtraButtons(false);
  }

  private void enableDisabledExtraButtons(boolean enabled) {
    this.btnSubstitute.setVisible(enabled);
    this.btnWithdraw.setVisible(enabled);
  }


  /**
   * Make some buttons invisible depending on which table is actually selected.
   */
  @Override
  protected void refreshButtons() {
    // In the customers view only Select is shown and the selection is read into currentCustomer.
    // In the carts view Select is hidden and the extra buttons are shown, although their enabled
    // state still comes from onExchangeCartItemSelected.
    if (this.btnViewCustomers.isSelected()) {
      this.btnSelect.setVisible(true);
      this.btnViewExchangeCarts.setEnabled(false);
      // Called for its side effect of updating currentCustomer and the customer field.
      getSelectedDTOCustomer(this.exchangeCartPackingCustomerTable);
      enableDisabledExtraButtons(false);
    } else if (this.btnViewExchangeCarts.isSelected()) {
      this.btnSelect.setVisible(false);
      enableDisabledExtraButtons(true);
    }
  }


  /**
   * Updates the current customer based on the selected row in the specified JTablePanelUI.
   * The selected row is converted from the view model to the model. Then, the
   * DTOCustomerPerExchangeCarts record corresponding to the selected row is obtained
   * from the model using the converted row index. If the record is not null,
   * the current customer ID is updated with the ID from the customer record
   * and the customer field shows the customer's number and name.
   *
   * @param tableUi The JTablePanelUI containing the table from which the selection is made.
   */
  @Override
  protected void getSelectedDTOCustomer(JTablePanelUI tableUi) {
    int selectedRow = tableUi.table.getSelectedRow();
    int modelRow = (selectedRow >= 0) ? tableUi.table.convertViewRowToModelRow(selectedRow) : -1;
    DTOCustomerPerExchangeCarts customerDto = (modelRow >= 0) ? (DTOCustomerPerExchangeCarts)tableUi.tableModel
        .getObjectAt(modelRow) : null;
    if (customerDto != null) {
      // Deselecting never resets this, so the last chosen customer remains current until another
      // row is selected.
      this.currentCustomer = customerDto.getID();
      this.txtCustomer.setText(String.valueOf(customerDto.getCustomer().getNumber()), customerDto.getCustomer().getName(), false);
    }
  }
}

/*
 * Provides a Swing form for entering one delivery-instruction item (item number, quantity and free
 * text) under a standard delivery line, for the day held in JStandardDeliveryHistory.dayNumber.
 * The owning table and its model are injected through setMyTable and setMyModel, and must be set
 * before load, mapObjectToScreen or validateObject run, since all three read them.
 * mapObjectToScreen proposes an item number and fills the fields, validateObject checks the item
 * number and the total quantity against the day's amount taken from the parent line's AmountPerDay
 * list, and mapScreenToObject writes the fields back. create, store and remove do nothing here.
 */
package obvatia.forms.customer;

import obvatia.bl.ABSModules;
import obvatia.bl.AmountPerDay;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.StandardDeliveryAmntDetails;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextArea;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class JStandardDeliveryInstructions extends JABSPresentationObject {
  /**
   * Static, so it is shared by every instance of this form; mapObjectToScreen resets it to false
   * after filling the fields.
   */
  public static boolean isChanged = false;
  transient ABSResourceBundle res;
  private JLabel lblItemNumber;
  private JABSNumberTextField txtItemNumber;
  private JLabel lblQuantity;
  private JABSNumberTextField txtQuantity;
  private JABSFaddingLabel lblDeliveryInstructions;
  public JABSTextArea txtDeliveryInstructions;
  private StandardDeliveryLine parent;
  /**
   * Stays -1 until calcStdDelAmount or validateObject sets it, and becomes 0 when no AmountPerDay
   * entry matches the current day.
   */
  private double standardDeliveryAmount = -1;
  /**
   * Set by validateObject: false when the instruction text is empty, true otherwise.
   */
  public boolean storeMode = true;
  public boolean isValidated = true;
  /**
   * Set by validateObject to false once the summed quantities reach or exceed the day's amount.
   */
  public boolean enableAdd = true;
  private IABSTableModel myModel;
  private StandardDeliveryAmntDetailsTable myTable;
  /**
   * Set in initialize; it chooses how mapObjectToScreen proposes the next item number.
   */
  boolean hasRouteOpttcs;

  public JStandardDeliveryInstructions(DTODialogInfo dialogInfo) {
    this(dialogInfo, null);
  }

  /**
   * Wraps sdl in a fresh detail object that becomes the current object, and keeps sdl as parent
   * for the amount lookups and for mapScreenToObject. The one-argument constructor passes null
   * here.
   */
  public JStandardDeliveryInstructions(DTODialogInfo dialogInfo, StandardDeliveryLine sdl) {
    super(dialogInfo);
    StandardDeliveryAmntDetails sdd = new StandardDeliveryAmntDetails();
    sdd.setStandardDeliveryLine(sdl);
    setCurrentObject(sdd);

    parent = sdl;
  }

  /**
   * Called first by jbInit, so every field exists before the layout code adds it.
   */
  protected void initialize() {
    res = ABSResourceBundle.getBundle("StandardDeliveryAmntDetails_Res");
    hasRouteOpttcs = ProxyAppServer.getInstance().hasModule(ABSModules.ROUTEOPTTCS);

    lblItemNumber = new JLabel();
    lblItemNumber.setText(res.getString("lblItemNumber"));
    txtItemNumber = new JABSNumberTextField();
    txtItemNumber.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    lblItemNumber.setLabelFor(txtItemNumber);

    lblQuantity = new JLabel();
    lblQuantity.setText(res.getString("lblQuantity"));
    txtQuantity = new JABSNumberTextField();
    txtQuantity.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    lblQuantity.setLabelFor(txtQuantity);

    lblDeliveryInstructions = new JABSFaddingLabel(res.getString("titleDeliveryInstructions"),
      UIManager.getFont("FaddingLabel.font"));
    txtDeliveryInstructions = new JABSTextArea();
    // Caps the instructions at 1000 characters.
    txtDeliveryInstructions.setNoOfChars(1000);
  }

  protected void jbInit() {
    initialize();

    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());

    gridBagPanel.addComponent(lblItemNumber, 1, 1);
    gridBagPanel.addComponent(txtItemNumber, 1, 2, 1, 1);
    gridBagPanel.addComponent(lblQuantity, 2, 1);
    gridBagPanel.addComponent(txtQuantity, 2, 2, 1, 1);

    gridBagPanel.addFilledComponent(lblDeliveryInstructions, 3, 1, 10, 1, 2);

    setLayout(new BorderLayout());
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(gridBagPanel, BorderLayout.NORTH);

    JPanel panelText = new JPanel(new BorderLayout());
    panelText.add(txtDeliveryInstructions);
    panelText.setPreferredSize(new Dimension(510, 310));

    add(panel, BorderLayout.NORTH);
    add(panelText, BorderLayout.CENTER);
  }

  public void create() throws Exception {
  }

  /**
   * The id is ignored; the result is whatever row is selected in the injected table.
   */
  public PersistentObject load(long id) throws Exception {
    return getSelectedStandardDeliveryLineDetails();
  }

  public void remove() throws Exception {
  }

  /**
   * The selected view row is converted to a model row so that a sorted view still picks the right
   * object. With no selection, an empty detail object is returned.
   */
  public StandardDeliveryAmntDetails getSelectedStandardDeliveryLineDetails() {
    int vrow = myTable.getTable().getSelectedRow();
    if (vrow >= 0) {
      int row = myTable.getTable().convertViewRowToModelRow(vrow);
      StandardDeliveryAmntDetails sd = new StandardDeliveryAmntDetails();
      sd = (StandardDeliveryAmntDetails) myTable.getTableModel().getObjectAt(row);
      return sd;
    } else {
      return new StandardDeliveryAmntDetails();
    }
  }

  public void store() throws Exception {
  }

  /**
   * The numeric fields are cast to int, so any fractional part is dropped; the day id comes from
   * the static day number, not from the screen.
   */
  protected void mapScreenToObject(PersistentObject po) {
    StandardDeliveryAmntDetails standardDeliveryAmntDetails = (StandardDeliveryAmntDetails) po;
    standardDeliveryAmntDetails.setStandardDeliveryLine(parent);
    standardDeliveryAmntDetails.setItemNumber((int) txtItemNumber.getValue());
    standardDeliveryAmntDetails.setQuantity((int) txtQuantity.getValue());
    standardDeliveryAmntDetails.setDayID(JStandardDeliveryHistory.dayNumber);
    standardDeliveryAmntDetails.setInstructions(txtDeliveryInstructions.getText());
  }

  /**
   * Returns the highest item number in the model, or 0 for an empty list; for items 1, 5, 3 it
   * returns 5.
   */
  private int maxItemNumber () {
    List<StandardDeliveryAmntDetails> table = myModel.getDataArray();
    Iterator<StandardDeliveryAmntDetails> it = table.iterator();
    int maxNo = 0;
    while (it.hasNext()) {
      StandardDeliveryAmntDetails sdl = (StandardDeliveryAmntDetails) it.next();
      if (maxNo < sdl.getItemNumber())
          maxNo = sdl.getItemNumber();
    }
    return maxNo;
  }

  /**
   * Scans the model's rows for the given number. In edit mode a match is ignored when the selected
   * row itself carries that number.
   */
  private boolean existItemNumber (int itemNr) {
    List<StandardDeliveryAmntDetails> table = myModel.getDataArray();
    StandardDeliveryAmntDetails selectedItem = (StandardDeliveryAmntDetails)myTable.getSelectedObject();
    Iterator<StandardDeliveryAmntDetails> it = table.iterator();
    while (it.hasNext()) {
      StandardDeliveryAmntDetails sdl = (StandardDeliveryAmntDetails) it.next();
      // in edit mode (2) the selected item's own number doesn't count as a duplicate
      if (itemNr == sdl.getItemNumber() && (getMode() != 2 || selectedItem.getItemNumber() != itemNr))
        return true;
    }
    return false;
  }

  // Looks up the standard delivery amount for the current day
  private void calcStdDelAmount() {
    // If several entries match the day, the last one wins.
    List<AmountPerDay> allAmounts = parent.getAllAmounts();
    Iterator<AmountPerDay> it = allAmounts.iterator();
    standardDeliveryAmount = 0;
    while (it.hasNext()) {
      AmountPerDay a = it.next();
      if (a.getDayNumber() == JStandardDeliveryHistory.dayNumber) {
        standardDeliveryAmount = a.getAmount();
      }
    }
  }

  protected void mapObjectToScreen(PersistentObject po) {
    if (po == null) return;

    StandardDeliveryAmntDetails standardDeliveryAmntDetails = (StandardDeliveryAmntDetails) po;

    // Modes 1 and 4 propose a new item number instead of showing the object's own number.
    if (getMode() == 1 || getMode() == 4) {
      if (hasRouteOpttcs) {
        calcStdDelAmount();
        int nextItem = maxItemNumber() + 1;
        if (myModel.getDataArray() == null || myModel.getDataArray().isEmpty())
          nextItem = 0;
        // The proposal is capped by the day's amount: with existing items 1 and 3 and an amount of
        // 3, the next number is 4 and the field shows 3.
        int minDefault = Math.min(nextItem, (int) standardDeliveryAmount);
        txtItemNumber.setText(String.valueOf(minDefault));
      } else {
        txtItemNumber.setText(String.valueOf(maxItemNumber() + 1));
      }
    } else
        txtItemNumber.setText(String.valueOf(standardDeliveryAmntDetails.getItemNumber()));

    // Mode 1 starts blank with quantity 0; every other mode copies the object's instructions and
    // quantity.
    if (getMode() == 1) {
      txtDeliveryInstructions.clearField();
      txtQuantity.setText("0");
    } else {
      txtDeliveryInstructions.setText(standardDeliveryAmntDetails.getInstructions());
      txtDeliveryInstructions.setVisible(true);
      txtQuantity.setText(String.valueOf(standardDeliveryAmntDetails.getQuantity()));
    }

    if (getMode() == 4) {
      // In mode 4 the copied object's ID is set to -1.
      po.setID(-1);
    }
    isChanged = false;
  }

  /**
   * The checks run in a fixed order: empty item number, duplicate, negative, above the day's
   * amount, then total quantity. The first failure shows a message, sets isValidated to false and
   * returns.
   */
  public boolean validateObject() {
    List<AmountPerDay> allAmounts = parent.getAllAmounts();
    Iterator<AmountPerDay> it = allAmounts.iterator();
    standardDeliveryAmount = 0;
    while (it.hasNext()) {
      AmountPerDay a = it.next();
      if (a.getDayNumber() == JStandardDeliveryHistory.dayNumber) {
        standardDeliveryAmount = a.getAmount();
      }
    }
    // This runs before any parseInt call, so an empty field gives a message rather than an
    // exception.
    if (txtItemNumber.getText().trim().isEmpty()) {
      JOptionPane.showMessageDialog(this,
        res.getString("msgItemNumber_positive"), res.getString("msgWarning"), JOptionPane.ERROR_MESSAGE);
      isValidated = false;
      return false;
    }
    if (existItemNumber(Integer.parseInt(txtItemNumber.getText()))) {
      JOptionPane.showMessageDialog(this,
        res.getString("msgItem_already_exists"), res.getString("msgWarning"), JOptionPane.ERROR_MESSAGE);
      isValidated = false;
      return false;
    } else
    if (Integer.parseInt(txtItemNumber.getText()) < 0) {
      JOptionPane.showMessageDialog(this,
        res.getString("msgItemNumber_positive"), res.getString("msgWarning"), JOptionPane.ERROR_MESSAGE);
      isValidated = false;
      return false;
    } else
    if (Integer.parseInt(txtItemNumber.getText()) > (int) standardDeliveryAmount) {
      JOptionPane.showMessageDialog(this,
        res.getString("msgItemNumber_mustbe") + " " + (int) standardDeliveryAmount, res.getString("msgWarning"), JOptionPane.ERROR_MESSAGE);
      isValidated = false;
      return false;
    }
    // Sums the quantities of the rows in the parent dialog's table, skipping rows whose item
    // number equals the current object's stored number, so an edited row is not counted twice.
    List standardDelivAmntDetails = ((JDataEntryDialog) getParentDataEntryForm()).getTableModel().
      getDataArray();
    Iterator iter = standardDelivAmntDetails.iterator();
    int sumStandardDeliveryAmntDetails = 0;
    while (iter.hasNext()) {
      StandardDeliveryAmntDetails sdad = (StandardDeliveryAmntDetails) iter.next();
      if (sdad.getItemNumber() != ((StandardDeliveryAmntDetails) getCurrentObject()).getItemNumber()) {
        sumStandardDeliveryAmntDetails += sdad.getQuantity();
      }
    }
    // Example: the day's amount is 10 and the other rows sum to 7. A quantity of 4 gives 11, which
    // fails, and the message offers 10 - 7 = 3. A quantity of 3 gives exactly 10.
    if (sumStandardDeliveryAmntDetails + txtQuantity.getValue() > (int) standardDeliveryAmount) {
      JOptionPane.showMessageDialog(this,
        res.getString("msgQuantity_must_be_less") + " " + (int) (standardDeliveryAmount - sumStandardDeliveryAmntDetails),
        res.getString("msgWarning"), JOptionPane.ERROR_MESSAGE);
      isValidated = false;
      return false;
    }  else
      if (sumStandardDeliveryAmntDetails + txtQuantity.getValue() == (int) standardDeliveryAmount) {
        myTable.disableAddButton();
        myTable.disableDuplicateButton();
      }
    if (sumStandardDeliveryAmntDetails + txtQuantity.getValue() >= (int) standardDeliveryAmount) {
      enableAdd = false;
    } else {
      enableAdd = true;
    }
    if (txtDeliveryInstructions.getText().isEmpty()) storeMode = false;
    else storeMode = true;
    isValidated = true;
    return true;
  }

  /**
   * Must be set before mapObjectToScreen, because both maxItemNumber and existItemNumber read this
   * model.
   */
  public void setMyModel(IABSTableModel myModel) {
    this.myModel = myModel;
  }

  /**
   * Must be set before load or validateObject, because the selected row and the buttons come from
   * this table.
   */
  public void setMyTable(StandardDeliveryAmntDetailsTable myTable) {
    this.myTable = myTable;
  }
}

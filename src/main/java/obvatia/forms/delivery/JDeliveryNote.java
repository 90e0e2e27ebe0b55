/*
 * Edits a packing note in two card screens: a header with number, customer, delivery date,
 * transport article, signed and free-of-charge fields, and a lines screen with the line grid, an
 * add-line row, a grid of weighed bags and print. jbInit builds both screens, loads the product
 * list once for both product combos, and opens the workstation's scale with this panel as its
 * listener; with donotInitializeFirstScreen set it shows only the line grid. The owning form
 * switches modes through the enableControlsAfter methods, which swap the header fields against the
 * number field and change cards. Weights arrive through receiveWeight after actionWeigh and are
 * appended to the current note's containers with the last scanned bag tag and the chosen category.
 * New lines collect in delVarAdded, which the add and cancel paths clear.
 */
package obvatia.forms.delivery;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.bl.product.Product;
import obvatia.bl.product.WeighingCategory;
import obvatia.comm.PortManager;
import obvatia.comm.WeighingScale;
import obvatia.comm.WeighingScaleEvent;
import obvatia.comm.WeighingScaleListener;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JIDCodeField;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * Delivery note entry: the header (number, customer, delivery date, transport article), then the next screen with the
 * lines (createGrid) and the weights of the bags, each weighed on the workstation's scale with the bag tag read last and
 * the weighing category chosen; print. Without the first screen (setDonotInitializeFirstScreen) it shows a note's lines.
 */
public class JDeliveryNote extends JABSPresentationObject implements WeighingScaleListener
{
  private static final long serialVersionUID = 1L;

  /**
   * Transient like weighingScale, so serializing the panel skips it; jbInit creates it again.
   */
  private transient ABSResourceBundle res;
  private JABSDeliveryNoteSearchField srfNumber;
  JABSCustomerSearchField srfCustomer;
  DeliveryDateField dfDeliveryDate;
  JComboBox<Product> cmbTransportArticle;
  private JCheckBox cbSigned;
  JCheckBox cbFreeOfCharge;
  private JTextField txtReasonFreeOfCharge;
  JButton btnNextScreen;
  JButton btnNextNote;
  JButton btnPrint;
  JButton btnAddLine;
  JButton btnWeigh;
  JComboBox<Product> cmbProduct;
  JTextField txtQuantity;
  private JLabel lblWeighingCategory;
  private JLabel lblInProcess;
  JIDCodeField idCodeFieldBagTag;
  protected DeliveryNoteLinesTable deliveryNoteLinesTable;
  JABSTablePanel weightsTable;
  private JPanel screens;
  private transient WeighingScale weighingScale;
  private WeighingCategory weighingCategory;
  /**
   * Last ID code scanned in the bag-tag field. receiveWeight stores it with the weight and then
   * clears it, so a bag weighed without a fresh scan gets a null tag.
   */
  private String bagTag;
  private String initialReasonCode;
  /**
   * Lines added with actionAddLine since the last add, cancel or restoreDelVarAdded;
   * checkNoteEmptyForExit counts them as content too.
   */
  private ArrayList<PackingNoteLine> delVarAdded;
  /**
   * When set, mapObjectToScreen leaves a missing delivery date empty instead of filling in today.
   */
  private boolean noDefault;
  private boolean somethingChanged;
  /**
   * Set once the grids are filled, so actionGoToNextScreen does not reload them on every visit.
   */
  private boolean tablePopulated;
  private boolean generateNoteNumber;
  private boolean donotInitializeFirstScreen;
  /**
   * ID returned by the server in create; -1 until a note has been created here.
   */
  long createdObjectID = -1;

  public JDeliveryNote(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("DeliveryNote_Res");
    delVarAdded = new ArrayList<PackingNoteLine>();
    srfNumber = new JABSDeliveryNoteSearchField(getDialogInfo());
    srfCustomer = new JABSCustomerSearchField(getDialogInfo());
    dfDeliveryDate = new DeliveryDateField();
    List<Product> products = new ArrayList<Product>();
    try
    {
      // Both combos share this one list. On failure the error is shown and the combos stay empty,
      // apart from the transport article's null entry.
      products = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericGetAll(null, Product.class);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    cmbTransportArticle = new JComboBox<Product>();
    // The leading null lets the transport article be left unset; mapScreenToObject maps it back to
    // no article.
    cmbTransportArticle.addItem(null);
    cmbProduct = new JComboBox<Product>();
    for (Product p : products)
    {
      cmbTransportArticle.addItem(p);
      cmbProduct.addItem(p);
    }
    // One renderer shows each product by its code; the null entry and any other value pass through
    // unchanged.
    javax.swing.ListCellRenderer<Object> productRenderer = new javax.swing.DefaultListCellRenderer()
    {
      private static final long serialVersionUID = 1L;

      @Override
      public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> l, Object v, int i, boolean s, boolean f)
      {
        return super.getListCellRendererComponent(l, v instanceof Product ? ((Product) v).getCode() : v, i, s, f);
      }
    };
    cmbTransportArticle.setRenderer(productRenderer);
    cmbProduct.setRenderer(productRenderer);
    cbSigned = new JCheckBox(res.getString("lblSigned"));
    cbFreeOfCharge = new JCheckBox(res.getString("lblFreeOfCharge"));
    txtReasonFreeOfCharge = new JTextField(10);
    btnNextScreen = new JButton(res.getString("btnNextScreen"));
    btnNextNote = new JButton(res.getString("btnNextNote"));
    lblInProcess = new JLabel();
    ABSGridBagPanel header = new ABSGridBagPanel(getDialogInfo());
    header.addComponent(new JLabel(res.getString("lblNumber")), 1, 1);
    header.addFilledComponent(srfNumber, 1, 2, GridBagConstraints.HORIZONTAL);
    header.addComponent(btnNextNote, 1, 3);
    header.addComponent(lblInProcess, 1, 4);
    header.addComponent(new JLabel(res.getString("lblCustomer")), 2, 1);
    header.addComponent(srfCustomer, 2, 2);
    header.addComponent(new JLabel(res.getString("lblDeliveryDate")), 3, 1);
    header.addComponent(dfDeliveryDate, 3, 2);
    header.addComponent(new JLabel(res.getString("lblTransportArticle")), 4, 1);
    header.addFilledComponent(cmbTransportArticle, 4, 2, GridBagConstraints.HORIZONTAL);
    header.addComponent(cbSigned, 5, 2);
    header.addComponent(cbFreeOfCharge, 6, 2);
    header.addComponent(txtReasonFreeOfCharge, 6, 3);
    header.addComponent(btnNextScreen, 7, 2);

    // The line grid must exist before the lines panel and the lines-only branch below use it.
    // createGrid is public and can be overridden to supply a different grid.
    createGrid();
    weightsTable = new JABSTablePanel(getDialogInfo(), false, 0)
    {
      private static final long serialVersionUID = 1L;

      @Override
      public Collection getCollection(SelectionCriteria sc)
      {
        // Rows come from the current note's containers, the same list that receiveWeight adds to.
        return getCurrentObject().getAllPNContainers();
      }

      @Override
      protected IABSTableModel initTableModel()
      {
        return new ABSPOTableModel()
        {
          private static final long serialVersionUID = 1L;

          @Override
          public Object getValueAt(int row, int col)
          {
            PackingNoteContainer c = (PackingNoteContainer) getObjectAt(row);
            // Column 0 is the bag tag and column 1 the weight as a Double. Column 2 is the
            // weighing category's code, or null when no category was chosen.
            return col == 0 ? c.getBagTag() : col == 1 ? Double.valueOf(c.getWeight())
                : c.getWeighingCategory() == null ? null : c.getWeighingCategory().getCode();
          }

          @Override
          public int getColumnCount()
          {
            return 3;
          }

          @Override
          public String getColumnName(int col)
          {
            // The column index picks the resource key, so it must stay below 3, matching
            // getColumnCount.
            return res.getString(new String[] {"colBagTag", "colWeight", "colWeighingCategory"}[col]);
          }
        };
      }

      @Override
      protected DataEntryFormIC createDataEntryDialog()
      {
        // No entry dialog and an empty delete: in this panel bags are added only through weighing.
        return null;
      }

      @Override
      public void deleteRecord(long id)
      {
      }
    };
    txtQuantity = new JTextField(5);
    btnAddLine = new JButton(res.getString("btnAddLine"));
    btnAddLine.addActionListener(e -> actionAddLine());
    idCodeFieldBagTag = new JIDCodeField(getDialogInfo());
    // Each scan overwrites bagTag, so only the last scan before a weight counts.
    idCodeFieldBagTag.addScanListener(e -> bagTag = e.getIDCode());
    btnWeigh = new JButton(res.getString("btnWeigh"));
    btnWeigh.addActionListener(e -> actionWeigh());
    lblWeighingCategory = new JLabel();
    btnPrint = new JButton(res.getString("btnPrint"));
    btnPrint.addActionListener(e -> actionPrint());
    ABSGridBagPanel lines = new ABSGridBagPanel(getDialogInfo());
    lines.addFilledComponent(deliveryNoteLinesTable, 1, 1, 4, 1, GridBagConstraints.BOTH);
    lines.addComponent(cmbProduct, 2, 1);
    lines.addComponent(txtQuantity, 2, 2);
    lines.addComponent(btnAddLine, 2, 3);
    lines.addFilledComponent(weightsTable, 3, 1, 4, 1, GridBagConstraints.BOTH);
    lines.addComponent(new JLabel(res.getString("lblBagTag")), 4, 1);
    lines.addComponent(idCodeFieldBagTag, 4, 2);
    lines.addComponent(lblWeighingCategory, 4, 3);
    lines.addComponent(btnWeigh, 4, 4);
    lines.addComponent(btnPrint, 5, 4);
    setLayout(new BorderLayout());
    // In lines-only mode the header, card panel and scale are never created, so screens and
    // weighingScale stay null; isFirstScreenVisible and stopReading check for this.
    if (donotInitializeFirstScreen)
    {
      add(deliveryNoteLinesTable, BorderLayout.CENTER);
      return;
    }
    screens = new JPanel(new CardLayout());
    screens.add(header, "header");
    screens.add(lines, "lines");
    add(screens, BorderLayout.CENTER);
    try
    {
      // A failed lookup leaves weighingScale null, which keeps the weigh button disabled, while a
      // failed port open leaves it set. Either way the error is only logged.
      weighingScale = new PortManager(null).searchWeighingScale(ABSSettings.getWorkstationSettings());
      weighingScale.openPortWeighing();
      weighingScale.addWeighingScaleListener(this);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, res.getString("msgCannot_open_comports"));
    }
    // Starts in browse state: the number field and next-note button are on, while the header
    // fields, line grid, add and weigh are off.
    enableEntry(false);
  }

  /** Creates the grid of the note's lines. */
  public void createGrid()
  {
    deliveryNoteLinesTable = new DeliveryNoteLinesTable(getDialogInfo(), this, false);
  }

  /** Whether jbInit leaves out the first screen (only the lines are shown). */
  public void setDonotInitializeFirstScreen(boolean donotInitializeFirstScreen)
  {
    this.donotInitializeFirstScreen = donotInitializeFirstScreen;
  }

  public JABSDeliveryNoteSearchField getSrfNumber()
  {
    return srfNumber;
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    PackingNote pn = (PackingNote) po;
    // A null note leaves the screen unchanged.
    if (pn == null)
      return;
    srfNumber.setPersistentObject(pn);
    srfCustomer.setPersistentObject(pn.getCustomer());
    // A note without a delivery date shows today unless noDefault is set, in which case the field
    // stays empty.
    dfDeliveryDate.setDate(pn.getDeliveryDate() == null && !noDefault ? new Date() : pn.getDeliveryDate());
    cmbTransportArticle.setSelectedItem(pn.getTransportArticle());
    cbSigned.setSelected(pn.isSigned());
    // The checkbox is derived: any non-null reason, even an empty one, counts as free of charge.
    cbFreeOfCharge.setSelected(pn.getFreeOfChargeReason() != null);
    txtReasonFreeOfCharge.setText(pn.getFreeOfChargeReason());
    lblInProcess.setText("");
    // Lines-only mode has no next-screen step, so the grids are filled here each time a note is
    // shown.
    if (donotInitializeFirstScreen)
      populateDeliveryNoteLinesTable();
  }

  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
    PackingNote pn = (PackingNote) po;
    pn.setCustomer(srfCustomer.getSelectedCustomer());
    // getSQLDate gives null for an empty or invalid date, which validateObject reports as missing.
    pn.setDeliveryDate(dfDeliveryDate.getSQLDate());
    Object article = cmbTransportArticle.getSelectedItem();
    // The combo's leading null entry, or any non-product value, becomes no transport article.
    pn.setTransportArticle(article instanceof Product ? (Product) article : null);
    pn.setSigned(cbSigned.isSelected());
    // The reason is kept only while free of charge is ticked, so unticking clears the stored
    // reason.
    pn.setFreeOfChargeReason(cbFreeOfCharge.isSelected() ? txtReasonFreeOfCharge.getText().trim() : null);
  }

  @Override
  public PackingNote getCurrentObject()
  {
    return (PackingNote) super.getCurrentObject();
  }

  @Override
  protected boolean validateObject()
  {
    // The customer is checked before the delivery date, so only the first missing field is
    // reported. The free-of-charge reason is checked only when both are present, because the &&
    // short-circuits.
    String message = srfCustomer.getSelectedCustomer() == null ? "msgCustomerRequired"
        : dfDeliveryDate.getDate() == null ? "msgDeliveryDateRequired" : null;
    if (message != null)
      JOptionPane.showMessageDialog(this, res.getString(message), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
    return message == null && checkForReasonFreeOfCharge();
  }

  @Override
  public PersistentObject load(long oID) throws Exception
  {
    return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getPackingNote(oID, true, true, false);
  }

  /** Stores the new note: with the next free number, or a temporary negative one. */
  @Override
  public void create() throws Exception
  {
    PackingNote pn = getCurrentObject();
    long highest = 0;
    // Every stored note is fetched to find the highest absolute number; with 12 and -15 stored,
    // highest becomes 15.
    for (PackingNote stored : ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericGetAll(null, PackingNote.class))
      highest = Math.max(highest, Math.abs(stored.getNoteNumber()));
    // With generateNoteNumber the number is highest + 1 (16 in that example), otherwise -(highest
    // + 1), that is -16. Because absolute values are compared, a temporary number never repeats
    // the size of any stored one, and a negative number keeps btnPrint disabled through
    // enableDisableButtons.
    pn.setNoteNumber(generateNoteNumber ? highest + 1 : -(highest + 1));
    // The status with code 10 is set; if several match the last one wins, and if none matches the
    // status stays as it was.
    for (Status status : ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericGetAll(null, Status.class))
      if ("10".equals(status.getCode()))
        pn.setStatus(status);
    createdObjectID = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericCreate(pn);
    // The server ID is copied back so getpnID, unlocking and printing refer to the stored note.
    pn.setID(createdObjectID);
  }

  @Override
  public void store() throws Exception
  {
    // A cell still being edited is stopped first so its value is in the note before the update is
    // sent.
    if (deliveryNoteLinesTable.getTable().isEditing())
      deliveryNoteLinesTable.getTable().getCellEditor().stopCellEditing();
    ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }

  @Override
  public void remove() throws Exception
  {
    ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(), PackingNote.class);
  }

  /** The product and quantity entered become a line, added to the note when it is saved. */
  private void actionAddLine()
  {
    try
    {
      // The grid may refuse the add; an exception raised there is shown and also stops the add.
      if (!deliveryNoteLinesTable.actionsBeforeAdd())
        return;
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return;
    }
    long quantity;
    try
    {
      // Text that is not a whole number counts as 0 and so gets the same message as a zero or
      // negative quantity; for example "2.5" or an empty field is refused.
      quantity = Long.parseLong(txtQuantity.getText().trim());
    }
    catch (NumberFormatException ex)
    {
      quantity = 0;
    }
    if (quantity <= 0 || cmbProduct.getSelectedItem() == null)
    {
      JOptionPane.showMessageDialog(this, res.getString("msgQuantity"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The line goes to delVarAdded, not into the note's own line list, and then the grid is
    // repopulated.
    delVarAdded.add(new PackingNoteLine((Product) cmbProduct.getSelectedItem(), quantity));
    somethingChanged = true;
    txtQuantity.setText("");
    deliveryNoteLinesTable.populate();
  }

  /** Asks the scale for the weight of the bag on it. */
  private void actionWeigh()
  {
    // Events are switched on first, because receiveWeight ignores any weight that arrives while
    // they are off.
    weighingScale.startSendingEvents();
    weighingScale.init();
  }

  /** The scale's weight becomes a weighed bag of the note, with the bag tag read and the weighing category chosen. */
  @Override
  public void receiveWeight(WeighingScaleEvent wse)
  {
    // Only the first weight after actionWeigh is taken: events are switched off at once, and later
    // readings are ignored until weigh is pressed again.
    if (!weighingScale.hasEventsAllowed())
      return;
    weighingScale.stopSendingEvents();
    try
    {
      // If building or adding the container throws, a wrong-weight message is shown and the bag
      // tag stays set for the next try.
      getCurrentObject().getAllPNContainers().add(new PackingNoteContainer(bagTag, wse.getWeight(), weighingCategory));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, res.getString("msgWrongWeight"));
      return;
    }
    // The tag is cleared so the next bag needs its own scan, while the weighing category stays
    // chosen for later bags.
    bagTag = null;
    idCodeFieldBagTag.setText("");
    somethingChanged = true;
    weightsTable.populate();
  }

  /** Prints the note on the printer configured for the dialog. */
  private void actionPrint()
  {
    // The parent must be a DeliveryNoteForm. Its printing flag is on for the whole call and is
    // reset in finally, even when saving fails or printing throws.
    DeliveryNoteForm form = (DeliveryNoteForm) getParentPresentationObject();
    form.setPrinting(true);
    try
    {
      // Unsaved lines or weights are saved first; if the save fails, nothing is printed.
      if (somethingChanged && !form.actionSave())
        return;
      ReportEngineNew ren = new ReportEngineNew("DeliveryNote.rpt");
      // The report receives the note's stored ID as text.
      ren.setParameter("PackingNoteID", String.valueOf(getCurrentObject().getID()));
      PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(), 0, "DeliveryNote", true, 0,
          ABSSettings.getWorkstationSettings());
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    finally
    {
      form.setPrinting(false);
    }
  }

  public void setWeighingCategory(WeighingCategory weighingCategory)
  {
    // The category applies to every following weighing until it is changed; null shows an empty
    // label.
    this.weighingCategory = weighingCategory;
    lblWeighingCategory.setText(weighingCategory == null ? "" : weighingCategory.getCode());
  }

  /** Whether lines or weights were added or changed since the note was saved. */
  public void setSomethingChanged(boolean changed)
  {
    somethingChanged = changed;
  }

  public boolean isSomethingChanged()
  {
    return somethingChanged;
  }

  /** The plain form opens the same from a grid. */
  public void setCalledFromGrid(boolean calledFromGrid)
  {
  }

  /** The defaults of the dialog (the plain form keeps none). */
  public void restoreDefaultSelections()
  {
  }

  public void saveDefaultSelections()
  {
  }

  /** The plain form has no customer instructions screen. */
  public void setShowInstructionsScreen(boolean show)
  {
  }

  public void initSignedField()
  {
    cbSigned.setSelected(false);
  }

  public long getPackingNoteNumber()
  {
    // Returns 0 when no note is loaded, as getpnID does for the ID.
    return getCurrentObject() == null ? 0 : getCurrentObject().getNoteNumber();
  }

  public long getpnID()
  {
    return getCurrentObject() == null ? 0 : getCurrentObject().getID();
  }

  public ArrayList<PackingNoteLine> getDelVarAdded()
  {
    return delVarAdded;
  }

  public void restoreDelVarAdded()
  {
    delVarAdded.clear();
  }

  /** Frees the note this workstation has in process. */
  public void unlockPNInProcessAtCurrentWorkstation()
  {
    // There is nothing to free when no note is loaded or the note is unsaved (ID 0 or less).
    if (getpnID() <= 0)
      return;
    try
    {
      // Passes this workstation's ID with false for the note; an error is shown, not thrown.
      ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).updateInProcessAtWorkstation(getpnID(),
          ABSSettings.getWorkstationSettings().getID(), false);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  public void setPNInProcessAtWorkstation(Workstation workstation)
  {
    // Shows which workstation holds the note; mapObjectToScreen clears the label for the next
    // note.
    lblInProcess.setText(res.getString("lblInProcessAt") + " " + workstation.getCode());
  }

  public void setInitialReasonCode(String reasonCode)
  {
    initialReasonCode = reasonCode;
  }

  /** A note delivered free of charge needs a reason; a cleared reason is given back its first value. */
  public boolean checkForReasonFreeOfCharge()
  {
    // Passes in view mode, when free of charge is not ticked, or when a non-blank reason is typed.
    if (getMode() == MODE_VIEW || !cbFreeOfCharge.isSelected() || txtReasonFreeOfCharge.getText().trim().length() > 0)
      return true;
    JOptionPane.showMessageDialog(this, res.getString("msgReasonFreeOfCharge"), res.getString("msgError"),
        JOptionPane.ERROR_MESSAGE);
    // After the message the field gets initialReasonCode back, the value set through
    // setInitialReasonCode.
    txtReasonFreeOfCharge.setText(initialReasonCode);
    return false;
  }

  /** Whether the note has neither lines nor weights. */
  public boolean checkNoteEmptyForExit()
  {
    // False when no note is loaded; otherwise true only if the stored lines, the containers and
    // the unsaved added lines are all empty.
    return getCurrentObject() != null && getCurrentObject().getAllPackingNoteLines().isEmpty()
        && getCurrentObject().getAllPNContainers().isEmpty() && delVarAdded.isEmpty();
  }

  public void setNoDefault(boolean noDefault)
  {
    this.noDefault = noDefault;
  }

  public void setTablePopulated(boolean populated)
  {
    tablePopulated = populated;
  }

  public void setGenerateNoteNumber(boolean generate)
  {
    generateNoteNumber = generate;
  }

  public boolean isGenerateNoteNumber()
  {
    return generateNoteNumber;
  }

  /** Weights of a note delivered before today are final. */
  public boolean isWorkstationNotAllowAddModifyWeigths(Date deliveryDate)
  {
    // Compares against today's date as a java.sql.Date: a delivery date of yesterday gives true,
    // today gives false, and null gives false.
    return deliveryDate != null && deliveryDate.before(java.sql.Date.valueOf(java.time.LocalDate.now()));
  }

  public void populateDeliveryNoteLinesTable()
  {
    // Freshly loaded grids count as unchanged, so the change flag is reset before filling them.
    somethingChanged = false;
    deliveryNoteLinesTable.populate();
    weightsTable.populate();
    tablePopulated = true;
  }

  public boolean isFirstScreenVisible()
  {
    // Null screens means lines-only mode, which is reported as no first screen. Otherwise the
    // header card's visibility decides, since the card layout shows only one card at a time.
    return screens != null && screens.getComponent(0).isVisible();
  }

  /** Shows the lines and weights of the note. */
  public void actionGoToNextScreen()
  {
    // The grids are filled only on the first visit; setTablePopulated(false) forces a reload.
    if (!tablePopulated)
      populateDeliveryNoteLinesTable();
    ((CardLayout) screens.getLayout()).show(screens, "lines");
  }

  public void enableDisableButtons(PackingNote pn)
  {
    // The next screen needs a stored note (ID above 0). Printing needs a positive note number, so
    // a note with a temporary negative number cannot be printed.
    btnNextScreen.setEnabled(pn != null && pn.getID() > 0);
    btnPrint.setEnabled(pn != null && pn.getNoteNumber() > 0);
  }

  /** An empty screen for the next note. */
  public void fillDefaultValues()
  {
    // The number field holds its own note, so it is emptied separately from the current object.
    setCurrentObject(new PackingNote());
    srfNumber.setPersistentObject(null);
  }

  /** The lines can be worked on, the first screen's fields not. */
  public void enableDeliveryLinesTableDisableForm()
  {
    enableEntry(false);
    // enableEntry(false) makes the grid read-only, so it is reopened afterwards while the header
    // fields stay locked.
    deliveryNoteLinesTable.setReadOnly(false);
  }

  /** Ends a running edit of a line before the form is closed. */
  public void actionsBeforeDestroyDN()
  {
    deliveryNoteLinesTable.cancelEditing();
  }

  /**
   * The number field and next-note button are on exactly when the other fields are off; weighing
   * also needs a scale.
   */
  private void enableEntry(boolean entry)
  {
    deliveryNoteLinesTable.setReadOnly(!entry);
    srfNumber.setEnabled(!entry);
    btnNextNote.setEnabled(!entry);
    srfCustomer.setEnabled(entry);
    dfDeliveryDate.setEnabled(entry);
    cmbTransportArticle.setEnabled(entry);
    cbSigned.setEnabled(entry);
    cbFreeOfCharge.setEnabled(entry);
    txtReasonFreeOfCharge.setEnabled(entry);
    btnAddLine.setEnabled(entry);
    btnWeigh.setEnabled(entry && weighingScale != null);
  }

  public void enableControlsAfterActionAdd()
  {
    // Lines added for an earlier note are dropped before the empty note is shown on the header
    // card.
    delVarAdded.clear();
    setCurrentObject(new PackingNote());
    srfNumber.setPersistentObject(null);
    enableEntry(true);
    btnNextScreen.setEnabled(true);
    ((CardLayout) screens.getLayout()).show(screens, "header");
  }

  public void enableControlsAfterActionModify()
  {
    enableEntry(true);
    btnNextScreen.setEnabled(true);
  }

  public void enableControlsAfterSave()
  {
    // After a save the form returns to browse state and to the header card.
    enableEntry(false);
    ((CardLayout) screens.getLayout()).show(screens, "header");
  }

  public void enableControlsAfterCancel()
  {
    // Unsaved added lines are discarded, then the same state as after a save is applied.
    delVarAdded.clear();
    enableControlsAfterSave();
  }

  /** The scale sends no more weights. */
  public void stopReading()
  {
    if (weighingScale != null)
      weighingScale.stopSendingEvents();
  }

  public void openComports() throws Exception
  {
    // Reopens the ports that closeComports released; the scale is reopened only if it exists and
    // is closed.
    idCodeFieldBagTag.openComPorts();
    if (weighingScale != null && !weighingScale.isOpen())
      weighingScale.openPortWeighing();
  }

  /** The bag-tag reader and the scale are released (the form closes). */
  public void closeComports()
  {
    idCodeFieldBagTag.closeComPorts();
    if (weighingScale != null)
      weighingScale.closePortWeighing();
  }
}

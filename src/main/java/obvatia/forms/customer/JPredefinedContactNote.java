/*
 * Swing form for editing one predefined contact note: its sequence number, a description in the
 * current language, descriptions in other languages, and whether it applies to all plants or only
 * to plants listed in a table. jbInit calls initialize to build the widgets and then lays them
 * out; mapObjectToScreen and mapScreenToObject copy values between the PredefinedContactNotes
 * object and those widgets. create, load, store and remove each hand the object or its id to the
 * customer manager obtained from ProxyAppServer. Toggling the all-plants checkbox either empties
 * the plant table or reloads it from the server, and validateObject blocks saving a
 * plant-restricted note that has no plant rows left.
 */
package obvatia.forms.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.PlantPredefinedContactNotes;
import obvatia.bl.customer.PredefinedContactNotes;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSDescriptionsGrid;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public final class JPredefinedContactNote extends JABSPresentationObject {
  private transient ABSResourceBundle res;
  private JLabel lblSequenceNumber;
  private JABSRedisplayField txtSequenceNumber;
  private JLabel lblDescription;
  private JABSDescriptionField txtDescription;
  private JABSDescriptionsGrid descriptionsGrid;
  private JABSCheckBox cbAvailableForAllPlants;
  private PlantPredefinedContactNotesTabel plantPredefinedContactNotesTable;

  /**
   * Starting with an empty PredefinedContactNotes gives the screen mappings an object to work on
   * before anything is loaded.
   */
  public JPredefinedContactNote(DTODialogInfo dialogInfo) {
    super(dialogInfo);
    setCurrentObject(new PredefinedContactNotes());
  }

  public void create() throws Exception {
    PredefinedContactNotes pcn = (PredefinedContactNotes)getCurrentObject();

    // The parent form must be a PredefinedContactNotesDialog, or this cast throws
    // ClassCastException; the number is set before genericCreate so that it is saved with the new
    // record.
    short seqNo = ((PredefinedContactNotesTable.PredefinedContactNotesDialog)getParentDataEntryForm()).getNextSequenceNumber();
    pcn.setSequenceNumber(seqNo);

    // The id returned by genericCreate is written back onto the current object, so later store and
    // remove calls refer to the new record.
    pcn.setID(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericCreate(pcn));
  }

  public PersistentObject load(long id) throws Exception {
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(id, PredefinedContactNotes.class);
  }

  public void remove() throws Exception {
    ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(), PredefinedContactNotes.class);
  }

  public void store() throws Exception {
    ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }

  /**
   * Both widgets are created in initialize, so this only works once jbInit has run; before that
   * the fields are null.
   */
  public void setDescriptionLength(int descriptionLength){
    txtDescription.setNoOfChars(descriptionLength);
    descriptionsGrid.setDescriptionLength(descriptionLength);
  }

  protected void mapScreenToObject(PersistentObject po) {
    PredefinedContactNotes pcn = (PredefinedContactNotes)po;

    // Foreign descriptions from the grid are set first and the current-language description is
    // then added on top, so the object ends up holding both.
    pcn.setAllDescriptions(descriptionsGrid.getAllDescriptions());
    pcn.addDescription(txtDescription.getDescriptionObject());
    pcn.setAvailableFor(cbAvailableForAllPlants.isSelected() ? 0 : 1);      // 0 = all plants, 1 = selected plants only
    // The table's data array goes to the object as it is, rows flagged 'D' included, and it is
    // null after the all-plants box has been checked.
    pcn.setPlantPredefinedContactNotes(plantPredefinedContactNotesTable.getTableModel().getDataArray());
  }

  protected void mapObjectToScreen(PersistentObject po) {
    PredefinedContactNotes pcn = (PredefinedContactNotes) po;

    // In add mode the field stays blank because the sequence number is only assigned in create.
    txtSequenceNumber.setText(isAddMode() ? "" : "" + pcn.getSequenceNumber());
    txtDescription.setDescriptionObject(pcn.getDescription(ABSSettings.getCurrentLanguage()));

    // The suppression covers the raw cast of the returned foreign descriptions to ArrayList.
    @SuppressWarnings({"unchecked"})
    ArrayList<DescriptionObject> foreignDesc =
      (ArrayList) pcn.getForeignDescriptions(ABSSettings.getCurrentLanguage());
    descriptionsGrid.setAllDescriptions(foreignDesc);
    cbAvailableForAllPlants.setSelected(pcn.getAvailableFor() == 0);

    plantPredefinedContactNotesTable.populate(pcn.getPlantPredefinedContactNotes());
    // The toolbar is enabled only for notes restricted to selected plants, matching the unchecked
    // state of the checkbox set above.
    plantPredefinedContactNotesTable.enableToolbar(pcn.getAvailableFor()!= 0);
  }

  public JComponent getFocusedComponent(int mode) {
    return txtDescription;
  }

  private void initialize() {
    res = ABSResourceBundle.getBundle("PredefinedContactNotes_Res");
    lblSequenceNumber = new JLabel();
    lblSequenceNumber.setText(res.getString("lblSequenceNumber"));
    txtSequenceNumber = new JABSRedisplayField();
    txtSequenceNumber.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    lblSequenceNumber.setLabelFor(txtSequenceNumber);

    lblDescription = new JLabel();
    lblDescription.setText(res.getString("lblDescription"));
    txtDescription = new JABSDescriptionField();
    txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    lblDescription.setLabelFor(txtDescription);

    cbAvailableForAllPlants = new JABSCheckBox(res.getString("cbAvailableForAllPlants_Text"));
    // Every toggle of the checkbox runs actionSelectAllPlants, so the table changes at once rather
    // than on save.
    cbAvailableForAllPlants.addActionListener(a -> actionSelectAllPlants());

    plantPredefinedContactNotesTable = new PlantPredefinedContactNotesTabel(this);
    descriptionsGrid = new JABSDescriptionsGrid(getDialogInfo());
  }

  protected void jbInit() {
    initialize();

    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    // index is the grid row and is advanced after each row's second component, giving sequence
    // number row 1, description row 2 and checkbox row 3.
    int index = 1;

    gridBagPanel.addComponent(lblSequenceNumber, index, 1);
    gridBagPanel.addComponent(txtSequenceNumber, index++, 2);

    gridBagPanel.addComponent(lblDescription, index, 1);
    gridBagPanel.addFilledComponent(txtDescription, index++, 2, 2, 1, 2);

    gridBagPanel.addComponent(cbAvailableForAllPlants, index, 2, 2, 1);

    JTabbedPane tabbedPane = new JTabbedPane();

    plantPredefinedContactNotesTable.setPreferredSize(new Dimension(600, 200));
    descriptionsGrid.setPreferredSize(new Dimension(600,200));

    tabbedPane.addTab(res.getString("lblPlants"), plantPredefinedContactNotesTable);

    // The foreign-description tab appears only when more than one language is configured; the grid
    // is still created and mapped when it is hidden.
    if (ABSSettings.getAllConfiguredLanguages().size() > 1) {
      tabbedPane.addTab(res.getString("titleForeign_descriptions"), descriptionsGrid);
    }

    setLayout(new BorderLayout());
    add(gridBagPanel, BorderLayout.NORTH);
    add(tabbedPane, BorderLayout.CENTER);
  }

  private void actionSelectAllPlants() {
    if (cbAvailableForAllPlants.isSelected()) {
      // Clearing the data array removes all plant rows, which is what makes the note count as
      // available for every plant.
      plantPredefinedContactNotesTable.getTableModel().setDataArray(null);
    } else {
      try {
        // Unchecking reloads the plant list for the current note's id from the server instead of
        // restoring earlier edits.
        List<PlantPredefinedContactNotes> plantPredefinedContactNotes = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).
          getAllPlantsForPredefinedContactNotes(getCurrentObject().getID());

        plantPredefinedContactNotesTable.populate(plantPredefinedContactNotes);

      } catch (ServerArchipelException e) {
        // On a server error the table keeps whatever it held before, and the toolbar refresh below
        // still runs.
        ExceptionHandler.handle(e);

      }

      plantPredefinedContactNotesTable.refreshToolbar();
    }
  }

  // This method validates the predefined contact notes object
  protected boolean validateObject() {
    // The plant check runs only when the inherited validation has passed.
    if (super.validateObject()) {
      // Check at least one plant
      if (!cbAvailableForAllPlants.isSelected() && !arePlantsDefinedForCurrentPredefinedContactNote()) {
        JOptionPane.showMessageDialog(this, res.getString("msgAt_least_one_plant_predefined_contact_note"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
        return false;
      }

    } else {
      return false;
    }
    return true;
  }

  // This method returns true when plants are defined for the current predefined contact note
  public boolean arePlantsDefinedForCurrentPredefinedContactNote() {
    // A null data array, as left by checking the all-plants box, counts as no plants.
    if (plantPredefinedContactNotesTable.getTableModel().getDataArray() == null) return false;

    Iterator<?> it = plantPredefinedContactNotesTable.getTableModel().getDataArray().iterator();
    while (it.hasNext()) {
      // Every row is assumed to be a PlantPredefinedContactNotes; for example rows flagged D and D
      // give false, while D plus one row with any other flag gives true.
      PlantPredefinedContactNotes plantPredefinedContactNotes = (PlantPredefinedContactNotes)it.next();
      // rows flagged 'D' are marked for deletion and don't count
      if (plantPredefinedContactNotes.getDbFlag() != 'D') return true;
    }
    return false;
  }
}

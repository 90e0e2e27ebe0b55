/*
 * Runs the entry screen for packing notes: choosing a note in the number search field loads it
 * from the delivery manager, marks it as in process at this workstation and switches to modify
 * where status and access allow. Save, cancel, next screen and next note all go through the same
 * presentation object, which createPresentationObject builds and wires to keyboard shortcuts.
 * Plant departments loaded in the constructor gate every save. The fields currentNoteID,
 * prevSelectedNoteID and isPrinting carry state between the load, navigation and save steps.
 * Temporary notes with a negative number are deleted again on cancel or close.
 */
package obvatia.forms.delivery;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.delivery.PackingNote;
import obvatia.dto.delivery.DTOPackingNote;
import obvatia.dto.delivery.DTOPackingNoteAssembler;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryPanel;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class DeliveryNoteForm extends JDataEntryPanel {

/**
 * Field initializers run only after the superclass constructor returns, so a method called during
 * that constructor sees this field as null; initToolBar re-fetches the bundle for that case.
 */
private transient ABSResourceBundle resDeliveryNote = 
        ABSResourceBundle.getBundle("DeliveryNote_Res");

// <editor-fold defaultstate="collapsed" desc=" Variables declaration ">
  // Variables declaration
  JDeliveryNote presentation;
  /**
   * -1 means no note number has been loaded yet; actionNextNotePressed does nothing while it holds
   * -1.
   */
  long currentNoteID = -1;
  boolean isPrinting = false;
  boolean printed = false;//is packingNote printed
  private transient List plantDepartments = null;
// </editor-fold> // End of variables declaration

  NextScreenAction nextScreenAction;
  NextNoteAction nextNoteAction;
  EnterPressedAction enterPressedAction;
  ActionListener actionListener2;
  AbstractAction goToShowWeighingCatAction;
  protected JABSButton btnShowWeighingCat;
  ArrayList delVarList;
  WeighingCategoryPerCustomerDialog weighingCatPerCustomerDialog;
  private boolean hasInternalCalc;
  /**
   * ID of the note last loaded through the cached server call; it is sent back so the server can
   * drop that note from its cache when a different note is loaded, and it is reset to 0 on
   * destroy.
   */
  private long prevSelectedNoteID;
  private boolean hasPackingAssistantAndroid;
  
  public DeliveryNoteForm(DTODialogInfo dialogInfo, java.awt.Frame f) {
    // Delegates with access type 0.
    this(dialogInfo, 0, f);
  }
  
  public DeliveryNoteForm(DTODialogInfo dialogInfo, int accessType, java.awt.Frame f) {
    super(dialogInfo, accessType, f, "", 3);
    setTitle(resDeliveryNote.getString("titleTitle"));
    //when bag tags are used, add the COMDevicesPanel to title panel
    try {
      // The bag tag device panel is added to the title only when both the presentation and its bag
      // tag field already exist; a failure here only shows a dialog and construction goes on.
      if(presentation != null && presentation.idCodeFieldBagTag != null){
         titleLabel.add(presentation.idCodeFieldBagTag.getCOMDevicesPanel(), BorderLayout.EAST);
      }  
    } catch (Exception ex) {
      ExceptionHandler.handleWithDialog(ex, 
              resDeliveryNote.getString("msgCannot_open_comports"));
    }
      // <editor-fold defaultstate="collapsed" desc=" determine all departments configured in plant ">
      try {
          // Fetches the departments of the current business unit's plant. On failure the list
          // stays null, which shows the error below and makes actionSave refuse every save.
          plantDepartments = ProxyAppServer.getInstance().
              getPlantMgr(getDialogInfo()).getAllPlantDepartments(
              ABSSettings.getCurrentBusinessUnit().
              getPlant().getID());
      } catch (Exception ex) {
          ExceptionHandler.handle(ex);
      }
      if (plantDepartments == null || plantDepartments.isEmpty()) {
          JOptionPane.showMessageDialog(this, 
                  resDeliveryNote.getString("msgPlease_Define"), 
                  resDeliveryNote.getString("msgError"), 
                  JOptionPane.ERROR_MESSAGE);
      }
      hasPackingAssistantAndroid = ProxyAppServer.getInstance().hasModule(ABSModules.PACKINGASSISTANTANDROID);
      
  }
  
    /**
     * Compares case-insensitively with the server's database code; any exception is logged and the
     * result stays false, so the weighing category button is then not built.
     */
    private boolean isDatabaseCodeNAF() {
        boolean isNAF = false;
        try {
            isNAF = CustomerCode.NAF.getCode().equalsIgnoreCase(
                    ProxyAppServer.getInstance().getDatabaseCode());
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return isNAF;
    }

  //Adds the weighing category button and, with internal calculation, replaces the save handling
  protected void initToolBar() {
    super.initToolBar();
    if(resDeliveryNote == null){
      resDeliveryNote = ABSResourceBundle.getBundle("DeliveryNote_Res");
    }
    // Cached in a field because the save handlers below read it again on every click.
    hasInternalCalc = ProxyAppServer.getInstance().hasModule(ABSModules.INTERNALCALC);
    // The weighing category button exists only for this database code; otherwise
    // btnShowWeighingCat stays null, and setMode and actionDestroy check for that.
    if (isDatabaseCodeNAF()) {
      actionListener2 = (ActionEvent e) -> {
        actionShowWeighingCat();
      };
      btnShowWeighingCat = new JABSButton(true);
      btnShowWeighingCat.addActionListener(actionListener2);
      goToShowWeighingCatAction = new AbstractAction("showWeighingCat") {
        public void actionPerformed(ActionEvent e) {
          actionShowWeighingCat();
        }
      };
      // Binds F4 on key release anywhere in the focused window; the input map value must equal the
      // action's name "showWeighingCat", which is used as the action map key on the next line.
      btnShowWeighingCat.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, true), "showWeighingCat");
      btnShowWeighingCat.getActionMap().put(goToShowWeighingCatAction.getValue(AbstractAction.NAME), goToShowWeighingCatAction);
      btnShowWeighingCat.setText("F4"+resDeliveryNote.getString("btnShowWeighingCat_ToolTipText"));
      btnShowWeighingCat.setToolTipText("F4"+resDeliveryNote.getString("btnShowWeighingCat_ToolTipText"));
      toolBar.addButton(btnShowWeighingCat);
    }
    if (hasInternalCalc) {
      // F10 and a button click both run the same empty-note check. A note whose number is 0 or
      // negative with no rows in either the lines table or the weights table gets an error instead
      // of a save; one row in either table lets actionSave run.
      AbstractAction saveAction = new AbstractAction("save") {
        public void actionPerformed(ActionEvent e) {
          if (hasInternalCalc &&
                  ((PackingNote) absPresentationObject.getObject()).getNoteNumber() <= 0 &&
                  presentation.deliveryNoteLinesTable.getTableModel().getRowCount() == 0 &&
                  presentation.weightsTable.getTableModel().getRowCount() == 0) {
            JOptionPane.showMessageDialog(getParentFrame(),
                    resDeliveryNote.getString("msgCannot_Save") + " " + resDeliveryNote.getString("msgEmptyNote"),
                    resDeliveryNote.getString("msgError"), JOptionPane.ERROR_MESSAGE);
          }
          else {
            actionSave();
          }
        }
      };
      btnSave.removeActionListener(saveAction);
      // Drops the first action listener already registered on the button, so that a click reaches
      // actionSave only through the empty-note check added below.
      btnSave.removeActionListener(btnSave.getActionListeners()[0]);
      btnSave.setTABTraverseable(false);
      // F10 on key release, window-wide, mapped to the "save" action name registered on the next
      // line.
      btnSave.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, true), "save");
      btnSave.getActionMap().put(saveAction.getValue(AbstractAction.NAME), saveAction);
      btnSave.addActionListener((ActionEvent e) -> {
        if (hasInternalCalc &&
                ((PackingNote) absPresentationObject.getObject()).getNoteNumber() <= 0 &&
                presentation.deliveryNoteLinesTable.getTableModel().getRowCount() == 0 &&
                presentation.weightsTable.getTableModel().getRowCount() == 0) {
          JOptionPane.showMessageDialog(getParentFrame(),
                  resDeliveryNote.getString("msgCannot_Save") + " " + resDeliveryNote.getString("msgEmptyNote"),
                  resDeliveryNote.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        }
        else {
          actionSave();
        }
      });
    }
  }

  public void setMode(int dialogMode) {
    super.setMode(dialogMode);     
    // Mode 2 only makes the button visible. Every other mode enables it only when a note with a
    // positive number is loaded; for example, a fresh note numbered 0 leaves it disabled.
    switch (dialogMode) {
      case 2:{
            if (btnShowWeighingCat != null) {               
              btnShowWeighingCat.setVisible(true);              
            }           
      }
        break;
        default:
              boolean presentationObjectFilled =
                      absPresentationObject != null && absPresentationObject.getObject() !=
                      null;
              if (btnShowWeighingCat != null) {
                btnShowWeighingCat.setEnabled(presentationObjectFilled && ((PackingNote)absPresentationObject.getObject()).getNoteNumber()>0);
              }
              break;
    }
  }

  /**
   * @pre   : the connection with the weighing device is established
   * @post  : the connection with the weighing device is closed
   */
  public void closeComports() {
    // Nothing to close before the presentation has been created.
    if(presentation == null){
      return;
    }
    presentation.closeComports();
  }

  public void openComports()
          throws Exception {
    if(presentation != null){
      presentation.openComports();
    } 
  }

  public void actionEnterPressed(){
      actionEnterPressed(false);
  }
  
  /**
   * Loads the note selected in the number field, but only while the presentation is in mode 3.
   * When forcedEnterPress is false and the packing assistant module is present, the user may
   * decline to open a note that is in progress elsewhere.
   */
  public void actionEnterPressed(boolean forcedEnterPress) {
    if (presentation.getMode() != 3) {
      return;
    }
    try {   
        PersistentObject po = (PackingNote)presentation.getSrfNumber().getSelectedNote();   
        // No selection leaves the screen unchanged.
        if (po == null) {
            return;
        }
            
        String status = "";
        boolean isInvoiced = false;
        if (po.getID() > 0) {
          // After a save in add mode, createdObjectID holds the new note's ID, and that note is
          // loaded instead of the selection. The second argument names the previously loaded note
          // for the server to drop from its cache, or 0 when the same note is loaded again.
          // Example: prevSelectedNoteID 7 and loading 9 passes 7; reloading 9 passes 0.
          if ((presentation.createdObjectID > 0) && (po.getID() != presentation.createdObjectID)) {
              ExceptionHandler.addToLog(" load presentation.createdObjectID "+presentation.createdObjectID+" po.getID() "+po.getID());
            po = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                  getPNWithCacheAndRemovePrevPNFromCache(presentation.createdObjectID, 
                          (presentation.createdObjectID != prevSelectedNoteID)?prevSelectedNoteID:0, true, false);
          }
          else {
            po = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                    getPNWithCacheAndRemovePrevPNFromCache(po.getID(), 
                            (po.getID() != prevSelectedNoteID)?prevSelectedNoteID:0, true, false);
          }
          prevSelectedNoteID = po.getID();
          // Returning here keeps the previously shown note on screen, but prevSelectedNoteID
          // already points at the declined note.
          if (hasPackingAssistantAndroid && !forcedEnterPress && !isChangeAllowedForPackingNote((PackingNote)po)) {
              return;
          }
          presentation.setInitialReasonCode(((PackingNote)po).getFreeOfChargeReason());
          status = ((PackingNote) po).getStatus().getCode();
          currentNoteID = ((PackingNote) po).getNoteNumber();
          isInvoiced = ((PackingNote) po).getInvoiceHeaderShortCut() != null;
          // For origin 5 with status "10" or "20", the note counts as not invoiced even when it
          // has an invoice shortcut.
          if(((PackingNote) po).getOrigin() == 5 && 
                  (status.equals("10") || status.equals("20"))){
              isInvoiced = false;
          }
        }

        // The no-default flag is on only while the object is set, and is switched off again
        // directly afterwards.
        presentation.setNoDefault(true);
        presentation.setCurrentObject(po);
        presentation.setNoDefault(false);
        // Make sure the newly loaded data will be shown
        actionAfterLoad();
        presentation.setTablePopulated(false);
        // Entering modify requires full access, status "10" or "20" and no invoice; in any other
        // case the modify button is disabled and the note stays read-only.
        if (hasFullAccess() && 
                (status.equals("10") || status.equals("20")) 
                && !isInvoiced) {
            checkInProcessAtWorkstation(po);
        }
        else {
            btnModify.setEnabled(false);
        }
        // Cleared so that the next load uses the selected note instead of the note created by the
        // last save.
        presentation.createdObjectID = -1;
        presentation.enableDisableButtons((PackingNote) po);
        focusFirstEmptyField();
    }
    catch (Exception e) {
      // Any failure during loading shows the error and resets the presentation to its default
      // values.
      ExceptionHandler.handle(e, resDeliveryNote.getString("msgDelivery_note_not1"), true);
      presentation.fillDefaultValues ();
    }
  }

    /**
     * Asks the server to mark the note as in process at this workstation; the server returns the
     * workstation that holds it. If that is another workstation, the note is made read-only
     * (access level 1), the user is told who holds it and modify is disabled. Otherwise a
     * programmatic click on modify puts the note into edit mode.
     */
    private void checkInProcessAtWorkstation(PersistentObject po) throws ServerArchipelException {
        Workstation processingWorkstation = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                updateInProcessAtWorkstation(((PackingNote) po).getID(), 
                ABSSettings.getWorkstationSettings().getID(), true);
        if (processingWorkstation != null && 
                ABSSettings.getWorkstationSettings().getID() != processingWorkstation.getID()) {
            presentation.setAccessLevel(1);
            String message = resDeliveryNote.getString("msgPackingDeliveryNote")
                    + " " + ((PackingNote) po).getNoteNumber()
                    + " " + resDeliveryNote.getString("msgIsProcessedByWorkstation")
                    + " " + processingWorkstation.getCode()
                    + " " + processingWorkstation.getDescription() + ". "
                    + resDeliveryNote.getString("msgModifyNotAllowed");
            JOptionPane.showMessageDialog(this, message,
                            resDeliveryNote.getString("msgError"),
                            JOptionPane.ERROR_MESSAGE);
            presentation.setPNInProcessAtWorkstation(processingWorkstation);
            btnModify.setEnabled(false);
        }
        else {
            btnModify.doClick();
        }
    }

  protected JABSPresentationObject createPresentationObject() {
    // Builds the presentation, restores saved default selections and wires Enter in the number
    // field, Page Down for the next screen and the Right arrow for the next note, then starts with
    // an empty PackingNote.
    presentation = new JDeliveryNote(getDialogInfo());
    presentation.restoreDefaultSelections();
    enterPressedAction = new EnterPressedAction();
    presentation.setShowInstructionsScreen(true);
    presentation.setParentPresentationObject(this);
    presentation.getSrfNumber().addActionListener(enterPressedAction);
    presentation.getSrfNumber().setFilterForPackingDepartment(true,true);
    presentation.getSrfNumber().setFilterForPrePackingNote(true);
    presentation.getSrfNumber().resetOrigins();

    nextScreenAction = new NextScreenAction();
    presentation.btnNextScreen.addActionListener(nextScreenAction);
    // The action class name serves as the input map and action map key, so both entries must use
    // the same string.
    presentation.btnNextScreen.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, true), nextScreenAction.getClass().getName());
    presentation.btnNextScreen.getActionMap().put(nextScreenAction.getClass().getName(), nextScreenAction);
    
    nextNoteAction = new NextNoteAction();
    presentation.btnNextNote.addActionListener(nextNoteAction);
    // The key "nextnote" matches the name given to NextNoteAction in its constructor.
    presentation.btnNextNote.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, true), "nextnote");
    presentation.btnNextNote.getActionMap().put(nextNoteAction.getValue(AbstractAction.NAME), nextNoteAction);
    presentation.initSignedField();
    
    presentation.setCurrentObject(new PackingNote());

    return presentation;
  }

  /**
   * A temporary note with a negative number is deleted before the superclass is asked to close.
   * Only when that close succeeds are the ports closed, the listeners removed and the workstation
   * lock released.
   */
  public boolean actionDestroy() {
    if (presentation != null) {
      presentation.saveDefaultSelections();
      // A note with a negative number is only temporary and gets deleted
      if (presentation.getPackingNoteNumber() < 0 && ((presentation.getCurrentObject()) != null)) {
        try {
          ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericDelete(
                  presentation.getCurrentObject().getID(), PackingNote.class);
        }
        catch (Exception e) {
          ExceptionHandler.handle(e);
        }
      }
      if (!super.actionDestroy()) {
        return false;
      }
      closeComports();
      presentation.btnNextScreen.removeActionListener(nextScreenAction);
      presentation.btnNextNote.removeActionListener(nextNoteAction);
      presentation.getSrfNumber().removeActionListener(enterPressedAction);
      if (btnShowWeighingCat != null) {
        btnShowWeighingCat.removeActionListener(actionListener2);
        goToShowWeighingCatAction = null;
      }
      presentation.unlockPNInProcessAtCurrentWorkstation();
      prevSelectedNoteID = 0;
      return true;
    } else {
      return false;
    }
  }

  public PersistentObject getParentObject() {
    return null;
  }

  protected PersistentObject getPersistentObject() {
    return null;
  }

  public void enableAllFields() {
    super.enableAllFields();
    presentation.setEnabled(true);
  }

  public void firstKeyFieldGetFocus() {
    // A missing editor component is ignored, so focus simply does not move.
    try {
      presentation.getSrfNumber().getEditor().getEditorComponent().requestFocus();
    }
    catch (NullPointerException e) {}
  }

  public void enableKeyFields() {
    presentation.getSrfNumber().setEnabled(true);
  }

  public void firstModifiableFieldGetFocus() {
    presentation.cmbTransportArticle.getEditor().getEditorComponent().requestFocus();
  }

  /**
   * Works on a freshly loaded copy of the selected note and does nothing when no note is selected.
   * For origins 11, 12 and 13 the access level is forced to 1 instead of the form's own level.
   */
  public void actionModify () {
    PackingNote pn = getPackingNoteForModify();
    if (pn == null) {
      return;
    }
    super.actionModify();
    boolean isSalesOrder = ((pn.getOrigin() == 11)
        || (pn.getOrigin() == 12)
        || (pn.getOrigin() == 13)
    );
    presentation.setAccessLevel(isSalesOrder ? 1 : getAccessLevel());
    presentation.enableControlsAfterActionModify();
    presentation.setCurrentObject(pn);
    presentation.populateDeliveryNoteLinesTable();
 }

   /**
    * A note with a positive ID is reloaded through the presentation, and any other note is
    * returned as selected. If the reload fails, the error is logged and the unreloaded selection
    * is returned.
    */
   private PackingNote getPackingNoteForModify() {
    PackingNote pn = presentation.getSrfNumber().getSelectedNote();
    try {
      if (pn == null) {
        return null;
      }
      if (pn.getID() > 0) {
        return ((PackingNote) presentation.load(pn.getID()));
      }
      else {
        return pn;
      }
    }
    catch (Exception e) {
      ExceptionHandler.handle(e);
      return pn;
    }
  }

  public boolean actionAdd () {
    // The delivery date field's calendar cache and customer department selection are reset before
    // the superclass switches to add mode.
    if (presentation.dfDeliveryDate != null) {
      presentation.dfDeliveryDate.initializeDeliveryCalendarCache();
      presentation.dfDeliveryDate.resetCustomerDepartmentAndDistributionPoint();
    }
    boolean b = super.actionAdd();
    presentation.setAccessLevel(getAccessLevel());
    presentation.enableControlsAfterActionAdd();
    return b;
  }

  public void setDeliveryVariation(ArrayList dvList) {
    this.delVarList = dvList;
  }

  /**
   * Saves the packing note and adds the added delivery variations to it.
   * Saving is refused when no plant departments are defined.
   */
  public boolean actionSave() {
    // Saving is blocked entirely while the plant has no departments.
    if (plantDepartments == null || plantDepartments.isEmpty()) {
        JOptionPane.showMessageDialog(this, 
                resDeliveryNote.getString("msgCannot_Save") + " "+ 
                resDeliveryNote.getString("msgPlease_Define"), 
                resDeliveryNote.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        return false;
    }
    // Captured before the superclass save so that afterwards this note's in-process mark can be
    // cleared (false) on the server.
    PackingNote pn = (PackingNote)presentation.getSrfNumber().getSelectedNote();
    boolean check = super.actionSave();
    if (check) {
      // Added delivery variations are attached only after a successful save of a note with a
      // positive ID. The note is reread from the server, the variations are added and the lines
      // table is refreshed. A failure while adding shows a dialog, but the note is still
      // redisplayed and the added list reset.
      if (presentation.getDelVarAdded() != null && presentation.getDelVarAdded().size() > 0) {
        try {
          if(presentation.getpnID() > 0){          
              PersistentObject po = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                      getPackingNote(presentation.getpnID(), false, false, false);
              try {
                  ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                      addToDeliveryNote((PackingNote)po, presentation.getDelVarAdded());
              } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex,
                        resDeliveryNote.getString("msgErrorDelOut"));
              }
              presentation.setCurrentObject(po);
              presentation.populateDeliveryNoteLinesTable();
              presentation.restoreDelVarAdded();
            }  
          }catch (Exception ex) {
            ExceptionHandler.handle(ex);}
        }
        // While printing, the controls keep their current state instead of being re-enabled for
        // after-save.
        if (!isPrinting) {
            presentation.enableControlsAfterSave();
        }
        presentation.getSrfNumber().getEditor().getEditorComponent().requestFocus();
        try {
            if (pn != null) {
                ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).updateInProcessAtWorkstation(
                        pn.getID(), ABSSettings.getWorkstationSettings().getID(), false);
            }
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
    // Runs whether or not the save succeeded.
    presentation.stopReading();
    return check;
  }

  /**
   * Cancels the current edit; a temporary note is deleted, an empty note may be cancelled.
   * Afterwards the presentation is set to read only access.
   */
  public void actionCancel() {
    // Cancelling is aborted when the free-of-charge reason check fails.
    if (!presentation.checkForReasonFreeOfCharge()) {
      return;
    }
    // Really cancel
    if (presentation.getPackingNoteNumber() < 0) {
      try {
        ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                genericDelete(presentation.getCurrentObject().getID(), PackingNote.class);
      } catch (Exception e) {
            ExceptionHandler.handle(e);
      }
    }
    else {//Cancel to leave the note as it is in the server
          // Outside mode 1, an empty note may be cancelled on the server. If the next screen
          // button is visible, the server is asked whether the note has any deliverable line; if
          // not, no lines are assumed. Any error from that call keeps the assumption of no lines.
          if (getMode()!= 1){
              if(presentation.checkNoteEmptyForExit()){
                    boolean hasNoDelLines = true;
                    if(presentation.btnNextScreen.isVisible()){
                        try {
                        hasNoDelLines = !ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                                packingNoteHasDeliverableLine(presentation.getCurrentObject().getID());
                        } catch (Exception e) {
                         ExceptionHandler.handle(e);
                        }
                    }
                    if(hasNoDelLines){
                        Object[] options = {resDeliveryNote.getString("lblCancel_Note"), resDeliveryNote.getString("lblExit_LeaveInProgress")};
                        int usersChoice = JOptionPane.showOptionDialog(this, resDeliveryNote.getString("msgNo_products"), resDeliveryNote.getString("msgWarning"),
                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
                        // showOptionDialog returns the index of the chosen button, and OK_OPTION
                        // is 0, so only the first option, cancel note, matches; the default second
                        // option leaves the note in progress.
                        if (usersChoice == JOptionPane.OK_OPTION) {
                            try {
                            // The changed flag is cleared before the server cancellation.
                            presentation.setSomethingChanged(false);
                            PackingNote pn = (PackingNote) presentation.getObject();  
                            DTOPackingNote pnDto = DTOPackingNoteAssembler.createDTOPackingNote(pn, ABSSettings.getCurrentLanguage().getID());
                            ArrayList<DTOPackingNote> pns = new ArrayList<>(1);
                            pns.add(pnDto);
                            ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                                cancelPackingNotes(null, pns, true, "DeliveryNote");
                            } catch (Exception e) {
                               ExceptionHandler.handle(e);
                            }
                        }
                    }
              }
        }
    }
    // Whatever path was taken, the workstation lock is released and the form returns to read-only
    // mode 3 with focus on the number field, ready for the next Enter.
    presentation.unlockPNInProcessAtCurrentWorkstation();
    super.actionCancel();
    if (!isPrinting) {
      presentation.enableControlsAfterCancel();
    }
    presentation.initSignedField();

    presentation.getSrfNumber().getEditor().getEditorComponent().requestFocus();
    presentation.setAccessLevel(1);
    presentation.setMode(3);
    presentation.stopReading();
  }

  /**
  * In add mode the note is saved and loaded first, then the next screen is shown
  */
  public void actionNextScreenPressed() {
    // In add mode the note is first saved with a generated number, then reloaded through
    // actionEnterPressed using the ID the save produced. The mode is switched to 2 only when the
    // save succeeded and the generate flag has been cleared again.
    boolean savedOK = false;
    boolean isAddMode = presentation.getMode() == 1;
    if (isAddMode) {
      presentation.setGenerateNoteNumber(true);
      savedOK = actionSave();
      if (savedOK) {
        presentation.getSrfNumber().setPersistentObject(new PackingNote(presentation.createdObjectID));
        actionEnterPressed();
      }
      if (!presentation.isGenerateNoteNumber() && savedOK) {
        setMode(2);
      }
    }
    // In other modes, a workstation that may not add or modify weights for the delivery date is
    // stopped with an error.
    if (!isAddMode && presentation.isWorkstationNotAllowAddModifyWeigths(
            presentation.dfDeliveryDate.getDate())) {
      JOptionPane.showMessageDialog(this, 
              resDeliveryNote.getString("msgYou_are_not_allowed"),
              resDeliveryNote.getString("msgError"), JOptionPane.ERROR_MESSAGE);                       
        return;
    }
    // The next screen is shown only in a non-add mode or after a successful save in add mode.
    if (!isAddMode || savedOK) {
      presentation.populateDeliveryNoteLinesTable();
      presentation.actionGoToNextScreen();
    }
  }

  /**
   * @pre A DeliveryNote is loaded
   * @post A nextDeliveryNote is loaded
   */
  public void actionNextNotePressed() {
    // Does nothing until a note has been loaded. Otherwise it asks for the next note from the
    // following number, for example 121 after note 120, filtered by the workstation's plant
    // department or -1 when it has none. A found note is loaded as though Enter were pressed, and
    // a missing one gives a warning.
    if (currentNoteID != -1) {
      currentNoteID += 1;
      try {
        PackingNote pn = (PackingNote)ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                getNextNoteNumber(currentNoteID, (ABSSettings.getWorkstationSettings().getPlantDepartment() == 
                null) ? -1 : ABSSettings.getWorkstationSettings().getPlantDepartment().getID());
        if(pn != null){
            presentation.getSrfNumber().setPersistentObject(pn);
            actionEnterPressed();
        }else{
           JOptionPane.showMessageDialog(this, 
                                      resDeliveryNote.getString("There_is_no_next"),
                                      resDeliveryNote.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);         
        }
      }catch (Exception e) {
      }
      
    }
  }

  public void setPrinting(boolean isPrinting) {
    this.isPrinting = isPrinting;
  }

  /**
   * Checks the reason of free of charge before the record may be changed.
   */
  protected boolean canChangeRecord() {
    // When the free-of-charge check fails, the superclass check never runs.
    if (!presentation.checkForReasonFreeOfCharge()) {
      return false;
    }
    return super.canChangeRecord();
  }

  public JDeliveryNote getPresentation() {
    return presentation;
  }

  /**
   * Listener class for the nextScreenButton (PageDown)
   */
  private class NextScreenAction
      extends AbstractAction {
    public void actionPerformed(java.awt.event.ActionEvent e) {
      actionNextScreenPressed();
    }
  }

  private class NextNoteAction
      extends AbstractAction {
   public NextNoteAction() {
      super("nextnote");
    }
   public void actionPerformed(java.awt.event.ActionEvent e) {
      actionNextNotePressed();
    }
  }

  private class EnterPressedAction
      extends AbstractAction {
    public EnterPressedAction() {
      super("enterPressed");
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
      actionEnterPressed();
    }
  }
    
  /**
   * Walks the controls in order and stops at the first enabled data entry field that is required
   * but not filled. Focus moves only if that field is a text field: it is requested at once and
   * again after the pending events through invokeLater. If no such field exists, focus goes to the
   * next screen button.
   */
  public void focusFirstEmptyField() {
    if (absPresentationObject == null) {
      return;
    }
    ArrayList controls = absPresentationObject.getControls();
    int nr = controls.size();
    for (int i = 0; i < nr; i++) {
      java.awt.Component comp = (java.awt.Component)controls.get(i);
      if (obvatia.swing.ABSDataEntryField.class.isAssignableFrom(comp.
          getClass())) {
        obvatia.swing.ABSDataEntryField
            field = (obvatia.swing.ABSDataEntryField)comp;
        if (field.isNotNull() && !field.isFilled() && comp.isEnabled()) {
          if (javax.swing.JTextField.class.isAssignableFrom(comp.
              getClass())) {
            presentation.grabFocus();
            ( (javax.swing.JTextField)comp).requestFocus();
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                comp.requestFocus();
              }
            });
          }
          return;
        }
      }
    }
    presentation.btnNextScreen.requestFocus();
  }
  
    /**
     * Any open weighing category dialog is closed first; a new one opens only when a customer is
     * selected, so with no customer no dialog remains.
     */
    public void actionShowWeighingCat() {
        if (weighingCatPerCustomerDialog != null) {
            weighingCatPerCustomerDialog.actionDestroy();
            weighingCatPerCustomerDialog.dispose();
        }
        Customer cust = presentation.srfCustomer.getSelectedCustomer();
        if (cust != null) {
            weighingCatPerCustomerDialog = new WeighingCategoryPerCustomerDialog(getDialogInfo(),
                    MainFrame.getInstance(), cust, presentation);
            weighingCatPerCustomerDialog.setVisible(true);
            weighingCatPerCustomerDialog.requestFocus();
        }
    }

    /**
     * After a successful save of the current record, the note is reread from the server by its ID
     * and shown again.
     */
    public void updateCurrentObject() throws Exception {
        if (super.saveCurrentRecord()) {
            absPresentationObject.setCurrentObject( 
                    ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
                    getPackingNote((absPresentationObject.getCurrentObject()).getID(), false, false, false));
        }
    }

    /**
     * Only status "20" can prompt. A parked-by employee with a name takes priority; otherwise the
     * user is asked when the note's employee name differs from the logged-in user's employee name.
     * response starts at 0, which equals YES_OPTION, so when no dialog appears the result is true,
     * and so is the result for every other status.
     */
    public boolean isChangeAllowedForPackingNote(PackingNote packingNote) {
        if ("20".equals(packingNote.getStatus().getCode())) {
            int response = 0;
            if (packingNote.getParkedByEmployee() != null 
                    && packingNote.getParkedByEmployee().getName() != null) {
                response = JOptionPane.showConfirmDialog(null, 
                        MessageFormat.format(
                            resDeliveryNote.getString("msgPackingInProgressParkedByEmployee"), 
                            packingNote.getParkedByEmployee().getName()), 
                        resDeliveryNote.getString("msgWarning"), 
                        JOptionPane.YES_NO_OPTION);
            } else if (packingNote.getEmployee() != null 
                    && packingNote.getEmployee().getName() != null 
                    && ProxyAppServer.getInstance().getSysUserProfile().getEmployee() != null
                    && !ProxyAppServer.getInstance().getSysUserProfile().getEmployee().getName()
                            .equals(packingNote.getEmployee().getName())) {
                response = JOptionPane.showConfirmDialog(null, 
                        MessageFormat.format(
                            resDeliveryNote.getString("msgPackingInProgressAtEmployee"), 
                            packingNote.getEmployee().getName()), 
                        resDeliveryNote.getString("msgWarning"), 
                        JOptionPane.YES_NO_OPTION);
            }
            return response == JOptionPane.YES_OPTION ? true : false;
        }   
        return true;
    }
    
}

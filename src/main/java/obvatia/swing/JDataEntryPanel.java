/*
 * Builds a scrollable form with a title label and toolbar above a presentation object that the
 * subclass supplies. It moves the form between view, add and modify modes by switching the Modify,
 * Save, Cancel and optional Add buttons on and off. Save checks the input, copies the screen into
 * the current object and then either creates or stores it. A successful save and any cancel both
 * end in actionAfterLoad and enableKeyFields, which put the form back in view mode. The
 * constructor needs initToolBar and createPresentationObject to run before setMode and the button
 * calls, because those calls use both.
 */
package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * A form with its own toolbar around one presentation object: the key fields choose the object (actionEnterPressed),
 * Modify opens it for changes, Save stores it on the server, Cancel loads it again.
 */
public abstract class JDataEntryPanel<T extends PersistentObject> extends JScrollPane implements DataEntryFormIC
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  /**
   * Zero means full access (see hasFullAccess). setAccessLevel changes only this field: it neither
   * refreshes the buttons nor passes the level to the presentation object.
   */
  private int accessLevel;
  private final Frame parentFrame;
  /**
   * Copy of the mode last passed through setMode, which getMode returns.
   */
  private int mode;
  protected JPanel panel = new JPanel(new BorderLayout());
  protected JABSFaddingLabel titleLabel = new JABSFaddingLabel();
  protected JABSScrollableToolBar toolBar = new JABSScrollableToolBar();
  protected JPanel centerPanel2 = new JPanel(new BorderLayout());
  /**
   * Created only by the int-config constructor when bit 1 is set and null otherwise, so every use
   * checks it first.
   */
  protected JABSButton btnAdd;
  protected JABSButton btnModify;
  protected JABSButton btnSave;
  protected JABSButton btnCancel;
  protected JABSPresentationObjectGeneric<T> absPresentationObject;

  /**
   * The subclass's createPresentationObject, enableKeyFields and firstKeyFieldGetFocus run inside
   * this constructor, before the subclass's own field initialisers have run.
   */
  public JDataEntryPanel(DTODialogInfo dialogInfo, int accessLevel, Frame parentFrame, String title, boolean b)
  {
    this.dialogInfo = dialogInfo;
    this.accessLevel = accessLevel;
    this.parentFrame = parentFrame;
    initToolBar();
    absPresentationObject = createPresentationObject();
    absPresentationObject.setAccessLevel(accessLevel);
    centerPanel2.add(absPresentationObject, BorderLayout.CENTER);
    JPanel north = new JPanel(new BorderLayout());
    north.add(titleLabel, BorderLayout.NORTH);
    north.add(toolBar, BorderLayout.CENTER);
    panel.add(north, BorderLayout.NORTH);
    panel.add(centerPanel2, BorderLayout.CENTER);
    setViewportView(panel);
    setTitle(title);
    // Starts in view mode with Modify, Save and Cancel off until actionAfterLoad reports a loaded
    // object.
    setMode(JABSPresentationObjectGeneric.MODE_VIEW);
    disableModifyingButtons();
    enableKeyFields();
    firstKeyFieldGetFocus();
  }

  /**
   * buttonConfig is a bit mask and only bit value 1 is read: 3 or 1 adds the Add button, 2 or 0
   * does not.
   */
  public JDataEntryPanel(DTODialogInfo dialogInfo, int accessLevel, Frame parentFrame, String title, int buttonConfig)
  {
    this(dialogInfo, accessLevel, parentFrame, title, false);
    if ((buttonConfig & 1) != 0)
    {
      btnAdd = new JABSButton(true);
      btnAdd.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Add.gif"));
      btnAdd.setText(ABSResourceBundle.getBundle("JABSTablePanel_Res").getString("btnAdd"));
      btnAdd.addActionListener(e -> actionAdd());
      // Add is enabled only for access level 0.
      btnAdd.setEnabled(hasFullAccess());
      // Index 0 places Add before Modify, Save and Cancel, which the delegated constructor already
      // added.
      toolBar.add(btnAdd, 0);
    }
  }

  /**
   * Runs from the constructor before absPresentationObject is created, so an override must not use
   * it.
   */
  protected void initToolBar()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("JABSTablePanel_Res");
    btnModify = new JABSButton(true);
    btnModify.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Modify.gif"));
    btnModify.setText(res.getString("btnModify"));
    btnModify.addActionListener(e -> actionModify());
    btnSave = new JABSButton(true);
    btnSave.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Save.gif"));
    btnSave.setText(res.getString("btnSave"));
    btnSave.addActionListener(e -> actionSave());
    btnCancel = new JABSButton(true);
    btnCancel.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));
    btnCancel.setText(res.getString("btnCancel"));
    btnCancel.addActionListener(e -> actionCancel());
    toolBar.add(btnModify);
    toolBar.add(btnSave);
    toolBar.add(btnCancel);
  }

  protected abstract JABSPresentationObjectGeneric<T> createPresentationObject();

  /** The key fields were entered: show the object they name. */
  protected abstract void actionEnterPressed();

  public abstract void firstKeyFieldGetFocus();

  public abstract void enableKeyFields();

  public abstract void firstModifiableFieldGetFocus();

  /** The grid the export of the form takes (none by default). */
  public JABSTablePanel getTableToExport()
  {
    return null;
  }

  /** The fields can't be changed. */
  public void disableAllFields()
  {
    absPresentationObject.setEnabled(false);
  }

  /** An object was loaded: it is shown, and may be modified with full access. */
  public void actionAfterLoad()
  {
    // Add and Modify follow hasFullAccess, while Save and Cancel close because nothing is being
    // edited.
    setMode(JABSPresentationObjectGeneric.MODE_VIEW);
    btnModify.setEnabled(hasFullAccess());
    if (btnAdd != null)
      btnAdd.setEnabled(hasFullAccess());
    btnSave.setEnabled(false);
    btnCancel.setEnabled(false);
  }

  public void disableModifyingButtons()
  {
    btnModify.setEnabled(false);
    btnSave.setEnabled(false);
    btnCancel.setEnabled(false);
  }

  public void actionModify()
  {
    // Save or Cancel leaves this mode, and both go through actionAfterLoad.
    setMode(JABSPresentationObjectGeneric.MODE_MODIFY);
    btnModify.setEnabled(false);
    btnSave.setEnabled(true);
    btnCancel.setEnabled(true);
    firstModifiableFieldGetFocus();
  }

  public boolean actionSave()
  {
    return saveCurrentRecord();
  }

  /** A new object is entered: the key fields are not used meanwhile. */
  public boolean actionAdd()
  {
    // An override of canChangeRecord returning false keeps the current record; nothing changes and
    // false is returned.
    if (!canChangeRecord())
      return false;
    setMode(JABSPresentationObjectGeneric.MODE_ADD);
    if (btnAdd != null)
      btnAdd.setEnabled(false);
    btnModify.setEnabled(false);
    btnSave.setEnabled(true);
    btnCancel.setEnabled(true);
    return true;
  }

  /** Whether another record may be shown (the changes of the current one allow it). */
  protected boolean canChangeRecord()
  {
    return true;
  }

  public void enableAllFields()
  {
    absPresentationObject.setEnabled(true);
  }

  /** The form closes; false keeps it open. */
  public boolean actionDestroy()
  {
    absPresentationObject.actionDestroy();
    return true;
  }

  /** Validates and stores the object; true when stored. */
  public boolean saveCurrentRecord()
  {
    if (!absPresentationObject.validateObject())
      return false;
    try
    {
      // The screen values are copied into the current object first so the server receives the
      // edits. Add mode picks create and any other mode picks store.
      absPresentationObject.mapScreenToObject(absPresentationObject.getCurrentObject());
      if (absPresentationObject.isAddMode())
        absPresentationObject.create();
      else
        absPresentationObject.store();
    }
    catch (Exception ex)
    {
      // On failure the mode and buttons stay as they were, so Save and Cancel remain available for
      // another try.
      ExceptionHandler.handle(ex);
      return false;
    }
    // Puts the form back in view mode and frees the key fields for the next lookup.
    actionAfterLoad();
    enableKeyFields();
    return true;
  }

  /** Drops the changes: the object is loaded again. */
  public void actionCancel()
  {
    // Read before anything else because actionAfterLoad below sets view mode, after which an add
    // could no longer be recognised.
    boolean wasAddMode = absPresentationObject.isAddMode();
    try
    {
      // A new object has no stored copy, so only an existing object is fetched again by its ID.
      if (!wasAddMode)
        absPresentationObject.setCurrentObject(absPresentationObject.load(absPresentationObject.getCurrentObject().getID()));
    }
    catch (Exception ex)
    {
      // A failed reload is reported, but the form still returns to view mode.
      ExceptionHandler.handle(ex);
    }
    actionAfterLoad();
    // After an add is cancelled there is no loaded object to modify, so Modify stays off even with
    // full access.
    if (wasAddMode)
      btnModify.setEnabled(false);
    enableKeyFields();
  }

  public void setMode(int mode)
  {
    this.mode = mode;
    // Keeps this copy and the presentation object's mode in step.
    absPresentationObject.setMode(mode);
  }

  public int getMode()
  {
    return mode;
  }

  public void setTitle(String title)
  {
    titleLabel.setText(title);
  }

  public String getTitle()
  {
    return titleLabel.getText();
  }

  /** A form is not opened from a grid row: it only takes the mode. */
  public boolean actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPO)
  {
    setMode(mode);
    return false;
  }

  /** A form has no parent object. */
  public void setParentObject(PersistentObject parentObject)
  {
  }

  public PersistentObject getParentObject()
  {
    return null;
  }

  public void setAccessLevel(int accessLevel)
  {
    this.accessLevel = accessLevel;
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public int getAccessLevel()
  {
    return accessLevel;
  }

  /**
   * Any other level, for example 1, leaves Add and Modify disabled after a load.
   */
  public boolean hasFullAccess()
  {
    return accessLevel == 0;
  }

  public Frame getParentFrame()
  {
    return parentFrame;
  }
}

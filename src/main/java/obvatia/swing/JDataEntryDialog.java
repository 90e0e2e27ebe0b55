package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * The modal dialog in which a table panel adds, modifies, duplicates or shows one of its rows through the
 * presentation object the subclass creates; saving creates or stores the object on the server.
 */
public abstract class JDataEntryDialog extends JDialog implements DataEntryFormIC
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private int accessLevel;
  private int mode;
  private boolean saved;
  private boolean dbAccessEnabled;
  private boolean suppressUniqueConstrainedExceptionWarning;
  private PersistentObject parentObject;
  protected IABSTableModel tableModel;
  protected JABSTablePanel tablePanel;
  protected JABSPresentationObjectGeneric absPresentationObject;
  protected JABSFaddingLabel titleLabel = new JABSFaddingLabel();
  protected JPanel centerPanel2 = new JPanel(new BorderLayout());
  protected JButton btnSave = new JABSOKButton(false);
  protected JButton btnCancel = new JABSCancelButton(false);

  public JDataEntryDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel tableModel)
  {
    this(dialogInfo, accessLevel, tableModel, true);
  }

  /**
   * dbAccessEnabled false: saving only puts the object into the table model (a child row saved with its parent);
   * else a new object is created on the server and, in a child (not master) table, joins its rows.
   */
  public JDataEntryDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel tableModel, boolean dbAccessEnabled)
  {
    // Modal, so setVisible(true) in actionOpen blocks until the dialog is disposed and the saved
    // flag can be read afterwards.
    setModal(true);
    this.dbAccessEnabled = dbAccessEnabled;
    this.dialogInfo = dialogInfo;
    this.accessLevel = accessLevel;
    this.tableModel = tableModel;
    // Closing the window disposes it with saved still false, so actionOpen then returns false.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    try
    {
      // The object is created before jbInit, which lays it out. An exception here goes to
      // ExceptionHandler and the constructor still completes.
      absPresentationObject = createPresentationObject();
      absPresentationObject.setParentDataEntryForm(this);
      absPresentationObject.setAccessLevel(accessLevel);
      jbInit();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /** Lays out the presentation object (created before) with the buttons. */
  protected void jbInit() throws Exception
  {
    centerPanel2.add(absPresentationObject, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnSave);
    buttons.add(btnCancel);
    btnSave.addActionListener(e -> saveCurrentRecord());
    btnCancel.addActionListener(e -> actionCancel());
    getContentPane().add(titleLabel, BorderLayout.NORTH);
    getContentPane().add(centerPanel2, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  protected abstract JABSPresentationObjectGeneric createPresentationObject();

  public void setTitleForm(String title)
  {
    setTitle(title);
    titleLabel.setText(title);
  }

  /**
   * Shows the table's selected row (a new object when adding) and waits while the modal dialog is open;
   * true when the object was saved.
   */
  public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPO)
  {
    this.tablePanel = tablePanel;
    // Reset on every opening so a reused dialog reports only this opening's save.
    saved = false;
    // Must be set before updatePresentationObject, which reads it to recognise a duplicate.
    this.mode = mode;
    setMode(mode);
    try
    {
      if (mode == JABSPresentationObjectGeneric.MODE_ADD)
      {
        // a dialog opened again (its object saved, loaded, or put only into the table model before) adds a new object
        PersistentObject po = absPresentationObject.getCurrentObject();
        // With ID > 0 the object exists on the server. An object already in the data array is a
        // row of the table. Reusing either would edit it again instead of adding one.
        boolean inModel = !dbAccessEnabled && tableModel != null && tableModel.getDataArray() != null
            && tableModel.getDataArray().contains(po);
        // newInstance needs an accessible no-argument constructor; otherwise the exception is
        // handled and actionOpen returns false.
        absPresentationObject.setCurrentObject(po.getID() > 0 || inModel ? po.getClass().newInstance() : po);
      }
      else
        updatePresentationObject(tablePanel.getTable().convertViewRowToModelRow(tablePanel.getTable().getSelectedRow()));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return false;
    }
    JComponent focused = absPresentationObject.getFocusedComponent(mode);
    if (focused != null)
      SwingUtilities.invokeLater(focused::requestFocusInWindow);
    // Packed after the object is set so the size fits what is shown.
    pack();
    setLocationRelativeTo(SwingUtilities.getWindowAncestor(tablePanel));
    setVisible(true);
    return saved;
  }

  /** Loads the object of the model row into the presentation object; a duplicate is saved as a new object. */
  protected void updatePresentationObject(int modelIndex) throws Exception
  {
    absPresentationObject.setCurrentObject(absPresentationObject.load(tableModel.getRowID(modelIndex)));
    // For a duplicate the loaded object is shown first. Then only the field is replaced by a fresh
    // instance of the same class, which actionSave fills from the screen and creates.
    if (mode == JABSPresentationObjectGeneric.MODE_DUPLICATE)
      absPresentationObject.currentObject = absPresentationObject.getCurrentObject().getClass().newInstance();
  }

  public void setMode(int mode)
  {
    absPresentationObject.setMode(mode);
    // Editable only with access level 0, outside view mode, and while the parent form allows
    // changes. The save button follows the fields.
    boolean editable = accessLevel == 0 && mode != JABSPresentationObjectGeneric.MODE_VIEW && isParentInModifyMode();
    absPresentationObject.setEnabled(editable);
    btnSave.setEnabled(editable);
  }

  /** Whether the form the dialog's table belongs to may be changed now (a child's dialog is editable only then). */
  protected boolean isParentInModifyMode()
  {
    return true;
  }

  public int getMode()
  {
    return mode;
  }

  /** Validates, then creates (add, duplicate) or stores the object; closes the dialog when done. */
  public boolean saveCurrentRecord()
  {
    // A refused save leaves the dialog open and saved false.
    if (!actionSave())
      return false;
    // A null result keeps the object that was just saved.
    PersistentObject po = getCurrentPOAfterSave();
    if (po != null)
      absPresentationObject.currentObject = po;
    saved = true;
    actionAfterSave();
    // Disposing ends the modal wait in actionOpen, which then returns true.
    actionClose();
    return true;
  }

  protected boolean actionSave()
  {
    // Only shown and enabled fields count. The first empty mandatory one stops the save and gets
    // the focus.
    for (Object o : absPresentationObject.getControls())
      if (o instanceof ABSDataEntryField && ((ABSDataEntryField) o).isNotNull() && !((ABSDataEntryField) o).isFilled()
          && ((JComponent) o).isShowing() && ((JComponent) o).isEnabled())
      {
        JComponent c = (JComponent) o;
        // Without an accessible name a generic message is shown.
        String label = c.getAccessibleContext().getAccessibleName();
        ABSResourceBundle res = ABSResourceBundle.getBundle("JABSTablePanel_Res");
        JOptionPane.showMessageDialog(this, label == null ? res.getString("msgFieldMandatory") : label + ": " + res.getString("msgMandatory"));
        c.requestFocusInWindow();
        return false;
      }
    if (!absPresentationObject.validateObject())
      return false;
    try
    {
      // The screen values go into the object before it is created or stored.
      absPresentationObject.mapScreenToObject(absPresentationObject.getCurrentObject());
      // Without db access nothing reaches the server. Only an added object is put into the table
      // model; a modified one is not touched here.
      if (!dbAccessEnabled)
      {
        if (absPresentationObject.isAddMode())
          tableModel.addObject(absPresentationObject.getCurrentObject());
      }
      else if (absPresentationObject.isAddMode())
      {
        absPresentationObject.create();
        // A master table's model is left as it is; a child table gets the new row.
        if (tablePanel != null && !tablePanel.isMaster())
          tableModel.addObject(absPresentationObject.getCurrentObject());
      }
      else
      {
        absPresentationObject.store();
        if (tablePanel != null && !tablePanel.isMaster())
        {
          // The row is updated by its model index and selected again at its view position, which
          // differs once the table is sorted or filtered.
          int row = tablePanel.getTable().convertViewRowToModelRow(tablePanel.getTable().getSelectedRow());
          tableModel.updateObject(row, absPresentationObject.getCurrentObject());
          row = tablePanel.getTable().convertModelRowToViewRow(row);
          tablePanel.getTable().setRowSelectionInterval(row, row);
        }
      }
      return true;
    }
    catch (Exception ex)
    {
      // With suppression, a duplicate refusal is only logged and the save fails silently.
      if (suppressUniqueConstrainedExceptionWarning && ex instanceof UniqueConstrainedException)
        ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
      else
        ExceptionHandler.handle(ex);
      return false;
    }
  }

  /** true: a save refused as a duplicate only fails, without a message. */
  public void setSuppressUniqueConstrainedExceptionWarning(boolean suppress)
  {
    suppressUniqueConstrainedExceptionWarning = suppress;
  }

  /** The object as saved (a subclass may load it again from the server). */
  protected PersistentObject getCurrentPOAfterSave()
  {
    return absPresentationObject.getCurrentObject();
  }

  /** After the object was saved, before the dialog closes. */
  public void actionAfterSave()
  {
  }

  protected void actionCancel()
  {
    actionClose();
  }

  public boolean actionClose()
  {
    // Only disposes. The presentation object is kept for a later actionOpen; actionDestroy also
    // releases it.
    dispose();
    return true;
  }

  public boolean actionDestroy()
  {
    dispose();
    absPresentationObject.actionDestroy();
    return true;
  }

  public void setDbAccessEnabled(boolean dbAccessEnabled)
  {
    this.dbAccessEnabled = dbAccessEnabled;
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public void setParentObject(PersistentObject parentObject)
  {
    this.parentObject = parentObject;
  }

  public PersistentObject getParentObject()
  {
    return parentObject;
  }

  public void setAccessLevel(int accessLevel)
  {
    this.accessLevel = accessLevel;
  }

  public int getAccessLevel()
  {
    return accessLevel;
  }

  public IABSTableModel getTableModel()
  {
    return tableModel;
  }

  public JABSTablePanel getTablePanel()
  {
    return tablePanel;
  }

  public JABSPresentationObjectGeneric getPresentationObject()
  {
    return absPresentationObject;
  }
}

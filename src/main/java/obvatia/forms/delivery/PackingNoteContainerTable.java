/*
 * Shows a packing note's containers in a two-column grid of bag tag (or container) and weight;
 * rows come from the parent note through getCollection or from a list given to populate. Only the
 * weight cell is edited in place, rounded half-up to noDecimals. The panel listens to its own
 * model, so every row change refreshes the toolbar. Deleting only removes the row, since nothing
 * is deleted from the database.
 */
package obvatia.forms.delivery;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * The weighed bags / containers of a note: Add adds a row whose weight (rounded to the decimals set) is typed in, a
 * row is deleted from the grid; for a correction ticket the wizard adds the corrected note's containers.
 */
public class PackingNoteContainerTable extends JABSTablePanel implements TableModelListener
{
  private static final long serialVersionUID = 1L;

  private static final ABSResourceBundle res = ABSResourceBundle.getBundle("CorrectionTicket_Res");

  private final boolean containerRecording;
  JABSButton btnCorrectionWizard;
  /**
   * Stays 0 until setNoDecimals is called, so until then typed weights are rounded to whole
   * numbers.
   */
  private int noDecimals;

  public PackingNoteContainerTable(JABSPresentationObjectGeneric po, boolean containerRecording, boolean recordWeight)
  {
    super(po.getDialogInfo(), false, 5);
    this.containerRecording = containerRecording;
    setParentPresentationObject(po);
    setDelFromDatabase(false);
    // Registering itself makes tableChanged run after each add, edit or removal, keeping the
    // toolbar buttons in step with the rows.
    tableModel.addTableModelListener(this);
  }

  /** Whether the grid is a correction ticket's (it then has the correction wizard). */
  public boolean isUsedForCorrection()
  {
    return false;
  }

  @Override
  protected ArrayList<JABSButton> getButtonsToolBarSpecial()
  {
    btnCorrectionWizard = new JABSButton(true);
    btnCorrectionWizard.setText(res.getString("btnCorrectionWizard"));
    btnCorrectionWizard.addActionListener(e -> actionCorrectionWizard());
    return new ArrayList<JABSButton>(Collections.singletonList(btnCorrectionWizard));
  }

  /** Adds the containers of the corrected note with weight 0. */
  private void actionCorrectionWizard()
  {
    if (!isUsedForCorrection())
      return;
    try
    {
      // The parent presentation object must be a JCorrectionTicket; any other parent makes the
      // cast fail, and the exception goes to ExceptionHandler.
      PackingNote corrected = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getPackingNote(
          ((JCorrectionTicket) getParentPresentationObject()).getCorrectedNoteNumberID(), false, true, false);
      // Each copy keeps the bag tag and weighing category but starts at weight 0, so the corrected
      // weight is typed in fresh.
      for (PackingNoteContainer c : corrected.getAllPNContainers())
        tableModel.addObject(new PackingNoteContainer(c.getBagTag(), 0, c.getWeighingCategory()));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  @Override
  protected void addAction()
  {
    tableModel.addObject(new PackingNoteContainer());
  }

  @Override
  public Collection getCollection(SelectionCriteria sc)
  {
    return ((PackingNote) getParentObject()).getAllPNContainers();
  }

  public void populate(List<PackingNoteContainer> containers)
  {
    // Copying keeps later row additions and removals out of the caller's list; a null list gives
    // an empty grid.
    tableModel.setDataArray(containers == null ? new ArrayList<PackingNoteContainer>()
        : new ArrayList<PackingNoteContainer>(containers));
  }

  /** The decimals a typed weight keeps. */
  public void setNoDecimals(int noDecimals)
  {
    this.noDecimals = noDecimals;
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
        return 2;
      }

      @Override
      public String getColumnName(int col)
      {
        // Column 0 is headed as a container when containerRecording is set, otherwise as a bag
        // tag.
        return res.getString(col == 0 ? (containerRecording ? "colContainer" : "colBagTag") : "colWeight");
      }

      @Override
      public Class<?> getColumnClass(int col)
      {
        return col == 0 ? String.class : Double.class;
      }

      @Override
      public boolean isCellEditable(int row, int col)
      {
        // The weight is the only editable cell, and only with full access.
        return col == 1 && hasFullAccess();
      }

      @Override
      public Object getValueAt(int row, int col)
      {
        PackingNoteContainer c = (PackingNoteContainer) getObjectAt(row);
        return col == 0 ? c.getBagTag() : Double.valueOf(c.getWeight());
      }

      // A typed 12.345 with noDecimals 2 becomes BigDecimal 12.345, rounded HALF_UP to 12.35; with
      // noDecimals 0, 12.5 becomes 13.
      @Override
      public void setValueAt(Object value, int row, int col)
      {
        // A null value, such as a cleared cell, leaves the stored weight unchanged.
        if (value == null)
        {
          return;
        }
        ((PackingNoteContainer) getObjectAt(row)).setWeight(
            BigDecimal.valueOf(((Number) value).doubleValue()).setScale(noDecimals, RoundingMode.HALF_UP).doubleValue());
        // This event repaints the rounded value and, through tableChanged, refreshes the toolbar.
        fireTableRowsUpdated(row, row);
      }
    };
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    refreshToolbar();
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog()
  {
    // With no entry dialog, rows are changed only in the grid itself.
    return null;
  }

  /** The row leaves the grid only (the note is stored with its containers). */
  @Override
  public void deleteRecord(long id)
  {
  }

  @Override
  public void adjustToolbarButtons(boolean readOnly, int accessLevel)
  {
    super.adjustToolbarButtons(readOnly, accessLevel);
  }

  /** Enables or disables changing the rows. */
  public void enableDisableButton(boolean enabled)
  {
    // Full access is needed for either button whatever enabled is.
    btnAdd.setEnabled(enabled && hasFullAccess());
    btnDelete.setEnabled(enabled && hasFullAccess());
  }

  public void enableDisableAddButton(boolean enabled)
  {
    // Unlike enableDisableButton, the access level is not checked here.
    btnAdd.setEnabled(enabled);
  }
}

package obvatia.forms.delivery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * The product lines of a correction ticket: the correction wizard adds the lines of the corrected note, the correction
 * quantity (column 6) is typed in, a line is deleted from the grid; print prints the stored ticket.
 */
public class PackingNoteLinesTable extends JABSTablePanel implements TableModelListener
{
  private static final long serialVersionUID = 1L;

  private static final ABSResourceBundle res = ABSResourceBundle.getBundle("CorrectionTicket_Res");
  private static final String[] COLUMNS = {"colProduct", "colDescription", "colSize", "colOrdered", "colPacked",
      "colShortPicking", "colQuantity"};

  private final JCorrectionTicket correctionTicket;
  JABSButton btnCorrectionWizard;
  private JABSButton btnPrint;

  public PackingNoteLinesTable(JCorrectionTicket correctionTicket)
  {
    super(correctionTicket.getDialogInfo(), false, 4);
    this.correctionTicket = correctionTicket;
    setParentPresentationObject(correctionTicket);
    // Deleting a row only removes it from the grid. The lines reach the database when the ticket
    // is stored, which is why deleteRecord does nothing.
    setDelFromDatabase(false);
    // Every change of the model, including rows added by the wizard and typed quantities,
    // refreshes the toolbar through tableChanged.
    tableModel.addTableModelListener(this);
  }

  @Override
  protected ArrayList<JABSButton> getButtonsToolBarSpecial()
  {
    // The wizard button exists only once the toolbar is built, and refreshAddButton and
    // enableButtons rely on it.
    btnCorrectionWizard = new JABSButton(true);
    btnCorrectionWizard.setText(res.getString("btnCorrectionWizard"));
    btnCorrectionWizard.addActionListener(e -> actionCorrectionWizard());
    return new ArrayList<JABSButton>(Collections.singletonList(btnCorrectionWizard));
  }

  /** Adds a line with quantity 0 for each product line of the corrected note, to type the correction in. */
  private void actionCorrectionWizard()
  {
    try
    {
      PackingNote corrected = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
          .getPackingNote(correctionTicket.getCorrectedNoteNumberID(), true, false, false);
      for (PackingNoteLine line : corrected.getAllPackingNoteLines())
        tableModel.addObject(new PackingNoteLine(line.getProduct(), 0));
      table.setRowSelectionInterval(0, 0);
      // The ticket is told once, after all lines are added.
      correctionTicket.productsTableChanged();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /** The lines of the ticket. */
  @Override
  public Collection getCollection(SelectionCriteria sc)
  {
    return ((PackingNote) correctionTicket.getCurrentObject()).getAllPackingNoteLines();
  }

  /** Shows the note's lines, the first selected. */
  public void populate(PackingNote pn)
  {
    // The grid gets its own list, so adding or removing rows leaves the note's collection as it
    // is. The rows are the note's line objects, so a typed quantity changes them.
    tableModel.setDataArray(new ArrayList<PackingNoteLine>(pn.getAllPackingNoteLines()));
    // Selecting row 0 of an empty table would throw, hence the check.
    if (tableModel.getRowCount() > 0)
      table.setRowSelectionInterval(0, 0);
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
        return COLUMNS.length;
      }

      @Override
      public String getColumnName(int col)
      {
        return res.getString(COLUMNS[col]);
      }

      @Override
      public Class<?> getColumnClass(int col)
      {
        // Columns 0 to 2 are text and columns 3 to 6 are quantities.
        return col < 3 ? String.class : Long.class;
      }

      @Override
      public boolean isCellEditable(int row, int col)
      {
        // Only the correction quantity can be typed in, and only with full access.
        return col == 6 && hasFullAccess();
      }

      @Override
      public Object getValueAt(int row, int col)
      {
        PackingNoteLine l = (PackingNoteLine) getObjectAt(row);
        switch (col)
        {
          case 0:
            return l.getProduct().getCode();
          case 1:
            return l.getProduct().getDescription();
          case 2:
            // A line without a size definition shows an empty cell.
            return l.getSizeDefinition() == null ? null : l.getSizeDefinition().getCode();
          case 3:
            return Long.valueOf(l.getOrderedQty());
          case 4:
            return Long.valueOf(l.getPackedQty());
          case 5:
            return Long.valueOf(l.getShortPickingQty());
          default:
            return Long.valueOf(l.getQuantity());
        }
      }

      @Override
      public void setValueAt(Object value, int row, int col)
      {
        // A cleared cell leaves the quantity unchanged.
        if (value == null)
        {
          return;
        }
        ((PackingNoteLine) getObjectAt(row)).setQuantity(((Number) value).longValue());
        // This fires the model listeners, including this table's tableChanged.
        fireTableRowsUpdated(row, row);
      }
    };
  }

  /** The ticket's grid is changed (lines added, deleted, quantities typed). */
  @Override
  public void tableChanged(TableModelEvent e)
  {
    refreshToolbar();
  }

  /** Whether the ticket's business units are those of the internal calculation (the wizard then needs them). */
  protected boolean hasInternalCalcAndOverallUniqueID()
  {
    // Because this returns false, refreshAddButton never asks for a process business unit.
    return false;
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog()
  {
    return null;
  }

  /** The line leaves the grid only (the ticket is stored with its lines). */
  @Override
  public void deleteRecord(long id)
  {
  }

  @Override
  public void refreshToolbar()
  {
    super.refreshToolbar();
  }

  @Override
  public void adjustToolbarButtons(boolean readOnly, int accessLevel)
  {
    super.adjustToolbarButtons(readOnly, accessLevel);
  }

  /** The wizard is for a corrected note chosen while the ticket has no lines. */
  public void refreshAddButton()
  {
    // The wizard is enabled only with full access, a corrected note chosen (ID above 0) and no
    // lines yet, so it cannot add the note's lines twice.
    btnCorrectionWizard.setEnabled(hasFullAccess() && correctionTicket.getCorrectedNoteNumberID() > 0
        && tableModel.getRowCount() == 0
        && (!hasInternalCalcAndOverallUniqueID() || correctionTicket.getProcessBu() != null));
  }

  /** Enables or disables changing the lines (the correction date may forbid it). */
  public void enableButtons(boolean enabled)
  {
    btnDelete.setEnabled(enabled && hasFullAccess());
    // Unlike refreshAddButton, this enables the wizard without checking for a corrected note or
    // existing lines.
    btnCorrectionWizard.setEnabled(enabled && hasFullAccess());
  }

  public void createPrintButton()
  {
    // This must run before refreshPrintButton or getButtonForOption(64) is used, as both need
    // btnPrint.
    btnPrint = new JABSButton(true);
    btnPrint.setText(res.getString("btnPrint"));
    btnPrint.addActionListener(e -> actionPrint());
  }

  /** The button of the option (64: print). */
  public JABSButton getButtonForOption(int option)
  {
    return option == 64 ? btnPrint : null;
  }

  /** Print is for a stored ticket. */
  public void refreshPrintButton()
  {
    PackingNote pn = (PackingNote) correctionTicket.getCurrentObject();
    // An ID above 0 marks a ticket that is stored.
    btnPrint.setEnabled(pn != null && pn.getID() > 0);
  }

  private void actionPrint()
  {
    try
    {
      new PrintDeliveryNoteReport(getDialogInfo(), "CorrectionTicket", 0, false).printDeliveryNotes(getParentFrame(),
          Collections.singletonList((PackingNote) correctionTicket.getCurrentObject()), false);
      // This is reached only when printing returned without an exception.
      correctionTicket.setPrintPressed();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}

/*
 * Builds a modal picker with two grids: options not yet chosen on the left and chosen ones on the
 * right. The four arrow buttons move rows between the two models. actionOpen fills both grids from
 * the subclass hooks and blocks while the dialog is shown. Save maps newly chosen options to
 * parent-grid rows through selectedObject2TableObject and replaces the parent table panel's data
 * with them. Subclasses supply the table model, which is built twice so each grid gets its own,
 * and may supply a shared column model and a header panel that the constructor reads once
 * createHeaderPanel has run.
 */
package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.swing.table.IABSTableModel;

/**
 * The modal dialog in which the user picks the rows of a child grid: the options not yet chosen on the left,
 * the chosen ones on the right; saving puts the chosen ones into the grid of the parent table panel.
 */
public abstract class JABSAvailableOptions extends JDialog implements DataEntryFormIC
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  /**
   * Only the value 0 enables Save and the move buttons; setAccessLevel applies it to them.
   */
  private int accessLevel;
  /**
   * Set only by the Save listener, and read by actionOpen once the modal setVisible returns.
   */
  private boolean saved;
  private PersistentObject parentObject;
  /**
   * Snapshot of the parent grid's rows taken in actionOpen; actionSave keeps these rows as they
   * are instead of converting them.
   */
  private List<?> initialCollectionSelected;
  protected final JABSTablePanel parentTablePanel;
  protected List<?> initialCollectionAvailable;
  protected JPanel headerPanel;
  /**
   * model and table back the left grid of available options; model1 and table1 back the right grid
   * of chosen ones.
   */
  protected IABSTableModel model;
  protected IABSTableModel model1;
  protected JABSTable table;
  protected JABSTable table1;
  protected JABSFaddingLabel titleLabel = new JABSFaddingLabel();
  protected JButton btnSave = new JABSOKButton(false);
  private final JScrollPane scrollAvailable = new JScrollPane();
  private final JScrollPane scrollSelected = new JScrollPane();
  /**
   * GridLayout(0, 1) gives one column with one row per move button, in the order they are added.
   */
  private final JPanel moves = new JPanel(new GridLayout(0, 1));

  public JABSAvailableOptions(DTODialogInfo dialogInfo, int formMode, JABSTablePanel parentTablePanel)
  {
    // Being modal is what makes setVisible in actionOpen block until a button disposes the dialog.
    setModal(true);
    this.dialogInfo = dialogInfo;
    this.accessLevel = formMode;
    this.parentTablePanel = parentTablePanel;
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // This runs from the superclass constructor, so an override sees subclass fields that are not
    // yet initialised; headerPanel must be set here to be placed below.
    createHeaderPanel();
    // Two separate model instances keep the grids from sharing one data list.
    model = initTableModel();
    model1 = initTableModel();
    table = new JABSTable(model, initTableColumnModel());
    table1 = new JABSTable(model1, initTableColumnModel());
    scrollAvailable.setViewportView(table);
    scrollSelected.setViewportView(table1);
    // The label's first character sets the direction and the flag chooses all rows or only the
    // selected ones.
    moves.add(createMoveButton(">", false));
    moves.add(createMoveButton(">>", true));
    moves.add(createMoveButton("<", false));
    moves.add(createMoveButton("<<", true));
    JPanel center = new JPanel(new BorderLayout());
    center.add(scrollAvailable, BorderLayout.WEST);
    center.add(moves, BorderLayout.CENTER);
    center.add(scrollSelected, BorderLayout.EAST);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton btnCancel = new JABSCancelButton(false);
    buttons.add(btnSave);
    buttons.add(btnCancel);
    // actionSave runs before saved is set, and dispose comes last: dispose ends the blocking
    // setVisible, and actionOpen then returns true. If actionSave throws, saved stays false and
    // the dialog stays open.
    btnSave.addActionListener(e -> {
      actionSave();
      saved = true;
      dispose();
    });
    btnCancel.addActionListener(e -> dispose());
    // This must come after the move buttons are added, since it enables or disables whatever
    // components are in moves at that time.
    setAccessLevel(formMode);
    JPanel north = new JPanel(new BorderLayout());
    north.add(titleLabel, BorderLayout.NORTH);
    if (headerPanel != null)
      north.add(headerPanel, BorderLayout.CENTER);
    fillHeaderPanelControls();
    getContentPane().add(north, BorderLayout.NORTH);
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  private JButton createMoveButton(String text, boolean all)
  {
    JButton b = new JButton(text);
    boolean toSelected = text.startsWith(">");
    // For example, "<<" gives toSelected false and all true, so every row of model1 is moved into
    // model.
    b.addActionListener(e -> move(toSelected ? table : table1, toSelected ? model : model1, toSelected ? model1 : model, all));
    return b;
  }

  @SuppressWarnings("unchecked")
  private void move(JABSTable fromTable, IABSTableModel from, IABSTableModel to, boolean all)
  {
    // The rows are copied so the source model's list is never changed in place. Index i walks view
    // rows, and each selected view row is mapped to its model row, so a sorted grid still moves
    // the right objects. Moved rows are appended to the target in view order.
    List<Object> rows = new ArrayList<Object>(from.getDataArray());
    List<Object> moved = new ArrayList<Object>();
    for (int i = 0; i < rows.size(); i++)
      if (all || fromTable.getSelectionModel().isSelectedIndex(i))
        moved.add(rows.get(fromTable.convertViewRowToModelRow(i)));
    // removeAll matches by equals, so any source row equal to a moved one is removed as well.
    rows.removeAll(moved);
    List<Object> target = new ArrayList<Object>(to.getDataArray());
    target.addAll(moved);
    from.setDataArray(rows);
    to.setDataArray(target);
  }

  protected abstract IABSTableModel initTableModel();

  /** The columns of both grids; null: one per model column. */
  protected TableColumnModel initTableColumnModel()
  {
    // Returning null is passed to both JABSTable constructors.
    return null;
  }

  protected void createHeaderPanel()
  {
  }

  public abstract void fillHeaderPanelControls();

  /** The row of the parent grid for an option the user chose. */
  public abstract PersistentObject selectedObject2TableObject(PersistentObject option);

  /** The rows the parent grid holds now. */
  public abstract List<?> getCollectionSelected();

  /** All options. */
  public abstract List<?> getInitialCollectionAvailable();

  public void setTitleForm(String title)
  {
    setTitle(title);
    titleLabel.setText(title);
  }

  public void setTitleAvailable(String title)
  {
    scrollAvailable.setBorder(javax.swing.BorderFactory.createTitledBorder(title));
  }

  public void setTitleSelected(String title)
  {
    scrollSelected.setBorder(javax.swing.BorderFactory.createTitledBorder(title));
  }

  /** Empties the chosen options. */
  public void clearSelected()
  {
    // After this the right grid's model holds null rather than an empty list.
    model1.setDataArray(null);
  }

  /** Shows the dialog again with the options as they are. */
  public boolean actionOpen(int mode, JABSTablePanel tablePanel)
  {
    return actionOpen(mode, tablePanel, null);
  }

  /** Shows the options (those the grid holds on the right) and waits while the dialog is open; true when saved. */
  public boolean actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPO)
  {
    // An option stays on the left only if no current grid row is the same object or has the same
    // nonzero ID. An ID of 0 matches only by identity, so two unsaved objects are never merged.
    // For example, a grid row and an option both with ID 7 hide that option. Every element must be
    // a PersistentObject for the casts.
    initialCollectionSelected = getCollectionSelected();
    initialCollectionAvailable = getInitialCollectionAvailable();
    List<Object> available = new ArrayList<Object>();
    for (Object o : initialCollectionAvailable)
    {
      boolean chosen = false;
      for (Object s : initialCollectionSelected)
        chosen |= s == o || ((PersistentObject) s).getID() != 0 && ((PersistentObject) s).getID() == ((PersistentObject) o).getID();
      if (!chosen)
        available.add(o);
    }
    model.setDataArray(available);
    // The grid's list is copied so that moves in the dialog do not touch the list
    // getCollectionSelected returned.
    model1.setDataArray(new ArrayList<Object>(initialCollectionSelected));
    // saved is reset so that reopening and then cancelling returns false.
    saved = false;
    pack();
    if (parentTablePanel != null)
      setLocationRelativeTo(SwingUtilities.getWindowAncestor(parentTablePanel));
    setVisible(true);
    return saved;
  }

  /** Puts the chosen options, as rows, into the parent grid (if the dialog has one). */
  public boolean actionSave()
  {
    List<Object> rows = new ArrayList<Object>();
    // The order follows the right grid. Rows found in the snapshot (by equals) are kept unchanged,
    // and others are converted; rows moved back to the left drop out because the parent grid is
    // replaced as a whole.
    for (Object o : model1.getDataArray())
      rows.add(initialCollectionSelected.contains(o) ? o : selectedObject2TableObject((PersistentObject) o));
    if (parentTablePanel != null)
      parentTablePanel.getTableModel().setDataArray(rows);
    return true;
  }

  public boolean actionDestroy()
  {
    dispose();
    return true;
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
    // Any value other than 0 makes the dialog read-only; Cancel stays enabled.
    btnSave.setEnabled(accessLevel == 0);
    for (Component b : moves.getComponents())
      b.setEnabled(accessLevel == 0);
  }

  public int getAccessLevel()
  {
    return accessLevel;
  }
}

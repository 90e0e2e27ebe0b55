package obvatia.forms.delivery;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.forms.JABSPanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRedisplayField;

/**
 * Form of a delivery (packing) note: a first screen with the note's number and customer, a second screen with its
 * lines (createGrid); load, setCurrentObject and store go through the server.
 */
public class JDeliveryNote extends JABSPanel
{
  private static final long serialVersionUID = 1L;

  protected DeliveryNoteLinesTable deliveryNoteLinesTable;

  private PackingNote object;
  private boolean somethingChanged;
  private boolean donotInitializeFirstScreen;
  private boolean calledFromGrid;
  private JABSRedisplayField firstScreen;

  public JDeliveryNote(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    jbInit();
  }

  protected void jbInit()
  {
    setLayout(new BorderLayout());
    if (!donotInitializeFirstScreen)
    {
      firstScreen = new JABSRedisplayField();
      add(firstScreen, BorderLayout.NORTH);
    }
    createGrid();
    add(deliveryNoteLinesTable, BorderLayout.CENTER);
  }

  /** Creates the lines table. */
  public void createGrid()
  {
    deliveryNoteLinesTable = new DeliveryNoteLinesTable(getDialogInfo(), this, false);
  }

  /** Whether jbInit leaves out the first screen (only the lines are shown). */
  public void setDonotInitializeFirstScreen(boolean donotInitializeFirstScreen)
  {
    this.donotInitializeFirstScreen = donotInitializeFirstScreen;
  }

  /** Whether the form is opened for a row of a table. */
  public void setCalledFromGrid(boolean calledFromGrid)
  {
    this.calledFromGrid = calledFromGrid;
  }

  public void setSomethingChanged(boolean somethingChanged)
  {
    this.somethingChanged = somethingChanged;
  }

  public boolean isSomethingChanged()
  {
    return somethingChanged;
  }

  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericLoad(id, PackingNote.class);
  }

  /** Shows the note: its number and customer on the first screen, its lines in the table. */
  public void setCurrentObject(PersistentObject po)
  {
    object = (PackingNote) po;
    if (firstScreen != null)
    {
      firstScreen.setText(String.valueOf(object.getNoteNumber()), object.getCustomer().getName());
    }
    deliveryNoteLinesTable.populate(object.getLines());
  }

  public Object getObject()
  {
    return object;
  }

  /** The lines can be changed unless the note is shipped ("30") or cancelled ("40"). */
  public void enableDisableButtons(PackingNote pn)
  {
    String status = pn.getStatus() == null ? null : pn.getStatus().getCode();
    deliveryNoteLinesTable.setReadOnly("30".equals(status) || "40".equals(status));
  }

  public boolean isFirstScreenVisible()
  {
    return firstScreen != null && firstScreen.isVisible();
  }

  /** Goes from the first screen to the lines. */
  public void actionGoToNextScreen()
  {
    firstScreen.setVisible(false);
  }

  /** The lines can be worked on, the first screen's fields not. */
  public void enableDeliveryLinesTableDisableForm()
  {
    deliveryNoteLinesTable.setEnabled(true);
    if (firstScreen != null)
    {
      firstScreen.setEnabled(false);
    }
  }

  /** Ends a running edit of a line before the form is closed. */
  public void actionsBeforeDestroyDN()
  {
    if (deliveryNoteLinesTable.getTable().isEditing())
    {
      deliveryNoteLinesTable.getTable().getCellEditor().cancelCellEditing();
    }
  }

  /** Stores the note with the lines kept and their quantities. */
  public void store() throws Exception
  {
    if (deliveryNoteLinesTable.getTable().isEditing())
    {
      deliveryNoteLinesTable.getTable().getCellEditor().stopCellEditing();
    }
    List lines = deliveryNoteLinesTable.getLines();
    List<PackingNoteLine> kept = new ArrayList<PackingNoteLine>();
    for (int i = 0; i < lines.size(); i++)
    {
      PackingNoteLine line = (PackingNoteLine) lines.get(i);
      line.setQuantity(deliveryNoteLinesTable.getQuantity(i));
      kept.add(line);
    }
    object.getLines().clear();
    object.getLines().addAll(kept);
    ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericUpdate(object);
    setSomethingChanged(false);
  }
}

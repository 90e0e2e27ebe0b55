package obvatia.forms.scan;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.scan.UniqueItem;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSProcessListener;

/** The garments of a wearer's employment: the wearer and a replace button over its garments (GarmentPerWearerTable). */
public class JGarmentsPerWearer extends JABSPresentationObject implements ABSProcessListener
{
  private static final long serialVersionUID = 1L;

  private JLabel lblWearer;
  private GarmentPerWearerTable garmentsTable;
  private UniqueItem currentUniqueItem;
  private final Set<Object> excludedRowsForPrintCodeLabels = new HashSet<Object>();
  private boolean processMakeUniqueInterrupted;

  /** The garments of the employment (its sequence number counts the wearer's employments). */
  public JGarmentsPerWearer(DTODialogInfo dialogInfo, WearerEmployment employment)
  {
    super(dialogInfo);
    Wearer wearer = employment.getWearer();
    setCurrentObject(wearer);
    mapObjectToScreen(wearer);
    garmentsTable.setParentObject(wearer);
    garmentsTable.setEmploymentNr((short) employment.getSequenceNumber());
    garmentsTable.setNumberOfEmployments(employment.getSequenceNumber());
    garmentsTable.populate();
  }

  @Override
  protected void jbInit()
  {
    setLayout(new BorderLayout());
    lblWearer = new JLabel();
    garmentsTable = new GarmentPerWearerTable(this);
    JABSButton btnReplace = new JABSButton(ABSResourceBundle.getBundle("GarmentsPerWearer_Res").getString("btnReplace"));
    btnReplace.addActionListener(e -> garmentsTable.actionReplace());
    JPanel header = new JPanel(new BorderLayout());
    header.add(lblWearer, BorderLayout.CENTER);
    header.add(btnReplace, BorderLayout.EAST);
    add(header, BorderLayout.NORTH);
    add(garmentsTable, BorderLayout.CENTER);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    Wearer wearer = (Wearer) po;
    lblWearer.setText(wearer.getWearerNumber() + " " + wearer.getFullName());
  }

  public GarmentPerWearerTable getGarmentsTable()
  {
    return garmentsTable;
  }

  /** The grid's selection changed: its unique item becomes the current one. */
  public void actionGarmentsSelectionChanged()
  {
    Object o = garmentsTable.getSelectedObject();
    currentUniqueItem = o instanceof UniqueItem ? (UniqueItem) o : null;
  }

  public UniqueItem getCurrentUniqueItem()
  {
    return currentUniqueItem;
  }

  /** The grid rows (model indexes) whose new code label is not printed. */
  public Set<Object> getExcludedRowsForPrintCodeLabels()
  {
    return excludedRowsForPrintCodeLabels;
  }

  public void setProcessMakeUniqueInterrupted(boolean processMakeUniqueInterrupted)
  {
    this.processMakeUniqueInterrupted = processMakeUniqueInterrupted;
  }

  /** The non-unique item of the grid row was made unique: the row shows the new unique item. */
  public void refreshAfterMakeUnique(UniqueItem uniqueItem, int rowID)
  {
    garmentsTable.getTableModel().updateObject(rowID, uniqueItem);
  }

  @Override
  public void processStarted()
  {
  }

  /** Making unique ended: the grid is read again. */
  @Override
  public void processFinished()
  {
    garmentsTable.actionRefreshGrid();
  }
}

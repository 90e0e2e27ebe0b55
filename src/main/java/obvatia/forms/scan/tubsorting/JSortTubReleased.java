/*
 * Shows a read-only detail view of a released sort tub. load fetches a SortTubReleasedDetailsDTO
 * from the scan manager by primary key, and mapObjectToScreen spreads it over a general-info
 * panel, a release section and a content table. jbInit must run before any mapping, because it
 * calls initialize, which builds every widget and reads the cleanroom-batches module flag once.
 * That flag decides both whether the batch-number row exists and whether mapping fills it. create,
 * store and remove are empty, so the form writes nothing back.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTubReleasedDetailsDTO;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class JSortTubReleased extends JABSPresentationObject {

  private transient ABSResourceBundle res;
  private SortTubGeneralInfoPanel sortTubGeneralInfoPanel;
  private JABSFaddingLabel titleReleaseInfo;
  private JLabel lblReleaseDate;
  private JABSDateField dfReleaseDate;
  private JLabel lblReleaseWashingProcess;
  private JABSRedisplayField txtReleaseWashingProcess;

  private JLabel lblReleaseBatchNumber;
  private JABSRedisplayField txtReleaseBatchNumber;
  
  private JLabel lblReleaseStatus;
  private JABSRedisplayField txtReleaseStatus;
  
  private SortTubDetailsContentTable sortTubDetailsContentTable;

  /**
   * Set once in initialize from the server's module list; when false, the batch-number label and
   * field stay null, so every use of them is guarded by this flag.
   */
  private boolean hasCleanroomBatches;
  
  public JSortTubReleased(DTODialogInfo dlgInfo) {
    super(dlgInfo);
    setCurrentObject(new SortTubReleasedDetailsDTO());
  }

  @Override
  public void create() throws Exception {
  }

  @Override
  public void store() throws Exception {
  }

  @Override
  public void remove() throws Exception {
  }

  @Override
  public PersistentObject load(long pkValue) throws Exception {
    return ProxyAppServer.getInstance()
        .getScanMgr(getDialogInfo())
        .loadSortTubReleasedDetails(pkValue);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po) {
    // The cast relies on load and the constructor, which both supply a SortTubReleasedDetailsDTO.
    SortTubReleasedDetailsDTO po2 = (SortTubReleasedDetailsDTO) po;
    
    //  general info
    sortTubGeneralInfoPanel.mapObjectToScreen(po2);
    
    // release info
    dfReleaseDate.setEnabled(false);
    dfReleaseDate.setDate(po2.getReleaseDate());
    // A missing washing process clears the field, so values from a previously shown tub do not
    // stay on screen.
    if (po2.getWashingProcessCode() != null) {
      txtReleaseWashingProcess.setText(po2.getWashingProcessCode(), po2.getWashingProcessDescription());
    } else {
      txtReleaseWashingProcess.clearField();
    }
    
    // The batch-number field only exists when the module is present; without this guard the next
    // line would dereference null.
    if (hasCleanroomBatches) {
      txtReleaseBatchNumber.setText(String.valueOf(po2.getBatchNumber()));
    }
    // The numeric batch status is turned into localized text; a code outside 0 to 10 shows as an
    // empty field.
    txtReleaseStatus.setText(getBatchStatusDescription(po2.getBatchStatus()));
    
    // content table
    sortTubDetailsContentTable.populate(po2.getSortTubDetailsContentDTOList());
  }

  private void initialize() {
    res = ABSResourceBundle.getBundle("SortTub_Res");
    
    hasCleanroomBatches = ProxyAppServer.getInstance().hasModule(ABSModules.CLEANROOMBATCHES);
    
    // The anonymous subclass makes the general panel label the tub as released, whatever status
    // number it is handed.
    sortTubGeneralInfoPanel = new SortTubGeneralInfoPanel(getDialogInfo()) {
      @Override
      protected String getSortTubStatusDescription(int status) {
        return res.getString("statusReleased");
      }
    };

    titleReleaseInfo = new JABSFaddingLabel(res.getString("titleReleaseInfo"));

    lblReleaseDate = new JLabel(res.getString("lblReleaseDate"));
    dfReleaseDate = new JABSDateField();
    lblReleaseDate.setLabelFor(dfReleaseDate);

    lblReleaseWashingProcess = new JLabel(res.getString("lblReleaseWashingProcess"));
    txtReleaseWashingProcess = new JABSRedisplayField();
    txtReleaseWashingProcess.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
    lblReleaseWashingProcess.setLabelFor(txtReleaseWashingProcess);
    
    if (hasCleanroomBatches) {
      lblReleaseBatchNumber = new JLabel(res.getString("lblReleaseBatchNumber"));
      txtReleaseBatchNumber = new JABSRedisplayField();
      txtReleaseBatchNumber.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
      lblReleaseBatchNumber.setLabelFor(txtReleaseBatchNumber);
    }
    
    lblReleaseStatus = new JLabel(res.getString("lblReleaseStatus"));
    txtReleaseStatus = new JABSRedisplayField();
    txtReleaseStatus.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
    lblReleaseStatus.setLabelFor(txtReleaseStatus);
    
    // content table
    sortTubDetailsContentTable = new SortTubDetailsContentTable(getDialogInfo());
  }

  @Override
  protected void jbInit() {
    initialize();

    // Row counter: the title takes row 1, release date row 2, washing process row 3, and row 4
    // holds batch number and status.
    int line = 1;
    ABSGridBagPanel releasePanel = new ABSGridBagPanel(getDialogInfo());
    releasePanel.addFilledComponent(titleReleaseInfo, line++, 1, 11, 1, 2);

    releasePanel.addComponent(lblReleaseDate, line, 1);
    releasePanel.addComponent(dfReleaseDate, line++, 2);

    releasePanel.addComponent(lblReleaseWashingProcess, line, 1);
    releasePanel.addComponent(txtReleaseWashingProcess, line++, 2, 3, 1);

    // Column counter for row 4: with the module, the batch label and field take columns 1 and 2
    // and status moves to columns 3 and 4; without it, the status label and field take columns 1
    // and 2.
    int coords = 1;
    if (hasCleanroomBatches) {
      releasePanel.addComponent(lblReleaseBatchNumber, line, coords++);
      releasePanel.addComponent(txtReleaseBatchNumber, line, coords++);
    }
    
    releasePanel.addComponent(lblReleaseStatus, line, coords++);
    releasePanel.addFilledComponent(txtReleaseStatus, line, coords);

    JPanel headerPanel = new JPanel(new BorderLayout());
    headerPanel.add(sortTubGeneralInfoPanel, BorderLayout.WEST);
    headerPanel.add(releasePanel, BorderLayout.SOUTH);

    setLayout(new BorderLayout());
    add(headerPanel, BorderLayout.NORTH);
    add(sortTubDetailsContentTable, BorderLayout.CENTER);

  }

  /**
   * Maps the batch status code to a resource-bundle key; for example, 4 looks up
   * "batchStatusWashed". Codes not listed fall through the switch and return the initial empty
   * string.
   */
  private String getBatchStatusDescription(int status) {
    String result = "";
    switch (status) {
      case 0:
        result = res.getString("batchStatusOpen");
        break;
      case 1:
        result = res.getString("batchStatusClosed");
        break;
      case 2:
        result = res.getString("batchStatusCompleted");
        break;
      case 3:
        result = res.getString("batchStatusRejected");
        break;
      case 4:
        result = res.getString("batchStatusWashed");
        break;
      case 5:
        result = res.getString("batchStatusDried");
        break;
      case 6:
        result = res.getString("batchStatusFolded");
        break;
      case 7:
        result = res.getString("batchStatusOutOfCleanroom");
        break;
      case 8:
        result = res.getString("batchStatusPackingInProgress");
        break;
      case 9:
        result = res.getString("batchStatusShipped");
        break;
      case 10:
        result = res.getString("batchStatusCancelled");
        break;
    }
    return result;
  }

}

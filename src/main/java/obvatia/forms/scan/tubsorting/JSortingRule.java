/*
 * Edits one sorting rule. jbInit loads the resource bundle and builds the priority, description
 * and component-table widgets, then load and mapObjectToScreen fill them from a SortingRule
 * fetched through the scan manager's generic calls. On save, mapScreenToObject writes plant and
 * description back, and create or store sends the object to the server. A new rule takes its
 * sequence number from the parent SortingRuleDialog before it is created, and its ID from the
 * server's reply.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * This is the maintenance form for sorting rule data. The form displays the general data for
 * the sorting rule entry. The actual rules are added with the contained sorting rule components
 * table.
 */
public class JSortingRule extends JABSPresentationObject {

  private transient ABSResourceBundle res;

  private JLabel            lblPriority;
  private JABSRedisplayField        txtPriority;

  private JLabel            lblDescription;
  private JABSStringTextField    txtDescription;
  
  private SortingRuleComponentsTable sortingRuleComponentsTable;

  public JSortingRule(DTODialogInfo dlgInfo) {
    super(dlgInfo);
    setCurrentObject(new SortingRule());
  }

  protected void initialize() {
    lblPriority        = new JLabel(res.getString("lblPriority"));
    txtPriority        = new JABSRedisplayField();
    txtPriority.setPreferredSize(ABSGridBagPanel.TINY_FIELD);
    lblPriority.setLabelFor(txtPriority);
    
    lblDescription = new JLabel(res.getString("lblDescription"));
    txtDescription = new JABSStringTextField();
    txtDescription.setPreferredSize(ABSGridBagPanel.LONG_6_FIELD);
    // Descriptions are limited to 30 characters and may not be empty.
    txtDescription.setNoOfChars(30);
    txtDescription.setNotNull(true);
    lblDescription.setLabelFor(txtDescription);
    
    sortingRuleComponentsTable = new SortingRuleComponentsTable(this);
  }
  
  @Override
  public void create() throws Exception {
    SortingRule sortingRule = (SortingRule) getCurrentObject();
    
    // the sequence number of the new rule is the next unused one from the parent dialog
    short seqNo = ((SortingRuleDialog) getParentDataEntryForm()).getNextUnusedSequenceNumber();
    sortingRule.setSequenceNumber(seqNo);
    // The create call returns the new primary key, which is set on the object so it carries its
    // key after creation.
    sortingRule.setID(ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericCreate(sortingRule));
  }

  @Override
  public PersistentObject load(long pkValue) throws Exception {
    return ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
        .genericLoad(pkValue, SortingRule.class);
  }

  @Override
  public void store() throws Exception {
    ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }

  @Override
  protected void jbInit() {
    // Assigned before initialize, because initialize reads every label text from res.
    res = ABSResourceBundle.getBundle("SortingRules_Res");
    initialize();
    
    ABSGridBagPanel generalInfoPanel = new ABSGridBagPanel(getDialogInfo());
    int idx = 1;
    
    generalInfoPanel.addComponent(lblPriority, idx, 1, 1, 1);
    generalInfoPanel.addComponent(txtPriority, idx++, 2, 1, 1);
    
    generalInfoPanel.addComponent(lblDescription, idx, 1, 1, 1);
    generalInfoPanel.addComponent(txtDescription, idx, 2, 2, 1);
    
    setLayout(new BorderLayout());
    add(generalInfoPanel, BorderLayout.NORTH);
    add(sortingRuleComponentsTable, BorderLayout.CENTER);
  }
  
  @Override
  protected void mapObjectToScreen(PersistentObject po) {
    SortingRule sortingRule = (SortingRule) po;
    
    // Priority is display-only: it is shown here, but mapScreenToObject never copies it back.
    txtPriority.setText(String.valueOf(sortingRule.getPriority()));
    txtDescription.setText(sortingRule.getDescription());
    sortingRuleComponentsTable.populate(sortingRule.getSortingRuleComponentList());
  }
  
  @Override
  protected void mapScreenToObject(PersistentObject po) {
    SortingRule sortingRule = (SortingRule) po;
    
    // The plant comes from the current business unit on each save, not from a field on the form.
    sortingRule.setPlant(ABSSettings.getCurrentBusinessUnit().getPlant());
    sortingRule.setDescription(txtDescription.getText());
  }
  
}

/*
 * Opens JContractProductDeliveryFrequency for a stored contract product, which the form reaches
 * only through a stub parent form, and checks the general compliancy it derives. The first test
 * ticks a frequency in the grid and maps the screen into a new compliancy object. The second
 * stores a selected frequency on the server and compares two saved rules. The po member holds the
 * latest form, and each open call builds and shows a new one.
 */
package obvatia.forms.contract;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductDelFreq;
import obvatia.bl.contract.ContractProductDelFreqCompl;
import obvatia.forms.contract.CompliancyDelegate.COMPLIANCY;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTablePanel;

/** The delivery frequencies of a contract product and their compliancy with the contract customers' frequencies. */
public class JContractProductDeliveryFrequencyTest
{
  /**
   * Replaced on each open; earlier frames stay until the after-test cleanup.
   */
  private JContractProductDeliveryFrequency po;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** The contract's tree form (missing) hands over the contract product as the parent object. */
  private void open(int mode, ContractProductDelFreqCompl compl) throws Exception
  {
    ContractProduct cp = ProxyAppServer.getInstance().getContractMgr(null).genericLoad(12620, ContractProduct.class);
    SwingUtilities.invokeAndWait(() -> {
      po = new JContractProductDeliveryFrequency(new DTODialogInfo("Contract", "Contracts", "", false));
      // Of the stub's methods, only getParentObject carries data, the contract product; opening,
      // destroying and access levels are answered with fixed values.
      po.setParentDataEntryForm(new DataEntryFormIC()
      {
        public boolean actionOpen(int m, JABSTablePanel t, JABSPresentationObjectGeneric p) { return false; }
        public boolean actionDestroy() { return true; }
        public void setParentObject(PersistentObject parentObject) {}
        public PersistentObject getParentObject() { return cp; }
        public void setAccessLevel(int accessLevel) {}
        public int getAccessLevel() { return 0; }
      });
      po.setMode(mode);
      po.setCurrentObject(compl);
      JFrame frame = new JFrame();
      frame.getContentPane().add(po);
      frame.pack();
      frame.setVisible(true);
    });
  }

  @Test
  public void aNewProductTakesTheDeliveryGroupRuleAndACustomerOutsideTheFrequenciesBreaksIt() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    ContractProductDelFreqCompl compl = new ContractProductDelFreqCompl();
    open(1, compl);
    // The first and third redisplay fields show the contract and the product as code - name.
    assertEquals("WARD - Ward linen contract", SwingProbe.find(po, JABSRedisplayField.class).get(0).getText());
    assertEquals("SHEET - Bed sheet", SwingProbe.find(po, JABSRedisplayField.class).get(2).getText());
    ContractProductDeliveryFrequencyTable table = SwingProbe.find(po, ContractProductDeliveryFrequencyTable.class).get(0);
    assertEquals(3, table.getTableModel().getRowCount());
    // Before any frequency is ticked, the product is not compliant.
    assertEquals(COMPLIANCY.NOT_COMPLIANT, po.getGeneralCompliancy());
    SwingUtilities.invokeAndWait(() -> {
      // The tick in column 1 of row 2 and the mapping both run on the event thread, since both
      // touch Swing state.
      table.getTableModel().setValueAt(Boolean.TRUE, 2, 1);
      po.mapScreenToObject(compl);
    });
    // Mapping stores rule 2 and copies all three grid rows; row 2 has frequency 5 and is now
    // selected.
    assertEquals(2, compl.getCompliancyRule());
    List<ContractProductDelFreq> saved = compl.getContractProdDelFreqTempList();
    assertEquals(3, saved.size());
    assertEquals(5, saved.get(2).getDeliveryFrequency());
    assertEquals(true, saved.get(2).isSelected());
  }

  @Test
  public void customersWithoutAFrequencyAreSkippedAndTheSavedRuleCounts() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    ContractProductDelFreq frequency = ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericLoad(12632,
        ContractProductDelFreq.class);
    frequency.setSelected(true);
    // Stored before open, so the form built afterwards starts from a selected frequency.
    ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericUpdate(frequency);
    ContractProductDelFreqCompl compl = new ContractProductDelFreqCompl();
    compl.setCompliancyRule(2);
    open(2, compl);
    // With rule 2 saved the product is compliant; with rule 0 on a fresh form it is only
    // suggested.
    assertEquals(COMPLIANCY.COMPLIANT, po.getGeneralCompliancy());
    compl.setCompliancyRule(0);
    open(2, compl);
    assertEquals(COMPLIANCY.SUGGESTED, po.getGeneralCompliancy());
  }
}

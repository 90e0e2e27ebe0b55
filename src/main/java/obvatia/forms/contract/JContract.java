/*
 * A read-only form showing a contract's code and description at the root of the contract tree.
 * jbInit builds one label and redisplay field. load fetches the contract by ID from the contract
 * manager, and mapObjectToScreen writes it into the field. mapScreenToObject is empty, so nothing
 * on this form changes the contract.
 */
package obvatia.forms.contract;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.Contract;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

/** The contract at the root of the contract's tree form: its code and description. */
public class JContract extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private JABSRedisplayField txtContract;

  public JContract(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    // The field is created here, so mapObjectToScreen depends on jbInit having run first.
    txtContract = new JABSRedisplayField();
    txtContract.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
    panel.addComponent(new JLabel(ABSResourceBundle.getBundle("ContractComponents_Res").getString("lblContract")), 1, 1);
    panel.addComponent(txtContract, 1, 2);
    setLayout(new BorderLayout());
    // Placed at NORTH so the panel keeps its preferred height instead of stretching.
    add(panel, BorderLayout.NORTH);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    // The object is cast to Contract, which is what load returns.
    txtContract.setText(((Contract) po).getCode(), ((Contract) po).getDescription());
  }

  /** The contract is not changed here. */
  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
  }

  @Override
  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericLoad(id, Contract.class);
  }
}

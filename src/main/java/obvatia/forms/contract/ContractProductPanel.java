/*
 * Holds the labelled read-only fields of a contract product's header and fills them from a
 * ContractProduct. It is not a component itself: whoever uses it lays out the public label and
 * field pairs. Label texts come from the ContractComponents_Res bundle while the fields are
 * initialised.
 */
package obvatia.forms.contract;

import javax.swing.JLabel;

import obvatia.bl.contract.ContractProduct;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

/** The header fields of a contract product (contract, owner, product, size and finishing method, period). */
public class ContractProductPanel
{
  /**
   * Declared before the labels because field initialisers run in the order written; declared
   * later, res would still be null when the labels read it.
   */
  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");

  public JLabel lblContract = new JLabel(res.getString("lblContract"));
  public JABSRedisplayField txtContract = new JABSRedisplayField();
  public JLabel lblOwner = new JLabel(res.getString("lblOwner"));
  public JABSRedisplayField txtOwner = new JABSRedisplayField();
  public JLabel lblProduct = new JLabel(res.getString("lblProduct"));
  public JABSRedisplayField txtProduct = new JABSRedisplayField();
  public JLabel lblStartDate = new JLabel(res.getString("lblStartDate"));
  public JABSRedisplayField dfStartDate = new JABSRedisplayField();
  public JLabel lblSizeFinishingMethod = new JLabel(res.getString("lblSizeFinishingMethod"));
  public JABSRedisplayField txtSize = new JABSRedisplayField();
  public JABSRedisplayField txtFinishingMethod = new JABSRedisplayField();
  public JLabel lblEndDate = new JLabel(res.getString("lblEndDate"));
  public JABSRedisplayField dfEndDate = new JABSRedisplayField();

  public void mapObjectToPanel(ContractProduct cp)
  {
    // Contract and product are read without null checks, unlike the optional values below.
    txtContract.setText(cp.getContract().getCode(), cp.getContract().getDescription());
    txtOwner.setText(cp.getOwner());
    txtProduct.setText(cp.getProduct().getCode(), cp.getProduct().getDescription());
    // A missing date, size or finishing method shows as empty text. Dates show as their toString.
    dfStartDate.setText(cp.getStartDate() == null ? "" : cp.getStartDate().toString());
    dfEndDate.setText(cp.getEndDate() == null ? "" : cp.getEndDate().toString());
    // Size shows only its code, and finishing method only its description.
    txtSize.setText(cp.getSizeDefinition() == null ? "" : cp.getSizeDefinition().getCode());
    txtFinishingMethod.setText(cp.getFinishingMethod() == null ? "" : cp.getFinishingMethod().getDescription());
  }
}

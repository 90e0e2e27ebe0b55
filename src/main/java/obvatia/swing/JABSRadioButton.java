/*
 * Adds the application's method names to a plain JRadioButton. setABSToolTipText passes its text
 * unchanged to the standard Swing tool tip.
 */
package obvatia.swing;

import javax.swing.JRadioButton;

import obvatia.dto.contract.ComplianceRuleDTO;

/** A radio button of an option group (ABSRBBtnGroup). */
public class JABSRadioButton extends JRadioButton
{
  private static final long serialVersionUID = 1L;

  public JABSRadioButton()
  {
  }

  public JABSRadioButton(String text)
  {
    super(text);
  }

  public void setABSToolTipText(String text)
  {
    setToolTipText(text);
  }

  public void setComplianceRuleDTO(ComplianceRuleDTO complianceRuleDTO)
  {
  }

  public void actionDestroy()
  {
  }
}

package obvatia.forms.billing;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObject;

/**
 * Cash application of a customer: its tabs in mainPanel, the applied payments (AppliedPaymentsCashFormTable) at index
 * 2. The code names no menu record for it and holds no screen of its other tabs.
 */
public class JCashApplication extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  JTabbedPane mainPanel;

  public JCashApplication(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    setLayout(new BorderLayout());
    mainPanel = new JTabbedPane();
    add(mainPanel, BorderLayout.CENTER);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
  }
}

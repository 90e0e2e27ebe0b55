/*
 * Entry form for adding one invoice frequency to the current plant. jbInit fills a combo box with
 * the invoice frequencies returned by the billing manager. mapScreenToObject puts the chosen one,
 * the current plant, the invoice document type and the flag 'I' into the PlantInvoiceFrequency
 * created at construction. load returns that object, while create, store and remove do nothing, so
 * the form itself writes nothing to the server.
 */
package obvatia.forms.billing;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.PlantInvoiceFrequency;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/** A new invoice frequency of the plant (invoices per activity): the frequency chosen in a combo box. */
public class JPlantInvoiceFrequency extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private JComboBox<InvoiceFrequency> cbFrequency;

  public JPlantInvoiceFrequency(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    // The object exists from construction on, so load can simply hand it back.
    setCurrentObject(new PlantInvoiceFrequency());
  }

  @Override
  protected void jbInit()
  {
    cbFrequency = new JComboBox<InvoiceFrequency>();
    try
    {
      // If reading the frequencies fails, the error goes to the exception handler and the combo
      // box keeps whatever was added, possibly nothing.
      for (InvoiceFrequency f : ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericGetAll(null, InvoiceFrequency.class))
        cbFrequency.addItem(f);
    }
    catch (Exception ex)
    {
      obvatia.util.ExceptionHandler.handle(ex);
    }
    ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
    panel.addComponent(new JLabel(ABSResourceBundle.getBundle("PlantInvoiceSettings_Res").getString("colFrequency")), 1, 1);
    panel.addComponent(cbFrequency, 1, 2);
    add(panel);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
  }

  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
    PlantInvoiceFrequency pif = (PlantInvoiceFrequency) po;
    // The plant is always the current business unit's plant, not one passed in to the form.
    pif.setPlant(ABSSettings.getCurrentBusinessUnit().getPlant());
    pif.setInvoiceFrequency((InvoiceFrequency) cbFrequency.getSelectedItem());
    pif.setDocumentType(PlantInvoiceFrequencyTable.INVOICE_FREQUENCY);
    pif.setDbFlag('I');
  }

  @Override
  public PersistentObject load(long id)
  {
    return getCurrentObject();
  }

  @Override
  public void create()
  {
  }

  @Override
  public void store()
  {
  }

  @Override
  public void remove()
  {
  }
}

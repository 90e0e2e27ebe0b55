/*
 * Combo box listing invoice frequencies as number and description, built by createComboBox with an
 * anonymous two-column model. refresh fetches every plant/frequency link from the billing manager.
 * It keeps only the links whose plant ID equals the business unit's plant ID and whose document
 * type matches, then replaces the model's rows with their frequencies.
 */
package obvatia.forms.billing;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.PlantInvoiceFrequency;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ExceptionHandler;

/** A combo box of the invoice frequencies of a plant (number - description). */
public class InvoiceFrequencyComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final ABSComboTableModel model;

  public InvoiceFrequencyComboBox(DTODialogInfo dialogInfo, ABSComboTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static InvoiceFrequencyComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new InvoiceFrequencyComboBox(dialogInfo, new ABSComboTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        InvoiceFrequency o = (InvoiceFrequency) getObjectAt(row);
        return col == 0 ? (Object) o.getInvoiceFrequencyNumber() : o.getDescription();
      }
    });
  }

  /** Loads the frequencies of the business unit's plant for the document type (1 invoice, 2 statement). */
  public void refresh(BusinessUnit businessUnit, int documentType, boolean b1, boolean b2)
  {
    List<InvoiceFrequency> frequencies = new ArrayList<InvoiceFrequency>();
    try
    {
      // The null argument asks for all links, and the filtering happens here on the client. Plants
      // are compared by ID, not by object identity. A business unit without a plant throws
      // NullPointerException, which is handled below.
      for (PlantInvoiceFrequency pif : ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getAllPlantInvoiceFrequencys(null))
        if (pif.getPlant().getID() == businessUnit.getPlant().getID() && pif.getDocumentType() == documentType)
          frequencies.add(pif.getInvoiceFrequency());
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    // After an error, the frequencies gathered so far, possibly none, still replace the model's
    // rows.
    model.setDataArray(frequencies);
  }
}

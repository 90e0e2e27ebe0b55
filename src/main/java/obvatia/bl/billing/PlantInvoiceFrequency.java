/*
 * Joins a plant, an invoice frequency and a document type in a mutable bean. BillingMgr adds and
 * updates whole objects, and deletePlantInvoiceFrequency finds a row by the same three values.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/** An invoice frequency possible in a plant for a document type (1 invoice, 2 statement). */
public class PlantInvoiceFrequency extends PersistentObject implements IPOChild
{
  private static final long serialVersionUID = 1L;

  private Plant plant;
  private InvoiceFrequency invoiceFrequency;
  /**
   * Plain int with no range check.
   */
  private int documentType;

  public Plant getPlant()
  {
    return plant;
  }

  public void setPlant(Plant plant)
  {
    this.plant = plant;
  }

  public InvoiceFrequency getInvoiceFrequency()
  {
    return invoiceFrequency;
  }

  public void setInvoiceFrequency(InvoiceFrequency invoiceFrequency)
  {
    this.invoiceFrequency = invoiceFrequency;
  }

  public int getDocumentType()
  {
    return documentType;
  }

  public void setDocumentType(int documentType)
  {
    this.documentType = documentType;
  }
}

package obvatia.models.customer;

import obvatia.swing.ABSRBBtnGroupModel;

/** The product list of a customer; its option columns' groups. */
public class ProductListPerCustomerTableModel
{
  /** How returned merchandise is delivered again (delayed even exchange). */
  public static class ReturnMerchandiseRBGroup extends ABSRBBtnGroupModel
  {
  }

  /** How soil is counted. */
  public static class SoilCountedRBGroup extends ABSRBBtnGroupModel
  {
  }

  /** How the systematic replacement is charged. */
  public static class SystematicReplacementRBGroup extends ABSRBBtnGroupModel
  {
  }
}

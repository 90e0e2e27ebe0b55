/*
 * Fills a combo box with size definitions, either the sizes of one product or the sizes flagged
 * for emblems, each optionally reduced to custom sizes. Both refresh methods replace the data of
 * the model that the factory shares with the superclass, and getDataArray returns that same list.
 */
package obvatia.forms.product;

import java.util.List;
import java.util.stream.Collectors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.SizeDefinition;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of sizes: of an emblem product, or those for emblems. */
public class SizeDefinitionComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final ABSCodeDescriptionTableModel model;

  private SizeDefinitionComboBox(DTODialogInfo dialogInfo, ABSCodeDescriptionTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static SizeDefinitionComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new SizeDefinitionComboBox(dialogInfo, new ABSCodeDescriptionTableModel());
  }

  /** The sizes of the product (only the custom sizes if asked). */
  public void refreshForEmblems(long productID, boolean onlyCustomSizes)
  {
    List<SizeDefinition> sizes = null;
    try
    {
      // The sizes come from the product itself rather than from a query on size definitions.
      List<SizeDefinition> all = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getProduct(productID).getAllProductSizes();
      // With onlyCustomSizes false the filter keeps every size; with true it keeps only those
      // whose isCustomSize is true.
      sizes = all.stream().filter(s -> !onlyCustomSizes || s.isCustomSize()).collect(Collectors.toList());
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    // This runs even after a failure, when sizes is still null, so the model then receives null
    // instead of keeping its old entries.
    model.setDataArray(sizes);
  }

  /** The sizes for emblems (only the custom sizes if asked). */
  public void refreshForEmblems(boolean onlyCustomSizes)
  {
    SelectionCriteria sc = new SelectionCriteria();
    // The forEmblem condition is always set; the customSize condition is added only when asked, so
    // both must hold.
    sc.addCondition("forEmblem", 1, Boolean.TRUE, 9);
    if (onlyCustomSizes)
      sc.addCondition("customSize", 1, Boolean.TRUE, 9);
    try
    {
      model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, SizeDefinition.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  public List getDataArray()
  {
    return model.getDataArray();
  }
}

/*
 * Edits one price term of a supplier model or supplier product in a data-entry dialog, in one of
 * two modes chosen at construction. Per item, the order quantity is fixed at 1 and only the price
 * is typed. In volume mode, both a quantity above 1 and a price are typed. The inner screen reads
 * the mode from its pricesPerItem flag when it validates, maps and picks focus, and it takes the
 * term's owner from the parent data-entry form's parent object when creating.
 */
package obvatia.forms.product;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.SupplierModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/** A price term of the grid's supplier model or product: the order quantity it applies from (1 per item) and price. */
public class AggSupplierPricingTermsDialog extends JDataEntryDialog
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");

  public AggSupplierPricingTermsDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel tableModel,
      boolean pricesPerItem)
  {
    super(dialogInfo, accessLevel, tableModel);
    // The title key follows the mode. The casts below assume the presentation object is the
    // JPriceTerms built by createPresentationObject.
    setTitleForm(res.getString(pricesPerItem ? "titlePricesPerItem" : "titleVolumePrices"));
    ((JPriceTerms) absPresentationObject).pricesPerItem = pricesPerItem;
    ((JPriceTerms) absPresentationObject).txtOrderQuantity.setEnabled(!pricesPerItem);
  }

  public void setParentPresentationObject(JABSPresentationObjectGeneric parentPresentationObject)
  {
    absPresentationObject.setParentPresentationObject(parentPresentationObject);
  }

  @Override
  protected JABSPresentationObjectGeneric createPresentationObject()
  {
    return new JPriceTerms(getDialogInfo());
  }

  /** The screen of a price term. */
  private final class JPriceTerms extends JABSPresentationObject
  {
    private static final long serialVersionUID = 1L;

    /**
     * Set by the outer constructor after the screen is built. It selects the validation rule, the
     * saved quantity and the focused field.
     */
    private boolean pricesPerItem;
    private JTextField txtOrderQuantity;
    private JTextField txtPrice;

    JPriceTerms(DTODialogInfo dialogInfo)
    {
      super(dialogInfo);
      // A blank term, so the screen has an object before any load.
      setCurrentObject(new AggSupplierPriceTerms());
    }

    public void create() throws Exception
    {
      AggSupplierPriceTerms pt = (AggSupplierPriceTerms) getCurrentObject();
      // The parent object decides the link. A SupplierModel is linked as such; anything else must
      // be an AggSupplierProduct, or the cast fails.
      PersistentObject parent = getParentDataEntryForm().getParentObject();
      if (parent instanceof SupplierModel)
        pt.setSupplierModel((SupplierModel) parent);
      else
        pt.setAggSupplierProduct((AggSupplierProduct) parent);
      // The returned ID is written back so later updates address the stored row.
      pt.setID(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericCreate(pt));
    }

    public PersistentObject load(long id) throws Exception
    {
      return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericLoad(id, AggSupplierPriceTerms.class);
    }

    public void store() throws Exception
    {
      ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericUpdate(getCurrentObject());
    }

    /** Per item the order quantity is 1, in volume prices more. */
    @Override
    protected boolean validateObject()
    {
      // Per item, the typed quantity is ignored and "1" is checked instead.
      String qty = pricesPerItem ? "1" : txtOrderQuantity.getText().trim();
      // The digit check runs before parseInt, and the limit of six digits keeps the value inside
      // int range. In volume mode the quantity must exceed 1: "12" passes, while "1", "0" and
      // "1234567" fail. The price must be digits with an optional decimal part: "12.50" passes,
      // while ".5", "12." and "-3" fail, so parsing values that passed here cannot throw.
      if (qty.matches("\\d{1,6}") && (pricesPerItem || Integer.parseInt(qty) > 1)
          && txtPrice.getText().trim().matches("\\d+(\\.\\d+)?"))
        return true;
      JOptionPane.showMessageDialog(this, res.getString("msgQuantityAndPrice"),
          AggSupplierPricingTermsDialog.this.getTitle(), JOptionPane.ERROR_MESSAGE);
      return false;
    }

    protected void mapScreenToObject(PersistentObject po)
    {
      AggSupplierPriceTerms pt = (AggSupplierPriceTerms) po;
      // Per item, the saved quantity is always 1, whatever the disabled field holds.
      pt.setOrderQuantity(pricesPerItem ? 1 : Integer.parseInt(txtOrderQuantity.getText().trim()));
      pt.setPrice(Double.parseDouble(txtPrice.getText().trim()));
    }

    protected void mapObjectToScreen(PersistentObject po)
    {
      AggSupplierPriceTerms pt = (AggSupplierPriceTerms) po;
      // A quantity of 0 shows as blank, and an unsaved term (ID 0 or less) shows no price, so a
      // new term opens with empty fields.
      txtOrderQuantity.setText(pt.getOrderQuantity() == 0 ? "" : "" + pt.getOrderQuantity());
      txtPrice.setText(pt.getID() <= 0 ? "" : "" + pt.getPrice());
    }

    @Override
    public JComponent getFocusedComponent(int mode)
    {
      // Per item the quantity field is disabled, so focus goes to the price.
      return pricesPerItem ? txtPrice : txtOrderQuantity;
    }

    protected void jbInit()
    {
      txtOrderQuantity = new JTextField();
      txtOrderQuantity.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
      txtPrice = new JTextField();
      txtPrice.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
      // A second copy of the same bundle as the outer res field, loaded separately for the labels.
      ABSResourceBundle bundle = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
      ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
      gridBagPanel.addComponent(new JLabel(bundle.getString("ptOrderQuantity")), 1, 1);
      gridBagPanel.addComponent(txtOrderQuantity, 1, 2);
      gridBagPanel.addComponent(new JLabel(bundle.getString("ptPrice")), 2, 1);
      gridBagPanel.addComponent(txtPrice, 2, 2);
      setLayout(new BorderLayout());
      add(gridBagPanel, BorderLayout.CENTER);
    }
  }
}

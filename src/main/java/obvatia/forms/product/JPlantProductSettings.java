/*
 * Shows a product's settings in one plant as read-only text: the plant code, the product code and
 * a one-line summary of its free fields. Load, create, store and remove go to the product manager
 * with the current object, and nothing on the screen is mapped back. The free fields are edited in
 * a separate form opened by the button, which receives this screen and the current object.
 * dialogClosed rebuilds the summary by asking the server for the free-field record of the plant
 * and product.
 */
package obvatia.forms.product;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.PlantProdSettingsFlexField;
import obvatia.bl.product.PlantProductSettings;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** A product's settings in a plant: the plant, the product and its free fields, edited in their own dialog. */
public final class JPlantProductSettings extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private JABSRedisplayField txtPlant;
  private JABSRedisplayField txtProduct;
  private JABSRedisplayField txtFlexFields;

  public JPlantProductSettings(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    // A blank object, so dialogClosed and the button have something to read before a load.
    setCurrentObject(new PlantProductSettings());
  }

  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericLoad(id, PlantProductSettings.class);
  }

  public void create() throws Exception
  {
    getCurrentObject().setID(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericCreate(getCurrentObject()));
  }

  public void store() throws Exception
  {
    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }

  public void remove() throws Exception
  {
    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(),
        PlantProductSettings.class);
  }

  /**
   * Empty because every field is display-only, so store sends the current object without changes
   * from this screen.
   */
  protected void mapScreenToObject(PersistentObject po)
  {
  }

  protected void mapObjectToScreen(PersistentObject po)
  {
    PlantProductSettings pps = (PlantProductSettings) po;
    // A null plant or product shows as blank text.
    txtPlant.setText(pps.getPlant() == null ? "" : pps.getPlant().getCode());
    txtProduct.setText(pps.getProduct() == null ? "" : pps.getProduct().getCode());
    // The summary is rebuilt here too, so it is current whenever an object is shown. dialogClosed
    // reads the current object rather than po.
    dialogClosed();
  }

  /** After the free-fields dialog: shows the stored free fields. */
  public void dialogClosed()
  {
    PlantProductSettings pps = (PlantProductSettings) getCurrentObject();
    String text = "";
    try
    {
      // Without both a plant and a product, the server is not asked and the summary stays blank.
      PlantProdSettingsFlexField f = pps.getPlant() == null || pps.getProduct() == null ? null
          : ProxyAppServer.getInstance().getProductMgr(getDialogInfo())
              .getPlantProdSettingsFlexFieldForPlantProduct(pps.getPlant().getID(), pps.getProduct().getID());
      // Values that are non-null and non-empty are joined with " | " in order from 1 to 5. For
      // example, A, null, an empty value, B and null give "A | B".
      if (f != null)
        for (String value : new String[] {f.getFlexField1(), f.getFlexField2(), f.getFlexField3(), f.getFlexField4(),
            f.getFlexField5()})
          if (value != null && !value.isEmpty())
            text += (text.isEmpty() ? "" : " | ") + value;
    }
    catch (ServerArchipelException ex)
    {
      // The error can only come from the single server call, before any joining, so the summary is
      // shown blank.
      ExceptionHandler.handle(ex);
    }
    txtFlexFields.setText(text);
  }

  protected void jbInit()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("PlantProductSettings_Res");
    txtPlant = new JABSRedisplayField();
    txtPlant.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
    txtProduct = new JABSRedisplayField();
    txtProduct.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
    txtFlexFields = new JABSRedisplayField();
    txtFlexFields.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    JButton btnFlexFields = new JButton(res.getString("btnFlexFields"));
    // The form is built on each click from this screen, the current plant and the current object,
    // so it works on whatever object is loaded at that moment.
    btnFlexFields.addActionListener(e -> new PlantSpecificProductFlexFieldForm(getDialogInfo(), getParentFrame(), this,
        ((PlantProductSettings) getCurrentObject()).getPlant(), (PlantProductSettings) getCurrentObject()).setVisible(true));
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    gridBagPanel.addComponent(new JLabel(res.getString("lblPlant_Text")), 1, 1);
    gridBagPanel.addComponent(txtPlant, 1, 2);
    gridBagPanel.addComponent(new JLabel(res.getString("lblProduct_Text")), 2, 1);
    gridBagPanel.addComponent(txtProduct, 2, 2);
    gridBagPanel.addComponent(btnFlexFields, 3, 1);
    gridBagPanel.addComponent(txtFlexFields, 3, 2);
    setLayout(new BorderLayout());
    add(gridBagPanel, BorderLayout.CENTER);
  }
}

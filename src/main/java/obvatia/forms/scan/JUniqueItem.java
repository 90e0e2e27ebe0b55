package obvatia.forms.scan;

import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;

/** The details of a unique item (read only here): ID code, product and size. */
public class JUniqueItem extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private JLabel lblIDCode;
  private JLabel lblProduct;
  private JLabel lblSize;

  public JUniqueItem(DTODialogInfo dialogInfo, boolean fromGarmentsPerWearer)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    setLayout(new GridLayout(3, 1));
    lblIDCode = new JLabel();
    lblProduct = new JLabel();
    lblSize = new JLabel();
    add(lblIDCode);
    add(lblProduct);
    add(lblSize);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    UniqueItem item = (UniqueItem) po;
    lblIDCode.setText(item.getIdCode());
    lblProduct.setText(item.getProduct().getCode() + " " + item.getProduct().getDescription());
    lblSize.setText(item.getSizeDefinition().getCode());
  }

  @Override
  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericLoad(id, UniqueItemNonPool.class);
  }

  /** No user instructions are defined for this form here. */
  public void createUserInstructionsDlg(JDialog dialog, boolean show)
  {
  }

  /** This form opens no comports (hand-helds, scanners) here, so none is closed. */
  public void closeComports()
  {
  }
}

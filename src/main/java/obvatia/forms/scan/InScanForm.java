/*
 * Registers items as received: the scan panel reads an item's ID code, and actionIDCodeScanned
 * shows that item's customer, product and status and the count for the day. The panel adds four
 * read-only fields in a four-row grid and, when asked, a Quit button bound to F10.
 * validateUniqueItem accepts every item, so no scanned item is turned away by this form.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.scan.JGenericScanPanel;
import obvatia.scan.JScanButton;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;

/**
 * Inscan of items: each scanned item is registered as received; the panel shows its customer, product and status.
 */
public class InScanForm extends JGenericScanPanel
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("InScanForm_Res");
  private JABSRedisplayField txtCustomer = new JABSRedisplayField();
  private JABSRedisplayField txtProduct = new JABSRedisplayField();
  private JABSRedisplayField txtStatus = new JABSRedisplayField();
  private JABSRedisplayField txtDayTotal = new JABSRedisplayField();

  /** @param quitButton whether the toolbar has a Quit button (actionQuit) */
  public InScanForm(DTODialogInfo dialogInfo, Frame f, boolean quitButton) throws Exception
  {
    // The superclass builds contentPanel and countInfo, which the constructor and the scan handler
    // use.
    super(dialogInfo, f, 1);
    setTitle(res.getString("titleInScan"));
    txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    txtProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    txtStatus.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
    // Customer and product get long fields, status a medium field, the day total a short one.
    txtDayTotal.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    ABSGridBagPanel panel = new ABSGridBagPanel(dialogInfo);
    // Rows 1 to 4 of the grid hold customer, product, status and day total, each label in column
    // 1.
    panel.addComponent(new JLabel(res.getString("lblCustomer")), 1, 1);
    panel.addFilledComponent(txtCustomer, 1, 2, 2, 1, 2);
    panel.addComponent(new JLabel(res.getString("lblProduct")), 2, 1);
    panel.addFilledComponent(txtProduct, 2, 2, 2, 1, 2);
    panel.addComponent(new JLabel(res.getString("lblStatus")), 3, 1);
    panel.addFilledComponent(txtStatus, 3, 2, 2, 1, 2);
    panel.addComponent(new JLabel(res.getString("lblDayTotal")), 4, 1);
    panel.addComponent(txtDayTotal, 4, 2);
    contentPanel.add(panel);
    // Shows the day total at once, before any item has been scanned.
    txtDayTotal.setText("" + countInfo.getDayTotal());
    if (quitButton)
    {
      // F10 and the button both call actionQuit, which destroys the form.
      addToToolBar(new JScanButton(KeyEvent.VK_F10, res.getString("Quit"), new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
        {
          actionQuit();
        }
      }));
    }
  }

  protected void actionIDCodeScanned(UniqueItemScanInfo uisi) throws Exception
  {
    // The customer is shown with its number first and then its name; the product with its code and
    // description.
    txtCustomer.setText("" + uisi.getCustomerNumber(), uisi.getCustomerName());
    txtProduct.setText(uisi.getProductCode(), uisi.getProductDescription());
    txtStatus.setText(uisi.getStatusDescription());
    // Read again after each scan, so the field follows the count.
    txtDayTotal.setText("" + countInfo.getDayTotal());
  }

  protected boolean validateUniqueItem(UniqueItemScanInfo uisi) throws Exception
  {
    // Every scanned item is accepted.
    return true;
  }

  public void actionQuit()
  {
    actionDestroy();
  }
}

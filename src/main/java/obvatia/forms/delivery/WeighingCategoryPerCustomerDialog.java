/*
 * Lists the weighing categories linked to one customer and passes the chosen one to the delivery
 * note presentation. The constructor does all the work in one pass. It loads the customer's
 * WeighingCategoryPerCustomer rows, fills the list model with their categories, sets a renderer,
 * and wires OK and cancel. OK hands the selection to JDeliveryNote.setWeighingCategory before the
 * dialog closes.
 */
package obvatia.forms.delivery;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.WeighingCategoryPerCustomer;
import obvatia.bl.product.WeighingCategory;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The weighing categories of the customer: the one chosen weighs the next bags of the delivery note. */
public class WeighingCategoryPerCustomerDialog extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  private final DefaultListModel<WeighingCategory> categories = new DefaultListModel<WeighingCategory>();
  private final JList<WeighingCategory> list = new JList<WeighingCategory>(categories);

  public WeighingCategoryPerCustomerDialog(DTODialogInfo dialogInfo, Frame parent, Customer customer,
      JDeliveryNote presentation)
  {
    super(dialogInfo, parent);
    ABSResourceBundle res = ABSResourceBundle.getBundle("DeliveryNote_Res");
    setTitle(res.getString("titleWeighingCategories") + " " + customer.getNumber() + " " + customer.getName());
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      // Filters the link rows by the customer's ID. Each row returned adds its category in server
      // order.
      sc.addCondition("customerID", SelectionCriteria.EQUAL, customer.getID(), SelectionCriteria.AND);
      List<WeighingCategoryPerCustomer> perCustomer = ProxyAppServer.getInstance().getDeliveryMgr(dialogInfo)
          .genericGetAll(sc, WeighingCategoryPerCustomer.class);
      for (WeighingCategoryPerCustomer wc : perCustomer)
        categories.addElement(wc.getWeighingCategory());
    }
    catch (Exception ex)
    {
      // A failed load is reported, and the dialog still opens with an empty list.
      ExceptionHandler.handle(ex);
    }
    list.setCellRenderer(new javax.swing.DefaultListCellRenderer()
    {
      private static final long serialVersionUID = 1L;

      @Override
      public java.awt.Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f)
      {
        // Every element is a WeighingCategory because the list model only takes those. The cell
        // shows the code, a space and the description in the current language, or the code and an
        // empty description when that language has none.
        WeighingCategory wc = (WeighingCategory) v;
        return super.getListCellRendererComponent(l, wc.getCode() + " "
            + (wc.getDescription(ABSSettings.getCurrentLanguage()) == null ? ""
                : wc.getDescription(ABSSettings.getCurrentLanguage()).getDescription()), i, s, f);
      }
    });
    JABSOKButton btnOk = new JABSOKButton(false);
    btnOk.addActionListener(e -> {
      // With no row selected, OK closes without touching the presentation.
      if (list.getSelectedValue() != null)
        presentation.setWeighingCategory(list.getSelectedValue());
      dispose();
    });
    JABSCancelButton btnCancel = new JABSCancelButton(false);
    btnCancel.addActionListener(e -> dispose());
    JPanel buttons = new JPanel();
    buttons.add(btnOk);
    buttons.add(btnCancel);
    getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(parent);
  }

  /** Drops the customer's categories. */
  public void actionDestroy()
  {
    // Empties the list model so the categories are released when the dialog is destroyed.
    categories.clear();
  }
}

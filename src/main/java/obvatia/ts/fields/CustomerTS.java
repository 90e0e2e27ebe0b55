/*
 * Customer field. setText looks up a typed number through getAllWCustomers, using the soil and
 * clean category flags and any additional criteria. The find dialog is built with the same flags,
 * activeOnly and criteria; changing the criteria or activeOnly drops the cached dialog.
 * setDataObject shows the customer, then on a change of customer closes any open instruction
 * window and, when enabled by setShowInstructions, opens a new one with the static
 * showInstructions. prevCustID is only stored and returned here.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.DialogFind;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.TSSettings;
import obvatia.ts.search.DialogFindCustomer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Customer field: typed by number or chosen in DialogFindCustomer, within the additional criteria;
 * when asked it shows the customer's instructions for the screen.
 */
public class CustomerTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  /**
   * Both category flags go unchanged to getAllWCustomers and to DialogFindCustomer.
   */
  private boolean soilWCateg;
  private boolean cleanWCateg;
  private boolean activeOnly;
  private SelectionCriteria additionalSC;
  private long prevCustID = -1;
  private boolean showInstructions;
  private JFrame instructionsFrame;
  private String instructionsScreen;
  /**
   * Owned by this field: it is disposed or replaced whenever the displayed customer changes or is
   * cleared.
   */
  private JDialog dlgInstructions;

  public CustomerTS(DTODialogInfo dialogInfo, boolean soilWCateg, boolean cleanWCateg)
  {
    this(dialogInfo, soilWCateg, cleanWCateg, false);
  }

  public CustomerTS(DTODialogInfo dialogInfo, boolean soilWCateg, boolean cleanWCateg, boolean activeOnly)
  {
    super(dialogInfo, 1, true);
    this.soilWCateg = soilWCateg;
    this.cleanWCateg = cleanWCateg;
    this.activeOnly = activeOnly;
    setType(3);
    setName(res.getString("Customer"));
  }

  public void setAdditionalSC(SelectionCriteria additionalSC)
  {
    this.additionalSC = additionalSC;
    // Dropping the cached dialog makes the next find build one with the new criteria.
    dlgFind = null;
  }

  /** Only active customers are offered by the find dialog. */
  public void setActiveOnly(boolean activeOnly)
  {
    this.activeOnly = activeOnly;
    dlgFind = null;
  }

  public void setMinimumAndPreferredSize(Dimension size)
  {
    // Only the text field is sized; the redisplay field keeps its own size.
    txtEntity.setMinimumSize(size);
    txtEntity.setPreferredSize(size);
  }

  /** The customer last accepted by the screen, -1 for none. */
  public long getPrevCustID()
  {
    return prevCustID;
  }

  public void setPrevCustID(long prevCustID)
  {
    this.prevCustID = prevCustID;
  }

  /** Whether a chosen customer's instructions for the screen (a dialog code) are shown. */
  public void setShowInstructions(boolean showInstructions, JFrame f, String screen)
  {
    // Only stored: the frame and screen take effect at the next change of customer, so this must
    // be called before a customer is set.
    this.showInstructions = showInstructions;
    this.instructionsFrame = f;
    this.instructionsScreen = screen;
  }

  /** The window with the instructions of the customer, null when none is shown. */
  public JDialog getDlgInstructions()
  {
    return dlgInstructions;
  }

  public void setDataObject(Object dataObject)
  {
    Customer customer = (Customer) dataObject;
    // Read before super.setDataObject replaces it, so the old and new customers can be compared.
    Customer previous = (Customer) getDataObject();
    txtEntity.setText(customer == null ? "" : String.valueOf(customer.getNumber()));
    txtRedisplayInfo[0].setText(customer == null ? "" : customer.getName());
    super.setDataObject(customer);
    // The same ID keeps the open window: previous ID 12 and new ID 12 does nothing, while new ID
    // 15 disposes the old window and may open another. Clearing to null always disposes it.
    if (customer == null || previous == null || previous.getID() != customer.getID())
    {
      if (dlgInstructions != null)
      {
        dlgInstructions.dispose();
        dlgInstructions = null;
      }
      if (customer != null && showInstructions)
      {
        dlgInstructions = showInstructions(getDialogInfo(), instructionsFrame, instructionsScreen,
            customer.getID());
      }
    }
  }

  /** Takes the typed customer number. */
  public void setText(String s) throws Exception
  {
    long number;
    try
    {
      // Empty or non-numeric text, such as "12a", raises NumberFormatException, which is rethrown
      // with the Invalid_Customer message.
      number = Long.parseLong(s == null ? "" : s.trim());
    }
    catch (NumberFormatException ex)
    {
      throw new IllegalArgumentException(res.getString("Invalid_Customer"), ex);
    }
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("number", 1, Long.valueOf(number), 9);
    if (additionalSC != null)
    {
      // concatWithSC returns the combined criteria, which replace sc.
      sc = sc.concatWithSC(additionalSC);
    }
    List customers = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
        .getAllWCustomers(sc, soilWCateg, cleanWCateg);
    if (customers == null || customers.isEmpty())
    {
      throw new IllegalArgumentException(res.getString("Customer_not_found"));
    }
    // When several customers match, the first in the list is taken.
    setDataObject(customers.get(0));
  }

  protected DialogFind createDialogFind(Frame f)
  {
    DialogFind dlg = new DialogFindCustomer(getDialogInfo(), f, soilWCateg, cleanWCateg, activeOnly);
    // additionalSC may be null here when no criteria were set.
    dlg.setAdditionalSC(additionalSC);
    dlg.populate(null);
    return dlg;
  }

  /**
   * Shows, in a window beside the screen, the instructions the customer has for the screen
   * (customer instructions first, then general ones); returns the window, null when there
   * are none.
   */
  public static JDialog showInstructions(DTODialogInfo dialogInfo, Frame f, String screen, long customerID)
  {
    StringBuilder text = new StringBuilder();
    try
    {
      // The map is keyed by customer ID as a Long; only this customer's list is read.
      HashMap instructions = ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo)
          .getInstructionsPerScreen(null, screen);
      List list = instructions == null ? null : (List) instructions.get(Long.valueOf(customerID));
      if (list != null)
      {
        for (Object o : list)
        {
          // the first character marks a customer ("1") or a general instruction
          String instruction = ABSStringUtils.unzipString((byte[]) o);
          // The first character is dropped and entries are separated by a blank line. For example,
          // "1Wash cold" and "1Fold" give "Wash cold", a blank line, then "Fold".
          text.append(text.length() == 0 ? "" : "\n\n").append(instruction.substring(1));
        }
      }
    }
    catch (Exception ex)
    {
      // Any failure, whether from the server or from unzipping, is only logged; text gathered
      // before it is still shown.
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }
    if (text.length() == 0)
    {
      // With no text no window is made, so setDataObject stores null and has nothing to dispose
      // later.
      return null;
    }
    JTextArea txtInstructions = new JTextArea(text.toString(), 10, 40);
    txtInstructions.setEditable(false);
    txtInstructions.setLineWrap(true);
    txtInstructions.setWrapStyleWord(true);
    txtInstructions.setFont(TSSettings.TEXT_FIELD_FONT);
    // The method is static, so the title comes from the bundle fetched here and not from the res
    // field.
    JDialog dlg = new JDialog(f, ABSResourceBundle.getBundle("TSGeneral_Res").getString("Instructions"));
    dlg.getContentPane().add(new JScrollPane(txtInstructions));
    dlg.pack();
    dlg.setLocationRelativeTo(f);
    // This JDialog constructor makes a non-modal window, so setVisible returns at once and the
    // window stays open beside the screen.
    dlg.setVisible(true);
    return dlg;
  }
}

package obvatia.forms.customer;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.GeneralWashPrice;
import obvatia.bl.customer.IPriceParent;
import obvatia.forms.JABSDialog;
import obvatia.forms.contract.GenericPriceTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import java.text.ParseException;

/**
 * The price of one kind (type: 1 wash ...) of a parent object, valid today; a click opens the history of its prices
 * (GenericPriceTable), whose changes go into the parent's prices, stored with the parent.
 */
public class JGenericPriceField extends JTextField implements IGenericPriceColors
{
  private static final long serialVersionUID = 1L;

  public final int type;
  public List<GenericPrice> allCustomerPrices = new ArrayList<GenericPrice>();
  public boolean shouldRefresh;
  protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("Prices_Res");
  protected NumberFormat numberFormat = NumberFormat.getNumberInstance();
  protected transient IPriceParent parentPO;
  protected GenericPriceTable priceTable;
  protected boolean hasUnderUse = ProxyAppServer.getInstance().hasModule(ABSModules.UNDERUSE);
  private final DTODialogInfo dialogInfo;
  private final int accessLevel;
  private GenericPrice genericPrice;
  private JABSDialog priceDialog;
  private final List<GenericPrice> deletedPrices = new ArrayList<GenericPrice>();
  private boolean onlyActivePrice;

  public JGenericPriceField(DTODialogInfo dialogInfo, int type)
  {
    this.dialogInfo = dialogInfo;
    this.type = type;
    accessLevel = dialogInfo != null && dialogInfo.isReadOnly() ? 1 : 0;
    numberFormat.setMinimumFractionDigits(2);
    numberFormat.setMaximumFractionDigits(2);
    setEditable(false);
    addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        if (isEnabled())
          openDialog();
      }
    });
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public int getAccessLevel()
  {
    return accessLevel;
  }

  public GenericPrice getGenericPrice()
  {
    return genericPrice;
  }

  /** Shows the price (null: none). */
  public void setGenericPrice(GenericPrice genericPrice)
  {
    this.genericPrice = genericPrice;
    setBackground(UIManager.getColor("TextField.inactiveBackground"));
    setToolTipText(null);
    setText(genericPrice == null ? "" : numberFormat.format(genericPrice.getPrice()));
  }

  /** The kind of price is not charged for the parent. */
  public void setNotApplicable()
  {
    genericPrice = null;
    setText(res.getString("Not_applicable"));
  }

  /** Shows the current price of the parent (null: none); its prices are read again when the history opens. */
  public void setParentPO(IPriceParent parentObj) throws Exception
  {
    closeDialog();
    parentPO = parentObj;
    if (priceTable != null)
      priceTable.setParentPO(parentPO);
    setGenericPrice(parentPO == null ? null : parentPO.getCurrentPrice(type));
    shouldRefresh = true;
  }

  /** Opens the price history of the parent (modal); read only without full access. */
  public void openDialog()
  {
    if (parentPO == null)
      return;
    if (priceTable == null)
      initDialogs();
    if (shouldRefresh)
    {
      allCustomerPrices = new ArrayList<GenericPrice>(parentPO.getAllPrices(type));
      shouldRefresh = false;
    }
    deletedPrices.clear();
    priceTable.setExistingPrices(new ArrayList<GenericPrice>(allCustomerPrices));
    setDataArray(allCustomerPrices);
    priceTable.setAccessLevel(getAccessLevel());
    priceTable.sortOnDate();
    priceDialog.pack();
    priceTable.setLocationRelativeTo(this);
    priceTable.setVisible(true);
  }

  /** Creates the dialog of the price history. */
  protected void initDialogs()
  {
    priceDialog = new JABSDialog(dialogInfo, (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this),
        res.getString("titlePrices"), true);
    priceTable = createPriceTable(priceDialog);
    priceTable.setParentPO(parentPO);
  }

  public GenericPriceTable createPriceTable(JABSDialog dlg)
  {
    return new GenericPriceTable(dialogInfo, dlg, this);
  }

  /** Closes the price history. */
  protected void closeDialog()
  {
    if (priceDialog != null)
      priceDialog.dispose();
  }

  public void setOnlyActivePrice(boolean onlyActivePrice)
  {
    this.onlyActivePrice = onlyActivePrice;
  }

  /** Shows the prices in the history, only the current and future ones when asked. */
  public void setDataArray(List<GenericPrice> prices)
  {
    if (priceTable == null)
      return;
    List<GenericPrice> shown = new ArrayList<GenericPrice>();
    if (prices != null)
      for (GenericPrice p : prices)
        if (!deletedPrices.contains(p) && (!onlyActivePrice || !isEnded(p, prices)))
          shown.add(p);
    priceTable.setDataArray(shown);
  }

  /** Whether a later price of the list started today or before. */
  private static boolean isEnded(GenericPrice p, List<GenericPrice> prices)
  {
    Date today = new Date(System.currentTimeMillis());
    for (GenericPrice other : prices)
      if (other != p && p.getStartDate() != null && other.getStartDate() != null
          && ABSDateUtils.compareSQLDates(other.getStartDate(), p.getStartDate()) > 0
          && ABSDateUtils.compareSQLDates(other.getStartDate(), today) <= 0)
        return true;
    return false;
  }

  /** Whether a price may be added now. */
  public boolean verifyBeforeAddAction(JABSDialog dlg)
  {
    return parentPO != null;
  }

  /** A new price of the field's kind from today; wash prices (1) are those of a general (contract) price list. */
  public GenericPrice createPriceObject()
  {
    GenericPrice p = type == 1 ? new GeneralWashPrice() : new GenericPrice();
    p.setStartDate(new Date(System.currentTimeMillis()));
    p.setEditable(true);
    p.setDbFlag('I');
    return p;
  }

  /** true when the two prices don't overlap (they start on different days). */
  public boolean checkOverlap(GenericPrice price1, GenericPrice price2)
  {
    return price1.getStartDate() == null || price2.getStartDate() == null
        || ABSDateUtils.compareSQLDates(price1.getStartDate(), price2.getStartDate()) != 0;
  }

  /** Hook before the prices are saved: a contract's price list becomes active again. */
  public void reactivateContractPriceList()
  {
  }

  /** The prices of the history (with those the "only active" filter hid, without the deleted) become the parent's. */
  public void saveChanges(List rows)
  {
    List<GenericPrice> saved = new ArrayList<GenericPrice>(rows);
    for (GenericPrice p : allCustomerPrices)
      if (!saved.contains(p) && !deletedPrices.contains(p))
        saved.add(p);
    allCustomerPrices = saved;
    parentPO.setAllPrices(type, saved);
    setGenericPrice(parentPO.getCurrentPrice(type));
  }

  /** A deleted price leaves the parent's prices when the history is saved (cancelling keeps it). */
  public void deletePrice(GenericPrice price) throws Exception
  {
    deletePrice(price, type);
  }

  public void deletePrice(GenericPrice price, int type) throws Exception
  {
    deletedPrices.add(price);
  }


  /** The title of what the price belongs to, shown as the field's tool tip. */
  public void setParentTitle(String parentTitle)
  {
    setToolTipText(parentTitle);
  }

  /** Shows the price typed in the format. */
  public void setNumberFormat(NumberFormat numberFormat)
  {
    try
    {
      if (getText().trim().length() > 0)
        setText(numberFormat.format(this.numberFormat.parse(getText().trim())));
    }
    catch (ParseException ex)
    {
      setText("");
    }
    this.numberFormat = numberFormat;
  }

  /** Whether the customer-specific price (1) or the general one (0) comes first: the field holds one price here. */
  public void setSpecificPriority(int priority)
  {
    specificPriority = priority;
  }

  private int specificPriority;

  public IPriceParent getParentPO()
  {
    return parentPO;
  }

  /** Shows the parent's current price of the field's type again. */
  public void refresh()
  {
    if (parentPO != null)
      setGenericPrice(parentPO.getCurrentPrice(type));
  }

  public void clearField()
  {
    genericPrice = null;
    setText("");
  }

  public int getSpecificPriority()
  {
    return specificPriority;
  }

  /** Access level 1: read only (the field shows the price only). */
  public void setAccessLevel(int accessLevel)
  {
    setEnabled(accessLevel == 0);
  }

  public void actionDestroy()
  {
    parentPO = null;
  }
}

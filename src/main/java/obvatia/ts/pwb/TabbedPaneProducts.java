package obvatia.ts.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.TouchScreenButton;
import obvatia.bl.pwb.TouchScreenPage;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.TSSettings;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Tabbed pane of product buttons, a tab per touchscreen page of the application; the pressed button is the
 * current one, whose count the screen changes, and its TouchScreenButton the selected one ("selectedTSB").
 */
public class TabbedPaneProducts extends JTabbedPane
{
  private static final long serialVersionUID = 1L;

  /** The count buttons of all tabs. */
  public List countButtons = new ArrayList();
  /** The button last pressed, whose count the screen changes; null if none. */
  public CountButton currentCountButton;

  private int columns;
  private int application;
  private TouchScreenButton selectedTSB;
  private boolean sumUpCount = true;
  private ButtonGroup buttonGroup = new ButtonGroup();
  private boolean allowNegativeCounts;
  private int maximumValue = Integer.MAX_VALUE;
  private boolean skipRefreshForSameCustomer;
  private long customerID = -1;

  /**
   * @param columns the number of buttons in a row of a tab
   * @param application the application whose pages are shown (1 assign product, 2 soil count, 3 repairs)
   */
  public TabbedPaneProducts(int columns, Frame frame, int application)
  {
    this.columns = columns;
    this.application = application;
    setFont(TSSettings.BUTTON_FONT);
  }

  /** Called when a button is pressed; screens override it to take note of the change. */
  public void setSomethingChangedForParent()
  {
  }

  /** Called when the screen's buttons are to be enabled or disabled; screens override it. */
  public void enableButtons(boolean b)
  {
  }

  /** Whether a count may go below 0. */
  public void setAllowNegativeCounts(boolean allowNegativeCounts)
  {
    this.allowNegativeCounts = allowNegativeCounts;
  }

  /** The highest count a button takes. */
  public void setMaximumValue(int maximumValue)
  {
    this.maximumValue = maximumValue;
  }

  /** Whether setCustomerID keeps the tabs when the customer is the one shown. */
  public void setSkipRefreshForSameCustomer(boolean skipRefreshForSameCustomer)
  {
    this.skipRefreshForSameCustomer = skipRefreshForSameCustomer;
  }

  /**
   * Adds a button for a product that is not on the pages to the selected tab (a new tab if there is none); returns it.
   */
  public CountButton addButton(Product product, SizeDefinition size, FinishingMethod finishingMethod)
  {
    TouchScreenButton tsb = new TouchScreenButton();
    tsb.setProduct(product);
    tsb.setDescription(product.getDescription() + (size == null ? "" : " " + size.getCode()));
    tsb.setSizeDefinition(size);
    tsb.setFinishingMethod(finishingMethod);
    CountButton cb = new CountButton(tsb);
    cb.manuallyAdded = true;
    if (getTabCount() == 0)
    {
      JPanel tab = new JPanel(new BorderLayout());
      tab.add(new JPanel(new GridLayout(0, columns, 4, 4)), BorderLayout.NORTH);
      addTab("", tab);
    }
    ((JPanel) ((JPanel) getSelectedComponent()).getComponent(0)).add(cb);
    countButtons.add(cb);
    revalidate();
    return cb;
  }

  /** The pages shown: those of the application. */
  protected ArrayList getTouchScreenButtonPages() throws Exception
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("application", 1, Integer.valueOf(application), 9);
    return new ArrayList(ProxyAppServer.getInstance().getPWBMgr(null).genericGetAll(sc, TouchScreenPage.class));
  }

  /** Builds the tabs anew for the customer; all counts start at 0 and nothing is selected. */
  public void setCustomerID(long customerID) throws Exception
  {
    if (skipRefreshForSameCustomer && customerID == this.customerID)
    {
      return;
    }
    this.customerID = customerID;
    removeAll();
    countButtons.clear();
    currentCountButton = null;
    buttonGroup = new ButtonGroup();
    setSelectedTSB(null);
    for (Object o : getTouchScreenButtonPages())
    {
      TouchScreenPage page = (TouchScreenPage) o;
      JPanel grid = new JPanel(new GridLayout(0, columns, 4, 4));
      for (TouchScreenButton tsb : page.getTouchScreenButtons())
      {
        CountButton cb = new CountButton(tsb);
        countButtons.add(cb);
        grid.add(cb);
      }
      JPanel tab = new JPanel(new BorderLayout());
      tab.add(grid, BorderLayout.NORTH);
      addTab(page.getDescription(), tab);
    }
  }

  /**
   * Enables the buttons of the products the client may have, all buttons if all products are accepted;
   * the TouchScreenButtons of the others become inactive.
   */
  public void applyEnabledButtonsMaskForClient(long clientID, boolean acceptAllProducts) throws Exception
  {
    Set<Long> productIDs = new HashSet<Long>();
    if (!acceptAllProducts)
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("client", 1, Long.valueOf(clientID), 9);
      for (Product product : ProxyAppServer.getInstance().getPWBMgr(null).genericGetAll(sc, Product.class))
      {
        productIDs.add(Long.valueOf(product.getID()));
      }
    }
    for (Object o : countButtons)
    {
      CountButton cb = (CountButton) o;
      cb.tsb.setActive(acceptAllProducts || productIDs.contains(Long.valueOf(idOf(cb.tsb.getProduct()))));
      cb.setEnabled(cb.tsb.isActive());
    }
  }

  public TouchScreenButton getSelectedTSB()
  {
    return selectedTSB;
  }

  public void setSelectedTSB(TouchScreenButton tsb)
  {
    TouchScreenButton old = selectedTSB;
    selectedTSB = tsb;
    firePropertyChange("selectedTSB", old, tsb);
  }

  /** Selects the button of the product, size and finishing method (and its tab), if there is one. */
  public void setSelectedTSB(long productID, long sizeID, long finishingMethodID)
  {
    for (Object o : countButtons)
    {
      CountButton cb = (CountButton) o;
      if (idOf(cb.tsb.getProduct()) == productID && idOf(cb.tsb.getSizeDefinition()) == sizeID
          && idOf(cb.tsb.getFinishingMethod()) == finishingMethodID)
      {
        cb.setSelected(true);
        currentCountButton = cb;
        for (int i = 0; i < getTabCount(); i++)
        {
          if (SwingUtilities.isDescendingFrom(cb, getComponentAt(i)))
          {
            setSelectedIndex(i);
          }
        }
        setSelectedTSB(cb.tsb);
        return;
      }
    }
  }

  /** No button is selected or current any more. */
  public void unSelectTSB()
  {
    buttonGroup.clearSelection();
    currentCountButton = null;
    setSelectedTSB(null);
  }

  /** Whether each press of a button adds one to its count (else a press counts one only on a button at 0). */
  public void setSumUpCount(boolean sumUpCount)
  {
    this.sumUpCount = sumUpCount;
  }

  /** Sets the counts of all buttons to 0. */
  public void resetCounters()
  {
    for (Object o : countButtons)
    {
      ((CountButton) o).resetCounters();
    }
  }

  private static long idOf(PersistentObject po)
  {
    return po == null ? 0 : po.getID();
  }

  /** Button of one TouchScreenButton, showing its text and the count entered on it. */
  public class CountButton extends JToggleButton
  {
    private static final long serialVersionUID = 1L;

    private TouchScreenButton tsb;
    private int currentCount;
    private int prevCount;
    private boolean manuallyAdded;

    CountButton(TouchScreenButton tsb)
    {
      this.tsb = tsb;
      setFont(TSSettings.BUTTON_FONT);
      setFocusPainted(false);
      setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
      setEnabled(tsb.isActive());
      buttonGroup.add(this);
      addActionListener(e -> actionButtonPressed());
      showCount();
    }

    /** The pressed button becomes the current and selected one and counts one. */
    public void actionButtonPressed()
    {
      currentCountButton = this;
      setSelected(true);
      if (sumUpCount || currentCount == 0)
      {
        addValueCount(1);
      }
      setSelectedTSB(tsb);
      enableButtons(true);
      setSomethingChangedForParent();
    }

    public int getCurrentCount()
    {
      return currentCount;
    }

    public void setCurrentCount(int currentCount)
    {
      this.currentCount = Math.min(currentCount, maximumValue);
      showCount();
    }

    public void addValueCount(int value)
    {
      setCurrentCount(currentCount + value);
    }

    /** One less, not below 0. */
    public void decrease()
    {
      setCurrentCount(Math.max(0, currentCount - 1));
    }

    /** value less; below 0 only if negative counts are allowed. */
    public void decrease(int value)
    {
      setCurrentCount(allowNegativeCounts ? currentCount - value : Math.max(0, currentCount - value));
    }

    public TouchScreenButton getTouchScreenButton()
    {
      return tsb;
    }

    /** The count taken over from earlier (stored lines, counts of deactivated buttons). */
    public int getPrevCount()
    {
      return prevCount;
    }

    public void setPrevCount(int prevCount)
    {
      this.prevCount = prevCount;
      showCount();
    }

    /** Whether the button was added for a product that is not on the pages. */
    public boolean isManuallyAdded()
    {
      return manuallyAdded;
    }

    /**
     * The counting on the button ends (it stays selected unless unselect): for the repairs (application 3) and on a
     * pane that keeps its counts for the same customer (setSkipRefreshForSameCustomer) the current count is added to
     * the registered one.
     */
    public void dezactivate(boolean unselect)
    {
      if (application == 3 || skipRefreshForSameCustomer)
      {
        sumUpCount();
      }
      if (unselect)
      {
        unselect();
      }
    }

    /** The button becomes the current one again. */
    public void activate()
    {
      currentCountButton = this;
      setSelected(true);
      setSelectedTSB(tsb);
      enableButtons(true);
    }

    /** No button is selected any more. */
    public void unselect()
    {
      buttonGroup.clearSelection();
      setSelectedTSB(null);
      enableButtons(false);
    }

    /** The current count is added to the registered count (and handed to the TouchScreenButton). */
    public void sumUpCount()
    {
      prevCount += currentCount;
      currentCount = 0;
      tsb.setCount(prevCount);
      showCount();
    }

    /** The current count goes back to 0. */
    public void clear()
    {
      setCurrentCount(0);
    }

    /** The product can't be counted here: the button and its TouchScreenButton are inactive. */
    public void disableButton()
    {
      tsb.setActive(false);
      setEnabled(false);
    }

    /** Hands the count to the TouchScreenButton. */
    public void setCount()
    {
      tsb.setCount(currentCount);
    }

    public void resetCounters()
    {
      prevCount = 0;
      setCurrentCount(0);
      tsb.setCount(0);
    }

    private void showCount()
    {
      String text = tsb.getDescription() == null ? "" : tsb.getDescription();
      int count = prevCount + currentCount;
      setText("<html><center>" + text + (count == 0 ? "" : "<br>" + count) + "</center></html>");
    }
  }
}

package obvatia.ts.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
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

  /** Called with true when a button becomes the current one, false when none is; screens override it. */
  public void enableButtons(boolean b)
  {
  }

  /** Called when a button is pressed; screens override it to take note of the change. */
  public void setSomethingChangedForParent()
  {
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
    /** The count registered before (shown with the current count). */
    private int prevCount;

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

    public TouchScreenButton getTouchScreenButton()
    {
      return tsb;
    }

    public int getPrevCount()
    {
      return prevCount;
    }

    public void setPrevCount(int prevCount)
    {
      this.prevCount = prevCount;
      showCount();
    }

    /** The current count is added to the registered count (and handed to the TouchScreenButton). */
    public void sumUpCount()
    {
      prevCount += currentCount;
      currentCount = 0;
      tsb.setCount(prevCount);
      showCount();
    }

    /** The button becomes the current one again. */
    public void activate()
    {
      currentCountButton = this;
      setSelected(true);
      setSelectedTSB(tsb);
      enableButtons(true);
    }

    /**
     * The counting on the button ends (it stays selected unless unselect): for the repairs (application 3) the
     * current count is added to the registered one.
     */
    public void dezactivate(boolean unselect)
    {
      if (application == 3)
      {
        sumUpCount();
      }
      if (unselect)
      {
        unselect();
      }
    }

    /** No button is selected any more. */
    public void unselect()
    {
      buttonGroup.clearSelection();
      setSelectedTSB(null);
      enableButtons(false);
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

    public int getCurrentCount()
    {
      return currentCount;
    }

    public void setCurrentCount(int currentCount)
    {
      this.currentCount = currentCount;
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

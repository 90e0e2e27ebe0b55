/*
 * Shows a list of objects as a fixed column of large buttons, one page of noButtonsShown objects
 * at a time. The constructors store the page size and call initialize, which builds the buttons
 * once; setDataObjects goes back to the first page, and up and down move startIndex by a page.
 * showPage reuses the same buttons for each page, giving each its object, text and colour and
 * hiding those past the end, then refreshToolbar enables up and down. The object of a pressed
 * button is read back with MyButton.getDataObject.
 */
package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Modal touchscreen dialog that shows a list of objects as a column of big buttons, a page
 * at a time (up / down); the subclass handles a pressed object button in actionPerformed.
 */
public abstract class DialogFind1 extends JABSDialog implements ActionListener
{
  private static final int DEFAULT_NO_BUTTONS = 6;

  /**
   * startIndex is the list index on the first button; endIndex the index on the last visible one,
   * -1 for an empty or null list.
   */
  protected List dataObjects;
  protected int startIndex;
  protected int endIndex;
  protected int noButtonsShown;
  protected MyButton[] btnDataObject;
  protected ButtonTS btnUp;
  protected ButtonTS btnDown;
  protected ButtonTS btnCancel;

  public DialogFind1(DTODialogInfo dialogInfo, Frame parent)
  {
    this(dialogInfo, parent, DEFAULT_NO_BUTTONS);
  }

  public DialogFind1(DTODialogInfo dialogInfo, Dialog parent)
  {
    this(dialogInfo, parent, DEFAULT_NO_BUTTONS);
  }

  public DialogFind1(DTODialogInfo dialogInfo, Frame parent, int noButtons)
  {
    super(dialogInfo, parent);
    noButtonsShown = noButtons;
    initialize();
  }

  public DialogFind1(DTODialogInfo dialogInfo, Dialog parent, int noButtons)
  {
    super(dialogInfo, parent);
    noButtonsShown = noButtons;
    initialize();
  }

  /** The text of the button of an object. */
  protected abstract String getDescription(Object dataObject);

  /** The colour of the button of an object; null keeps the default. */
  protected abstract Color getBackground(Object dataObject);

  /** Builds the object buttons and up / cancel / down. */
  protected void initialize()
  {
    // Runs inside the constructors, before a subclass's own field initializers; the buttons show
    // no text until setDataObjects is called.
    btnDataObject = new MyButton[noButtonsShown];
    JPanel panelData = new JPanel(new GridLayout(noButtonsShown, 1, 2, 2));
    for (int i = 0; i < noButtonsShown; i++)
    {
      btnDataObject[i] = new MyButton();
      btnDataObject[i].setFont(TSSettings.BUTTON_BIG_FONT);
      btnDataObject[i].setPreferredSize(new Dimension(400, 60));
      btnDataObject[i].addActionListener(this);
      panelData.add(btnDataObject[i]);
    }
    btnUp = new ButtonUp();
    btnUp.addActionListener(this);
    btnDown = new ButtonDown();
    btnDown.addActionListener(this);
    btnCancel = new ButtonCancel();
    btnCancel.addActionListener(this);

    JPanel panelButtons = new JPanel();
    panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.Y_AXIS));
    panelButtons.add(btnUp);
    panelButtons.add(Box.createVerticalGlue());
    panelButtons.add(btnCancel);
    panelButtons.add(Box.createVerticalGlue());
    panelButtons.add(btnDown);

    getContentPane().setLayout(new BorderLayout(5, 5));
    getContentPane().add(panelData, BorderLayout.CENTER);
    getContentPane().add(panelButtons, BorderLayout.EAST);
    setModal(true);
    pack();
  }

  public int getNoButtonsShown()
  {
    return noButtonsShown;
  }

  /** Shows the objects from the first page on. */
  public void setDataObjects(List dataObjects)
  {
    this.dataObjects = dataObjects;
    startIndex = 0;
    showPage();
  }

  /** Shows the previous or next page. */
  protected void navigateUpDown(boolean up)
  {
    // Up stops at 0; down adds a page with no upper bound, and the down button is disabled on the
    // last page.
    startIndex = Math.max(0, up ? startIndex - noButtonsShown : startIndex + noButtonsShown);
    showPage();
  }

  private void showPage()
  {
    int size = dataObjects == null ? 0 : dataObjects.size();
    for (int i = 0; i < noButtonsShown; i++)
    {
      // Example: 6 buttons, 14 objects, startIndex 12: buttons 0 and 1 show objects 12 and 13, the
      // other four hide, endIndex becomes min(14, 18) - 1 = 13 and down is disabled. A null
      // element also hides its button.
      Object obj = startIndex + i < size ? dataObjects.get(startIndex + i) : null;
      btnDataObject[i].setDataObject(obj);
      btnDataObject[i].setVisible(obj != null);
      if (obj != null)
      {
        btnDataObject[i].setText(getDescription(obj));
        Color c = getBackground(obj);
        if (c != null)
        {
          btnDataObject[i].setBackground(c);
        }
        else
        {
          // Buttons are reused across pages, so the default colour is restored here, or an earlier
          // object's colour would remain.
          btnDataObject[i].setBackground(btnDataObject[i].defaultBackground);
        }
      }
    }
    endIndex = Math.min(size, startIndex + noButtonsShown) - 1;
    refreshToolbar();
  }

  /** Up and down are possible while there are objects before or after the page. */
  protected void refreshToolbar()
  {
    btnUp.setEnabled(startIndex > 0);
    // Down needs an object after the page: startIndex + noButtonsShown below the list size.
    btnDown.setEnabled(dataObjects != null && startIndex + noButtonsShown < dataObjects.size());
  }

  public void actionPerformed(ActionEvent e)
  {
    // Object buttons also report here but match none of these branches.
    if (e.getSource() == btnUp)
    {
      navigateUpDown(true);
    }
    else if (e.getSource() == btnDown)
    {
      navigateUpDown(false);
    }
    else if (e.getSource() == btnCancel)
    {
      dispose();
    }
  }

  /** Button of one object. */
  public static class MyButton extends ButtonTS
  {
    private transient Object dataObject;
    /**
     * Read as the button is built, before any object colour is set, so showPage can restore it.
     */
    private final Color defaultBackground = getBackground();

    public void setDataObject(Object dataObject)
    {
      this.dataObject = dataObject;
    }

    public Object getDataObject()
    {
      return dataObject;
    }
  }
}

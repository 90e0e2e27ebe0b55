/*
 * Groups the Swing pieces of one input field: a toggle button that acts as label and focus marker,
 * a text field, a find button and redisplay fields, all placed in one grid-bag row. The toggle
 * button's selection is the field's focus. Selecting it highlights the text through
 * itemStateChanged and reports this field to the parent through setFocusedField. The find button
 * lazily builds its dialog through createDialogFind, which subclasses override. A chosen item
 * becomes the data object, and the parent receives a ChangeEvent. Focus and change reports reach a
 * screen only after setParent has been called.
 */
package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;

/**
 * Field of a touchscreen screen or dialog: label button (focus), text, find button with its find dialog and fields
 * that redisplay the object; it reports changes to its parent (IScreenEntityFieldsTS) through stateChanged.
 */
public class EntityFileldTS implements ActionListener, ItemListener, SelectedItemListener
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

  protected JToggleButton btnEntity;
  protected JTextField txtEntity;
  protected ButtonTS btnFind;
  /**
   * One entry per redisplay row; setNoOfRedisplays rebuilds this array from scratch.
   */
  protected JABSRedisplayField[] txtRedisplayInfo;
  protected DialogFind dlgFind;
  protected IScreenEntityFieldsTS parent;
  /**
   * Checked only by setText.
   */
  protected boolean notNull;

  private DTODialogInfo dialogInfo;
  private boolean canSearch;
  private transient Object dataObject;
  private int type;
  /**
   * Holds the last value given to setEnabled; it starts true to match the newly built components.
   */
  private boolean enabled = true;
  /**
   * Set by addToButtonGroup; used to clear the group's selection when the focus is taken away.
   */
  private ButtonGroup buttonGroup;

  public EntityFileldTS(DTODialogInfo dialogInfo, int noOfRedisplays, boolean canSearch)
  {
    this.dialogInfo = dialogInfo;
    this.canSearch = canSearch;
    btnEntity = new JToggleButton();
    btnEntity.setFont(TSSettings.BUTTON_FONT);
    btnEntity.setFocusPainted(false);
    btnEntity.setPreferredSize(new Dimension(150, 45));
    // Action events pass the focus to this field; item events recolour the text.
    btnEntity.addActionListener(this);
    btnEntity.addItemListener(this);
    txtEntity = new TextFieldTS();
    txtEntity.setPreferredSize(TSSettings.MIN_TEXT_FIELD_SIZE);
    txtEntity.setBackground(TSSettings.TEXTFIELD_TS_UNSELECTED_COLOR);
    btnFind = new ButtonTS();
    btnFind.setIconResource("/obvatia/ts/icons/find.gif");
    btnFind.setText(res.getString("Find"));
    btnFind.setMargin(new Insets(0, 0, 0, 0));
    btnFind.setPreferredSize(new Dimension(60, 45));
    btnFind.addActionListener(this);
    // A negative count fails here, because creating an array of negative size throws.
    setNoOfRedisplays(noOfRedisplays);
  }

  public EntityFileldTS(DTODialogInfo dialogInfo, String label, int len)
  {
    // No redisplay fields and no find button, so display leaves the find button out and setVisible
    // keeps it hidden.
    this(dialogInfo, 0, false);
    setName(label);
    // Replaces the text field's document, so any earlier text is dropped.
    txtEntity.setDocument(TextFieldTS.limitedDocument(len));
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public void setNoOfRedisplays(int noOfRedisplays)
  {
    // Old fields are not removed from any panel they were placed in, so call this before display.
    txtRedisplayInfo = new JABSRedisplayField[noOfRedisplays];
    for (int i = 0; i < noOfRedisplays; i++)
    {
      txtRedisplayInfo[i] = new JABSRedisplayField();
      txtRedisplayInfo[i].setFont(TSSettings.TEXT_FIELD_FONT);
      txtRedisplayInfo[i].setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
    }
  }

  /** The label of the field. */
  public void setName(String name)
  {
    btnEntity.setText(name);
  }

  /** The keypad type used while the field has the focus (see KeypadNumeric). */
  public void setType(int type)
  {
    this.type = type;
  }

  public int getType()
  {
    return type;
  }

  /** A mandatory field refuses an empty text. */
  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public void setText(String text)
      throws Exception
  {
    // Null, empty or blank text is refused only for a mandatory field, and the text field keeps
    // its old value.
    if (notNull && (text == null || text.trim().length() == 0))
    {
      throw new IllegalArgumentException(res.getString("Field_is_mandatory"));
    }
    txtEntity.setText(text);
  }

  public String getText()
  {
    return txtEntity.getText();
  }

  public void setDataObject(Object dataObject)
  {
    this.dataObject = dataObject;
  }

  public Object getDataObject()
  {
    return dataObject;
  }

  public void setParent(IScreenEntityFieldsTS parent)
  {
    this.parent = parent;
  }

  public IMainApplicationTS getTSParent()
  {
    // Null until setParent is called.
    return parent == null ? null : parent.getTSParent();
  }

  /** The owner of the find dialogs: the touchscreen frame. */
  protected Frame getFrameForTSFindDialogs()
  {
    IMainApplicationTS tsParent = getTSParent();
    // A parent that is not an AWT Frame gives the find dialog a null owner.
    return tsParent instanceof Frame ? (Frame) tsParent : null;
  }

  /** The dialog the find button opens; none for a plain field. */
  protected DialogFind createDialogFind(Frame f)
  {
    // Returning null leaves the find button with no effect.
    return null;
  }

  public void addToButtonGroup(ButtonGroup bg)
  {
    // The group makes the label buttons exclusive, so selecting one field unselects the one
    // selected before.
    bg.add(btnEntity);
    buttonGroup = bg;
  }

  public void setFocused(boolean focused)
  {
    if (focused)
    {
      // Selecting fires itemStateChanged, which highlights the text before the parent learns of
      // the new focused field.
      btnEntity.setSelected(true);
      txtEntity.requestFocusInWindow();
      if (parent != null)
      {
        parent.setFocusedField(this);
      }
    }
    else if (btnEntity.isSelected())
    {
      if (buttonGroup != null)
      {
        // A ButtonGroup ignores setSelected(false) on its selected button, so the group's
        // selection is cleared first.
        buttonGroup.clearSelection();
      }
      btnEntity.setSelected(false);
    }
  }

  public boolean isFocused()
  {
    return btnEntity.isSelected();
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    btnEntity.setEnabled(enabled);
    txtEntity.setEnabled(enabled);
    btnFind.setEnabled(enabled);
    for (JABSRedisplayField f : txtRedisplayInfo)
    {
      f.setEnabled(enabled);
    }
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setVisible(boolean visible)
  {
    for (Component c : new Component[] { btnEntity, txtEntity, btnFind })
    {
      // The find button also needs canSearch; with canSearch false it stays hidden even for
      // setVisible(true).
      c.setVisible(visible && (c != btnFind || canSearch));
    }
    for (JABSRedisplayField f : txtRedisplayInfo)
    {
      f.setVisible(visible);
    }
  }

  public void setBtnFindEnabled(boolean enabled)
  {
    btnFind.setEnabled(enabled);
  }

  public JToggleButton getLabelButton()
  {
    return btnEntity;
  }

  public JTextField getTextField()
  {
    return txtEntity;
  }

  /**
   * Places label (column 1), text (2), find button (3) and the redisplay fields (from column
   * 4, redisplayWidth wide, one row each) from row on; returns the last row used.
   */
  /** See display(int, ABSGridBagPanel, int), with redisplay fields 1 column wide. */
  public int display(int row, ABSGridBagPanel panel)
  {
    return display(row, panel, 1);
  }

  public int display(int row, ABSGridBagPanel panel, int redisplayWidth)
  {
    return display(row, 1, panel, 1, redisplayWidth, true, true);
  }

  /**
   * Places the field from row, col: label (if showLabel), text textWidth columns wide (filled
   * horizontally if fillText), find button, redisplay fields; returns the last row used.
   */
  public int display(int row, int col, ABSGridBagPanel panel, int textWidth, int redisplayWidth,
      boolean showLabel, boolean fillText)
  {
    if (showLabel)
    {
      panel.addFilledComponent(btnEntity, row, col, GridBagConstraints.BOTH);
    }
    panel.addComponent(txtEntity, row, col + 1, textWidth, 1, GridBagConstraints.WEST,
        fillText ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE);
    // The first column after the text. With col 1 and textWidth 1, the find button goes to column
    // 3 and the redisplay fields start at column 4, even when there is no find button.
    int next = col + 1 + textWidth;
    if (canSearch)
    {
      panel.addComponent(btnFind, row, next);
    }
    for (int i = 0; i < txtRedisplayInfo.length; i++)
    {
      panel.addFilledComponent(txtRedisplayInfo[i], row + i, next + 1, redisplayWidth, 1,
          GridBagConstraints.HORIZONTAL);
    }
    // Each redisplay field takes one row from row on; for example, row 2 with three fields returns
    // 4, and with none it returns row itself.
    return row + Math.max(0, txtRedisplayInfo.length - 1);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e == null)
    {
      return;
    }
    // Without a parent, the label button only toggles its own selection.
    if (e.getSource() == btnEntity && parent != null)
    {
      setFocused(true);
      parent.setFocusedField(this);
    }
    else if (e.getSource() == btnFind)
    {
      // The dialog is created on the first press and reused afterwards, so the listener is added
      // only once.
      if (dlgFind == null)
      {
        dlgFind = createDialogFind(getFrameForTSFindDialogs());
        if (dlgFind != null)
        {
          dlgFind.addSelectedItemListener(this);
        }
      }
      if (dlgFind != null)
      {
        dlgFind.setVisible(true);
      }
    }
    else if (e.getSource() == txtEntity)
    {
      try
      {
        // Setting the field's own text again runs the mandatory check; a blank mandatory field
        // shows an error dialog, and no change is reported.
        setText(txtEntity.getText());
        if (parent != null)
        {
          parent.stateChanged(new ChangeEvent(this));
        }
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
  }

  /** The label button is selected when the field has the focus: its text is highlighted. */
  public void itemStateChanged(ItemEvent e)
  {
    txtEntity.setBackground(e.getStateChange() == ItemEvent.SELECTED
        ? TSSettings.TEXTFIELD_TS_SELECTED_COLOR : TSSettings.TEXTFIELD_TS_UNSELECTED_COLOR);
  }

  /** An object was chosen in the find dialog. */
  public void itemSelected(SelectedItemEvent siv)
  {
    // The text is left as it is; only the data object changes and the parent is told.
    setDataObject(siv.getSelectedItem());
    if (parent != null)
    {
      parent.stateChanged(new ChangeEvent(this));
    }
  }
}

package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Touchscreen screen of entity fields, built by initialize, jbInit and createToolBar; the frame's keypad goes into
 * panelKeypad (letters into panelKeypadLetters) and types into the focused field.
 */
public class ScreenEntityFieldsTS extends ScreenTS implements IScreenEntityFieldsTS
{
  protected JPanel panelKeypad;
  protected ABSGridBagPanel panelKeypadLetters;
  /** The frame, when it is a MainApplicationTS1. */
  protected MainApplicationTS1 tsParent;

  private List<EntityFileldTS> entityFields = new ArrayList<EntityFileldTS>();
  private ButtonGroup buttonGroup = new ButtonGroup();
  private EntityFileldTS focusedField;

  public ScreenEntityFieldsTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    initialize();
    jbInit();
    toolBar = createToolBar();
  }

  protected void initialize()
  {
  }

  protected void jbInit()
  {
  }

  protected void addEntityField(EntityFileldTS ef)
  {
    entityFields.add(ef);
    ef.setParent(this);
    ef.addToButtonGroup(buttonGroup);
  }

  public void setTSParent(IMainApplicationTS mainAppTS)
  {
    super.setTSParent(mainAppTS);
    tsParent = mainAppTS instanceof MainApplicationTS1 ? (MainApplicationTS1) mainAppTS : null;
  }

  /** The field the keypad types into; the keypad takes its type. */
  public void setFocusedField(EntityFileldTS ef)
  {
    focusedField = ef;
    if (tsParent != null && ef != null)
    {
      tsParent.getKeypad().setEnabled(ef.isEnabled());
      tsParent.getKeypad().setType(ef.getType());
    }
    else if (getTSParent() instanceof MainApplicationTS && ef != null)
    {
      ((MainApplicationTS) getTSParent()).setKeypadEnabled(ef.isEnabled());
      ((MainApplicationTS) getTSParent()).setKeypadType(ef.getType());
    }
  }

  /** The keypad text goes into the focused field, which then reports the change. */
  public void keypadTextEntered(String keypadText)
  {
    if (focusedField == null)
    {
      return;
    }
    try
    {
      focusedField.setText(keypadText);
    }
    catch (Exception ex)
    {
      DialogErrorTS.getInstance().showDialogError(getDialogInfo(), SwingUtilities.getWindowAncestor(this),
          ex.getMessage());
      return;
    }
    stateChanged(new ChangeEvent(focusedField));
  }

  /** Moves the focus to the first shown, enabled and empty field after the focused one. */
  public void selectNextField()
  {
    for (int i = entityFields.indexOf(focusedField) + 1; i < entityFields.size(); i++)
    {
      EntityFileldTS ef = entityFields.get(i);
      if (ef.isEnabled() && ef.getLabelButton().isShowing() && ef.getDataObject() == null)
      {
        ef.setFocused(true);
        setFocusedField(ef);
        return;
      }
    }
  }

  /** Whether the keypad's letters are shown in panelKeypadLetters. */
  public boolean isPanelLettersShown()
  {
    return false;
  }

  public void addKeyadNumeric(KeypadNumeric keypad)
  {
    if (panelKeypad != null)
    {
      panelKeypad.add(keypad);
    }
    if (panelKeypadLetters != null && isPanelLettersShown())
    {
      panelKeypadLetters.addComponent(keypad.getPanelLetters(), 1, 1);
    }
    if (focusedField != null)
    {
      setFocusedField(focusedField);
    }
    revalidate();
    repaint();
  }

  public void removeKeyadNumeric(KeypadNumeric keypad)
  {
    if (panelKeypad != null)
    {
      panelKeypad.remove(keypad);
    }
    if (panelKeypadLetters != null)
    {
      panelKeypadLetters.remove(keypad.getPanelLetters());
    }
  }

  /** Batches may be created unless the program is opened read-only. */
  protected boolean isAllowedToCreateBatch()
  {
    return getDialogInfo() == null || !getDialogInfo().isReadOnly();
  }
}

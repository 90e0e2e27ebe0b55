package obvatia.swing.button;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.util.ABSResourceBundle;

/**
 * A from / to pair of fields of a form's selection (dialogInfo) with an "All" check box (selected: no restriction,
 * the fields are not used).
 */
public abstract class JABSFromToComponent<T extends JComponent>
{
  protected final transient ABSResourceBundle res = ABSResourceBundle.getBundle("JABSFromToComponent_Res");
  private final JLabel label;
  private final JLabel lblTo = new JLabel(res.getString("lblTo"));
  private final JABSCheckBox cbAll = new JABSCheckBox(res.getString("cbAll"));
  private final T fromComponent;
  private final T toComponent;

  protected JABSFromToComponent(DTODialogInfo dialogInfo, String labelText, T fromComponent, T toComponent)
  {
    label = new JLabel(labelText);
    this.fromComponent = fromComponent;
    this.toComponent = toComponent;
    cbAll.addActionListener(e -> {
      fromComponent.setEnabled(!cbAll.isSelected());
      toComponent.setEnabled(!cbAll.isSelected());
    });
  }

  protected abstract String getText(T component);

  protected abstract void setText(T component, String text);

  /** The from value is after the to value. */
  protected abstract boolean isFromAfterTo();

  public T getFromComponent()
  {
    return fromComponent;
  }

  public T getToComponent()
  {
    return toComponent;
  }

  public JABSCheckBox getCbAll()
  {
    return cbAll;
  }

  public boolean isCbAllSelected()
  {
    return cbAll.isSelected();
  }

  /** No restriction: "All" selected, the fields empty. */
  public void fillDefaults()
  {
    setText(fromComponent, "");
    setText(toComponent, "");
    cbAll.setSelected(true);
    fromComponent.setEnabled(false);
    toComponent.setEnabled(false);
  }

  /** A from value entered while the to field is empty is also the to value. */
  public void linkFromToField()
  {
    fromComponent.addFocusListener(new FocusAdapter()
    {
      @Override
      public void focusLost(FocusEvent e)
      {
        if (getText(toComponent).isEmpty())
          setText(toComponent, getText(fromComponent));
      }
    });
  }

  /** The message why the range is invalid, or null. */
  public String getInvalidErrMsg()
  {
    return !cbAll.isSelected() && isFromAfterTo() ? res.getString("msgFromAfterTo") : null;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    fromComponent.addPropertyChangeListener(listener);
    toComponent.addPropertyChangeListener(listener);
  }

  /** Label, from field, "to", to field and "All" in columns 1 to 5 of the line. */
  public void addToPanel(ABSGridBagPanel panel, int line)
  {
    panel.addComponent(label, line, 1);
    panel.addComponent(fromComponent, line, 2);
    panel.addComponent(lblTo, line, 3);
    panel.addComponent(toComponent, line, 4);
    panel.addComponent(cbAll, line, 5);
  }
}

package obvatia.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A whole-number field with up/down arrows between a minimum and a maximum. */
public class JABSSpinField extends JSpinner
{
  private static final long serialVersionUID = 1L;

  private boolean notNull;

  public JABSSpinField()
  {
    super(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
  }

  public void setMinMaxValues(int min, int max)
  {
    setModel(new SpinnerNumberModel(min, min, max, 1));
  }

  public int getIntValue()
  {
    return ((Number) getValue()).intValue();
  }

  /** Back to the minimum. */
  public void clearField()
  {
    setValue(((SpinnerNumberModel) getModel()).getMinimum());
  }

  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }
}

package obvatia.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A whole-number field with spin arrows between a minimum and a maximum. */
public class JABSSpinField extends JSpinner
{
  private static final long serialVersionUID = 1L;

  private final SpinnerNumberModel numberModel = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
  private boolean notNull;

  public JABSSpinField()
  {
    setModel(numberModel);
  }

  /** The bounds; a value outside them becomes the minimum. */
  public void setMinMaxValues(int min, int max)
  {
    numberModel.setMinimum(min);
    numberModel.setMaximum(max);
    if (getIntValue() < min || getIntValue() > max)
      setValue(min);
  }

  public void setSpinStep(int step)
  {
    numberModel.setStepSize(step);
  }

  public void setIntValue(int value)
  {
    setValue(value);
  }

  public int getIntValue()
  {
    return ((Number) getValue()).intValue();
  }

  /** Back to the minimum. */
  public void clearField()
  {
    setValue(numberModel.getMinimum());
  }

  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }
}

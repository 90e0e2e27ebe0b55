package obvatia.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A whole-number field with spin arrows between a minimum and a maximum. */
public class JABSSpinField extends JSpinner
{
  private static final long serialVersionUID = 1L;

  private final SpinnerNumberModel numberModel = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);

  public JABSSpinField()
  {
    setModel(numberModel);
  }

  public void setMinMaxValues(int min, int max)
  {
    numberModel.setMinimum(min);
    numberModel.setMaximum(max);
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
}

package obvatia.bl.garment;

/** A flag with the options a dialog has for it: whether it is shown and whether it must be confirmed. */
public class FlagOptions extends Flag
{
  private static final long serialVersionUID = 1L;

  private boolean show;
  private boolean confirm;
  private int dialogType;

  public boolean isShow()
  {
    return show;
  }

  public boolean isConfirm()
  {
    return confirm;
  }

  /** The program (dialog type) the options are for. */
  public int getDialogType()
  {
    return dialogType;
  }

  public void setShow(boolean show)
  {
    this.show = show;
  }
}

package obvatia.ts;

/**
 * Touchscreen button showing the Up arrow.
 */
public class ButtonUp extends ButtonTS
{
  public ButtonUp()
  {
    setIconResource("/obvatia/ts/icons/Up.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}

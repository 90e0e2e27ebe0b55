package obvatia.ts;

/**
 * Touchscreen button showing the Down arrow.
 */
public class ButtonDown extends ButtonTS
{
  public ButtonDown()
  {
    setIconResource("/obvatia/ts/icons/Down.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}

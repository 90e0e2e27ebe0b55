package obvatia.ts;

/**
 * Touchscreen button for page down.
 */
public class ButtonPgDn extends ButtonTS
{
  public ButtonPgDn()
  {
    setIconResource("/obvatia/ts/icons/PageDown.gif");
    setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
  }
}

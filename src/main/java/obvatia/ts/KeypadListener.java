package obvatia.ts;

/**
 * Receives the text confirmed on a KeypadNumeric.
 */
public interface KeypadListener
{
  public void keypadTextEntered(String keypadText);
}

package obvatia.ts.pwb;

/**
 * Listener of the keypad of a PWB program: told each time a keypad button is pressed.
 */
public interface IKeyPadListener
{
  void actionCalled();
}

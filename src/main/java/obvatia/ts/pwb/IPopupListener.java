package obvatia.ts.pwb;

/** Told when a popup dialog was closed with its action done. */
public interface IPopupListener
{
  void popupClosedOk();
}

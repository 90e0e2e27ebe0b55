package obvatia.ts.pwb;

/** Told when a popup dialog is closed with its action done. */
public interface IPopupListener
{
  void popupClosedOk();
}

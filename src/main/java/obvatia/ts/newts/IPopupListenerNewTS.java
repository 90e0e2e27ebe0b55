package obvatia.ts.newts;

/** Hears that a popup closed with OK. */
public interface IPopupListenerNewTS
{
  void popupClosedOk();
}

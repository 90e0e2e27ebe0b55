package obvatia.swing;

/** A data-entry field that knows whether it must be filled and whether it is. */
public interface ABSDataEntryField
{
  boolean isNotNull();

  boolean isFilled();
}

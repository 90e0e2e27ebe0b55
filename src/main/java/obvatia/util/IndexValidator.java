package obvatia.util;

/** Decides whether a row of a grid (its model index) may be selected. */
public interface IndexValidator
{
  boolean validate(int index);
}

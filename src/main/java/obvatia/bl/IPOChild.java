package obvatia.bl;

/** A child business object shown as a row of its parent's grid. */
public interface IPOChild
{
}

package obvatia.swing;

/** A search field that finds an object only by its exact code. */
public interface IExclusiveSearch
{
}

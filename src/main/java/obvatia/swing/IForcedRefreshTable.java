package obvatia.swing;

/** Marks a grid that a parent form refreshes by force. */
public interface IForcedRefreshTable
{
}

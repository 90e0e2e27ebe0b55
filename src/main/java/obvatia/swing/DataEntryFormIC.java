package obvatia.swing;

import obvatia.bl.PersistentObject;

/** A data-entry form a table panel opens for one of its rows. */
public interface DataEntryFormIC
{
  /** Opens the form in the mode (1 add, 2 modify, 3 view, 4 duplicate) for the table's selected row; true when saved. */
  boolean actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPO);

  boolean actionDestroy();

  void setParentObject(PersistentObject parentObject);

  PersistentObject getParentObject();

  void setAccessLevel(int accessLevel);

  int getAccessLevel();
}

package obvatia.scan.multiread.view.table;

import java.util.Collection;

import obvatia.util.SelectionCriteria;

/** The table of what a multi-read batch read. */
public interface IMultiReadBatchContentsTable
{
  /** Takes the object the batch is read for (null: none). */
  void init(Object o);

  void populate();

  void clearTable();

  Collection getCollection(SelectionCriteria criteria) throws Exception;
}

package obvatia.scan.multiread.view.table;

import java.util.Collection;

import obvatia.util.SelectionCriteria;

/** The table of why reads of a multi-read batch were rejected. */
public interface IMultiReadExceptionReasonInfoTable
{
  void populate();

  void clearTable();

  Collection getCollection(SelectionCriteria criteria) throws Exception;
}

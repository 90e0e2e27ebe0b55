package obvatia.bl.product;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

/** The application server's manager of products and weighing categories. */
public interface ProductMgr
{
  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;
}

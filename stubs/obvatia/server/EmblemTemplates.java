package obvatia.server;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.IPriceParent;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;

/**
 * Stand-in for the application server: the emblem templates of the garment and contract managers. A template comes
 * with its stored lines and functions and the total of its active lines' prices; prices are those the stored object holds.
 */
final class EmblemTemplates
{
  private EmblemTemplates()
  {
  }

  /** The template with its lines, functions and emblem total. */
  static <T extends EmblemTemplate> T fill(DataStore store, T et)
  {
    List<EmblemTemplateLine> lines = store.getAll(EmblemTemplateLine.class, null).stream()
        .filter(l -> l.getEmblemTemplate() != null && l.getEmblemTemplate().getID() == et.getID()).collect(Collectors.toList());
    et.setAllEmblems(lines);
    et.setWearerFunctionList(store.getAll(EmblemTemplateFunction.class, null).stream()
        .filter(f -> f.getEmblemTemplate() != null && f.getEmblemTemplate().getID() == et.getID()).collect(Collectors.toList()));
    et.setTotalAmountEmblems(lines.stream().filter(l -> l.isActive() && l.getPrice() != null)
        .mapToDouble(l -> l.getPrice().getPrice() * l.getQtyPerGarment()).sum());
    return et;
  }

  /** The work order lines ordering emblems of the line (of any line of the template when template). */
  static boolean usedByWorkOrder(DataStore store, long id, boolean template)
  {
    for (WorkOrder wo : store.getAll(WorkOrder.class, null))
      for (WorkOrderLine wol : wo.getLines())
        if (wol.getEmblemTemplateLine() != null && (template
            ? wol.getEmblemTemplateLine().getEmblemTemplate().getID() == id : wol.getEmblemTemplateLine().getID() == id))
          return true;
    return false;
  }

  /** Deletes the template with its lines and functions. */
  static void delete(DataStore store, EmblemTemplate et)
  {
    fill(store, et);
    for (EmblemTemplateLine line : et.getAllEmblems())
      store.delete(line.getClass(), line.getID());
    for (EmblemTemplateFunction f : et.getWearerFunctionList())
      store.delete(EmblemTemplateFunction.class, f.getID());
    store.delete(et.getClass(), et.getID());
  }

  /** The stored object's price of the type (a new object has none). */
  static GenericPrice findPrice(DataStore store, int type, IPriceParent po)
  {
    IPriceParent stored = store.find(po.getClass(), ((obvatia.bl.PersistentObject) po).getID());
    return stored == null ? null : stored.getCurrentPrice(type);
  }

  /** All the stored object's prices of the type. */
  static ArrayList<GenericPrice> getAllPrices(DataStore store, int type, IPriceParent po)
  {
    IPriceParent stored = store.find(po.getClass(), ((obvatia.bl.PersistentObject) po).getID());
    return stored == null || stored.getAllPrices(type) == null ? new ArrayList<GenericPrice>() : new ArrayList<GenericPrice>(stored.getAllPrices(type));
  }
}

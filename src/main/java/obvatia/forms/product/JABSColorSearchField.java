/*
 * Turns the code typed in a text field into an emblem colour. Each call to getPersistentObject,
 * and so each isFilled, asks the product manager for colours with that code and checks the first
 * one against the filters. The filter setters only store flags that passes reads, so they change
 * nothing until the next lookup. A caller shows a colour with setPersistentObject, which writes
 * just its code.
 */
package obvatia.forms.product;

import java.util.List;

import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Color;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The field in which the user enters an emblem colour by its code; only colours passing the filters are found. */
public class JABSColorSearchField extends JTextField implements obvatia.swing.ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  /**
   * Stored and reported only; this field never checks it.
   */
  private boolean notNull;
  private boolean onlyCustomColor;
  private boolean company;
  private boolean name;
  private boolean other;
  private boolean title;
  /**
   * A value of 0 turns the definition filter off.
   */
  private int emblemDefinition;

  public JABSColorSearchField(DTODialogInfo dialogInfo)
  {
    super(10);
    this.dialogInfo = dialogInfo;
  }

  /** The colour whose code the field holds, or null. */
  public PersistentObject getPersistentObject()
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("code", 1, getText().trim(), 9);
      List<Color> colors = ProxyAppServer.getInstance().getProductMgr(dialogInfo).genericGetAll(sc, Color.class);
      // Only the first colour with the code is tested, so a failing first match gives null even if
      // a later colour would pass.
      return colors.isEmpty() || !passes(colors.get(0)) ? null : colors.get(0);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      // A server error gives null, the same result as no colour found.
      return null;
    }
  }

  private boolean passes(Color c)
  {
    // Every flag that is set must hold. Example: with definition filter 1, a colour of definition
    // 1 or 3 passes and one of definition 2 fails; with filter 0 every colour passes this test.
    return (!onlyCustomColor || c.isCustomColor()) && (!company || c.isUsedForEmblemTypeCompany())
        && (!name || c.isUsedForEmblemTypeName()) && (!other || c.isUsedForEmblemTypeOther())
        && (!title || c.isUsedForEmblemTypeTitle())
        && (emblemDefinition == 0 || c.getUsedForEmblemDefinition() == emblemDefinition || c.getUsedForEmblemDefinition() == 3);
  }

  public void setPersistentObject(PersistentObject color)
  {
    setText(color == null ? "" : ((Color) color).getCode());
  }

  public boolean isFilled()
  {
    return getPersistentObject() != null;
  }

  public void clearField()
  {
    setText("");
  }

  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public void setFilterOnCustomColor(boolean onlyCustomColor)
  {
    this.onlyCustomColor = onlyCustomColor;
  }

  /** Colours of the definition (1 predefined product, 2 user defined; colours for both are 3). */
  public void setFilterOnEmblemDefinition(int emblemDefinition)
  {
    this.emblemDefinition = emblemDefinition;
  }

  public void clearFiltersOnEmblemType()
  {
    // Resets only the four type flags; the custom-colour and definition filters stay as they were.
    company = name = other = title = false;
  }

  public void setFilterOnEmblemTypeCompany(boolean filter)
  {
    company = filter;
  }

  public void setFilterOnEmblemTypeName(boolean filter)
  {
    name = filter;
  }

  public void setFilterOnEmblemTypeOther(boolean filter)
  {
    other = filter;
  }

  public void setFilterOnEmblemTypeTitle(boolean filter)
  {
    title = filter;
  }
}

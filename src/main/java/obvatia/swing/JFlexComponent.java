/*
 * Loads one table's free-field definitions from the configuration server and builds a labelled
 * text field for each of them. Values move between these fields and an object by reflection on its
 * getFlexFieldN and setFlexFieldN methods, where N is the definition's field number. initialize
 * must run first, because validateObject and the mapping methods pair each definition with its
 * field by index.
 */
package obvatia.swing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.configuration.FlexFieldDefinition;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The free fields defined for a table, shown and edited on an object with getFlexFieldN/setFlexFieldN. */
public class JFlexComponent
{
  private final DTODialogInfo dialogInfo;
  private final String tableName;
  /**
   * Position i of definitions matches position i of fields, since initialize fills both lists in
   * the same loop.
   */
  private final List<FlexFieldDefinition> definitions = new ArrayList<FlexFieldDefinition>();
  private final List<JTextField> fields = new ArrayList<JTextField>();

  public JFlexComponent(DTODialogInfo dialogInfo, String tableName)
  {
    this.dialogInfo = dialogInfo;
    this.tableName = tableName;
  }

  /** A panel with a labelled field per defined free field; null when the table has none. */
  public JPanel initialize()
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("tableName", SelectionCriteria.EQUAL, tableName, SelectionCriteria.AND);
    try
    {
      // If the server call fails, the error is reported and, with no definitions loaded, null is
      // returned as for a table without free fields.
      definitions.addAll(ProxyAppServer.getInstance().getConfigurationMgr(dialogInfo).genericGetAll(sc, FlexFieldDefinition.class));
    }
    catch (obvatia.exceptions.ServerArchipelException ex)
    {
      obvatia.util.ExceptionHandler.handle(ex);
    }
    if (definitions.isEmpty())
      return null;
    // Sorting by field number sets the row order, so numbers 3, 1, 2 end up on rows 1, 2, 3.
    definitions.sort(Comparator.comparingInt(FlexFieldDefinition::getFieldNumber));
    ABSGridBagPanel panel = new ABSGridBagPanel(dialogInfo);
    for (FlexFieldDefinition d : definitions)
    {
      JTextField field = new JTextField();
      field.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
      fields.add(field);
      panel.addComponent(new JLabel(d.getLabel()), fields.size(), 1);
      panel.addComponent(field, fields.size(), 2);
    }
    return panel;
  }

  /** Whether every mandatory free field is filled (else it says so). */
  public boolean validateObject()
  {
    // Stops at the first empty mandatory field, and text made only of spaces counts as empty
    // because of trim.
    for (int i = 0; i < definitions.size(); i++)
      if (definitions.get(i).isMandatory() && fields.get(i).getText().trim().isEmpty())
      {
        JOptionPane.showMessageDialog(fields.get(i), definitions.get(i).getLabel() + ": "
            + ABSResourceBundle.getBundle("JABSTablePanel_Res").getString("msgMandatory"));
        return false;
      }
    return true;
  }

  public void mapObjectToScreen(Object o)
  {
    for (int i = 0; i < definitions.size(); i++)
      fields.get(i).setText((String) call(o, "getFlexField" + definitions.get(i).getFieldNumber()));
  }

  public void mapScreenToObject(Object o)
  {
    for (int i = 0; i < definitions.size(); i++)
      call(o, "setFlexField" + definitions.get(i).getFieldNumber(), fields.get(i).getText());
  }

  /**
   * Takes a public method whose name and argument count match, without looking at parameter types;
   * for example setFlexField3 called with one argument. No match throws IllegalArgumentException,
   * and reflection failures are rethrown as IllegalStateException.
   */
  private static Object call(Object o, String method, Object... args)
  {
    try
    {
      for (java.lang.reflect.Method m : o.getClass().getMethods())
        if (m.getName().equals(method) && m.getParameterCount() == args.length)
          return m.invoke(o, args);
      throw new IllegalArgumentException(o.getClass().getSimpleName() + " has no " + method);
    }
    catch (ReflectiveOperationException ex)
    {
      throw new IllegalStateException(ex);
    }
  }
}

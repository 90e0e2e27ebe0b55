/*
 * Lets the user type an employee number into an editable combo box and looks it up through the
 * plant manager on the server. getPersistentObjectForCode does the lookup and returns the result
 * without storing it. A caller stores a chosen employee with setPersistentObject, and
 * getPersistentObject and isFilled then report that employee. With asterisks allowed,
 * setPersistentObject shows "*" instead of the number, and a lookup of "*" reads the number back
 * from the editor's saved secret value. The filter flag narrows the lookup to active employees of
 * the workstation's plant who carry this field's dialog code.
 */
package obvatia.forms.plant;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.plant.Employee;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The field in which the user enters an employee by number ("*" with asterisks allowed: the saved secret number). */
public class JABSEmployeeSearchField extends JComboBox<Object> implements obvatia.swing.ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private final String dialogCode;
  /**
   * Set only by setPersistentObject. The lookup method never writes it, so typing a number alone
   * leaves isFilled false.
   */
  private PersistentObject persistentObject;
  private boolean allowAsterix;
  /**
   * True by default, so a failed lookup shows a not-found message unless a caller turns it off.
   */
  private boolean showErrorMessage = true;
  private boolean notNull;
  private boolean filterForActivePlantAndDialog;

  public JABSEmployeeSearchField(DTODialogInfo dialogInfo, String dialogCode)
  {
    this.dialogInfo = dialogInfo;
    this.dialogCode = dialogCode;
    // The editor component is a JABSStringTextField so that getPersistentObjectForCode can cast it
    // and read its saved secret value.
    setEditor(new BasicComboBoxEditor()
    {
      @Override
      protected JTextField createEditorComponent()
      {
        return new JABSStringTextField();
      }
    });
    setEditable(true);
  }

  public String getText()
  {
    return String.valueOf(getEditor().getItem());
  }

  /** The employee with the number (with the filter: active, of the workstation's plant, allowed in the dialog), or null. */
  public PersistentObject getPersistentObjectForCode(String code)
  {
    // Only an exact "*" is swapped; any other text, asterisks included, is searched as typed.
    String number = allowAsterix && "*".equals(code)
        ? ((JABSStringTextField) getEditor().getEditorComponent()).getSavedSecretValue() : code;
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("employeeNumber", SelectionCriteria.EQUAL, number, SelectionCriteria.AND);
      // Active state and plant are narrowed on the server, but the dialog code can only be checked
      // per employee in the loop below.
      if (filterForActivePlantAndDialog)
      {
        sc.addCondition("active", SelectionCriteria.EQUAL, Boolean.TRUE, SelectionCriteria.AND);
        sc.addCondition("PLANT_ID", SelectionCriteria.EQUAL, Long.valueOf(ABSSettings.getWorkstationSettings().getPlant().getID()),
            SelectionCriteria.AND);
      }
      // The first employee in the server's order that passes is returned; without the filter that
      // is simply the first with the number. When filtering, employees whose dialog codes are null
      // are skipped.
      for (Employee e : ProxyAppServer.getInstance().getPlantMgr(dialogInfo).genericGetAll(sc, Employee.class))
        if (!filterForActivePlantAndDialog || e.getDialogCodes() != null && e.getDialogCodes().contains(dialogCode))
          return e;
      // Reached only when no employee passes. A server error goes to the exception handler instead
      // and shows no not-found message.
      if (showErrorMessage)
        JOptionPane.showMessageDialog(this, ABSResourceBundle.getBundle("Employee_Res").getString("msgEmployeeNotFound"));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    return null;
  }

  public PersistentObject getPersistentObject()
  {
    return persistentObject;
  }

  /** Shows the employee's number (an asterisk with asterisks allowed). */
  public void setPersistentObject(PersistentObject employee)
  {
    persistentObject = employee;
    // Null clears the editor to an empty text.
    getEditor().setItem(employee == null ? "" : allowAsterix ? "*" : ((Employee) employee).getEmployeeNumber());
  }

  public void setAllowAsterix(boolean allowAsterix)
  {
    this.allowAsterix = allowAsterix;
  }

  /** Whether the list of employees can be opened: the field has none here (the number is typed). */
  public void setSearchable(boolean searchable)
  {
  }

  public void setShowErrorMessage(boolean showErrorMessage)
  {
    this.showErrorMessage = showErrorMessage;
  }

  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public boolean isFilled()
  {
    return persistentObject != null;
  }

  public void setFilterForActivePlantAndDialog(boolean filter)
  {
    filterForActivePlantAndDialog = filter;
  }
}

package obvatia.swing;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A search field: Enter looks up the object with the code typed; the list, on opening, shows the objects to pick. */
public abstract class JABSSearchField extends JComboBox<Object>
{
  private static final long serialVersionUID = 1L;

  protected ABSResourceBundle res1 = ABSResourceBundle.getBundle("Dialog_Res");
  /** The object found or picked. */
  protected PersistentObject po;
  /** Whether codes hold digits only (see validateOnlyDigits). */
  protected boolean onlyDigits;
  private final DTODialogInfo dialogInfo;

  public JABSSearchField(DTODialogInfo dialogInfo)
  {
    this.dialogInfo = dialogInfo;
    setEditable(true);
    setEditor(new BasicComboBoxEditor()
    {
      @Override
      protected JTextField createEditorComponent()
      {
        return new JABSTextField();
      }
    });
    getEditor().addActionListener(e -> po = getPersistentObjectForCode(String.valueOf(getEditor().getItem())));
    addItemListener(e -> {
      if (e.getItem() instanceof PersistentObject)
        po = (PersistentObject) e.getItem();
    });
    addPopupMenuListener(new PopupMenuListener()
    {
      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e)
      {
        try
        {
          addRowsInTableModelForCondition(new SelectionCriteria());
        }
        catch (Exception ex)
        {
          ExceptionHandler.handle(ex);
        }
      }

      @Override
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
      {
      }

      @Override
      public void popupMenuCanceled(PopupMenuEvent e)
      {
      }
    });
  }

  /** The object with the code, or null. */
  public abstract PersistentObject getPersistentObjectForCode(String code);

  /** Fills the list with the objects meeting the criteria. */
  public abstract void addRowsInTableModelForCondition(SelectionCriteria sc) throws Exception;

  /** Puts the objects into the list. */
  public void setDataArrayNoRemoteDataContainer(ArrayList<? extends PersistentObject> data)
  {
    removeAllItems();
    for (PersistentObject o : data)
      addItem(o);
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public String getErrorMessageNotFound()
  {
    return res1.getString("msgNot_found");
  }

  /** False if the field takes digits only and the code holds something else. */
  protected boolean validateOnlyDigits(String code)
  {
    return !onlyDigits || code.chars().allMatch(Character::isDigit);
  }
}

package obvatia.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import java.awt.Frame;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.proxy.ProxyAppServer;

/**
 * The fields of one business object on screen: the constructor injects the annotated settings and licence flags,
 * then builds the screen (jbInit); the data-entry form around it loads, creates, stores and removes the object.
 */
public abstract class JABSPresentationObjectGeneric<T extends PersistentObject> extends JPanel
{
  private static final long serialVersionUID = 1L;

  /** Modes. */
  public static final int MODE_ADD = 1;
  public static final int MODE_MODIFY = 2;
  public static final int MODE_VIEW = 3;
  public static final int MODE_DUPLICATE = 4;

  private final DTODialogInfo dialogInfo;
  protected T currentObject;
  private int mode;
  private int accessLevel;
  private DataEntryFormIC parentDataEntryForm;
  private JComponent parentPresentationObject;
  private boolean somethingChanged;
  private Frame parentFrame;
  /** The parent object of the data-entry dialog a table panel is building (its presentation object's parent). */
  static PersistentObject parentObjectInBuilding;

  public JABSPresentationObjectGeneric(DTODialogInfo dialogInfo)
  {
    this.dialogInfo = dialogInfo;
    // Read-only dialogs get access level 1; 0 is full access.
    accessLevel = dialogInfo != null && dialogInfo.isReadOnly() ? 1 : 0;
    // Settings are injected before jbInit so that jbInit can use them. Both run inside this
    // constructor, before the subclass's field initializers: a subclass field with an initializer
    // would overwrite the injected value or the component jbInit created.
    setSystemSettingsAndModules();
    jbInit();
  }

  public JABSPresentationObjectGeneric(DTODialogInfo dialogInfo, int mode)
  {
    this(dialogInfo);
    // Set after jbInit, so jbInit sees mode 0.
    this.mode = mode;
  }

  public JABSPresentationObjectGeneric(DTODialogInfo dialogInfo, DataEntryFormIC parentDataEntryForm)
  {
    this(dialogInfo);
    this.parentDataEntryForm = parentDataEntryForm;
  }

  /** Puts the system settings and licence flags into the fields annotated for them. */
  protected void setSystemSettingsAndModules()
  {
    // Scans from the concrete class upwards and stops before this class, so private fields of
    // every subclass level are found.
    for (Class<?> c = getClass(); c != JABSPresentationObjectGeneric.class; c = c.getSuperclass())
    {
      for (Field f : c.getDeclaredFields())
      {
        SystemSettingValue setting = f.getAnnotation(SystemSettingValue.class);
        LicenseModuleAvailable module = f.getAnnotation(LicenseModuleAvailable.class);
        // A field with both annotations gets the licence flag.
        if (setting == null && module == null)
          continue;
        f.setAccessible(true);
        try
        {
          ProxyAppServer server = ProxyAppServer.getInstance();
          // A licence flag needs a boolean field; a setting goes by the field's type (int,
          // boolean, anything else must accept a String).
          if (module != null)
            f.setBoolean(this, server.hasModule(module.module()));
          else if (f.getType() == int.class)
            f.setInt(this, server.getIntegerSettingValue(setting.settingCode()));
          else if (f.getType() == boolean.class)
            f.setBoolean(this, server.getBooleanSettingValue(setting.settingCode()));
          else
            f.set(this, server.getStringSettingValue(setting.settingCode()));
        }
        catch (IllegalAccessException ex)
        {
          // Unchecked, so the constructors declare no exception.
          throw new IllegalStateException(ex);
        }
      }
    }
  }

  protected abstract void jbInit();

  protected abstract void mapObjectToScreen(T po);

  /** Puts the screen's values into the object (a read-only screen has none). */
  protected void mapScreenToObject(T po)
  {
  }

  /** The object with the ID, as the server's generic load gives it (the object's class is that of the current one). */
  public PersistentObject load(long id) throws Exception
  {
    // Needs a current object, whose class decides what is loaded.
    return ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericLoad(id, currentObject.getClass());
  }

  public void create() throws Exception
  {
    // The ID the server assigns is written back, so the object counts as stored afterwards.
    currentObject.setID(ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericCreate(currentObject));
  }

  public void store() throws Exception
  {
    ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericUpdate(currentObject);
  }

  public void remove() throws Exception
  {
    ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericDelete(currentObject.getID(), currentObject.getClass());
  }

  /** After a data-entry dialog of one of the screen's child tables closed. */
  public void childDialogClosed()
  {
  }

  /** Whether the screen's values may be stored. */
  protected boolean validateObject()
  {
    return true;
  }

  /** The object the screen shows, shown on the screen. */
  @SuppressWarnings("unchecked")
  public void setCurrentObject(PersistentObject po)
  {
    // Unchecked: an object of another class fails only where the subclass uses it as T.
    currentObject = (T) po;
    mapObjectToScreen(currentObject);
  }

  public T getCurrentObject()
  {
    return currentObject;
  }

  /** The object the screen shows (its values are put in on saving). */
  public T getObject()
  {
    return currentObject;
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public int getMode()
  {
    return mode;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  public boolean isAddMode()
  {
    // A duplicate is stored as a new object, like an added one.
    return mode == MODE_ADD || mode == MODE_DUPLICATE;
  }

  public boolean isModifyMode()
  {
    return mode == MODE_MODIFY;
  }

  public int getAccessLevel()
  {
    return accessLevel;
  }

  public void setAccessLevel(int accessLevel)
  {
    this.accessLevel = accessLevel;
  }

  public DataEntryFormIC getParentDataEntryForm()
  {
    return parentDataEntryForm;
  }

  public void setParentDataEntryForm(DataEntryFormIC parentDataEntryForm)
  {
    this.parentDataEntryForm = parentDataEntryForm;
  }

  /** The object of the form this one belongs to, or null. */
  public PersistentObject getParentObject()
  {
    // Without a parent form, the object a table panel publishes while it builds its dialog;
    // outside that build, null.
    return parentDataEntryForm == null ? parentObjectInBuilding : parentDataEntryForm.getParentObject();
  }

  public JComponent getParentPresentationObject()
  {
    return parentPresentationObject;
  }

  public void setParentPresentationObject(JComponent parentPresentationObject)
  {
    this.parentPresentationObject = parentPresentationObject;
  }

  /** Marks that the object was changed (in a dialog of its own) and must be saved. */
  public void setSomethingChanged(boolean somethingChanged)
  {
    this.somethingChanged = somethingChanged;
  }

  public boolean isSomethingChanged()
  {
    return somethingChanged;
  }

  /** Marks that saving changed data beyond the object; the grids here show the server's rows again on their own. */
  public void setExternalDataChanged(boolean externalDataChanged)
  {
  }

  public Frame getParentFrame()
  {
    // A frame set explicitly wins; otherwise the nearest Frame ancestor, null while the panel is
    // in none.
    return parentFrame != null ? parentFrame : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
  }

  public void setParentFrame(Frame parentFrame)
  {
    this.parentFrame = parentFrame;
  }

  /** The component that gets the focus when the form opens in the mode. */
  public JComponent getFocusedComponent(int mode)
  {
    return null;
  }

  /** The components of the screen, in order. */
  public ArrayList<Component> getControls()
  {
    ArrayList<Component> controls = new ArrayList<Component>();
    addControls(this, controls);
    return controls;
  }

  /**
   * Depth first, each container before its children: a panel holding a field lists the panel, then
   * the field.
   */
  private static void addControls(Container c, ArrayList<Component> controls)
  {
    for (Component child : c.getComponents())
    {
      controls.add(child);
      if (child instanceof Container)
        addControls((Container) child, controls);
    }
  }

  /** The screen closes (the forms' presentation objects release what they hold). */
  public void actionDestroy()
  {
  }
}

package obvatia.forms;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSDescriptionsGrid;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

/** The presentation of an object with a code and a description per language; subclasses lay out and map the fields. */
public abstract class JPOCodeMLDescription extends JABSPresentationObject implements PropertyChangeListener
{
  private static final long serialVersionUID = 1L;

  protected JLabel lblCode;
  protected JABSStringTextField txtCode;
  protected JLabel lblDescription;
  protected JABSDescriptionField txtDescription;
  protected JABSDescriptionsGrid descriptionsGrid;

  public JPOCodeMLDescription(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  /** Creates the code and description fields and the grid of the other languages' descriptions. */
  protected void initialize()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("JABSTablePanel_Res");
    lblCode = new JLabel(res.getString("colCode"));
    txtCode = new JABSStringTextField();
    lblCode.setLabelFor(txtCode);
    lblDescription = new JLabel(res.getString("colDescription"));
    txtDescription = new JABSDescriptionField();
    lblDescription.setLabelFor(txtDescription);
    descriptionsGrid = new JABSDescriptionsGrid(getDialogInfo());
  }

  public void setDescriptionLength(int descriptionLength)
  {
    txtDescription.setNoOfChars(descriptionLength);
    descriptionsGrid.setDescriptionLength(descriptionLength);
  }

  /** Whether the fields may be changed: full access, not viewing. */
  protected boolean canEnable()
  {
    return getAccessLevel() == 0 && getMode() != MODE_VIEW;
  }

  protected void mapObjectToScreen(PersistentObject po)
  {
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
  }
}

/*
 * Edits an image record: its code, its description and the picture file. Create, load, update and
 * delete go through the garment manager's generic calls. The file path is typed in or picked with
 * a browse button; validateObject requires a code and an existing file, and mapScreenToObject then
 * reads the whole file into the image data and keeps the path as the file name. In add mode the
 * image type is copied from the parent form's parent object, so new images belong to the type that
 * grid is showing.
 */
package obvatia.forms.garment;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Image;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/** An image: code, description and the picture file it is read from; a new one gets the type the grid shows. */
public final class JImage extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res;
  private JTextField txtCode;
  private JTextField txtDescription;
  private JTextField txtFile;

  public JImage(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    setCurrentObject(new Image());
  }

  public void create() throws Exception
  {
    getCurrentObject().setID(ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericCreate(getCurrentObject()));
  }

  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericLoad(id, Image.class);
  }

  public void store() throws Exception
  {
    ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }

  public void remove() throws Exception
  {
    ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(), Image.class);
  }

  @Override
  protected boolean validateObject()
  {
    // The checks run in order and only the first failure is reported, e.g. an empty code gives
    // msgCodeRequired even when the file is also missing.
    String key = txtCode.getText().trim().isEmpty() ? "msgCodeRequired"
        : !new File(txtFile.getText()).isFile() ? "msgFileNotFound" : null;
    if (key == null)
      return true;
    JOptionPane.showMessageDialog(this, res.getString(key), res.getString("titleImage"), JOptionPane.ERROR_MESSAGE);
    return false;
  }

  protected void mapScreenToObject(PersistentObject po)
  {
    Image image = (Image) po;
    if (isAddMode())
      image.setImageType(((Image) getParentDataEntryForm().getParentObject()).getImageType());
    image.setCode(txtCode.getText().trim());
    image.setDescription(txtDescription.getText());
    try
    {
      // The file is read on every save, so an edited image picks up the file's current contents
      // even when the path is unchanged. A read error is rethrown unchecked because this method
      // cannot throw IOException.
      image.setImageData(Files.readAllBytes(new File(txtFile.getText()).toPath()));
    }
    catch (IOException ex)
    {
      throw new UncheckedIOException(ex);
    }
    // The path is stored as typed, without trimming, and mapObjectToScreen shows it again next
    // time.
    image.setFileName(txtFile.getText());
  }

  protected void mapObjectToScreen(PersistentObject po)
  {
    Image image = (Image) po;
    txtCode.setText(image.getCode());
    txtDescription.setText(image.getDescription());
    txtFile.setText(image.getFileName());
  }

  @Override
  public JComponent getFocusedComponent(int mode)
  {
    return txtCode;
  }

  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("Image_Res");
    txtCode = new JTextField();
    txtCode.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    txtDescription = new JTextField();
    txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    txtFile = new JTextField();
    txtFile.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    JButton btnBrowse = new JButton(res.getString("btnBrowse"));
    btnBrowse.addActionListener(e -> {
      // The chooser opens at the current path; cancelling the dialog leaves the field unchanged.
      JFileChooser chooser = new JFileChooser(txtFile.getText());
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        txtFile.setText(chooser.getSelectedFile().getPath());
    });
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    gridBagPanel.addComponent(new JLabel(res.getString("colCode")), 1, 1);
    gridBagPanel.addComponent(txtCode, 1, 2);
    gridBagPanel.addComponent(new JLabel(res.getString("colDescription")), 2, 1);
    gridBagPanel.addComponent(txtDescription, 2, 2);
    gridBagPanel.addComponent(new JLabel(res.getString("colFile")), 3, 1);
    gridBagPanel.addComponent(txtFile, 3, 2);
    gridBagPanel.addComponent(btnBrowse, 3, 3);
    setLayout(new BorderLayout());
    add(gridBagPanel, BorderLayout.CENTER);
  }
}

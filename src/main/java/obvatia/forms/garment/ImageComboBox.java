/*
 * Builds a combo box listing the images of one type, and can later narrow that list for one
 * emblem-template line. createComboBox takes the list CacheUtils holds under a key made from the
 * class name and the type, or fetches it from the garment manager and caches it, then keeps that
 * full list in the box beside the table model it shows. refresh reloads the template and resets
 * the model to the full list minus the placement images held by the template's other lines, so the
 * stored list stays whole across refreshes.
 */
package obvatia.forms.garment;

import java.util.List;
import java.util.stream.Collectors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.Image;
import obvatia.models.garment.ImageTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.CacheUtils;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of the images of one type; CacheUtils keeps its lists under this class's name. */
public class ImageComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private List<Image> images;
  private ImageTableModel model;

  public ImageComboBox(DTODialogInfo dialogInfo, IABSTableModel model)
  {
    super(dialogInfo, model);
  }

  /** The images of the type (1 emblem, 2 placement ...), from the cache while it holds them. */
  public static ImageComboBox createComboBox(DTODialogInfo dialogInfo, int imageType)
  {
    // The key carries the type, so each type is cached separately, e.g. type 2 is stored under the
    // class name followed by ".createComboBox(2)".
    String cacheName = ImageComboBox.class.getName() + ".createComboBox(" + imageType + ")";
    List<Image> images = CacheUtils.getInstance().get(cacheName);
    if (images == null)
    {
      try
      {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("imageType", 1, imageType, 9);
        images = ProxyAppServer.getInstance().getGarmentMgr(dialogInfo).genericGetAll(sc, Image.class);
        // Stored only after a successful fetch; when the fetch fails the exception is handled and
        // nothing is cached, so the next call asks the server again.
        CacheUtils.getInstance().put(cacheName, images);
      }
      catch (Exception ex)
      {
        ExceptionHandler.handle(ex);
      }
    }
    ImageTableModel model = new ImageTableModel();
    model.setDataArray(images);
    ImageComboBox cmb = new ImageComboBox(dialogInfo, model);
    cmb.images = images;
    cmb.model = model;
    return cmb;
  }

  /** Leaves out the placement images the template's other lines use. */
  public void refresh(long emblemTemplateID, long emblemTemplateLineID)
  {
    try
    {
      EmblemTemplate et = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericLoad(emblemTemplateID, EmblemTemplate.class);
      // The line being edited is excluded, so its own current image stays selectable; lines
      // without a placement image are skipped.
      List<Long> used = et.getAllEmblems().stream().filter(l -> l.getID() != emblemTemplateLineID && l.getPlacementImage() != null)
          .map(l -> l.getPlacementImage().getID()).collect(Collectors.toList());
      model.setDataArray(images.stream().filter(i -> !used.contains(i.getID())).collect(Collectors.toList()));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}

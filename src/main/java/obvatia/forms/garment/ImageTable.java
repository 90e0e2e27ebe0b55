/*
 * Lists stored image records of one type, which the user picks from a combo box in the header
 * panel. Each change of selection rebuilds the shared conditions field with an image-type filter,
 * sets a template Image of that type as the parent object and reloads the table. getCollection
 * queries the server with that field, so it follows the latest selection. Edits go through an
 * inner dialog, and deletes also drop the cache entry for the selected type.
 */
package obvatia.forms.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Image;
import obvatia.models.garment.ImageTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.CacheUtils;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ImageTable extends JABSTablePanel {
  
  /**
   * Assigned in createHeaderPanel and read in the constructor, so that method must have run before
   * the title is set.
   */
  private transient ABSResourceBundle res;
  
  private JABSOptionsComboBox cmbImageType;
  
	/**
	 * Rebuilt by actionPopulateTable on each type change; it is null until the first change.
	 */
	SelectionCriteria conditions;
  
  public ImageTable(DTODialogInfo dialogInfo, Frame f) {
    super(dialogInfo, true, 111);
    setTitle (res.getString ("titleImages")); //$NON-NLS-1$
    populate();
  }
  
  @Override
	public Collection<?> getCollection(SelectionCriteria sc) throws Exception {
    // Uses the conditions field built from the combo selection rather than the sc argument.
    return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericGetAll(conditions, Image.class);
  }

  @Override
  public void deleteRecord (long id) throws Exception {
    ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericDelete(id, Image.class);
    
    // Clears the cache entry for the currently selected type after the server delete succeeds.
    CacheUtils.getInstance().removeImageCacheForType(cmbImageType.getSelectedOption());
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception {
    return new ImageDialog(getDialogInfo(), getAccessLevel(), tableModel);
  }
  
    
  @Override
  protected IABSTableModel initTableModel() {
    return new ImageTableModel();
  }
  
  @Override
  protected TableColumnModel initTableColumnModel() {
    TableColumnModel tcm = new DefaultTableColumnModel ();
    // Widths are in pixels for model columns 0, 1 and 2.
    tcm.addColumn (new TableColumn (0, 75));
    tcm.addColumn (new TableColumn (1, 268));  
    tcm.addColumn (new TableColumn (2, 193));
    return tcm;
  }

  @Override
  protected void createHeaderPanel() {
    res = ABSResourceBundle.getBundle ("Image_Res"); //$NON-NLS-1$
    
    headerPanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
    JLabel lblImageType = new JLabel (res.getString ("lblImageType_Text")); //$NON-NLS-1$
    cmbImageType = new ImageTypeComboModel().createComboBox(getDialogInfo());
    cmbImageType.setPreferredSize (ABSGridBagPanel.LONG_2_FIELD);
    cmbImageType.setToolTipText (res.getString ("cmbImageType_ToolTipText")); //$NON-NLS-1$
    lblImageType.setLabelFor (cmbImageType);
    // The listener is registered before the first selection below, so that selection can trigger
    // the first filtered load.
    cmbImageType.addItemListener(e -> actionPopulateTable());
    cmbImageType.setSelectedIndex(0);
    
    headerPanel.add (lblImageType);
    headerPanel.add (cmbImageType);
  }
	
  
  private void actionPopulateTable() {
  	// Reuses one criteria object; resetting it stops filters from earlier selections from stacking
  	// up.
  	if (conditions == null) {
			conditions = new SelectionCriteria();
		} else {
			conditions.resetConditions();
		}
		conditions.addCondition("imageType", 1, Integer.valueOf(cmbImageType.getSelectedOption()), 9);
	
		// A blank Image carrying only the chosen type becomes the parent object before the table
		// is repopulated.
		Image image = new Image();
	  image.setImageType(cmbImageType.getSelectedOption());
	  setParentObject(image);
		populate(conditions);
  }
	
  private class ImageDialog extends JDataEntryDialog {
    public ImageDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
      super(dialogInfo, accessLevel, myModel);
      // An inner class, so it reads the outer table's bundle for its title.
      setTitleForm(ImageTable.this.res.getString("titleImage"));
    }
    @Override
    protected JABSPresentationObject createPresentationObject() {
      return new JImage(getDialogInfo());
    }
  }
  /**
   * Renders and populates the image types based on modules in the system.
   */
  public static class ImageTypeComboModel extends ABSRBBtnGroupModel {
  	/**
  	 * The combo model loads its own bundle, so it also works outside ImageTable.
  	 */
  	private ABSResourceBundle res = ABSResourceBundle.getBundle("Image_Res");
  	
  	/**
  	 * Constructor. Populates the  values based on the modules in the system.
  	 */
  	public ImageTypeComboModel() {
  		boolean hasCLEANROOMBATCHES = ProxyAppServer.getInstance().hasModule(ABSModules.CLEANROOMBATCHES);
    	boolean hasPWBREPAIR = ProxyAppServer.getInstance().hasModule(ABSModules.PWBREPAIR);
    	boolean hasCONTAINERREPAIR = ProxyAppServer.getInstance().hasModule(ABSModules.CONTAINERREPAIR);
    	// Product, placement and company stamp are always offered; repair and cleanroom add one
    	// option each. Example: only PWBREPAIR present gives 4 options with values 1, 2, 5, 6.
    	int noOfOptions = 3;
    	if (hasCLEANROOMBATCHES) {
    		noOfOptions++;
    	}
    	// Either repair module adds a single shared option, so the size check here must match the
    	// condition used when filling the arrays.
    	if(hasPWBREPAIR || hasCONTAINERREPAIR) {
    		noOfOptions++;
    	}
    	this.optionValues = new int[noOfOptions];
			this.optionText = new String[noOfOptions];
  		
			int opt = 0;
      this.optionValues[opt] = 1;
  		this.optionText[opt++] = res.getString("lblProduct");
  		this.optionValues[opt] = 2;
  		this.optionText[opt++] = res.getString("lblPlacement");
      this.optionValues[opt] = 5;
  		this.optionText[opt++] = res.getString("lblCompanyStamp");
  		
  		if(hasCONTAINERREPAIR || hasPWBREPAIR) {
  			this.optionValues[opt] = 6;
  			this.optionText[opt++] = res.getString("lblRepairType");
  		}
      
      if (hasCLEANROOMBATCHES) {
        this.optionValues[opt] = 7;
        // The last option never increments opt, since no slot follows it.
        this.optionText[opt] = res.getString("lblCleanroomPackInstructions");
      }
  	}
  }
}

/*
 * Read-only view of one sort tub. load fetches a SortTubDetailsDTO by ID from the server's scan
 * manager, and mapObjectToScreen splits it between a general info panel and a contents table.
 * jbInit creates those two components, and mapObjectToScreen uses them directly, so jbInit has to
 * run before any mapping. Create, remove, store and screen-to-object mapping are empty, so nothing
 * shown here is written back.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTubDetailsDTO;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class JSortTub extends JABSPresentationObject {
	
	private SortTubGeneralInfoPanel sortTubGeneralInfoPanel;
	private SortTubDetailsContentTable sortTubDetailsContentTable;

	public JSortTub(DTODialogInfo dialogInfo) {
		super(dialogInfo);
		// An empty DTO serves as the current object until load supplies a real one.
		setCurrentObject(new SortTubDetailsDTO());
	}

	@Override
	public void create() throws Exception {
	}

	@Override
	public PersistentObject load(long id) throws Exception {
		return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).loadSortTubDetails(id);
	}

	@Override
	public void remove() throws Exception {
	}

	@Override
	public void store() throws Exception {
	}

	@Override
	protected void mapScreenToObject(PersistentObject po) {
	}

	@Override
	protected void mapObjectToScreen(PersistentObject po) {
		// The cast relies on the object coming from load or from the initial empty DTO.
		SortTubDetailsDTO sortTubDetailsDTO = (SortTubDetailsDTO)po;
		sortTubGeneralInfoPanel.mapObjectToScreen(sortTubDetailsDTO);
		sortTubDetailsContentTable.populate(sortTubDetailsDTO.getSortTubDetailsContentDTOList());
	}
	
	private void initialize(){
		sortTubGeneralInfoPanel = new SortTubGeneralInfoPanel(getDialogInfo());
		sortTubDetailsContentTable = new SortTubDetailsContentTable(getDialogInfo());
	}

	@Override
	protected void jbInit(){
		initialize();
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(sortTubGeneralInfoPanel, BorderLayout.WEST);	
		this.setLayout(new BorderLayout());
		this.add(northPanel, BorderLayout.NORTH);		
		this.add(sortTubDetailsContentTable, BorderLayout.CENTER);
	}
}

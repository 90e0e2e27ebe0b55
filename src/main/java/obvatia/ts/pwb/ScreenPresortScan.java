/*
 * Presort scanning screen. A scanned ID code is looked up on the application server with
 * getURIforPRESORT, an unassigned item is assigned in validateURI, and processURI sends the item
 * id and the chosen scan flags to processURIforPRESORT. actionIDCodeScanned then fills the sorting
 * and batch fields from the URI. scanStart disables the Modify, Flag and Re-Label actions, and
 * scanEnd re-enables them depending on uniqueItemScanInfo. initControls must run before jbInit and
 * createToolBar, because it creates the controls they place and loads the resource bundle they
 * read.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JSortInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScreenPresortScan extends PWBGenericScanPanel{


	private ABSResourceBundle res;

	private JABSFaddingLabel[] titleGroup;

	private JSortInfo txtSortInfo;

	private JLabel lblBatch;
	private JABSRedisplayField txtBatch;

	private JLabel lblYear;
	private JABSRedisplayField txtYear;

	private JLabel lblWeek;
	private JABSRedisplayField txtWeek;

	private JLabel lblColor;
	private JABSRedisplayField txtColor;

	private JLabel lblDay;
	private JABSRedisplayField txtDay;


	private AbstractAction actionModify;
	private AbstractAction actionFlag;
	private AbstractAction actionReLabel;
	private AbstractAction actionQuit;

	private ButtonTS btnModify;

	private SimpleDateFormat dateFormat;


	public ScreenPresortScan( DTODialogInfo dialogInfo ) throws Exception {
		super( dialogInfo, 21 );

		setTitle( null );

		jbInit();

		// The same configuration list later decides, in setInitialMode, whether the ID code field
		// is enabled at all.
		idCodeField.setUniqueIdConfigurations(PWBSettings.uiConfigurations);

		// Quoted 'wk' is literal text, ww is the week of the year padded to two digits and EEE the
		// short day name, so a date formats as, for example, "wk 07 Mon" in an English locale.
		dateFormat = new SimpleDateFormat( "'wk' ww EEE" );
	}


	//
	//	PWBGenericScanPanel overrides
	//
	protected URIScanInfo getURI(String idCode) throws Exception {
		// The lookup is done per dialog by the server-side PWB manager, so the returned URI
		// reflects the presort context of this screen.
		return ProxyAppServer.getInstance().getPWBMgr(this.getDialogInfo()).getURIforPRESORT(idCode);
	}


	protected boolean validateURI(URIScanInfo uri) throws Exception {

		// An already assigned item passes straight through; an unassigned one must be assigned
		// first, and if assignItem returns false the scan is rejected.
		if ( !uri.isAssigned() ) {
			if ( !this.assignItem(uri) )
				return false;
		}

		return true;

	}


	protected void processURI(URIScanInfo uri, boolean performed, ArrayList scanFlags, boolean updateLabel) throws Exception {

		// Only the URI id and the scan flags are sent; the performed and updateLabel arguments are
		// not used by this screen.
		ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).processURIforPRESORT( uri.getId(), scanFlags );

	}



	//
	//	Event handling
	//
	protected void actionIDCodeScanned(URIScanInfo uri) {

		super.actionIDCodeScanned( uri );

		//	Show information about sorting and label it with appropriate background colour
		txtSortInfo.setBackground( uri.getSortingInfoColor() );
		// A null sorting colour leaves the default background, so the text stays black; any real
		// colour gets white text to stay readable against it.
		if ( uri.getSortingInfoColor() == null ) {
			txtSortInfo.setForeground( Color.BLACK );
		}else {
			txtSortInfo.setForeground( Color.WHITE );
		}
		txtSortInfo.setText( uri.getSortingInfo1(), uri.getSortingInfo2() );


		txtBatch.setText( uri.getBatchProductionCode() );
		// A year or week of 0 means no value and blanks the field, while week 12, for example,
		// shows as "12".
		txtYear.setText( uri.getBatchYear() == 0 ? null : String.valueOf( uri.getBatchYear() ) );
		txtWeek.setText( uri.getBatchWeek() == 0 ? null : String.valueOf( uri.getBatchWeek() ) );

		// Colour number 0 also means no colour; otherwise the number and its description are shown
		// together.
		if ( uri.getBatchColorNumber() != 0 ) {
			txtColor.setText( String.valueOf( uri.getBatchColorNumber() ), uri.getBatchColorDescription() );
		}else {
			txtColor.setText( null );
		}
		txtDay.setText( uri.getBatchDayDescription() );


	}

	protected void scanStart() {

		// All three item actions stay disabled while a scan is being handled, so none can act on a
		// half-loaded item.
		actionFlag.setEnabled( false );
		actionModify.setEnabled( false );
		actionReLabel.setEnabled( false );

	}


	protected void scanEnd() {

		// Flag needs both a scanned item and at least one selectable flag; a null or empty flag
		// list keeps it disabled even when an item is present.
		actionFlag.setEnabled( uniqueItemScanInfo != null && selectableFlags != null && !selectableFlags.isEmpty() );
		actionModify.setEnabled( uniqueItemScanInfo != null );
		actionReLabel.setEnabled( uniqueItemScanInfo != null );

	}


	public void setInitialMode() {

		super.setInitialMode();

		actionModify.setEnabled( false );
		actionFlag.setEnabled( false );
		actionReLabel.setEnabled( false );

		// The Modify button is shown only for setting values 2 and 4, and every other value hides
		// it.
		btnModify.setVisible(
				PWBSettings.ALLOWMODIFYITEMPROPERTIES == 2 ||
				PWBSettings.ALLOWMODIFYITEMPROPERTIES == 4 );


		// When a previous scan exists, its URI is redisplayed and its ID code is added to the
		// title, so returning to initial mode keeps the last item visible.
		if ( PWBSettings.lastURI != null ) {
			titlePreviousScan.setText( res.getString(" titlePreviousScan_Text1") + " " + PWBSettings.lastIDCode );
			actionIDCodeScanned( PWBSettings.lastURI );
		}else {
			titlePreviousScan.setText( res.getString(" titlePreviousScan_Text1") );
		}

		// Without unique ID configurations nothing can be scanned, so the field is disabled when
		// the list is null or empty.
		idCodeField.setEnabled( PWBSettings.uiConfigurations != null && !PWBSettings.uiConfigurations.isEmpty() );

	}




	//
	//	Initialization
	//
	protected void initControls() {


		// The bundle is loaded before any getString call below and before createToolBar, which
		// also reads res for the button texts.
		res = ABSResourceBundle.getBundle("TSPWB_Res");

		super.initControls();

		// Index 0 titles the sorting column at the top right, while 1 and 2 title the two halves
		// of the batch section further down.
		titleGroup = new JABSFaddingLabel[3];
		for ( int i = 0; i < 3; i++ ) {
			titleGroup[i] = new JABSFaddingLabel();
		}
		titleGroup[0].setText( res.getString("]_Text2") );
		titleGroup[1].setText( res.getString("]_Text3") );
		titleGroup[2].setText( res.getString("]_Text4") );

		lblBatch = new JLabel();
		lblBatch.setText( res.getString("lblBatch_Text1") );
		txtBatch = new JABSRedisplayField();
		txtBatch.setPreferredSize( ABSGridBagPanel.SHORT_FIELD );

		lblYear = new JLabel();
		lblYear.setText( res.getString("lblYear_Text") );
		txtYear = new JABSRedisplayField();
		txtYear.setPreferredSize( ABSGridBagPanel.SHORT_FIELD );

		lblWeek = new JLabel();
		lblWeek.setText( res.getString("lblWeek_Text") );
		txtWeek = new JABSRedisplayField();
		txtWeek.setPreferredSize( ABSGridBagPanel.SHORT_FIELD );

		lblColor = new JLabel();
		lblColor.setText( res.getString("lblColor_Text") );
		txtColor = new JABSRedisplayField();
		txtColor.setPreferredSize( ABSGridBagPanel.SHORT_FIELD );

		lblDay = new JLabel();
		lblDay.setText( res.getString("lblDay_Text") );
		txtDay = new JABSRedisplayField();
		txtDay.setPreferredSize( ABSGridBagPanel.SHORT_FIELD );

		txtSortInfo = new JSortInfo();

	}


	private void jbInit() {

		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(this.getDialogInfo());

		// Rows are counted from 1. Columns 1 to 6 hold the item details and columns 7 and 8 hold
		// the group titles, the sorting info and the status fields.
		int lineNo = 1;
		gridBagPanel.addFilledComponent( titlePreviousScan, lineNo, 1, 6, 1, 2 );
		gridBagPanel.addFilledComponent( titleGroup[0], lineNo, 7, 2, 1, 2 );
		lineNo++;

		gridBagPanel.addComponent( lblCustomer, lineNo, 1 );
		txtCustomer.setPreferredSize( ABSGridBagPanel.LONG_FIELD );
		gridBagPanel.addFilledComponent( txtCustomer, lineNo, 2, 5, 1, 2 );
		// The sorting info covers columns 7 and 8 and runs down five rows, beside the customer,
		// department, client, product and size rows.
		gridBagPanel.addFilledComponent( txtSortInfo, lineNo, 7, 2, 5, 1 );
		lineNo++;

		gridBagPanel.addComponent( lblDeptRoom, lineNo, 1 );
		txtDepartment.setPreferredSize( ABSGridBagPanel.MEDIUM_2_FIELD );
		gridBagPanel.addFilledComponent( txtDepartment, lineNo, 2, 3, 1, 2 );
		txtRoom.setPreferredSize( ABSGridBagPanel.SHORT_FIELD );
		gridBagPanel.addComponent( txtRoom, lineNo, 6 );
		lineNo++;

		gridBagPanel.addComponent( lblClient, lineNo, 1 );
		txtClient.setPreferredSize( ABSGridBagPanel.LONG_FIELD );
		gridBagPanel.addFilledComponent( txtClient, lineNo, 2, 5, 1, 2 );
		lineNo++;

		gridBagPanel.addComponent( lblProduct, lineNo, 1 );
		txtProduct.setPreferredSize( ABSGridBagPanel.LONG_FIELD );
		gridBagPanel.addFilledComponent( txtProduct, lineNo, 2, 5, 1, 2 );
		lineNo++;

		gridBagPanel.addComponent( lblSize, lineNo, 1 );
		txtSize.setPreferredSize( ABSGridBagPanel.LONG_FIELD );
		gridBagPanel.addFilledComponent( txtSize, lineNo, 2, 5, 1, 2 );
		lineNo++;

		gridBagPanel.addComponent( lblFinishingMethod, lineNo, 1 );
		txtFinishingMethod.setPreferredSize( ABSGridBagPanel.LONG_FIELD );
		gridBagPanel.addFilledComponent( txtFinishingMethod, lineNo, 2, 5, 1, 2 );
		lineNo++;

		gridBagPanel.addFilledComponent( titleGroup[1], lineNo, 1, 6, 1, 2 );
		gridBagPanel.addFilledComponent( titleGroup[2], lineNo, 7, 2, 1, 2 );
		lineNo++;

		gridBagPanel.addComponent( lblBatch, lineNo, 1 );
		gridBagPanel.addComponent( txtBatch, lineNo, 2 );
		gridBagPanel.addComponent( lblYear, lineNo, 3 );
		gridBagPanel.addComponent( txtYear, lineNo, 4 );
		gridBagPanel.addComponent( lblWeek, lineNo, 5 );
		gridBagPanel.addComponent( txtWeek, lineNo, 6 );
		gridBagPanel.addComponent( lblStatus, lineNo, 7 );
		txtStatus.setPreferredSize( ABSGridBagPanel.MEDIUM_FIELD );
		gridBagPanel.addComponent( txtStatus, lineNo, 8 );
		lineNo++;

		gridBagPanel.addComponent( lblColor, lineNo, 1 );
		gridBagPanel.addFilledComponent( txtColor, lineNo, 2, 5, 1, 2 );
		gridBagPanel.addComponent( lblLastStay, lineNo, 7 );
		txtLastStay.setPreferredSize( ABSGridBagPanel.MEDIUM_FIELD );
		gridBagPanel.addComponent( txtLastStay, lineNo, 8 );
		lineNo++;

		gridBagPanel.addComponent( lblDay, lineNo, 1 );
		gridBagPanel.addComponent( txtDay, lineNo, 2, 5, 1 );
		gridBagPanel.addComponent( lblSince, lineNo, 7 );
		txtSince.setPreferredSize( ABSGridBagPanel.MEDIUM_FIELD );
		gridBagPanel.addComponent( txtSince, lineNo, 8 );

		// Putting the grid in the NORTH of a BorderLayout keeps it at its preferred height instead
		// of stretching over the whole content panel.
		contentPanel.setLayout( new BorderLayout() );

		JPanel innerPanel = new JPanel();
		innerPanel.setLayout( new BorderLayout() );

		innerPanel.add( gridBagPanel, BorderLayout.CENTER );

		contentPanel.add( innerPanel, BorderLayout.NORTH );

	}




	protected Box createToolBar() {

		actionModify = new PWBGenericScanPanel.ActionModify( this.getDialogInfo(), res.getString("Modify1") );
		( (ActionModify) actionModify).setOutscan(true);
		actionFlag = new ActionPutFlag( this.getDialogInfo(), res.getString("Flag1") );
		actionFlag.setEnabled( false );
		actionReLabel = new PWBGenericScanPanel.ActionReLabel( this.getDialogInfo(), res.getString("Re_Label1") );
		actionQuit = new ActionQuit( this.getDialogInfo() );
		Box toolBarPanel = Box.createHorizontalBox();

		btnModify = new ButtonTS();
		btnModify.setAction( actionModify );

		ButtonTS btnFlag = new ButtonTS();
		btnFlag.setAction( actionFlag );

		ButtonTS btnReLabel = new ButtonTS();
		btnReLabel.setAction( actionReLabel );

		ButtonTS btnQuit = new ButtonTS();
		btnQuit.setAction( actionQuit );

		JPanel panel = new JPanel();
		// GridLayout makes all five cells the same width, with a 4-pixel horizontal gap; the glue
		// fills the fourth cell as a spacer, so Quit stands apart in the last cell.
		panel.setLayout( new GridLayout( 1, 5, 4, 1 ) );
		panel.add( btnModify );
		panel.add( btnFlag );
		panel.add( btnReLabel );
		panel.add( Box.createHorizontalGlue() );
		panel.add( btnQuit );

		toolBarPanel.add( panel );
		// The 55-pixel rigid area gives the toolbar its minimum height whatever the button heights
		// are.
		toolBarPanel.add( Box.createRigidArea( new Dimension( 1, 55 ) ) );

		return toolBarPanel;

	}



	//------------------------------------- end of createToolBar----------------------------------------------


	private class ActionQuit extends ActionTS{

		ActionQuit(DTODialogInfo dialogInfo) {
			super(dialogInfo, 2);
		}

		public void actionPerformed(ActionEvent e) {
			// Quit closes the whole parent screen rather than only ending the current scan.
			getTSParent().shutDown();
		}
	}


}

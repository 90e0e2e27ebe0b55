/*
 * Builds the stack-check details panel, which shows the detected pack or stack and, in the PED
 * configuration, the packing note or pool the stack is booked to. The constructor always places a
 * status label at the bottom. A top area is added only when the PED configuration flag and the
 * STACKLABEL module are both present. It holds customer, note number, note info, remark and pool
 * labels, plus a button that opens the packing-note selection dialog. Choosing a note fills those
 * labels. Choosing pool, or building the PED area, clears them, stores an empty PackingNote as the
 * "packingNote" fixed parameter and shows a large pool caption.
 */
package obvatia.scan.multiread.view.contentdetailspanels;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.dto.stackcheck.DTOPackingNoteStackCheck;
import obvatia.forms.JABSPanel;
import obvatia.forms.scan.FontForJapanese;
import obvatia.forms.ts.PackingNoteSelectionTSDialog;
import obvatia.forms.ts.TSUtils;
import obvatia.forms.ts.components.JABSTSButton;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.MultiReadFixedParametersManager;
import obvatia.scan.multiread.configuration.ConfigurationFactory;
import obvatia.scan.multiread.view.events.ContentDetailsPanelEvent;
import obvatia.scan.multiread.view.listeners.ContentDetailsPanelListener;
import obvatia.swing.ABSGridBagPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class StackCheckContentDetailsPanel extends JABSPanel implements ContentDetailsPanel {
	
	/**
	 * Fixed Arial fonts by weight and size; setLabelFont swaps the chosen one for a
	 * Japanese-capable font when the label's text needs it.
	 */
	private static final Font PACKSTACKLABELFONT_PLAIN_18= new Font("Arial", Font.PLAIN, 18);
	private static final Font PACKSTACKLABELFONT_BOLD_18= new Font("Arial", Font.BOLD, 18);
	
	private static final Font PACKSTACKLABELFONT_PLAIN_33= new Font("Arial", Font.PLAIN, 33);
	private static final Font PACKSTACKLABELFONT_BOLD_33= new Font("Arial", Font.BOLD, 33);
	private static final Font PACKSTACKLABELFONT_BOLD_70= new Font("Arial", Font.BOLD, 70);
	
	/**
	 * Every visible text on this panel comes from this bundle, looked up by the keys used below.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("MultiReadStackCheck_Res");
	
	private JLabel packStackLabel;
	private JABSTSButton btnSelectPackingNote;
	/**
	 * Backed by an ArrayList, so the same listener added twice is notified twice, in registration
	 * order.
	 */
	private List<ContentDetailsPanelListener> contentDetailsPanelListener;
	private JLabel lblPackingNoteInfo;
	private JLabel lblCustomerInfo;
	private JLabel lblPool;
	private JLabel lblPackingNoteRemark;
	private JLabel lblCustomer;
	private JLabel lblNoteNumber;
	private static final String EMPTY_STRING = "";

	public StackCheckContentDetailsPanel(DTODialogInfo dialogInfo) {
		
		super(dialogInfo);
		
		// BorderLayout must be set before initializeComponents, which puts the PED area at NORTH
		// and the status label at SOUTH.
		setLayout(new BorderLayout());
		
		contentDetailsPanelListener = new ArrayList<>();
		
		initializeComponents();
	    // Matte border one pixel high on top only; the other three sides have zero width.
	    this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, ABSStyleProperties.BACKGROUND_GREY));

	}
	
	private void initializeComponents() {
		
		// Outside PED the info labels and the select button are never created and stay null, so
		// the packing-note, pool and button methods are only usable in PED mode.
		if (isPED()) {
			initializePanelForPED();
		}
		// A single space rather than empty text gives the label one line of text height before the
		// first result arrives.
		packStackLabel = new JLabel(" ");
		setLabelFont(packStackLabel, PACKSTACKLABELFONT_PLAIN_33);
		packStackLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
		this.add(packStackLabel, BorderLayout.SOUTH);
	}

	private boolean isPED() {
		
		// Evaluated on every call, so setPackStackLabel follows the current configuration and
		// module state rather than the state at construction.
		return ConfigurationFactory.getConfigurationManager().getStackCheckProperties().isPEDConfiguration() && 
				ProxyAppServer.getInstance().hasModule(ABSModules.STACKLABEL);
	}

	private void initSelectPackingNoteButton() {
		
		btnSelectPackingNote = new JABSTSButton();
		// Split into two rows and wrapped in html so Swing renders the line break inside the
		// 220x85 button.
		btnSelectPackingNote.setText("<html>"
				+ TSUtils.splitLabelInTwoRows(res.getString("btnSelectPackingNote")) + "</html>");
		btnSelectPackingNote.setPreferredSize(new Dimension(220, 85));
		btnSelectPackingNote.addActionListener(e -> actionSelectPN());
	}
	
	/**
	 * Sensor input is paused before the dialog opens, and the selection is read once setVisible
	 * returns. If any step throws, the exception goes to ExceptionHandler and start_sensor_input
	 * is not sent.
	 */
	public void actionSelectPN() {
		try {
			notifyContentDetailPanelListeners(new ContentDetailsPanelEvent("ignore_sensor_input"));
			PackingNoteSelectionTSDialog pnSelectionDlg = new PackingNoteSelectionTSDialog(getDialogInfo(), this);
			pnSelectionDlg.setVisible(true);
			setPoolOrPNLabel(pnSelectionDlg.getSelectedPackingNote(), pnSelectionDlg.isPoolPressed());
			pnSelectionDlg.actionDestroy();
			notifyContentDetailPanelListeners(new ContentDetailsPanelEvent("start_sensor_input"));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}
	
	/**
	 * A selected note takes precedence over the pool flag. With no note and no pool press, for
	 * example when the dialog is closed without a choice, all labels keep their previous content.
	 */
	public void setPoolOrPNLabel(DTOPackingNoteStackCheck packingNote, boolean isPoolPressed) {
		
		if (packingNote != null) {
			setPackingNoteLabel(packingNote);
			setCustomerInfoLabel(packingNote);
			setPackingNoteRemarkLabel(packingNote);
		} else if (isPoolPressed) {
			setPoolMode();
		}
	}
	
	/**
	 * Example: stack mode with size 5 and identified false gives the lblStack text, ": 5 ", the
	 * lblPcs text, a space, the description and " ?". In pack mode an unidentified product shows
	 * only txtPackNotDetermined.
	 */
	public void setPackStackLabel(boolean displayPackOrStack, String productDescription, boolean identified,
			int stackCheckSize) {
		StringBuilder sb = new StringBuilder();
		if (displayPackOrStack) {
			sb.append(res.getString("lblPack") + ": ");
			if (identified) {
				sb.append(" " + productDescription);
			} else {
				// Replaces the builder, so the pack prefix already appended is discarded.
				sb = new StringBuilder(res.getString("txtPackNotDetermined"));
			}
		} else {
			sb.append(res.getString("lblStack") + ": ");
			sb.append(stackCheckSize + " ");
			sb.append(res.getString("lblPcs"));
			sb.append(" " + productDescription);
			if (!identified) {
				sb.append(" ?");
			}
		}
		// Restores black in case setStackProcessedAtOtherStationLabel left the label green.
		packStackLabel.setForeground(Color.BLACK);
		
		if (isPED()) {
			// The html wrapper lets Swing break long text over several lines in the PED layout.
			packStackLabel.setText("<html>" + sb.toString() +  "</html>");
		} else {
			packStackLabel.setText(sb.toString());
		}
		
		// Must come after setText, because setLabelFont inspects the current text; it also returns
		// the label to plain weight after the bold message.
		setLabelFont(packStackLabel, PACKSTACKLABELFONT_PLAIN_33);
	}

	/**
	 * Accepts any argument and changes nothing on this panel.
	 */
	public void setPNInfo(Object obj) {
		/* Dummy method */
	}

	@Override
	public void addContentDetailPanelListener(ContentDetailsPanelListener listener) {
		contentDetailsPanelListener.add(listener);
	}

	@Override
	public void removeContentDetailPanelListener(ContentDetailsPanelListener listener) {
		contentDetailsPanelListener.remove(listener);

	}

	@Override
	public void notifyContentDetailPanelListeners(ContentDetailsPanelEvent event) {
		// Listeners run synchronously on the caller's thread; an exception from one stops the rest
		// from being notified.
		contentDetailsPanelListener.forEach((listener) -> listener.contentDetailsPanelEventOccurred(event));
	}

	/**
	 * Clears only the bottom status label; the PED note and pool labels are left as they are.
	 */
	public void clearScreen() {
		
		packStackLabel.setText(EMPTY_STRING);
	}
	
	public void  setCustomerInfoLabel(DTOPackingNoteStackCheck dtoPackingNote) {
		
		String customerInfo = dtoPackingNote.getCustomerInfoString();
		
		lblCustomerInfo.setText(customerInfo);
		lblCustomerInfo.setForeground(Color.BLACK);
		setLabelFont(lblCustomerInfo, PACKSTACKLABELFONT_PLAIN_18);
		lblCustomer.setText(res.getString("lblCustomer") + " ");
		lblCustomer.setForeground(Color.BLACK);
		setLabelFont(lblCustomer, PACKSTACKLABELFONT_PLAIN_18);
		// Hides the pool caption so it does not stay beside a selected note.
		clearPoolLabel();
	}
	
	public void setPackingNoteLabel(DTOPackingNoteStackCheck dtoPackingNote) {
		
		// The DTO composes the info line, given the localized word for "created".
		String packingNoteInfo = dtoPackingNote.getPackingNoteInfoString(res.getString("txtCreated"));
		
		lblPackingNoteInfo.setText(packingNoteInfo);
		lblPackingNoteInfo.setForeground(Color.BLACK);
		setLabelFont(lblPackingNoteInfo, PACKSTACKLABELFONT_PLAIN_18);
		lblNoteNumber.setText(res.getString("lblNoteNumber") + " ");
		lblNoteNumber.setForeground(Color.BLACK);
		setLabelFont(lblNoteNumber, PACKSTACKLABELFONT_PLAIN_18);
	}
	
	public void setPackingNoteRemarkLabel(DTOPackingNoteStackCheck dtoPackingNote) {
		
		String packingNoteRemark = dtoPackingNote.getPackingNoteRemark();
		
		// A null remark becomes empty text, so the label and the Japanese-character check get a
		// non-null string.
		lblPackingNoteRemark.setText(packingNoteRemark != null ? packingNoteRemark : EMPTY_STRING);
		lblPackingNoteRemark.setForeground(Color.BLACK);
		setLabelFont(lblPackingNoteRemark, PACKSTACKLABELFONT_PLAIN_18);
	}
	
	public void setPoolLabel() {
		
		// Upper-cased with the default locale and drawn bold at 70 point in the carrot colour, so
		// pool mode stands out.
		lblPool.setText(res.getString("lblPool").toUpperCase());
		setLabelFont(lblPool, StackCheckContentDetailsPanel.PACKSTACKLABELFONT_BOLD_70);
		lblPool.setForeground(ABSStyleProperties.NEW_CARROT_COLOR);
	}
	
	private void initializePanelForPED() {
		
		JPanel panel = new JPanel(new BorderLayout());

		ABSGridBagPanel infoPanel = new ABSGridBagPanel(getDialogInfo());
		JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		lblCustomerInfo = new JLabel(EMPTY_STRING);
		lblPackingNoteInfo = new JLabel(EMPTY_STRING);
		lblPackingNoteRemark = new JLabel(EMPTY_STRING);
		lblCustomer = new JLabel(EMPTY_STRING);
		lblNoteNumber = new JLabel(EMPTY_STRING);
		lblPool = new JLabel(EMPTY_STRING);
		
		infoPanel.addAnchoredComponent(lblCustomer, 1, 1, 1, 1, GridBagConstraints.NORTHWEST);
        infoPanel.addComponent(lblNoteNumber, 2, 1);
        infoPanel.addComponent(lblCustomerInfo, 1, 2);
        infoPanel.addComponent(lblPackingNoteInfo, 2, 2);
        infoPanel.addFilledComponent(lblPackingNoteRemark, 3, 1, 3, 3, GridBagConstraints.BOTH);
        // The pool label goes in with the grid panel's plain add and no explicit cell.
        infoPanel.add(lblPool);
		
		initSelectPackingNoteButton();
		eastPanel.add(btnSelectPackingNote);
		
		westPanel.add(infoPanel);
		
		panel.add(westPanel, BorderLayout.WEST);
		panel.add(eastPanel, BorderLayout.EAST);
		
		this.add(panel, BorderLayout.NORTH);

		// The panel starts in pool mode (labels cleared, empty PackingNote stored, pool caption
		// shown) until a note is selected.
		setPoolMode();
	}
		
	/**
	 * Only usable in PED mode, where the button exists.
	 */
	public void enableBtnSelectPackingNote(boolean enable) {
		btnSelectPackingNote.setEnabled(enable);
	}
	
	public void setPoolMode() {
		
		clearPackingNoteInfoLabels();
		// Replaces any previously chosen note held under "packingNote" with a fresh, empty
		// PackingNote.
		MultiReadFixedParametersManager.getInstance().setParamter("packingNote", new PackingNote());
		setPoolLabel();
	}

	/**
	 * Leaves the pool label untouched, so setPoolMode can show the caption right afterwards.
	 */
	public void clearPackingNoteInfoLabels() {

		lblCustomer.setText(EMPTY_STRING);
		lblCustomerInfo.setText(EMPTY_STRING);
		lblPackingNoteInfo.setText(EMPTY_STRING);
		lblPackingNoteRemark.setText(EMPTY_STRING);
		lblNoteNumber.setText(EMPTY_STRING);
	}
	
	private void clearPoolLabel() {
		lblPool.setText(EMPTY_STRING);
	}

	public void setStackProcessedAtOtherStationLabel() {
		
		packStackLabel.setForeground(ABSStyleProperties.NEW_GREEN_COLOR);
		// setFont is called directly, so no Japanese-font check happens here. The next
		// setPackStackLabel restores black and plain weight.
		packStackLabel.setFont(PACKSTACKLABELFONT_BOLD_33);
		packStackLabel.setText(res.getString("msgStackAlreadyProcessed"));
	}
	
	/**
	 * Uses the Japanese font when the label's current text contains Japanese characters, otherwise
	 * the given font. Text must be set before calling, and null text counts as empty.
	 */
	private void setLabelFont(JLabel label, Font labelFont) {
		FontForJapanese jpFont = new FontForJapanese();
	
		if (jpFont.hasJapaneseCharacter(label.getText() != null ? label.getText() : EMPTY_STRING)) {
			label.setFont(jpFont.getFontForJapanese());
		} else {
			label.setFont(labelFont);
		}
	}
}

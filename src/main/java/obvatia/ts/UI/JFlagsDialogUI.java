/*
 * Shows a modal dialog that lists garment flags and, where present, the user instructions, and
 * collects the user's answer to each flag that needs confirmation. The constructor builds the
 * whole layout once through initialize(). That method sorts the flags into four lists: shown or
 * confirmed, wearer or item. It then creates one button per flag. Confirm buttons report changes
 * to MyActionListener, which enables OK only while no confirm button is in state 2. Pressing OK
 * turns every confirm button's state into a ScanFlagVO and sets the accepted result, which callers
 * read through isAccepted() and getScanFlags() once the dialog is disposed.
 */
package obvatia.ts.UI;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.garment.WearerFlag;
import obvatia.bl.scan.ScanFlag;
import obvatia.bl.scan.ScanFlagVO;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.newts.JBasePopUpDialogNewTS;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class JFlagsDialogUI extends JBasePopUpDialogNewTS implements ActionListener {

	/**
	 * Each button array is index-aligned with the flag list below it, so button i stands for flag
	 * i. An array stays null when its list has no flags.
	 */
	private JApprovalButtonUI[]		btnMessageWearerFlag;
	private ArrayList<Flag>			messageWearerFlags;

	private JApprovalButtonUI[]		btnMessageItemFlag;
	private ArrayList<Flag>			messageItemFlags;

	private JApprovalButtonUI[]		btnConfirmWearerFlag;
	private ArrayList<Flag>			confirmWearerFlags;

	private JApprovalButtonUI[]		btnConfirmItemFlag;
	private ArrayList<Flag>			confirmItemFlags;

	private ButtonOkUI				btnOk		= new ButtonOkUI(2);
	/**
	 * Every flag handed in, before it is sorted into the four lists.
	 */
	private ArrayList<Flag>			flags;
	/**
	 * Flag settings matched to flags through indexOf, so a flag's options are found through
	 * equals, not by position.
	 */
	private ArrayList<FlagOptions>	flagOptions;

	/**
	 * Stays true unless OK is pressed while some confirm button is in state 0.
	 */
	private boolean					accepted	= true;
	/**
	 * Filled only when OK is pressed, with one entry per confirm flag: wearer flags first, then
	 * item flags.
	 */
	private ArrayList<ScanFlagVO>	scanFlags	= new ArrayList<ScanFlagVO>();

	private String					title;
	private JScrollPane				instrScroll;
	private ArrayList<byte[]>		userInstructions;
	private JTextPane				txtUserInstructions;

	/**
	 * These two styles color the instruction text. Yellow is for entries whose text starts with
	 * "1", white for all others.
	 */
	protected SimpleAttributeSet	simpleAttributeSetYELLOW	= new SimpleAttributeSet();
	protected SimpleAttributeSet	simpleAttributeSetWHITE		= new SimpleAttributeSet();

	public JFlagsDialogUI(DTODialogInfo dialogInfo, Frame f, String title, ArrayList<Flag> flags, ArrayList<FlagOptions> showFlagsOptions,
			ArrayList<byte[]> userInstructions) {
		super(dialogInfo, f);
		this.title = title;
		this.flags = flags;
		this.userInstructions = userInstructions;
		this.flagOptions = showFlagsOptions;

		// setContent(initialize()) builds the layout and sorts the flag lists before the dialog is
		// shown. The resets after it put the results into their starting state whatever the layout
		// step did.
		setContent(initialize());
		setModal(true);
		this.scanFlags.clear();
		this.accepted = true;
		getContentPane().requestFocus();
	}

	/**
	 * Builds the dialog content.
	 * 
	 * @return the container panel
	 */
	@SuppressWarnings("serial")
	private JPanel initialize() {
		btnOk.setText(res.getString("btnOk_Text"));
		btnOk.addActionListener(JFlagsDialogUI.this);
		ABSGridBagPanel flagsPane = new ABSGridBagPanel(getDialogInfo());

		// Next free grid row in flagsPane. Each added row advances it by one. The item scroll pane
		// uses it last without advancing.
		int index = 1;

		StyleConstants.setForeground(simpleAttributeSetYELLOW, Color.yellow);
		StyleConstants.setForeground(simpleAttributeSetWHITE, Color.white);

		// Rounded container for the instructions. Its setBackground only stores the color for
		// paintComponent and does not pass it to Swing.
		JPanel roundPanel = new JPanel() {

			private Color	bgColor;

			@Override
			public void setBackground(Color bg) {
				this.bgColor = bg;
			}

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D graphics = (Graphics2D) g;
				Dimension arcs = new Dimension(15, 15);
				int width = getWidth();
				int height = getHeight();
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// Both ends of the gradient use the same color, so the fill is solid. The 15x15
				// arcs round the corners.
				GradientPaint gp = new GradientPaint(0, 0, bgColor, 0, height, bgColor);
				graphics.setPaint(gp);
				graphics.fillRoundRect(0, 0, width, height, arcs.width, arcs.height);
				graphics.setStroke(new BasicStroke(1));
				GradientPaint gpb = new GradientPaint(0, 0, TSSettingsUI.BORDER_COLOR, 0, height, TSSettingsUI.BORDER_COLOR);
				graphics.setPaint(gpb);
				// The outline is drawn at width-1 and height-1 so the 1-pixel stroke stays inside
				// the component bounds.
				graphics.drawRoundRect(0, 0, width - 1, height - 1, arcs.width, arcs.height);
				graphics.setStroke(new BasicStroke());
			}
		};
		// Non-opaque, so the area outside the rounded corners shows the parent's background.
		roundPanel.setOpaque(false);

		// The instruction block is added only when there is at least one instruction. It then
		// fills rows 1 and 2: the titled separator, then the rounded panel.
		if (this.userInstructions != null && !this.userInstructions.isEmpty()) {
			roundPanel.setBackground(TSSettingsUI.COLOR_BTN_PRESSED_BACKGROUND);
			txtUserInstructions = new JTextPane();
			txtUserInstructions.setBorder(null);
			// RTF content type, so getDocument() in insertUserInstructions yields a StyledDocument
			// that accepts the color styles.
			txtUserInstructions.setContentType("text/rtf");

			txtUserInstructions.setEditable(false);
			txtUserInstructions.setEnabled(true);
			txtUserInstructions.setCaretPosition(0);
			txtUserInstructions.setFont(TSSettingsUI.COUNT_BUTTON_TEXT_FIELD);

			UIDefaults defaults = new UIDefaults();
			// The instruction background color is registered as a per-component Nimbus override
			// and also set directly on the pane below.
			defaults.put("TextPane[Enabled].backgroundPainter", TSSettingsUI.COLOR_BTN_PRESSED_BACKGROUND);
			txtUserInstructions.putClientProperty("Nimbus.Overrides", defaults);
			txtUserInstructions.putClientProperty("Nimbus.Overrides.InheritDefaults", true);
			txtUserInstructions.setBackground(TSSettingsUI.COLOR_BTN_PRESSED_BACKGROUND);
			instrScroll = new JScrollPane(txtUserInstructions);
			instrScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			instrScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			instrScroll.setPreferredSize(new Dimension(900, 80));
			instrScroll.setBorder(null);
			instrScroll.setBackground(TSSettingsUI.COLOR_BTN_PRESSED_BACKGROUND);

			roundPanel.add(instrScroll);

			JSeparatorUI line = new JSeparatorUI(res.getString("lineUserInstruction"), TSSettingsUI.TITLED_BORDER_FONT);
			line.setPreferredSize(new Dimension(900, 30));
			flagsPane.addFilledComponent(line, index++, 1, 1, 1, GridBagConstraints.HORIZONTAL);

			flagsPane.addComponent(roundPanel, index++, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 2, 0, 2));
			insertUserInstructions();
		}

		// Sorts each flag by its options. Confirm wins over show. A flag with no matching options,
		// or with neither setting, gets no button. Only WearerFlag and UniqueItemFlag instances
		// are placed. The lists are created lazily on the first flag of their kind.
		Iterator<Flag> it = flags.iterator();

		while (it.hasNext()) {
			Flag flag = it.next();

			int idx = flagOptions.indexOf(flag);
			FlagOptions fo = null;
			if (idx != -1) {
				fo = flagOptions.get(idx);
			}

			if (fo != null && fo.isConfirm()) {
				if (flag instanceof WearerFlag) {
					if (this.confirmWearerFlags == null) {
						this.confirmWearerFlags = new ArrayList<Flag>();
					}

					this.confirmWearerFlags.add(flag);
				} else

				if (flag instanceof UniqueItemFlag) {
					if (this.confirmItemFlags == null) {
						this.confirmItemFlags = new ArrayList<Flag>();
					}
					this.confirmItemFlags.add(flag);
				}

			} else if (fo != null && fo.isShow()) {
				if (flag instanceof WearerFlag) {
					if (this.messageWearerFlags == null) {
						this.messageWearerFlags = new ArrayList<Flag>();
					}

					this.messageWearerFlags.add(flag);
				} else

				if (flag instanceof UniqueItemFlag) {
					if (this.messageItemFlags == null) {
						this.messageItemFlags = new ArrayList<Flag>();
					}
					this.messageItemFlags.add(flag);
				}

			}

		}

		// One listener instance is shared by every confirm button, because it re-checks all of
		// them on each change.
		MyActionListener myActionListener = new MyActionListener();
		// The wearer section is added when either wearer list has flags. Its buttons go straight
		// into flagsPane: message buttons first, then confirm buttons.
		if (((this.messageWearerFlags != null && !this.messageWearerFlags.isEmpty()) ||
				(this.confirmWearerFlags != null && !this.confirmWearerFlags.isEmpty()))) {
			JSeparatorUI line = new JSeparatorUI(res.getString("lineWearerFlags"), TSSettingsUI.TITLED_BORDER_FONT);
			line.setPreferredSize(new Dimension(900, 30));
			flagsPane.addFilledComponent(line, index++, 1, 1, 1, GridBagConstraints.HORIZONTAL);

			if (this.messageWearerFlags != null && !this.messageWearerFlags.isEmpty()) {

				this.btnMessageWearerFlag = new JApprovalButtonUI[this.messageWearerFlags.size()];

				for (int i = 0; i < this.messageWearerFlags.size(); i++) {
					WearerFlag wearerFlag = (WearerFlag) this.messageWearerFlags.get(i);
					DescriptionObject dobj = wearerFlag.getDescription(ABSSettings.getCurrentLanguage());
					// The button label is the description in the current language, or the flag
					// code when that language has no description. Wearer buttons have no extra
					// text.
					this.btnMessageWearerFlag[i] = new JApprovalButtonUI(ABSStringUtils.getColorFromHexaValue(wearerFlag.getColor()),
							dobj == null ? wearerFlag.getCode() : dobj.getDescription(), "", false);
					flagsPane.addFilledComponent(this.btnMessageWearerFlag[i], index++, 1, 1, 1, GridBagConstraints.HORIZONTAL);
				}

			}

			if (this.confirmWearerFlags != null && !this.confirmWearerFlags.isEmpty()) {

				this.btnConfirmWearerFlag = new JApprovalButtonUI[this.confirmWearerFlags.size()];

				for (int i = 0; i < this.confirmWearerFlags.size(); i++) {
					WearerFlag wearerFlag = (WearerFlag) this.confirmWearerFlags.get(i);

					DescriptionObject dobj = wearerFlag.getDescription(ABSSettings.getCurrentLanguage());
					this.btnConfirmWearerFlag[i] = new JApprovalButtonUI(ABSStringUtils.getColorFromHexaValue(wearerFlag.getColor()),
							dobj == null ? wearerFlag.getCode() : dobj.getDescription(), "");
					this.btnConfirmWearerFlag[i].addChangeListener(myActionListener);
					flagsPane.addFilledComponent(this.btnConfirmWearerFlag[i], index++, 1, 1, 1, GridBagConstraints.HORIZONTAL);

				}

			}

		}

		// Item buttons are collected in their own grid panel, with their own row counter index1.
		// That panel is wrapped in a rounded scroll pane, so a long item list scrolls on its own.
		if (((this.messageItemFlags != null && !this.messageItemFlags.isEmpty()) ||
				(this.confirmItemFlags != null && !this.confirmItemFlags.isEmpty()))) {
			JSeparatorUI line = new JSeparatorUI(res.getString("lineItemFlags"), TSSettingsUI.TITLED_BORDER_FONT);
			line.setPreferredSize(new Dimension(900, 30));
			flagsPane.addFilledComponent(line, index++, 1, 1, 1, GridBagConstraints.HORIZONTAL);

			ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
			panel.setBackground(TSSettingsUI.COLOR_BACKGROUND);
			int index1 = 1;

			if (this.messageItemFlags != null && !this.messageItemFlags.isEmpty()) {
				this.btnMessageItemFlag = new JApprovalButtonUI[this.messageItemFlags.size()];

				for (int i = 0; i < this.messageItemFlags.size(); i++) {
					UniqueItemFlag itemFlag = (UniqueItemFlag) this.messageItemFlags.get(i);

					DescriptionObject dobj = itemFlag.getDescription(ABSSettings.getCurrentLanguage());
					this.btnMessageItemFlag[i] = new JApprovalButtonUI(ABSStringUtils.getColorFromHexaValue(itemFlag.getColor()),
							dobj == null ? itemFlag.getCode() : dobj.getDescription(), itemFlag.getFreeText(), false);
					this.btnMessageItemFlag[i].setPreferredSize(new Dimension(895, 80));
					panel.addFilledComponent(this.btnMessageItemFlag[i], index1++, 1, 1, 1, GridBagConstraints.HORIZONTAL);
				}
			}

			if (this.confirmItemFlags != null && !this.confirmItemFlags.isEmpty()) {
				this.btnConfirmItemFlag = new JApprovalButtonUI[this.confirmItemFlags.size()];

				for (int i = 0; i < this.confirmItemFlags.size(); i++) {
					UniqueItemFlag itemFlag = (UniqueItemFlag) this.confirmItemFlags.get(i);
					DescriptionObject dobj = itemFlag.getDescription(ABSSettings.getCurrentLanguage());
					this.btnConfirmItemFlag[i] = new JApprovalButtonUI(ABSStringUtils.getColorFromHexaValue(itemFlag.getColor()),
							dobj == null ? itemFlag.getCode() : dobj.getDescription(), itemFlag.getFreeText());
					this.btnConfirmItemFlag[i].setPreferredSize(new Dimension(895, 80));
					this.btnConfirmItemFlag[i].addChangeListener(myActionListener);
					panel.addFilledComponent(this.btnConfirmItemFlag[i], index1++, 1, 1, 1, GridBagConstraints.HORIZONTAL);
				}
			}

			// The scroll pane uses the same rounded painting as the instruction panel. Its
			// setBackground likewise only stores the color.
			JScrollPane scrollPane = new JScrollPane(panel) {
				private Color	bgColor;

				@Override
				public void setBackground(Color bg) {
					this.bgColor = bg;
				}

				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					Graphics2D graphics = (Graphics2D) g;
					Dimension arcs = new Dimension(15, 15);
					int width = getWidth();
					int height = getHeight();
					graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					GradientPaint gp = new GradientPaint(0, 0, bgColor, 0, height, bgColor);
					graphics.setPaint(gp);
					graphics.fillRoundRect(0, 0, width, height, arcs.width, arcs.height);
					graphics.setStroke(new BasicStroke(1));
					GradientPaint gpb = new GradientPaint(0, 0, TSSettingsUI.BORDER_COLOR, 0, height, TSSettingsUI.BORDER_COLOR);
					graphics.setPaint(gpb);
					graphics.drawRoundRect(0, 0, width - 1, height - 1, arcs.width, arcs.height);
					graphics.setStroke(new BasicStroke());
				}
			};

			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setBackground(TSSettingsUI.COLOR_BACKGROUND);
			// index1 starts at 1 and grows by one per item button, so this branch runs with five
			// or more item buttons. For example, 5 buttons leave index1 at 6: the pane gets a
			// 5-pixel margin and a fixed 960x400 size, and anything taller scrolls.
			if (index1 > 5) {
				Border margin = new EmptyBorder(5, 5, 5, 5);// top, left, bottom, right
				scrollPane.setBorder(margin);
				scrollPane.setPreferredSize(new Dimension(960, 400));
			} else {
				scrollPane.setBorder(null);

				// With four or fewer item buttons the scroll pane keeps its natural size and has
				// no border. The instruction area is then narrowed from 900 to 890 wide.
				if (this.userInstructions != null && !this.userInstructions.isEmpty()) {
					instrScroll.setPreferredSize(new Dimension(890, 80));
				}

			}
			flagsPane.addFilledComponent(scrollPane, index, 1, 1, 1, GridBagConstraints.HORIZONTAL);
		}

		// OK starts disabled whenever any confirm flag exists. MyActionListener re-enables it
		// after the buttons change.
		btnOk.setEnabled((this.confirmWearerFlags == null || this.confirmWearerFlags.isEmpty()) && (this.confirmItemFlags == null || this.confirmItemFlags.isEmpty()));
		flagsPane.setBackground(TSSettingsUI.COLOR_BACKGROUND);

		ABSGridBagPanel containerPanel = new ABSGridBagPanel(this.getDialogInfo());
		containerPanel.addFilledComponent(flagsPane, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL);
		// The button row sits below the flags with 10 pixels above and below, centered and not
		// stretched.
		containerPanel.addComponent(btnOk, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 0));
		containerPanel.setBackground(TSSettingsUI.COLOR_BACKGROUND);

		return containerPanel;
	}

	/**
	 * Clears the instruction document and refills it from userInstructions, one compressed entry
	 * at a time. It needs txtUserInstructions, so it may only run after initialize() has created
	 * it.
	 */
	public void insertUserInstructions() {

		Iterator<byte[]> it = this.userInstructions.iterator();
		String crtInstruction = null;
		boolean custVsGeneral = true;

		try {
			StyledDocument doc = (StyledDocument) txtUserInstructions.getDocument();

			// Removing the whole text first lets a repeated call rebuild the content instead of
			// appending to it.
			doc.remove(0, doc.getLength());
			boolean firstTime = true;
			while (it.hasNext()) {

				// Entries are separated by a divider line. It takes the color of the entry before
				// it, because custVsGeneral still holds that entry's flag at this point.
				if (!firstTime) {
					doc.insertString(doc.getLength(), "\n\r" + getLine(), custVsGeneral ? this.simpleAttributeSetYELLOW : this.simpleAttributeSetWHITE);
				}
				firstTime = false;
				byte[] compressedString = it.next();

				// Any failing entry is reported and skipped while the loop goes on with the next
				// one. This covers a decompression error or an empty string, where substring(0, 1)
				// throws. The divider before it is still inserted.
				try {
					// the first character marks a customer ("1") or a general instruction
					crtInstruction = ABSStringUtils.unzipString(compressedString);
					custVsGeneral = "1".equals(crtInstruction.substring(0, 1));
					crtInstruction = crtInstruction.substring(1);
					doc.insertString(doc.getLength(), crtInstruction, custVsGeneral ? this.simpleAttributeSetYELLOW : this.simpleAttributeSetWHITE);
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}
			}
			// Moves the view back to the top after the inserts.
			txtUserInstructions.setCaretPosition(0);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	/**
	 * Builds the divider text: 75 underscores followed by two "\n\r" pairs. With the "\n\r" added
	 * by the caller, this puts one line break before the rule and two after it.
	 */
	private String getLine() {
		String underscore = "_";
		int noOf = 75;
		String line = "";

		StringBuilder sb = new StringBuilder(line);
		for (int i = 1; i <= noOf; i++)
			ABSStringUtils.concatenateStringsToStringBuilder(sb, underscore);
		ABSStringUtils.concatenateStringsToStringBuilder(sb, "\n\r\n\r");
		line = sb.toString();
		return line;
	}

	/**
	 * Only the OK button is handled. Message buttons register no listener here.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Walks both confirm lists in order, wearer then item. Each flag is recorded as "N" when
		// its button is in state 0 and as "Y" in any other state. Any "N" makes accepted false.
		// For example, two confirm flags with states 1 and 0 give Y, N and accepted false.
		if (e.getSource() == btnOk) {
			ScanFlag sf = null;
			if (this.confirmWearerFlags != null && !this.confirmWearerFlags.isEmpty()) {

				for (int i = 0; i < this.confirmWearerFlags.size(); i++) {
					if (this.btnConfirmWearerFlag[i].getState() == 0) {
						sf = new ScanFlag(this.confirmWearerFlags.get(i), "N");
						this.accepted = false;
					} else {
						sf = new ScanFlag(this.confirmWearerFlags.get(i), "Y");
					}

					this.scanFlags.add(sf.createVO());
				}
			}

			if (this.confirmItemFlags != null && !this.confirmItemFlags.isEmpty()) {

				for (int i = 0; i < this.confirmItemFlags.size(); i++) {
					if (this.btnConfirmItemFlag[i].getState() == 0) {
						sf = new ScanFlag(this.confirmItemFlags.get(i), "N");
						this.accepted = false;
					} else {
						sf = new ScanFlag(this.confirmItemFlags.get(i), "Y");
					}

					this.scanFlags.add(sf.createVO());

				}
			}
			// The results stay in the fields after dispose, so callers can still read them.
			dispose();
		}

	}

	/**
	 * The title text passed to the constructor.
	 */
	@Override
	public String getDialogTitle() {
		return title;
	}

	public boolean isAccepted() {
		return accepted;
	}

	/**
	 * Returns the field itself, so the caller sees and can change the same list.
	 */
	public ArrayList<ScanFlagVO> getScanFlags() {
		return scanFlags;
	}

	/**
	 * Called on every change of a confirm button. It scans all of them and disables OK while any
	 * one is in state 2, so the user must move every confirm button out of that state before
	 * confirming.
	 */
	private class MyActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			boolean enable = true;

			if (JFlagsDialogUI.this.confirmWearerFlags != null && !JFlagsDialogUI.this.confirmWearerFlags.isEmpty()) {

				for (int i = 0; i < JFlagsDialogUI.this.confirmWearerFlags.size(); i++) {
					if (JFlagsDialogUI.this.btnConfirmWearerFlag[i].getState() == 2) {
						enable = false;
					}
				}
			}

			if (JFlagsDialogUI.this.confirmItemFlags != null && !JFlagsDialogUI.this.confirmItemFlags.isEmpty()) {

				for (int i = 0; i < JFlagsDialogUI.this.confirmItemFlags.size(); i++) {
					if (JFlagsDialogUI.this.btnConfirmItemFlag[i].getState() == 2) {
						enable = false;
					}
				}
			}

			// enable starts true and is only ever cleared. When there are no confirm flags, OK
			// stays enabled.
			JFlagsDialogUI.this.btnOk.setEnabled(enable);
		}

	}

}

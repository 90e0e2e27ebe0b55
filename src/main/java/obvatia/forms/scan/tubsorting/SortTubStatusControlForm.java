/*
 * Shows a SortTub data entry panel as a title label above a status-control presentation, all
 * inside the panel's scroll viewport. jbInit builds the layout and gets the presentation from
 * createPresentationObject, which also keeps it in the presentation field. The key-field focus
 * hooks and the Enter key hook are left empty, so they do nothing here.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryPanel;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class SortTubStatusControlForm extends JDataEntryPanel<SortTub> {

	JSortTubStatusControlPresentation presentation;

	public SortTubStatusControlForm(DTODialogInfo prDialogInfo, Frame f) {
		// Opens the form with access type 0 when the caller gives none.
		this(prDialogInfo, 0, f);
	}

	public SortTubStatusControlForm(DTODialogInfo prDialogInfo, int prAccessType, Frame f) {
		super(prDialogInfo, prAccessType, f, "", false);
	}

	protected void jbInit() {
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		titleLabel.setText(getTitle());
		titleLabel.setFont(UIManager.getFont("ABSTitleLabel.font"));
		panel.add(titleLabel, BorderLayout.NORTH);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel2.setLayout(new BorderLayout());

		// The presentation is created here and is then given its parent frame and parent object
		// before it is added to the layout.
		absPresentationObject = createPresentationObject();

		absPresentationObject.setParentFrame(getParentFrame());
		absPresentationObject.setParentPresentationObject(this);

		centerPanel2.add(absPresentationObject, BorderLayout.CENTER);
		centerPanel.add(centerPanel2);
		panel.add(centerPanel, BorderLayout.CENTER);
		// The finished panel becomes the viewport's view, which makes the whole layout visible in
		// this scrollable form.
		this.getViewport().setView(panel);
	}

	protected JABSPresentationObjectGeneric createPresentationObject() {
		// The field keeps a typed reference to the same object that is returned as the generic
		// presentation.
		presentation = new JSortTubStatusControlPresentation(getDialogInfo());
		presentation.setParentPresentationObject(this);
		return presentation;
	}

	@Override
	public void enableKeyFields() {
	}

	@Override
	public void firstKeyFieldGetFocus() {
	}

	@Override
	public void firstModifiableFieldGetFocus() {
	}

	@Override
	protected void actionEnterPressed() {

	}


}

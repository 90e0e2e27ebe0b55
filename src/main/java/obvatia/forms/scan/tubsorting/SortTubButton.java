/*
 * Button showing a sort tub's number in 18-point plain text at 100×50, keeping the tub so click
 * handlers can fetch it with getSortTub.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.swing.button.JABSButton;

import java.awt.Dimension;
import java.awt.Font;

public class SortTubButton extends JABSButton {

	private SortTub sortTub;

	public SortTubButton(SortTub sortTub) {
		this.sortTub = sortTub;
		this.setText(String.valueOf(this.sortTub.getTubNumber()));
		this.setPreferredSize(new Dimension(100, 50));
		setFont(getFont().deriveFont(Font.PLAIN, 18f));
	}

	public SortTub getSortTub() {
		return sortTub;
	}
}

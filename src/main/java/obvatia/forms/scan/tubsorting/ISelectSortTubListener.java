/*
 * Callback that receives the selected SortTub, or null when AddSortTubForm is cancelled.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;

public interface ISelectSortTubListener {

	public void sortTubSelectedEvent(SortTub sortTub);
}

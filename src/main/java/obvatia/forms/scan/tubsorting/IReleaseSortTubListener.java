/*
 * Callback that receives the SortTub that was released.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;

public interface IReleaseSortTubListener {

	public void sortTubReleasedEvent(SortTub sortTub);
}

/*
 * Declares one callback that implementers run after a settlement completes.
 */
package obvatia.forms.billing;

public interface ICompleteSettlement {
	public void actionAfterCompleteSettlement();
}

/*
 * Unchecked exception that carries only a message, with no cause.
 */
package obvatia.forms.scan.tubsorting;

public class ActionOnTubContentsException extends RuntimeException {
	
	public ActionOnTubContentsException (String message){
		super (message);
	}
}

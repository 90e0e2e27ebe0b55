package obvatia.ts.fields;

import obvatia.bl.pwb.URIScanInfo;

import javax.swing.JTextPane;

/**
 * Screen that owns an IDCodeTS: it gets the information of a scanned ID code and decides
 * whether the scan is valid, writing its reason into the message area when not.
 */
public interface IIDCodeParent
{
  URIScanInfo getURI(String idCode) throws Exception;

  /**
   * Returns false when the scan is refused, with the reason written into txtMessageArea.
   */
  boolean validateURI(URIScanInfo uri, JTextPane txtMessageArea) throws Exception;
}

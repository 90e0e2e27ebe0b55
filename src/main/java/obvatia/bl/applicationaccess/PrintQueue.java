package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** A print job of the server's print queue (a label to print). */
public class PrintQueue extends PersistentObject
{
  private static final long serialVersionUID = 1L;
}

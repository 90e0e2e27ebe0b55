package obvatia.bl.customer;

import java.io.Serializable;

/** The tax area (Vertex) of an address. */
public class AddressTaxArea implements Serializable
{
  private static final long serialVersionUID = 1L;
}

/*
 * Carries a code and its description as a serializable value; the class itself exposes no setters.
 */
package obvatia.dto;

import java.io.Serializable;

/** A code with its description. */
public class DTOCode implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }
}

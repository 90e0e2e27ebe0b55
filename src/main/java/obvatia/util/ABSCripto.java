package obvatia.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Encryption of passwords before they are sent to the server: the hex SHA-256 digest. */
public class ABSCripto
{
  private ABSCripto()
  {
  }

  public static String encryptPassword(String password)
  {
    try
    {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)))
      {
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    }
    catch (NoSuchAlgorithmException ex)
    {
      throw new IllegalStateException(ex);
    }
  }
}

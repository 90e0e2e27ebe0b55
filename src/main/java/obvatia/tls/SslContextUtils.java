/*
 * Extends the JVM-wide default TLS trust with certificates fetched from an application server
 * object, so that later connections built from the default context accept that server.
 */
package obvatia.tls;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import obvatia.util.ExceptionHandler;

/** Adds the application server's certificates to the certificates the JRE trusts. */
public class SslContextUtils
{
  private SslContextUtils()
  {
  }

  /**
   * Trusts, besides the JRE's own certificates, those the server object offers through a
   * getServerCertificates() method; a server that offers none changes nothing.
   */
  public static void updateJRECertificatesList(Object appServer)
  {
    try
    {
      // The method is found by name through reflection, so any server class with a public
      // no-argument getServerCertificates works; a class without one leaves method null.
      Method method = appServer == null ? null : findMethod(appServer.getClass());
      Certificate[] certificates = method == null ? null : (Certificate[]) method.invoke(appServer);
      if (certificates == null || certificates.length == 0)
        return;
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // Starts from the JRE's own cacerts store so that the certificates already trusted stay
      // trusted.
      try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts"))
      {
        keyStore.load(in, null);
      }
      // Each certificate gets its own alias by position, so two certificates become absserver0 and
      // absserver1.
      for (int i = 0; i < certificates.length; i++)
        keyStore.setCertificateEntry("absserver" + i, certificates[i]);
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(keyStore);
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(null, tmf.getTrustManagers(), null);
      // Replaces the process-wide default context; only connections made from it afterwards see
      // the added certificates.
      SSLContext.setDefault(context);
    }
    catch (Exception e)
    {
      // Any failure, including a wrong return type from the server method, is only logged, and the
      // previous default context stays in place.
      ExceptionHandler.handleWithLogOnly(e, "Cannot add the server certificates");
    }
  }

  private static Method findMethod(Class<?> type)
  {
    try
    {
      return type.getMethod("getServerCertificates");
    }
    catch (NoSuchMethodException e)
    {
      return null;
    }
  }
}

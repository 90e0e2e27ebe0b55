/*
 * Singleton that loads images from the classpath and falls back to a placeholder, so callers never
 * get null.
 */
package obvatia.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** Loads icons and images from the classpath; a missing one gives a blank image. */
public class ABSIconProvider
{
  private static ABSIconProvider instance;

  public static synchronized ABSIconProvider getInstance()
  {
    if (instance == null)
      instance = new ABSIconProvider();
    return instance;
  }

  public ImageIcon getImageIcon(String path)
  {
    return new ImageIcon(getImage(path));
  }

  public Image getImage(String path)
  {
    // A null path skips the lookup and is treated like a resource that was not found.
    URL url = path == null ? null : ABSIconProvider.class.getResource(path);
    if (url == null)
    {
      ExceptionHandler.addToLog("Image not found: " + path);
      // The fallback is a 1x1 transparent image, and the missing path is only logged as a warning.
      return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    }
    return new ImageIcon(url).getImage();
  }
}

package obvatia.util;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/** Plays a WAV sound from the classpath; a missing sound or audio device is ignored. */
public class SoundPlayer
{
  private SoundPlayer()
  {
  }

  public static void playSound(String path)
  {
    InputStream in = path == null ? null : SoundPlayer.class.getResourceAsStream(path);
    if (in == null)
      return;
    try (AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in)))
    {
      final Clip clip = AudioSystem.getClip();
      clip.open(audio);
      clip.addLineListener(e ->
      {
        if (e.getType() == LineEvent.Type.STOP)
          clip.close();
      });
      clip.start();
    }
    catch (Exception e)
    {
      ExceptionHandler.handleWithLogOnly(e, "Cannot play " + path);
    }
  }

  /** Plays the sound (the scan screens' flag changes nothing here). */
  public static void playSound(String path, boolean scanSound)
  {
    playSound(path);
  }
}

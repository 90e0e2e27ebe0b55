package obvatia.comm;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Bytes received from a serial device: a buffer of fixed capacity holding size bytes; "filled" marks a buffer whose
 * messages were all taken, to be reset before the next bytes are added.
 */
public class InputBuffer
{
  private byte[] buffer;
  private int size;
  private boolean bufferFilled;

  public InputBuffer(int capacity)
  {
    buffer = new byte[capacity];
  }

  public byte[] getBuffer()
  {
    return buffer;
  }

  public int getSize()
  {
    return size;
  }

  public void setSize(int size)
  {
    this.size = size;
  }

  public void reset()
  {
    size = 0;
    bufferFilled = false;
  }

  public boolean isBufferFilled()
  {
    return bufferFilled;
  }

  public void setBufferFilled(boolean bufferFilled)
  {
    this.bufferFilled = bufferFilled;
  }

  /** Appends the bytes of the other buffer. */
  public void add(InputBuffer other)
  {
    System.arraycopy(other.buffer, 0, buffer, size, other.size);
    size += other.size;
  }

  /**
   * Takes the message ending at pos off the front of the buffer, with the len bytes of its terminator.
   * @return the message (without terminator)
   */
  public InputBuffer remove(int pos, int len)
  {
    InputBuffer message = new InputBuffer(pos);
    System.arraycopy(buffer, 0, message.buffer, 0, pos);
    message.size = pos;
    int taken = Math.min(pos + len, size);
    System.arraycopy(buffer, taken, buffer, 0, size - taken);
    size -= taken;
    return message;
  }

  /** The bytes from start on. */
  public InputBuffer subbuffer(int start)
  {
    InputBuffer rest = new InputBuffer(Math.max(size - start, 0));
    rest.size = rest.buffer.length;
    System.arraycopy(buffer, start, rest.buffer, 0, rest.size);
    return rest;
  }

  /** The position of the first byte b, -1 if none. */
  int indexOf(byte b)
  {
    for (int i = 0; i < size; i++)
    {
      if (buffer[i] == b)
      {
        return i;
      }
    }
    return -1;
  }

  public String getString()
  {
    return new String(buffer, 0, size, StandardCharsets.ISO_8859_1);
  }

  /** The bytes as text, control characters as &lt;code&gt; (e.g. &lt;2&gt; for STX). */
  public String formatBuffer()
  {
    StringBuilder text = new StringBuilder();
    for (byte b : Arrays.copyOf(buffer, size))
    {
      text.append(b >= 0 && b < 32 ? "<" + b + ">" : String.valueOf((char) (b & 0xFF)));
    }
    return text.toString();
  }
}

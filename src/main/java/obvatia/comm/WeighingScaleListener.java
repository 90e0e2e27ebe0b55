package obvatia.comm;

import java.util.EventListener;

/** Listener of the weights a weighing scale sends. */
public interface WeighingScaleListener extends EventListener
{
  void receiveWeight(WeighingScaleEvent event);
}

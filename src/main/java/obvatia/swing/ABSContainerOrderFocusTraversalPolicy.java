package obvatia.swing;

import java.awt.ContainerOrderFocusTraversalPolicy;

/** The focus goes through the components of a window in the order of their containers. */
public class ABSContainerOrderFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy
{
  private static final long serialVersionUID = 1L;
}

package core.undomanager.impl;

import core.Core;
import core.undomanager.UndoManager;

/**
 * A UndoManager factory, to prevent the usage of UndoManagers under unknown
 * circumstances.
 */

public final class UndoManagerFactory {

  private UndoManagerFactory() {
  }

  /**
   * Gets a new UndoManager object for the provided {@link Core} object
   * 
   * @param controller
   *          A reference to Core
   * @return UndoManager
   */
  public static UndoManager get(Core controller) {
    // Every call returns a new manager with an empty history; UndoManagerImpl refuses construction
    // from any other caller.
    return new UndoManagerImpl(controller);
  }

}

package core.undomanager;

/**
 * Specifies an UndoManager for ChemicalStructures. The default
 * implementation can be obtained through UndoManagerFactory.
 */

public interface UndoManager {

  /**
   * Checks if an undo is possible.
   * 
   * @return boolean
   */
  public abstract boolean canUndo();

  /**
   * Checks if a redo is possible.
   * 
   * @return boolean
   */
  public abstract boolean canRedo();

  /**
   * Creates a new undopoint and stores a copy of the current
   * ChemicalStructure. Any redo history is discarded.
   */
  public abstract void createUndoPoint();

  /**
   * Undo all changes that were made to the chemicalStructure since the last
   * undoPoint. This is a noop when there are no undo points.
   */
  public abstract void undo();

  /**
   * Redo all changes that were undone. This is a noop when there are no redo
   * points.
   */
  public abstract void redo();

}

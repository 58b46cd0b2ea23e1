package core.undomanager.impl;

import common.ReflectionUtils;
import common.exceptions.IllegalInstantiationException;

import core.Core;
import core.undomanager.UndoManager;

import datastructure.ChemicalStructure;
import datastructure.Molecule;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for undo and redo operations on the ChemicalStructure of Core.
 * Every call of createUndoPoint() stores a complete copy of the
 * ChemicalStructure; undo and redo restore such copies.
 */

public class UndoManagerImpl implements UndoManager {

  /**
   * The actual ChemicalStructure for which the Redo and Undo methods
   * should be managed.
   */
  private ChemicalStructure chemStruct;
  /**
   * The list in which all the ChemicalStructures are saved in the diffrent versions
   * of modification (steps of Undo/Redo).
   */
  private List<ChemicalStructure> list;
  /**
   * The list index of the diffrent Undo/Redo steps.
   */
  private int index;
  /**
   * A reference to Core.
   */
  private Core controller;

  /**
   * Only constructor, to be called by the UndoManagerFactory.
   * 
   * @param controller
   *        A reference to Core
   */
  UndoManagerImpl(Core controller) {
    // Only UndoManagerFactory may construct this class.
    if (!ReflectionUtils.inferCaller().equals(
        UndoManagerFactory.class.getCanonicalName())) {
      throw new IllegalInstantiationException();
    }
    // no undoPoint has been set yet
    this.index = -1;
    // Captured once; undo and redo always act on this object.
    this.chemStruct = controller.getChemicalStructure();
    this.list = new ArrayList<ChemicalStructure>();
    this.controller = controller;
  }

  /**
   * Indicates wether a redo is possible or not.
   * 
   * @return boolean
   */
  public boolean canRedo() {
    // After an undo the displayed state is list[index + 1]; redo restores list[index + 2].
    if (this.index >= this.list.size() - 2) {
      return false;
    }
    return true;
  }

  /**
   * Indicates wether an undo is possible or not.
   * 
   * @return boolean
   */
  public boolean canUndo() {
    if (this.index < 0) {
      return false;
    }
    return true;
  }

  public void createUndoPoint() {
    // Drops redo entries, including the displayed state's, which the new copy replaces.
    while (this.list.size() > this.index + 1) {
      this.list.remove(this.index + 1);
    }
    ChemicalStructure tmp = this.chemStruct.getChemStructCopy();
    this.list.add(tmp);
    this.index++;
  }

  /**
   * Redo the last modification to a ChemicalStructure made after an
   * undo-operation. If there is no redo possible, no redo is made.
   */
  public void redo() {
    if (!this.canRedo()) {
      return;
    }
    ChemicalStructure tmp = this.list.get(this.index + 2).getChemStructCopy();
    // Clear and refill under the structure's lock, so code synchronizing on it never sees a
    // half-restored state.
    synchronized (this.chemStruct) {
      this.chemStruct.clear();
      take(tmp);
    }
    this.index++;
  }

  private void take(ChemicalStructure tmp) {
    for (Molecule m : tmp.getReactants()) {
      this.chemStruct.addMolecule(m, false);
    }
    for (Molecule m : tmp.getProducts()) {
      this.chemStruct.addMolecule(m, true);
    }
    // copy the signs selected-state from tmp
    for (int i = 0; i < tmp.getAllSigns().size(); i++) {
      // Signs are matched by position, relying on the molecules added above yielding tmp's signs
      // in the same order.
      this.chemStruct.getAllSigns().get(i).setSelected(
          tmp.getAllSigns().get(i).isSelected());
    }
  }

  public void undo() {
    if (!this.canUndo()) {
      return;
    }
    // store the current state first so that it can be redone
    if (index == this.list.size() - 1) {
      this.createUndoPoint();
      index--;
    }
    ChemicalStructure tmp = this.list.get(this.index).getChemStructCopy();
    synchronized (this.chemStruct) {
      this.chemStruct.clear();
      this.take(tmp);
    }
    this.index--;
  }

}

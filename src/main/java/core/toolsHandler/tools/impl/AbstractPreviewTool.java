package core.toolsHandler.tools.impl;

import core.Core;
import core.hitTest.HitTestEvent;
import core.toolsHandler.tools.State;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.Element;

import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

/**
 * Sets tool to a preview mode.
 * 
 * 
 * @see AbstractTool
 */
public abstract class AbstractPreviewTool extends AbstractCollisionDetectionTool {

	/**
	 * Only meaningful while in PREVIEW; reset and mousePressed set it to NORMAL only after
	 * removePreview has run.
	 */
	protected State state;

	/**
	 * Snapshots taken when a preview begins; removePreview restores the structure and the
	 * selection from them.
	 */
	protected Set<Element> allElementsWithoutPreview, selectedElementsBeforePreview;

	protected Element actualElement;

	AbstractPreviewTool(Core controller) {
		super(controller);
	}

	/**
	 * Resets the tool and removes the preview.
	 */
	@Override
	public void reset() {
		// removePreview must run before the state changes, because it does nothing unless the
		// state is still PREVIEW.
		this.removePreview();
		this.controller.requestRepaint();
		this.state = State.NORMAL;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (this.state.equals(State.PREVIEW)) {
			this.removePreview();
			this.controller.requestRepaint();
			this.state = State.NORMAL;
		}
	}

	/**
	 * Triggers preview mode on mouse over. Overwritten in methods of derived
	 * classes according to the tool's function.
	 * 
	 * @see AbstractCollisionDetectionTool
	 */
	@Override
	public void newHitTestResult(HitTestEvent e) {

		if (this.state == State.NORMAL || this.state == State.PREVIEW) {

			if (e.getElement() == null) {
				this.actualElement = null;

				if (this.state == State.PREVIEW) {
					this.removePreview();
					this.controller.requestRepaint();
					this.state = State.NORMAL;
				}
				return;
			}

			// Preview is about to begin
			if (this.state == State.NORMAL) {

				// Taken once, on the move from NORMAL to PREVIEW and before updatePreview adds any
				// preview elements. Later hovers reuse the same snapshot.
				this.allElementsWithoutPreview = this.controller
						.getChemicalStructure().getAllElements();
				// Set all mouseOver to false
				for (final Element elem : this.allElementsWithoutPreview) {
					elem.setMouseOver(false);
				}
				this.selectedElementsBeforePreview = this.controller
						.getChemicalStructure().getAllSelectedElements();

				this.state = State.PREVIEW;
			}

			// The preview is rebuilt only when the hovered element changes, so repeated hit-test
			// events on one element do not redo it.
			if (e.getElement() != this.actualElement || this.actualElement == null) {
				this.actualElement = e.getElement();

				this.updatePreview();

			}
		}
	}

	protected abstract void updatePreview();

	/**
	 * Removes preview.
	 */
	protected void removePreview() {
		if (this.state != State.PREVIEW) {
			return;
		}

		// delete everything not contained in the allElementsWithoutPreview set

		// atoms first
		final Set<Element> toDelete = new HashSet<Element>();

		// Atoms not in the snapshot are collected first and removed afterwards; bonds are handled
		// in a separate pass.
		for (final Element e : this.controller.getChemicalStructure().getAllElements()) {
			if (!this.allElementsWithoutPreview.contains(e)) {
				if (e instanceof Atom) {
					toDelete.add(e);
				}
			}
		}
		for (final Element e : toDelete) {
			this.controller.getChemicalStructure().findMolecule(e).remove(e);
		}

		// then all bonds
		for (final Element e : this.controller.getChemicalStructure().getAllElements()) {
			if (!this.allElementsWithoutPreview.contains(e)) {
				if (e instanceof Bond) {
					this.controller.getChemicalStructure().findMolecule(e).remove(e);
				}
			}
		}

		// then add all elements from the allElementsWithoutPreview set not
		// contained in allElements set. With this should be the same state as
		// before the preview.
		Set<Element> allElements;
		// Re-read after the deletions. Atoms are re-added before bonds, so each bond returns after
		// its atoms. The molecule is looked up by the element's x position.
		allElements = this.controller.getChemicalStructure().getAllElements();
		for (final Element e : this.allElementsWithoutPreview) {
			if (e instanceof Atom && !allElements.contains(e)) {
				this.controller.getChemicalStructure().findMolecule(e.getX()).add(e);
			}
		}
		for (final Element e : this.allElementsWithoutPreview) {
			if (e instanceof Bond && !allElements.contains(e)) {
				this.controller.getChemicalStructure().findMolecule(e.getX()).add(e);
			}
		}

		// re-select elements
		this.controller.getChemicalStructure().unselectAll();
		// Selection is rebuilt from the snapshot, not kept from the preview.
		for (final Element e : this.selectedElementsBeforePreview) {
			e.setSelected(true);
		}
		// Unmark all (maybe a user action should not mark elements)
		this.controller.getChemicalStructure().unmarkAll();
		for (final Element e : this.controller.getChemicalStructure().getAllElements()) {
			e.setPreview(false);
		}
		this.controller.getGui().setCursor(this.getCursor());
	}
}

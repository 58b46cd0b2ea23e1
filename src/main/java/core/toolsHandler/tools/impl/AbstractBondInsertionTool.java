package core.toolsHandler.tools.impl;

import common.Constants;
import core.Core;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.Molecule;
import datastructure.impl.ChemicalStructureFactory;

/**
 * Abstract base tool for each bond tool. The differences between the bond tools
 * are defined in another tools (subclasses).
 *
 */
abstract class AbstractBondInsertionTool extends AbstractInsertionTool {
    
    
    //CONSTRUCTOR
    AbstractBondInsertionTool(Core controller) {
        super(controller);
    }
    
    
    //HELPER FUNCTION
    @Override
    protected void mouseLeftClickNoElement() {
        //there is no other element at startX/startY
        //so create new atom and bond
        startElement = ChemicalStructureFactory.createAtom(startX, startY);
        //reuse an atom at the end of the bond, otherwise create one
        endElement = controller.getHitTest().findElement(startX + Constants.BOND_LENGTH, startY);
        // Anything the hit test finds there that is not an Atom is ignored, so the bond's end is
        // always an atom and the cast below holds.
        if (endElement == null || !(endElement instanceof datastructure.Atom)) {
            endElement = ChemicalStructureFactory.createAtom(startX + Constants.BOND_LENGTH, startY);
        }
        bond = ChemicalStructureFactory.createBond((Atom) startElement, (Atom) endElement, bondType);
        // The molecule is looked up by the press x only. Only the bond is handed to it, and its
        // two atoms come with it.
        chemStruct.findMolecule(startX).add(bond);
    }
    
    
    @Override
    protected void mouseLeftClickOnBond() {
        //change bond type on the clicked bond
        Bond b = (Bond) startElement;
        
        // The type is changed by swapping in a new bond between the same two atoms with the
        // current bondType, rather than editing the old bond.
        Molecule m = chemStruct.findMolecule(b.getX());
        m.remove(b);
        m.add(ChemicalStructureFactory.createBond(b.getStart(), b.getEnd(), bondType));
    }
}

package core.toolsHandler.tools.impl;

import common.Constants;
import common.MyMath;

import core.Core;
import core.hitTest.HitTestEvent;
import core.toolsHandler.tools.State;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.BondTyp;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Set;

/**
 * AbstractTool used for inserting atoms and bonds into the chemical structure.
 * 
 */
abstract class AbstractInsertionTool extends AbstractPreviewTool {
    
    //intern memmbers
    protected static String imgLocation;
    //info about where the user clicked first
    protected float startX;
    protected float startY;
    protected Element startElement;
    //info about the element under the cursor
    protected float endX;
    protected float endY;
    /**
     * Holds the atom that follows the cursor during a drag. Right after
     * mouseLeftClickOnAtomMoreThan1Bond computes its angle, it briefly holds a neighbour atom
     * instead.
     */
    protected Element endElement;
    protected Bond bond;
    /**Used while drag. Indicates that the bond is currently connected directly
     * to an existing atom of the same molecule instead of a newly created end atom*/
    protected boolean directConnection;
    protected ChemicalStructure chemStruct;
    protected BondTyp bondType;
    
    
    //CONSTRUCTOR
    AbstractInsertionTool(Core controller) {
        super(controller);
        
        chemStruct = controller.getChemicalStructure();
        // reset does not touch bondType, so the type set here or by a subclass survives every
        // reset.
        bondType = BondTyp.BOND1;
        
        // This runs while the superclass part is being built, so a reset override in a subclass
        // sees its own fields still unset.
        reset();
    }
    
    
    @Override
    public void reset() {
        super.reset();
        
        //reset the tool to start mode
        state = State.NORMAL;
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
        startElement = null;
        endElement = null;
        bond = null;
        directConnection = false;
        
        controller.requestRepaint();
    }
    
    
    //UI HANDLING
    @Override
    public void mouseExited(java.awt.event.MouseEvent ev) {
        reset();
        controller.requestRepaint();
    }

    
    @Override
    public void mousePressed(MouseEvent ev) {
        super.mousePressed(ev);
        
        // The preview elements are removed before the hit test, so a press never lands on a
        // preview element.
        removePreview();
        controller.requestRepaint();
        
        if (state == State.NORMAL && ev.getButton() == MouseEvent.BUTTON1) {
            startX = ev.getX();
            startY = ev.getY();
            
            //check if the clicked point is on an element
            startElement = controller.getHitTest().findElement(startX, startY);
            // Any other hit-test result is treated as empty space.
            if (!(startElement instanceof Atom) && !(startElement instanceof Bond)) {
                //elements are only Atoms or Bonds
                startElement = null;
            }
            
            state = State.MOUSE_PRESSED_LEFT;
            
            // One undo point per left press, taken before anything is added.
            controller.getUndoManager().createUndoPoint();
        }
    }
    
    
    @Override
    public void mouseReleased(MouseEvent ev) {
        // The atom and bond were already added during the drag, so the release only changes marks
        // and selection. endElement and bond are set, because createNewAtomAndBondAndMark runs
        // before this state is entered.
        if (state == State.MOUSE_PRESSED_LEFT_AND_MOVED && ev.getButton() == MouseEvent.BUTTON1) {
            //append atoms and bonds
            chemStruct.unmarkAll();
            chemStruct.unselectAll();
            endElement.setSelected(true);
            bond.setSelected(true);
            
            reset();
        } else if (state == State.MOUSE_PRESSED_LEFT && ev.getButton() == MouseEvent.BUTTON1) {
            //left clicked
            if (startElement == null) {
                // A press and release without enough movement counts as a plain click.
                mouseLeftClickNoElement();
            }
            else {
                mouseLeftClickOnElement();
            }
            
            
            //unselect
            chemStruct.unselectAll();
            //select only the new atoms and bond
            if (endElement != null) {
                endElement.setSelected(true);
            }
            if (bond != null) {
                bond.setSelected(true);
            }
            // The base mouseLeftClickNoElement creates no end atom, so in that case the start atom
            // gets the selection.
            if (endElement == null && startElement != null) {
                startElement.setSelected(true);
            }
            reset();
        }
    }
    
    
    @Override
    public void newHitTestResult(HitTestEvent ev) {
        super.newHitTestResult(ev);
        
        //handle the hittest result
        if (state == State.MOUSE_PRESSED_LEFT || state == State.MOUSE_PRESSED_LEFT_AND_MOVED) {
            //handle different hittest
            clickedOnAtomAndMoved(ev);
        }
    }
    
    
    @Override
    protected void updatePreview() {
        removePreview();

        // The hit test is repeated at the stored element's position, so the preview is built from
        // whatever is found there now.
        if (actualElement != null) {
            //check if the clicked point is on an element
            actualElement = controller.getHitTest().findElement(actualElement.getX(), actualElement.getY());
        }

        // The preview reuses the click handlers, which add real elements to the structure.
        // Whatever is not in allElementsWithoutPreview afterwards is flagged as preview.
        startElement = actualElement;
        if (actualElement != null) {
            mouseLeftClickOnElement();
        }
        else {
            mouseLeftClickNoElement();
        }

        for (Element e : controller.getChemicalStructure().getAllElements()) {
            if (!allElementsWithoutPreview.contains(e)) {
                e.setPreview(true);
            }
        }

        controller.requestRepaint();
    }
    
    
    //HELPER FUNCTIONS
    /**
     * Handle mouse hittest result and mouse click at the same Atom
     */
    protected void clickedOnAtomAndMoved(HitTestEvent ev) {
        // endElement sits under the cursor while dragging, so hits on it would only feed back into
        // the drag.
        if (ev.getElement() != null && ev.getElement() == endElement) {
            //ignore hits on the current end element
            return;
        }
        if (state == State.MOUSE_PRESSED_LEFT) {
            if (startElement == null || startElement instanceof Bond) {
                // Movement below 5 px on both axes still counts as a click. For example, 4 px
                // right and 3 px down creates nothing.
                if (Math.abs(startX - ev.getX()) < 5f && Math.abs(startY - ev.getY()) < 5f) {
                    return;
                }
                // A press on empty space or on a bond gets its start atom only once the drag
                // passes the threshold.
                startElement = ChemicalStructureFactory.createAtom(startX, startY);
                chemStruct.findMolecule(startX).add(startElement);
            }
            
            //left mouse pressed and moved
            //wait that we moved enough pixel to ignore clicks
            Atom a = (Atom) startElement;
            // The threshold is measured again from the atom's centre, which can differ from the
            // press point when the press hit an existing atom.
            if (Math.abs(a.getX() - ev.getX()) < 5f && Math.abs(a.getY() - ev.getY()) < 5f) {
                return;
            }
            
            createNewAtomAndBondAndMark(ev);
            state = State.MOUSE_PRESSED_LEFT_AND_MOVED;
            controller.requestRepaint();
        }
        else if (state == State.MOUSE_PRESSED_LEFT_AND_MOVED) {
            // The cursor is over another atom of the same molecule, so the bond snaps to that atom
            // instead of to a temporary end atom.
            if (ev.getElement() != startElement && ev.getElement() != null && ev.getElement() instanceof Atom && chemStruct.findMolecule(ev.getElement()) == chemStruct.findMolecule(startElement)) {
                //the HitTest found an atom in the same molecule
                //if there direct connection at the moment, delete this
                //else delete moveEnd alone
                
                
                //established bond to other atom
                chemStruct.unmarkAll();
                
                // Already snapped: only the bond to the previous target is removed, and the target
                // atom stays.
                if (directConnection) {
                    Molecule mol = chemStruct.findMolecule(bond);
                    if (mol != null) {
                        mol.remove(bond);
                    }
                }
                else {
                    // First snap: the temporary bond and the temporary end atom are both
                    // discarded.
                    directConnection = true;
                    chemStruct.findMolecule(bond).remove(bond);
                    chemStruct.findMolecule(endElement).remove(endElement);
                }
                
                endElement = ev.getElement();
                
                bond = ChemicalStructureFactory.createBond((Atom) startElement, (Atom) endElement, bondType);
                chemStruct.findMolecule(startElement).add(bond);
            }
            else if (directConnection) {
                directConnection = false;
                Molecule mol = chemStruct.findMolecule(bond);
                if (mol != null) {
                    mol.remove(bond);
                }
                
                createNewAtomAndBondAndMark(ev);
            }
            else {
                //only move the end point
                Point2D.Float newEndPoint = calc15degreeRule((Atom) startElement, new Point2D.Float(ev.getX(), ev.getY()), ev);
                ((Atom)endElement).moveTo(newEndPoint.x, newEndPoint.y);
            }
            controller.requestRepaint();
        }
    }
    
    
    /**
     * Creates a new ending point of a bond from clicked or hittest positions.
     * The point is only a preview that has value when the mousebutton is 
     * released
     * @param ev hit test event that will create the new position of the end
     * atom.
     */
    protected void createNewAtomAndBondAndMark(HitTestEvent ev) {
        // The atom is created at the cursor, then moved to the snapped point once the bond exists.
        endElement = ChemicalStructureFactory.createAtom(ev.getX(), ev.getY());
        Point2D.Float newEndPoint = calc15degreeRule((Atom) startElement, new Point2D.Float(ev.getX(), ev.getY()), ev);

        bond = ChemicalStructureFactory.createBond((Atom) startElement, (Atom) endElement, bondType);
        chemStruct.findMolecule(startElement).add(bond);

        chemStruct.unmarkAll();
        bond.setMarked(true);
        endElement.setMarked(true);
        
        ((Atom) endElement).moveTo(newEndPoint.x, newEndPoint.y);
    }
    
    
    /**
     * Without Shift, the angle is rounded to a multiple of ANGLE_GRID_GRANULARITY; with a
     * granularity of 15, a raw 52° gives round(3.47) = 3, which is 45°. Without Ctrl, the length
     * is BOND_LENGTH.
     */
    protected Point2D.Float calc15degreeRule(Atom a, Point2D.Float p, HitTestEvent ev) {
        float angle, bondLength;
        if (!ev.isShiftDown()) {
            angle = MyMath.getAngle(a, p);
            angle /= Constants.ANGLE_GRID_GRANULARITY;
            angle = Math.round(angle);
            angle *= Constants.ANGLE_GRID_GRANULARITY;
        }
        else {
            angle = MyMath.getAngle(a, p);
        }

        if (!ev.isControlDown()) {
            bondLength = Constants.BOND_LENGTH;
        }
        else {
            // With Ctrl, the length is the cursor's distance from the press point (startX,
            // startY), not from atom a.
            bondLength = (float) Math.sqrt((ev.getX() - startX) * (ev.getX() - startX) + (ev.getY() - startY) * (ev.getY() - startY));
        }

        return MyMath.calcCoords(new Point2D.Float(a.getX(), a.getY()), angle, bondLength);
    }
    
    
    /**
     * creates a new Atom at the location startX|startY.
     * WARNING: overriding code should ensure to finally do:
     * 1. create atoms
     * 2. create bond
     * 3. add everything to the chemicalStructire
     * 4. set startElement, endElement and bond
     */
    protected void mouseLeftClickNoElement() {
        // This base version adds only an atom. endElement becomes null and bond keeps its earlier
        // value.
        startElement = ChemicalStructureFactory.createAtom(startX, startY);
        endElement = null;
        chemStruct.findMolecule(startX).add(startElement);
    }
    
    
    /**
     * Decides what type of action to take and takes it whenn mouse is clicked
     * on an Atom or a Bond
     */
    protected void mouseLeftClickOnElement() {
        // Other element types fall through and nothing happens.
        if (startElement instanceof Atom) {
            mouseLeftClickOnAtom();
        }
        else if (startElement instanceof Bond) {
            mouseLeftClickOnBond();
        }
    }
    
    
    /**
     * will be run when the mouse left clicks on a bond
     * In this method you can overwrite the for this tool specific action
     * when clicking on a bond.
     * WARNING: There can exist a tool that maybe want to implement a new specialised
     * mouseLeftClickOnElement implementation so that mouseLeftClick will run
     * mouseLeftClickOnAtom and so on
     */
    protected void mouseLeftClickOnBond() {
    }
    
    
    /**
     * decides what type of action to take when clicking and handle it when
     * mouse is clicked on an Atom
     */
    protected void mouseLeftClickOnAtom() {
        Set<Bond> bonds = chemStruct.findMolecule(startElement).getBonds((Atom)startElement);
        
        if (bonds.size() == 0) {
            mouseLeftClickOnAtom0Bonds();
        }
        else if (bonds.size() == 1) {
            mouseLeftClickOnAtom1Bond(bonds);
        }
        else if (bonds.size() > 1) {
            mouseLeftClickOnAtomMoreThan1Bond(bonds);
        }
    }
    
    
    /**
     * Called when mouseLeftClick found an Atom with no bonds
     */
    protected void mouseLeftClickOnAtom0Bonds() {
        //create a new bond normal
        
        createNewBond(0.0f);
    }
    
    
    /**
     * Called, when mouseLeftClick found an Atom with one bond
     * @param bonds List of bonds, which should enclose only one bond
     */
    protected void mouseLeftClickOnAtom1Bond(Set<Bond> bonds) {
        //create a new bond with the correct angle 120
        
        //get the other atom
        Bond b = bonds.iterator().next();
        Atom a2;
        if (startElement == b.getStart()) {
            a2 = b.getEnd();
        }
        else {
            a2 = b.getStart();
        }
        
        float angle = MyMath.getAngle((Atom)startElement, a2);
        
        Molecule mol = chemStruct.findMolecule(a2);
        Bond b2 = null;
        Set<Bond> bonds2 = mol.getBonds(a2);
        // Only when a2 has exactly two bonds does its other neighbour a3 decide the side.
        // Otherwise STANDARD_ANGLE is simply added below.
        if (bonds2.size() == 2) {
            Iterator<Bond> it = bonds2.iterator();
            b2 = it.next();
            if (b2 == b) {
                b2 = it.next();
            }
        }
        
        if (b2 == null) {
            angle += Constants.STANDARD_ANGLE;
            createNewBond(angle);
            return;
        }
        Atom a3;
        if (a2 == b2.getStart()) {
            a3 = b2.getEnd();
        }
        else {
            a3 = b2.getStart();
        }

        float angle2 = MyMath.getAngle(a2,a3);
        
        float resAngle;
        // Whether STANDARD_ANGLE is subtracted or added depends on the direction from a2 to a3
        // relative to the direction from the start atom to a2.
        if (MyMath.normalizeAngle(180.0f - angle + angle2) > 180.0f) {
            resAngle = MyMath.getAngle((Atom)startElement, a2) - Constants.STANDARD_ANGLE;
        }
        else {
            resAngle = MyMath.getAngle((Atom)startElement, a2) + Constants.STANDARD_ANGLE;
        }
        createNewBond(resAngle);
        
        
    }
    
    
    /**
     * Called when mouseLeftClic found an Atom with more than one bond
     * method evaluates the largest space and insert a new bond there
     * @param bonds List of bonds, which should enclose one or more bond
     */
    protected void mouseLeftClickOnAtomMoreThan1Bond(Set<Bond> bonds) {
        //first find the other atoms
        Atom[] atoms = extractAtoms(bonds, (Atom) startElement);

        //calculate angles
        float[] bondAngles = MyMath.calcAngles(atoms, (Atom) startElement);

        //sort
        MyMath.sort(atoms, bondAngles);

        //calculate differences
        float[] bondDiffAngles = MyMath.calcDifferences(bondAngles);

        //find max difference
        int max = MyMath.findMax(bondDiffAngles);
        // The neighbour that starts the largest gap between bonds. The new bond is placed half
        // that gap past this neighbour's angle.
        endElement = atoms[max];
        //split that difference
        //new point is between atoms[counter/max]
        float angle = MyMath.increaseAngle(MyMath.getAngle((Atom) startElement, (Atom)endElement), bondDiffAngles[max] / 2.0f);

        createNewBond(angle);
    }
    
    
    /**
     * generates a new bond from the start atom with the given angle and
     * the default bond length
     */
    protected void createNewBond(float angle) {
        Point2D.Float newPoint = MyMath.calcCoords(((Atom) startElement).getPoint(), angle, Constants.BOND_LENGTH);
        
        //check for hittest atom
        endElement = controller.getHitTest().findElement(newPoint.x, newPoint.y);
        if (endElement == null || !(endElement instanceof Atom)) {
            endElement = ChemicalStructureFactory.createAtom(newPoint.x, newPoint.y);
        }
        //create bond
        bond = ChemicalStructureFactory.createBond((Atom) startElement, (Atom) endElement, bondType);
        chemStruct.findMolecule(startElement).add(bond);
    }
    
    
    /**
     * extracts the other site of the bond, that isn't 'at'
     * @param bonds set of bonds of 'at'
     * @param at first atom in bond
     * @return all other atoms of the bond (= not at)
     */
    protected Atom[] extractAtoms(Set<Bond> bonds, Atom at) {
        // The array order follows the set's iteration order, which is why the caller sorts by
        // angle afterwards.
        Atom[] atoms = new Atom[bonds.size()];
        Iterator<Bond> it = bonds.iterator();
        Atom a;
        Bond b;
        for (int k = 0; k < bonds.size(); k++) {
            b = it.next();
            if (b.getStart() == at) {
                a = b.getEnd();
            } else {
                a = b.getStart();
            }
            atoms[k] = a;
        }
        return atoms;
    }
}

package core.toolsHandler.tools.impl;

import common.Common;

import core.Core;
import core.toolsHandler.tools.AbstractTool;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.BondTyp;
import datastructure.Element;
import datastructure.Molecule;
import datastructure.impl.ChemicalStructureFactory;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * AbstractTool for detecting collisions between molecule components. Particularly
 * bonds and atoms. This tool should always detect collisions when a molecule
 * component was moved.
 *
 */
abstract class AbstractCollisionDetectionTool extends AbstractTool {

    /**
     * collisions is a map from atom to all its collision atoms.
     * mergeCollisions tries to merge these collisions
     */
    protected Map<Atom, Set<Atom>> collisions;
    /**
     * Rebuilt by every getCollisions call: each atom-to-atom hit adds 2, and each pair of crossing
     * bonds adds 1.
     */
    protected int collisionCount;
    
    
    //CONSTRUCTOR
    /**
     * @param controller Controller instance which will organize the life-cycle
     * of this tool
     */
    AbstractCollisionDetectionTool(Core controller) {
        super(controller);
    }
    
    
    @Override
    public void reset() {
        // Passing an empty set first clears the red background of the previous collisions. It then
        // leaves an empty map, which is replaced by null so the merge methods do nothing.
        updateCollisions(new HashSet<Element>());
        collisions = null;
    }
    
    
    //COLLISION HANDLING
    /**
     * updates all detected collisions between bonds and atoms.
     * Collisions are highlighted with a red color on the background 
     * of atoms
     * @param elementsToMove regarding collisions
     */
    protected void updateCollisions(Set<Element> elementsToMove) {
        //reset old collisions
            if (collisions != null) {
                // The old highlights are cleared before the new ones are set, so an atom that no
                // longer collides does not stay red.
                for (Map.Entry<Atom, Set<Atom>> entry : collisions.entrySet()) {
                    Atom a1 = entry.getKey();
                    
                    //remove colour
                    a1.setBackgroundColor(null);
                    
                    for (Atom a : entry.getValue()) {
                        a.setBackgroundColor(null);
                    }
                }
            }
            //update collisions
            collisions = getCollisions(elementsToMove);
            if (collisions != null) {
                //set red colour
                for (Map.Entry<Atom, Set<Atom>> entry : collisions.entrySet()) {
                    Atom a1 = entry.getKey();
                    
                    a1.setBackgroundColor(Color.red);
                    
                    for (Atom a : entry.getValue()) {
                        a.setBackgroundColor(Color.red);
                    }
                }
            }
    }
    
    
    /**
     * Tests whether the elements in elementsToMove conflict with any other element
     * Each element of elementsToMove is tested to not be in the range of 
     * any other element
     * @param elementsToMove Set of elements that should be tested to not cause any
     * collision
     * @return map of collisions, empty if there are none.
     * key = atom of elementsToMove
     * value = atoms colliding with that atom
     */
    protected Map<Atom, Set<Atom>> getCollisions(Collection<Element> elementsToMove) {
        // Only atom-to-atom hits go into the map. Bond crossings raise collisionCount but add no
        // entry.
        Map<Atom, Set<Atom>> res = new HashMap<Atom, Set<Atom>>();
        collisionCount = 0;
        
        for (Element e : elementsToMove) {
            for (Element e2 : controller.getChemicalStructure().getAllElements()) {
                // This compares references, so an element is never tested against itself, but an
                // equal copy of it would be.
                if (e == e2) {
                    //ignore the element itself
                    continue;
                }
                // Tests whether e2's centre lies within e's range. If both atoms are in
                // elementsToMove, the pair is found once from each side.
                if (e instanceof Atom && e2 instanceof Atom && e.isInRange(((Atom)e2).getX(), ((Atom)e2).getY())) {
                    //a collision was detected
                    //add to res
                    Common.setMapAdd(res, (Atom)e, (Atom)e2);
                    collisionCount += 2;
                }
                //add line intersection points too
                if (e instanceof Bond && e2 instanceof Bond) {
                    Bond b1 = (Bond) e;
                    Bond b2 = (Bond) e2;
                    // Line2D.linesIntersect also returns true for segments that only touch, so two
                    // bonds that share an atom count as crossing.
                    if (Line2D.linesIntersect(b1.getStart().getX(), b1.getStart().getY(), b1.getEnd().getX(), b1.getEnd().getY(), b2.getStart().getX(), b2.getStart().getY(), b2.getEnd().getX(), b2.getEnd().getY())) {
                        //a collision was detected
                        collisionCount++;
                    }
                }
            }
        }
        
        return res;
    }
    
    
    /**
     * merges all correspondent atoms which lies on each other, that means the 
     * atom values (x,y) nearly equal
     * @param elementsToMerge if there are any collision, the atoms among these
     * elements will be moved too
     */
    protected void mergeCollisions(Collection<Element> elementsToMerge) {
        // Null after reset, in which case nothing is merged.
        if (collisions != null) {
            Set<Bond> bondsToRestore = new HashSet<Bond>();
            //store the collisions bonds
            for (Atom tmp1 : collisions.keySet()) {
                // Bonds whose two ends are both colliding key atoms are saved first. The loop
                // below removes every bond of each merged a2, which can include them, and they are
                // re-added at the end.
                Molecule m = controller.getChemicalStructure().findMolecule(tmp1);
                Set<Bond> tmpBonds = m.getBonds(tmp1);
                for (Bond tmpBond : tmpBonds) {
                    if (collisions.keySet().contains(tmpBond.getStart()) && collisions.keySet().contains(tmpBond.getEnd())) {
                        bondsToRestore.add(tmpBond);
                    }
                }
            }
            
            //calc and execute delta of collision
            float dx = 0.0f;
            float dy = 0.0f;
            Atom a1;
            int counter = 0;
            for (Map.Entry<Atom, Set<Atom>> entry : collisions.entrySet()) {
                a1 = entry.getKey();
                
                for (Atom a2 : entry.getValue()) {
                    // Sums the offset from each moved atom to the atom it lands on. For example,
                    // offsets (2,0) and (4,2) with counter 2 give an average shift of (3,1).
                    dx += a2.getX() - a1.getX();
                    dy += a2.getY() - a1.getY();
                    counter++;
                    
                    //add all bonds on a2 to a1
                    Molecule mol = controller.getChemicalStructure().findMolecule(a2);
                    Set<Bond> bonds = mol.getBonds(a2);
                    Atom a3;
                    for (Bond b : bonds) {
                        BondTyp bt = b.getTyp();
                        // a3 is the far end of b, seen from a2.
                        if (b.getStart() == a2) {
                            a3 = b.getEnd();
                        }
                        else {
                            a3 = b.getStart();
                        }
                        
                        // When a1 and a2 were bonded to each other, a3 is a1. That bond is dropped
                        // rather than turned into a loop on a1.
                        if (a1 != a3) {
                            //a1 cant bond to itself
                            Bond newB = ChemicalStructureFactory.createBond(a1, a3, bt);
                            mol.add(newB);
                        }
                        //remove old bond
                        mol.remove(b);
                    }
                    //remove a2
                    mol.remove(a2);
                }
            }
            //restore old bonds
            for (Bond restore : bondsToRestore) {
                // The start atom may have been removed as some a2, in which case no molecule is
                // found and the saved bond is skipped.
                Molecule m = controller.getChemicalStructure().findMolecule(restore.getStart());
                if (m != null) {
                    //this avoid haivng NULL bonds that have no equivalent atom anymore
                    m.add(restore);
                }
            }
            // counter is 0 when no atom had a partner, which avoids dividing by zero.
            if (counter != 0) {
                dx /= counter;
                dy /= counter;
                // Only Atom entries are shifted, by the average offset. Other elements in the
                // collection are left where they are.
                for (Element elem : elementsToMerge) {
                    if (elem instanceof Atom) {
                        elem.move(dx,dy);
                    }
                }
            }
            
        }
    }
    
    
    /**
     * merges colliding atoms like mergeCollisions, but without moving any element
     */
    protected void mergeCollisionsNoMove(Collection<Element> elementsToMerge) {
        // Same steps as mergeCollisions without the shift. Each surviving key atom keeps its own
        // position, and the position of each removed a2 is lost.
        if (collisions != null) {
            Set<Bond> bondsToRestore = new HashSet<Bond>();
            //store the collisions bonds
            for (Atom tmp1 : collisions.keySet()) {
                Molecule m = controller.getChemicalStructure().findMolecule(tmp1);
                Set<Bond> tmpBonds = m.getBonds(tmp1);
                for (Bond tmpBond : tmpBonds) {
                    if (collisions.keySet().contains(tmpBond.getStart()) && collisions.keySet().contains(tmpBond.getEnd())) {
                        bondsToRestore.add(tmpBond);
                    }
                }
            }
            
            //merge the colliding atoms
            Atom a1;
            for (Map.Entry<Atom, Set<Atom>> entry : collisions.entrySet()) {
                a1 = entry.getKey();
                
                for (Atom a2 : entry.getValue()) {
                    
                    //add all bonds on a2 to a1
                    Molecule mol = controller.getChemicalStructure().findMolecule(a2);
                    Set<Bond> bonds = mol.getBonds(a2);
                    Atom a3;
                    for (Bond b : bonds) {
                        BondTyp bt = b.getTyp();
                        if (b.getStart() == a2) {
                            a3 = b.getEnd();
                        }
                        else {
                            a3 = b.getStart();
                        }
                        
                        if (a1 != a3) {
                            //a1 cant bond to itself
                            Bond newB = ChemicalStructureFactory.createBond(a1, a3, bt);
                            mol.add(newB);
                        }
                        //remove old bond
                        mol.remove(b);
                    }
                    //remove a2
                    mol.remove(a2);
                }
            }
            //restore old bonds
            for (Bond restore : bondsToRestore) {
                Molecule m = controller.getChemicalStructure().findMolecule(restore.getStart());
                if (m != null) {
                    //this avoid haivng NULL bonds that have no equivalent atom anymore
                    m.add(restore);
                }
            }
        }
    }
}

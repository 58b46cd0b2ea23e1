/*
 * Holds a chemical equation as two ordered molecule lists, reactants left of the arrow and
 * products right of it, plus a list of signs drawn between neighbouring molecules. Every add or
 * remove rebuilds the signs and calls touch(), which only sets a dirty flag. The real work is
 * deferred to clean(), which paint and most getters call first: it recomputes the tallest molecule
 * height and, when auto arrangement is on, lines the molecules up around the one nearest the
 * mouse. Nearly all methods synchronize on the instance, so layout and list changes do not
 * interleave.
 */
package datastructure.impl;

import common.ConcIterator;
import common.Constants;
import common.ReflectionUtils;
import common.exceptions.IllegalInstantiationException;

import core.Core;

import datastructure.Atom;
import datastructure.Bond;
import datastructure.ChemicalStructure;
import datastructure.Element;
import datastructure.Molecule;
import datastructure.Sign;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class implements the data structure which stores all the information
 * that make up a chemical equation. It provides all the needed methods to
 * add or delete a molecule to the chemical equation and a lot of more methods.
 */
class ChemicalStructureImpl implements ChemicalStructure{

	/**
	 * the initial size of the reactants list
	 */
	private static final int INITIAL_REACTANT_NUMBER = 5;
	
	/**
	 * the initial size of the products list
	 */
	private static final int INITIAL_PRODUCT_NUMBER = 5;
	
	/**
	 * All the molecules at the left side of the arrow. These molecules make up the reactants.
	 */
	private List<Molecule> reactants;
	
	/**
	 * All the molecules at the right side of the arrow. These molecules make up the products.
	 */
	private List<Molecule> products;
	
	/**
	 * The flag is set to true when something changed at a molecule to accelerate all the changes.
	 */
	private volatile boolean dirty;
	
	/**
	 * Stores the maximum bounding box height of all molecules in the molecule list.
	 * Its only allowed to write to the data field with reCalcMaxYDimension()!
	 */
	private float maxYDimension;
	
	/**
	 * True if the automatic rearrangement is set or false if not.
	 */
	private boolean rearrangement;
	
	/**
	 * Controller
	 */
	private Core controller;
	
	/**
	 * Kept in equation order by recreateSigns: one plus sign per neighbouring reactant pair, then
	 * one arrow from the last reactant to the first product, then one plus sign per neighbouring
	 * product pair.
	 */
	private List<Sign> signs;
	
	 /**
	 * Allocates a new <tt>ChemicalStructure</tt> class instance. Initial the class
	 * and all the lists.
	 * 
	 * @param controller controller.
	 * @throws IllegalInstantiationException this exception is thrown if the caller isn't the
	 * factory class.
	 */
	ChemicalStructureImpl(Core controller){
		// The caller's class name must match the factory's canonical name, so only
		// ChemicalStructureFactory can construct an instance.
		if(!ReflectionUtils.inferCaller().equals(ChemicalStructureFactory.class.getCanonicalName()))
			throw new IllegalInstantiationException();
		
		this.controller = controller;
		signs = new ArrayList<Sign>();
		reactants = new ArrayList<Molecule>(INITIAL_REACTANT_NUMBER);
		products = new ArrayList<Molecule>(INITIAL_PRODUCT_NUMBER);
		// The structure starts with one reactant molecule; touch() then marks it dirty so the
		// first clean() lays it out.
		reactants.add(ChemicalStructureFactory.createMolecule(0,this));
		touch();
		rearrangement = true;
	}
	
	/**
	 * Scans reactants then products for the smallest distance(x); the strict comparison keeps the
	 * earlier molecule on a tie. A distance of 0 ends the scan at once, e.g. distances 3 then 0
	 * return the second molecule. Returns null only when there are no molecules.
	 */
	public synchronized Molecule findMolecule(float x){
		float minDistance = Float.MAX_VALUE;
		Molecule mol = null;
		Molecule res = null;
		Iterator<Molecule> mols = getAllMolecules();
		while(mols.hasNext()){
			mol = mols.next();
			if(mol.distance(x) < minDistance){
				res = mol;
				minDistance = mol.distance(x);
				
				if(minDistance == 0)
					return res;
			}
		}
		return res;
	}
	
	/**
	 * Returns the first molecule, reactants first, whose atoms or bonds contain e, or null if none
	 * do.
	 */
	public synchronized Molecule findMolecule(Element e){
		for(Molecule m : reactants)
			if(m.getAtoms().contains(e) || m.getBonds().contains(e))
				return m;
		
		for(Molecule m : products)
			if(m.getAtoms().contains(e) || m.getBonds().contains(e))
				return m;
		
		return null;
	}
	
	/**
	 * Yields all reactants, then all products; findMolecule and reCalcMaxYDimension depend on this
	 * order.
	 */
	public synchronized Iterator<Molecule> getAllMolecules(){
		return new ConcIterator<Molecule>(reactants.iterator(),products.iterator());
	}
	
	/**
	 * A snapshot in equation order; rearrange uses its indices as left-to-right positions.
	 */
	private synchronized List<Molecule> getAllMoleculesAsList(){
		List<Molecule> res = new ArrayList<Molecule>(reactants);
		res.addAll(products);

		return res;
	}
	
	private synchronized void rearrange(){
		if(!rearrangement)
			return;
		
		// With zero or one molecule, rearrange(false, false) returns without moving anything.
		if(reactants.size()+products.size() > 1)
			rearrange(true, true);
		else
			rearrange(false, false);
	}
	
	public synchronized void clean(){
		// Work is done only when something called touch() since the last clean; the flag is
		// cleared afterwards either way.
		if(dirty){
			reCalcMaxYDimension();
			rearrange();
		}
		
		dirty = false;
	}
		
	private synchronized void rearrange(boolean verticalOptimization, boolean horizontalOptimization){
		if(!verticalOptimization && !horizontalOptimization)
			return;

		// The anchor is the molecule nearest the mouse x from the hit test; it keeps its own
		// position and the others are placed relative to it.
		float mouseX =  controller.getHitTest().getActualMouseCoords().x;
		Molecule center = findMolecule(mouseX);
		List<Molecule> allMolecules = getAllMoleculesAsList();
		if(center == null || allMolecules.indexOf(center) == -1)
			return;
		
		// An empty anchor has no meaningful box, so the nearest neighbour with atoms is used
		// instead.
		if(center.getAtoms().size() == 0){
			center = findNearestNonEmptyMolecule(center);
		}
		
		// If no molecule has atoms, the first molecule becomes the anchor.
		if(center == null || allMolecules.indexOf(center) == -1){
			center = allMolecules.get(0);
				
			if(center == null)
				return;
		}
		
		//aligend on the center position
		if(verticalOptimization){
			float centerY = (float)center.getBoundingBox().getCenterY();

			for(Molecule m : allMolecules){
				if(m.getAtoms().size() != 0){
					// Shifts m so its box centre equals the anchor's. Example: centerY 100 and m
					// at y 20 with height 40 (centre 40) gives newY = -40 + 100 + 20 = 80, so m
					// spans 80 to 120.
					float newY = (-(float)m.getBoundingBox().getCenterY() + centerY) + m.getBoundingBox().y;
					((MoleculeImpl)m).moveTo(m.getBoundingBox().x,newY);
				}else
					((MoleculeImpl)m).moveTo(m.getBoundingBox().x,centerY - 5);
			}
		}

		if(horizontalOptimization){
			//place other molecules right to the center molecule
			for(int i = allMolecules.indexOf(center) + 1 ; i < allMolecules.size(); ++i){
				Molecule actual = allMolecules.get(i);
				Molecule pred = allMolecules.get(i-1);

				// Each molecule right of the anchor starts one MOLECULE_DISTANCE after its left
				// neighbour's right edge. Example: neighbour at x 10 with width 40 gives x 50 plus
				// the distance.
				float xPosition = pred.getBoundingBox().x + pred.getBoundingBox().width + Constants.MOLECULE_DISTANCE;

				((MoleculeImpl)actual).moveTo(xPosition,actual.getBoundingBox().y);
			}

			//place other molecules at the left side of the center molecule
			for(int i = allMolecules.indexOf(center) - 1 ; i >= 0  ;--i){
				Molecule actual = allMolecules.get(i);
				Molecule pred = allMolecules.get(i+1);

				// Each molecule left of the anchor ends one MOLECULE_DISTANCE before its right
				// neighbour's left edge, so its x subtracts its own width too.
				float xPosition = pred.getBoundingBox().x - actual.getBoundingBox().width - Constants.MOLECULE_DISTANCE;
				((MoleculeImpl)actual).moveTo(xPosition,actual.getBoundingBox().y);
			}
		}
	}
	
	/**
	 * Walks left and then right from the given molecule to the first neighbour on each side that
	 * has atoms, and returns the closer one. On equal distance the right one wins because the
	 * comparison is strict: with index 3 and matches at 1 and 5, it returns the one at 5. Returns
	 * null if the molecule is not listed or no other molecule has atoms.
	 */
	private synchronized Molecule findNearestNonEmptyMolecule(Molecule center){
		List<Molecule> all = getAllMoleculesAsList();
		int index = all.indexOf(center);
		if(index == -1)
			return null;
		
		int i = index;
		Molecule res = null;
		while(res == null && i > 0){
			res = all.get(--i);
			if(res.getAtoms().size() == 0)
				res = null;
		}
		
		Molecule res2 = null;
		int j = index;
		while(res2 == null && j < (all.size() - 1)){
			res2 = all.get(++j);
			if(res2.getAtoms().size() == 0)
				res2 = null;
		}
		
		if(res == null){
			return res2;
		}else if(res2 == null){
			return res;
		}else if(index - i < j - index){
			return res;
		}else{
			return res2;
		}
		
	}
		
	public synchronized void removeMolecule(Molecule m){		
		if(reactants.contains(m)){
			reactants.remove(m);
			// If the reactants would become empty, a fresh molecule is appended to them, so
			// removeMolecule never leaves the left side empty.
			if(reactants.size() == 0){
				Molecule mol = ChemicalStructureFactory.createMolecule(0,this);
				addMolecule(mol,false);
			}
		}else if(products.contains(m))
			products.remove(m);
		
		// Runs even when m was in neither list.
		recreateSigns();
		touch();
	}
	
	/**
	 * Rebuilds every sign from the current lists, then carries selected and marked state over from
	 * an old sign only if it had the same left and the same right molecule. Example: with
	 * A+B+C->D, removing B creates a new A+C sign; the old sign keyed by A pointed to B, so its
	 * state is dropped.
	 */
	private void recreateSigns(){
		Map<Molecule, Sign> MolSignMap = new HashMap<Molecule, Sign>();
		for(int i = 0; i < signs.size(); i++){
			Sign s = signs.get(i);
			MolSignMap.put(s.getLeftMol(), s);
		}
		
		signs.clear();
		for(int i = 0; i < reactants.size()-1; i++){
			signs.add(ChemicalStructureFactory.createPlusSign(reactants.get(i), reactants.get(i+1)));
		}
		if(reactants.size() > 0 && products.size() > 0){
			signs.add(ChemicalStructureFactory.createArrowSign(reactants.get(reactants.size()-1), products.get(0)));
		}
		for(int i = 0; i < products.size()-1; i++){
			signs.add(ChemicalStructureFactory.createPlusSign(products.get(i), products.get(i+1)));
		}
		
		for(int i = 0; i < signs.size(); i++){
			Sign s = signs.get(i);
			Sign oldSign = MolSignMap.get(s.getLeftMol());
			if(oldSign != null && oldSign.getRightMol() == s.getRightMol()){
				s.setSelected(oldSign.isSelected());
				s.setMarked(oldSign.isMarked());
			}
		}
	}
	
	/**
	 * side false appends to the reactants, true to the products.
	 */
	public synchronized void addMolecule(Molecule m, boolean side){
		//left side of arrow
		if(!side){
			reactants.add(m);
		}
		//right side of arrow
		else{
			products.add(m);
		}
		
		recreateSigns();
		touch();
	}
	
	/**
	 * Same as addMolecule(m, side) but inserts at the front of the chosen side.
	 */
	public synchronized void addMoleculeFirst(Molecule m, boolean side){
		//left side of arrow
		if(!side){
			reactants.add(0,m);
		}
		//right side of arrow
		else{
			products.add(0,m);
		}
		
		recreateSigns();
		touch();
	}

	/**
	 * Inserts m1 directly after m2 in whichever list holds m2. If m2 is the last reactant and the
	 * molecule nearest x is the first product, m1 goes to the front of the products instead, right
	 * of the arrow. If m2 is in neither list, m1 is not added, but signs are still rebuilt.
	 */
	public synchronized void addMolecule(Molecule m1, Molecule m2, float x) {
		if(products.contains(m2)){
			int posi = products.indexOf(m2)+1;
			products.add(posi, m1);
		}
		
		if(reactants.contains(m2)){
			int posi = reactants.indexOf(m2)+1;
			
			if(posi == reactants.size() && products.size() != 0 && findMolecule(x) == products.get(0))
				products.add(0, m1);
			else
				reactants.add(posi, m1);
		}
		
		recreateSigns();
		touch();
	}
	
	/**
	 * Cleans first so positions are current; the returned copy can be changed without affecting
	 * this structure.
	 */
	public synchronized List<Molecule> getReactants(){
		clean();
		return new ArrayList<Molecule>(reactants);
	}
	
	public synchronized List<Molecule> getProducts(){
		clean();
		return new ArrayList<Molecule>(products);
	}
	
	/**
	 * The height of the tallest molecule box, or 0 when there are no molecules.
	 */
	private synchronized void reCalcMaxYDimension(){
		Iterator<Molecule> mols = getAllMolecules();
		float res = 0;
		
		while(mols.hasNext()){
			Molecule m = mols.next();
			res = Math.max(res,m.getBoundingBox().height);
		}
		
		maxYDimension = res;
	}
	
	private synchronized float getMaxYDimension(){
		// Recomputes here without clearing the flag, so clean() still rearranges later.
		if(dirty)
			reCalcMaxYDimension();
		
		return maxYDimension;
	}
	
	/**
	 * Molecules are drawn first and signs last, so signs appear on top.
	 */
	public synchronized void paint(Graphics2D g2d){
		clean();
		
		for(int i=0; i<reactants.size(); ++i)
			reactants.get(i).paint(g2d);

		for(int i=0; i<products.size(); ++i)
			products.get(i).paint(g2d);
		
		for(int i=0; i<signs.size(); ++i){
			signs.get(i).paint(g2d);
		}
	}
	
	public List<Sign> getAllSelectedSigns(){
		List<Sign> res = new ArrayList<Sign>();
		for(int i = 0; i < signs.size(); i++){
			if(signs.get(i).isSelected())
				res.add(signs.get(i));
		}
		return res;
	}
	
	public synchronized Set<Element> getAllMarkedElements(){
		clean();
		Set<Element> res = new HashSet<Element>();
		
		for(Molecule m : reactants)
			res.addAll(m.getAllMarkedElements());
		
		for(Molecule m : products)
			res.addAll(m.getAllMarkedElements());
		
		return res;
	}
	
	public synchronized Set<Element> getAllSelectedElements(){
		clean();
		Set<Element> res = new HashSet<Element>();
		
		for(Molecule m : reactants)
			res.addAll(m.getAllSelectedElements());
		
		for(Molecule m : products)
			res.addAll(m.getAllSelectedElements());
		
		return res;
	}
	
	public synchronized void unselectAll(){
		for(Molecule m : reactants){
			m.unselectAll();
			// Each molecule is also touched.
			m.touch();
		}
		for(Molecule m: products){
			m.unselectAll();
			m.touch();
		}
		for(Sign s: signs)
			s.setSelected(false);
		// for the recalculation of maximal dimension of the molecules.
		dirty=true;
	}
	
	public synchronized void unmarkAll(){
		for(Molecule m : reactants){
			m.unmarkAll();
		}
		for(Molecule m : products){
			m.unmarkAll();
		}
		for(Sign s: signs)
			s.setMarked(false);
		// for the recalculation of maximal dimension of the molecules.
		dirty=true;
	}
	
	public synchronized Element getMouseOver(){
		Element e;
		for(Molecule m : reactants){
			e = m.getMouseOver();
			if(e != null)
				return e;
		}
		
		for(Molecule m : products){
			e = m.getMouseOver();
			if(e != null)
				return e;
		}
		
		return null;
	}
	
	/**
	 * Unlike removeMolecule, this leaves the reactants empty; getChemStructCopy relies on that to
	 * drop the new structure's initial molecule.
	 */
	public synchronized void clear(){
		reactants.clear();
		products.clear();
		
		touch();
	}
	
	public void touch(){
		dirty=true;
	}
	
	/**
	 * The molecule is not used; any change marks the whole structure dirty.
	 */
	public void touch(Molecule m){
		touch();
	}
	
	public synchronized String getRelativeAtomicMassString(){
		double p_sum = 0;
		for(int i=0; i<products.size(); ++i)
			p_sum += products.get(i).getRelativeAtomicMass();
		
		double r_sum = 0;
		for(int i=0; i<reactants.size(); ++i)
			r_sum += reactants.get(i).getRelativeAtomicMass();
		
		//round the result
		r_sum = (double)Math.round(r_sum*100)/100;
		// Rounds to two decimals, e.g. 18.01528 becomes round(1801.528) = 1802, then 18.02; the
		// products total is shown only when there are products.
		p_sum = (double)Math.round(p_sum*100)/100;
		
		String str = "reactant(s): "+r_sum;
		if(products.size() != 0)
			str += "   products: "+p_sum;
		
		return str;
	}
	
	public synchronized void setAutoArrangement(boolean b){
		rearrangement = b;
	}
	
	public synchronized boolean getAutoArrangement(){
		return rearrangement;
	}
	
	public synchronized Set<Element> getAllElements(){
		Set<Element> res = new HashSet<Element>();
		
		for(Molecule m : reactants){
			res.addAll(m.getAtoms());
			res.addAll(m.getBonds());
		}
		
		for(Molecule m : products){
			res.addAll(m.getAtoms());
			res.addAll(m.getBonds());
		}
		
		return res;
	}
	
	public synchronized Rectangle2D.Float getBoundingBox() {
		clean();
		
		List<Molecule> allMols = getAllMoleculesAsList();
		
		// Horizontal extent runs from the first molecule's left edge to the last molecule's right
		// edge, which matches the left-to-right order rearrange produces.
		Molecule mol1 = allMols.get(0);
		Molecule mol2 = allMols.get(allMols.size() - 1);
		
		float minX = mol1.getBoundingBox().x;
		float maxX = mol2.getBoundingBox().x + mol2.getBoundingBox().width;
		
		float minY = mol1.getBoundingBox().y;
		float maxY = mol1.getBoundingBox().y + mol1.getBoundingBox().height;
		
		// Vertical extent takes the minimum top and maximum bottom over all molecules, since their
		// heights differ.
		for(Molecule m : allMols){
			//min y
			if(m.getBoundingBox().y < minY)
				minY = m.getBoundingBox().y;
			
			//max y
			if((m.getBoundingBox().y + m.getBoundingBox().height) > maxY)
				maxY = m.getBoundingBox().y + m.getBoundingBox().height; 
		}
		
		return new Rectangle2D.Float(minX,minY,maxX-minX,maxY-minY);
	}

	public synchronized ChemicalStructure getChemStructCopy(){
		// The copy gets factory copies of each molecule added in the same order, so its rebuilt
		// signs line up index for index with this structure's signs; only the selected state is
		// copied.
		ChemicalStructure tmp = ChemicalStructureFactory.createChemicalStructure(controller);
		tmp.clear();
		List<Molecule> reactants = getReactants();
		List<Molecule> products = getProducts();
		for(Molecule m : reactants){
			Molecule copy = ChemicalStructureFactory.createMolecule(m);
			tmp.addMolecule(copy, false);
		}
		for(Molecule m : products){
			Molecule copy = ChemicalStructureFactory.createMolecule(m);
			tmp.addMolecule(copy, true);
		}
		
		//copy selection of signs
		for(int i = 0; i < signs.size(); i++){
			tmp.getAllSigns().get(i).setSelected(signs.get(i).isSelected());
		}
		
		return tmp;
	}

	public List<Sign> getAllSigns() {
		// This is the live list, which recreateSigns replaces the contents of.
		return signs;
	}

	/**
	 * Merges the sign's right molecule into its left one by moving all atoms and bonds, then drops
	 * the right molecule from both lists. If the sign was the arrow, all remaining products move
	 * to the reactants. Example: A->B+C with the arrow removed gives A holding B's parts, then
	 * reactants A, C and no products.
	 */
	public synchronized void removeSign(Sign s) {
		Molecule m1 = s.getLeftMol();
		Molecule m2 = s.getRightMol();
		// reengineering sign and joining molecules
		for (Atom a: m2.getAtoms()){
			m1.add(a);
		}

		for (Bond b: m2.getBonds()){
			m1.add(b);
		}
		reactants.remove(m2);
		products.remove(m2);
		// The argument may be a different object from the one stored, so the stored sign is looked
		// up by its left and right molecules.
		Sign original = getSign(s);
		if (original instanceof ArrowSignImpl){
			for (int i = 0; i < products.size(); i++){
				reactants.add(products.get(i));
			}
			products.clear();
		};
		Sign brokenSign = getSignByLeftMolecule(m2);
		if (brokenSign != null){
			brokenSign.setLeftMol(m1);
		}
		recreateSigns();
		touch();
		
	}

	/**
	 * Matches by identity of both end molecules; returns null if no sign joins them.
	 */
	private Sign getSign(Sign copy) {
		for (Sign s: signs){
			if (s.getLeftMol() == copy.getLeftMol() && s.getRightMol() == copy.getRightMol())
				return s;
		}
		return  null;
	}
	
	/**
	 * Returns the first sign whose left molecule is m2, or null.
	 */
	private Sign getSignByLeftMolecule(Molecule m2) {
		for (Sign s: signs){
			if (s.getLeftMol()== m2)
				return s;
		}
		return  null;
	}
	
	/**
	 * Collects every marked sign.
	 */
	public Set<Sign> getAllMarkedSigns(){
		Set<Sign> res = new HashSet<Sign>();
		for(int i = 0; i < signs.size(); i++){
			if(signs.get(i).isMarked())
				res.add(signs.get(i));
		}
		return res;
	}
	
	public Core getController(){
		return controller;
	}
	
	/* (non-Javadoc)
	 * @see datastructure.ChemicalStructure#getAllPreviewElements()
	 */
	public synchronized Set<Element> getAllPreviewElements() {
		// Brings the layout up to date before collecting each molecule's preview elements.
		clean();
		
		Set<Element> res = new HashSet<Element>();
		
		for(Molecule m : reactants)
			res.addAll(m.getAllPreviewElements());
		
		for(Molecule m : products)
			res.addAll(m.getAllPreviewElements());
		
		return res;
	}
}

/*
 * A factory that cannot be instantiated and builds a hit tester over the given GUI and chemical
 * structure. get does not start the returned thread.
 */
package core.hitTest.impl;

import common.exceptions.IllegalInstantiationException;

import core.hitTest.HitTest;

import datastructure.ChemicalStructure;

import gui.Gui;

public final class HitTestFactory {
	/* not instantiable */
	private HitTestFactory() { 
		throw new IllegalInstantiationException();
	}

	public static HitTest get(Gui gui, ChemicalStructure chemicalStructure){
		return new HitTestImpl(gui, chemicalStructure);
	}

}

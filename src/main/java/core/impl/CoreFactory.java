/*
 * Creates the Core implementation for a given applet; trying to instantiate the factory itself
 * throws.
 */
package core.impl;

import common.exceptions.IllegalInstantiationException;

import core.Core;

import javax.swing.JApplet;

public final class CoreFactory {
	
	private CoreFactory() {
		throw new IllegalInstantiationException();
	}

	public static Core get(JApplet applet) {
		return new CoreImpl(applet); 
	}

}

/*
 * Holds the central objects of the editor: it wires a GUI, a chemical structure and a config
 * manager to a hit test, tools handler, undo manager and clipboard, and hands them out through
 * getters. The constructor only stores the applet. Each other field is set in init, so until init
 * runs those getters return null and requestRepaint cannot reach a GUI.
 */
package core.impl;

import common.ReflectionUtils;
import common.exceptions.IllegalInstantiationException;

import core.Clipboard.Clipboard;
import core.Clipboard.impl.ClipboardFactory;
import core.Core;
import core.config.ConfigManager;
import core.hitTest.HitTest;
import core.hitTest.HitTestListener;
import core.hitTest.impl.HitTestFactory;
import core.toolsHandler.ToolsHandler;
import core.toolsHandler.impl.ToolsHandlerFactory;
import core.undomanager.UndoManager;
import core.undomanager.impl.UndoManagerFactory;

import datastructure.ChemicalStructure;

import gui.Gui;
import gui.Viewable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JApplet;

// use factory!
class CoreImpl implements Core {
	
	private HitTest hitTest;
	private ToolsHandler toolsHandler;
	private List<Viewable> viewables;
	private Gui gui;
	private ChemicalStructure chemStruct;
	private UndoManager undoManager;
    private JApplet applet;
    private Clipboard clipboard;
    private ConfigManager configMgr;

	CoreImpl(final JApplet applet) {
		// Compares the inferred caller with CoreFactory's canonical name, so construction from
		// anywhere else ends in IllegalInstantiationException.
		if (!ReflectionUtils.inferCaller().equals(CoreFactory.class.getCanonicalName()))
			throw new IllegalInstantiationException();
		this.applet = applet;
	}
	
	public void init(Gui gui, ChemicalStructure chemStruct, ConfigManager configMgr) {
		this.configMgr = configMgr;
		clipboard = ClipboardFactory.get();
		this.chemStruct = chemStruct;
		this.gui = gui;
        // The list holds the structure first and the tools handler second, in that order.
        viewables = new ArrayList<>();
		viewables.add(chemStruct);
		hitTest = HitTestFactory.get(gui, chemStruct);
		// The tools handler gets this partly built core, in which the fields above are already set
		// but undoManager is still null.
		toolsHandler = ToolsHandlerFactory.get(this, gui);
		undoManager = UndoManagerFactory.get(this);
		// The tools handler is cast to Viewable and HitTestListener; an implementation lacking
		// either type makes init fail with ClassCastException.
		viewables.add((Viewable) toolsHandler);
		hitTest.register((HitTestListener) toolsHandler);
	}

	public ToolsHandler getToolsHandler() {
		return toolsHandler;
	}

	public HitTest getHitTest() {
		return hitTest;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes show up here.
	 */
	public List<Viewable> getViewables() {
		return viewables;
	}

	public void requestRepaint() {
		gui.requestRepaint();
	}

	public ChemicalStructure getChemicalStructure() {
		return chemStruct;
	}

	public UndoManager getUndoManager() {
		return undoManager;
	}

	public Gui getGui() {
		return gui;
	}

    public JApplet getJApplet() {
        return applet;
    }

    public Clipboard getClipboard() {
        return clipboard;
    }

    public ConfigManager getConfigManager() {
        return configMgr;
    }

}

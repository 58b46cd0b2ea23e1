/*
 * Declares the central access point to the lower layers. It exposes the applet, GUI, chemical
 * structure, configuration, hit tester, tools handler, undo manager, clipboard and viewables, and
 * offers init, which takes the GUI, structure and configuration, plus a repaint request.
 */
package core;

import core.Clipboard.Clipboard;
import core.config.ConfigManager;
import core.hitTest.HitTest;
import core.toolsHandler.ToolsHandler;
import core.undomanager.UndoManager;

import datastructure.ChemicalStructure;

import gui.Gui;
import gui.Viewable;

import java.util.List;

import javax.swing.JApplet;

/**
 * innere Schnittstelle
 * 
 * ermöglicht access auf tiefere Schichten
 */
public interface Core {

	JApplet getJApplet();

	ChemicalStructure getChemicalStructure();

	Gui getGui();

	void init(Gui gui, ChemicalStructure chemicalStructure, ConfigManager configManager);

	void requestRepaint();

	HitTest getHitTest();

	List<Viewable> getViewables();

	ConfigManager getConfigManager();

	ToolsHandler getToolsHandler();

	UndoManager getUndoManager();

	Clipboard getClipboard();

}

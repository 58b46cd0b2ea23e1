package gui.impl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class MultiIconButton extends JToggleButton {
	
	private List<ImageIcon> icons = new ArrayList<ImageIcon>();
	
	public void addIcon(ImageIcon icon) {
		this.icons.add(icon);
	}
	
	public void activateIcon(int i) {
		this.setIcon(icons.get(i));
	}
	
}

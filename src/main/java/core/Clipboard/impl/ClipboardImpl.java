/*
 * Keeps clipboard text in a field that starts empty. set turns every '|' into a newline, so "a|b"
 * is stored as a, newline, b. Loss of ownership is ignored.
 */
package core.Clipboard.impl;

import core.Clipboard.Clipboard;

import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ClipboardImpl implements Clipboard, ClipboardOwner {
	
	private String content = "";
		
	@Override
	public String get(){
		return content;
	}
		
	@Override
	public void set(String s){
		final char whatToReplace = '|';
		content = s.replace(whatToReplace, '\n');
	}
		
	@Override
	public void lostOwnership(java.awt.datatransfer.Clipboard aClipboard, Transferable aContents){
		return;
	}
}

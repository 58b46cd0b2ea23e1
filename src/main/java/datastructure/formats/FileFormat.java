package datastructure.formats;

import common.exceptions.ChemStructParseException;

import java.util.Set;

/**
 * Reads and writes a ChemicalStructure as text. getHeaderLine counts lines from 1, not 0.
 */
public interface FileFormat
{
	/***
	 * Reads a chemstructure which was stored in the fileFormat format.
	 * 
	 * @param someData
	 * @throws ChemStructParseException
	 */
	public void readChemStruct(String someData) throws ChemStructParseException;
	
	/***
	 * Writes this chemstructure to fileFormat format.
	 * 
	 * @return
	 */
	public String writeChemStruct();

	/***
	 * Writes this chemstructure with molecules which contains no elements.
	 * 
	 * @return
	 */
	public String writeChemStructWithEmptyMolecules();

	/***
	 * Returns the text which should be written into the header line of the file opened by the user.
	 * The first line is parameter 1 and so on.
	 * 
	 * @param lineNumber the number of the line
	 * @return the text for the line
	 */
	public String getHeaderLine(int lineNumber);

	/***
	 * Returns the point in the first line where the rest should be attached.
	 * 
	 * @return
	 */
	public int getAttachPoint();
	
	/***
	 * Returns the shortcuts for this fileformat.
	 * @return
	 */
	public Set<String> getShortCuts();
	
	/**
	 * Returns the tooltip text for this format.
	 */
	public String getTooltipText();
}

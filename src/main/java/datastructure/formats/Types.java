package datastructure.formats;

/***
 * This enum defines the available fileformats.
 */
public enum Types
{
	/**
	 * FormatFactory maps all three values to the same MolRxnFormat implementation.
	 */
	mol_rxn, // internally used for drawing a fileformat
	mol, // a filetype for single molecules
	rxn; // a filetype for reactions
}

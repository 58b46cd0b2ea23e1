package datastructure.formats.impl;

import datastructure.ChemicalStructure;
import datastructure.formats.FileFormat;
import datastructure.formats.Types;

/***
 * This factory creates a chemstructure fileformat of the given type. Available formats are "MolRxn".
 */
public final class FormatFactory
{
	/**
	 * The private constructor leaves only the static get method for use.
	 */
	private FormatFactory()
	{
	}

	public static FileFormat get(ChemicalStructure chemStruct, Types t)
	{
		// A null t throws NullPointerException. Every current Types value yields MolRxnFormat.
		if (t.equals(Types.mol) || t.equals(Types.rxn)
				|| t.equals(Types.mol_rxn))
		{
			return new MolRxnFormat(chemStruct);
		}
		else
		{
			return null;
		}
	}
}

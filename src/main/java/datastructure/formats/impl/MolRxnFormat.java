/*
 * Reads and writes chemical structures as MDL molfile text, or as reaction text made of several
 * mol blocks. Reading starts in parse, which uses readHeader to spot a $RXN header and then hands
 * each mol block to parseMol. parseMol reads the counts line, atom block, bond block and
 * properties block in that order, then decides per atom whether hydrogens may be derived
 * automatically, and readChemStruct finally rescales all coordinates. Writing runs the other way:
 * writeChemStruct emits an optional reaction header and one mol block per molecule through
 * writeMol, whose builders append fixed-width columns that match the positions the parsers read.
 * Between calls the instance keeps the header lines and the values of an "M  ATT" line, and each
 * properties-block write refills the three atom arrays before its parts read them.
 */
package datastructure.formats.impl;

import common.Common;
import common.Constants;
import common.PeriodicTableOfTheElements;
import common.ReflectionUtils;
import common.exceptions.ChemStructParseException;
import common.exceptions.IllegalInstantiationException;

import datastructure.Atom;
import datastructure.AtomIndexComparator;
import datastructure.Bond;
import datastructure.BondIndexComparator;
import datastructure.BondTyp;
import datastructure.ChemicalStructure;
import datastructure.Molecule;
import datastructure.formats.FileFormat;
import datastructure.impl.ChemicalStructureFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class is used to parse, create and generate molecules or reactions in
 * the mdl format.
 */
final class MolRxnFormat implements FileFormat {
	/**
	 * Structure that reading clears and refills and that writing serializes; it is the object
	 * passed to the constructor, not a copy.
	 */
	private ChemicalStructure chemStruct;
	/**
	 * Filled by parseHeader: the first three lines of a mol file, or for a reaction the three
	 * lines after $RXN; empty strings until then.
	 */
	private String header1;
	private String header2;
	private String header3;
	/**
	 * Stays -1 until an "M  ATT" line with a parseable number is read.
	 */
	private int attachPoint;
	/**
	 * Null until an "M  ATT" line is read whose shortcut token has at least one comma-separated
	 * part; each such line replaces the set.
	 */
	private Set<String> shortcuts;
	private String tooltipText;

	/**
	 * Refilled by updateSubSetsOfAtoms for the molecule being written and read right after by the
	 * create...Part methods, so they only hold the atoms of the last molecule written.
	 */
	private Atom[] NonZeroChargedAtoms;
	private Atom[] AtomsWithRadical;
	private Atom[] IsotopeAtoms;

	/**
	 * Throws IllegalInstantiationException unless the caller found by ReflectionUtils is
	 * FormatFactory.
	 */
	MolRxnFormat(ChemicalStructure chemStruct) {
		if (!ReflectionUtils.inferCaller().equals(
				FormatFactory.class.getCanonicalName())) {
			throw new IllegalInstantiationException();
		}
		this.chemStruct = chemStruct;
		this.header1 = "";
		this.header2 = "";
		this.header3 = "";
		this.attachPoint = -1;
		this.shortcuts = null;
		this.tooltipText = null;
	}

	/**
	 * Index 0, 1 and 2 select the three header lines; any other number returns null.
	 */
	public String getHeaderLine(int number) {
		if (number == 0) {
			return header1;
		}
		if (number == 1) {
			return header2;
		}
		if (number == 2) {
			return header3;
		} else
			return null;
	}

	/**
	 * read a mol or rxn from a given String
	 * 
	 * @param mol
	 * @throws ChemStructParseException
	 */
	private void parse(String mol) throws ChemStructParseException {
		// Putting a space before each newline turns an empty line into the token " ", because
		// StringTokenizer would otherwise merge adjacent delimiters and drop it, which would shift
		// every fixed line position; "a\n\nb" yields "a ", " ", "b".
		String newS = mol.replace("\n", " \n");
		StringTokenizer st = new StringTokenizer(newS, "\n");
		String str = "";
		// Consumes the first line; returns {-1, -1} for a mol, otherwise the declared reactant and
		// product counts.
		int[] rxnInfo = readHeader(st);
		if (rxnInfo[0] == -1) {
			// readHeader has already consumed the first line, so the tokenizer is rebuilt to let
			// parseHeader read it again as the first header line.
			st = new StringTokenizer(newS, "\n");
			parseHeader(st);
			Molecule m = parseMol(st);
			chemStruct.clear();
			chemStruct.addMolecule(m, false);
		} else {
			chemStruct.clear();
			while (st.hasMoreTokens()) {
				// continue with tokenizer to the next molBlock
				str = "";
				// Skips lines until one that trims to $MOL, ignoring case.
				while (st.hasMoreTokens() && !str.equalsIgnoreCase("$MOL")) {
					str = st.nextToken().trim();
				}
				// When no further $MOL is found parsing ends here, which also skips the
				// empty-reactant step after the loop.
				if (!str.equalsIgnoreCase("$MOL")) {
					return;
				}
				if (!(!st.hasMoreTokens() || str.equals("$MOL"))) {
					throw new ChemStructParseException(
							"rxn format but no '$MOL'");
				}
				// read three headerlines
				for (int i = 0; i < 3; i++) {
					// Skips the three header lines of this mol block; check throws if the text
					// ends first.
					check(st);
					st.nextElement();
				}
				Molecule m = parseMol(st);
				// Reactants fill first: once the reactant list holds rxnInfo[0] molecules every
				// later block goes to the products; with counts "  2  1" blocks one and two get
				// false, block three gets true.
				boolean side = chemStruct.getReactants().size() == rxnInfo[0];
				chemStruct.addMolecule(m, side);
			}
			// With a reactant count of 0 the test above was true from the start, so every block
			// became a product; an empty molecule is then added on the reactant side.
			if (rxnInfo[0] == 0) {
				chemStruct.addMolecule(ChemicalStructureFactory.createMolecule(
						0, chemStruct), false);
			}
		}
	}

	/**
	 * Lines are stored untrimmed; check throws if fewer than three lines remain.
	 */
	private void parseHeader(StringTokenizer st) throws ChemStructParseException {
		check(st);
		header1 = st.nextToken();
		check(st);
		header2 = st.nextToken();
		check(st);
		header3 = st.nextToken();
	}

	// parse mol block
	private Molecule parseMol(StringTokenizer st)
			throws ChemStructParseException {
		// atomlist keeps atoms in file order so the 1-based atom numbers in bond and property
		// lines map to index minus one.
		Molecule m = ChemicalStructureFactory.createMolecule(0, chemStruct);
		List<Atom> atomlist = new ArrayList<Atom>();

		check(st);

		String str = st.nextToken();

		// Only the first two fields, atom count and bond count, are used below.
		int[] countsLine = parseCountsLine(str);

		parseAtomBlock(st, m, atomlist, countsLine[0]);
		parseBondBlock(st, m, atomlist, countsLine[1]);
		// The properties block must directly follow the bond block, since lines are consumed
		// strictly in order.
		parsePropertiesBlock(st, atomlist);
		testIfAutoIsPossible(atomlist);

		return m;
	}

	// parse the lines before "M END"
	private void parsePropertiesBlock(StringTokenizer st, List<Atom> atomlist)
			throws ChemStructParseException {
		String line = "";
		// Runs until a trimmed line equals "M  END" ignoring case; check throws if the text ends
		// first, so the end line is required.
		while (!line.equalsIgnoreCase("M  END")) {
			String mode = "";
			check(st);
			line = st.nextToken();
			line = line.trim();

			// parse attachpoint line
			if (line.startsWith("M  ATT")) {
				// Offset 10 skips the six-character tag, the three-character count and one space;
				// "M  CHG  2   1   1   3  -1" leaves "  1   1   3  -1".
				line = line.substring(10);
				StringTokenizer st2 = new StringTokenizer(line, " ");
				// invalid attachpoint line --> ignore it
				if (st2.countTokens() != 2 && st2.countTokens() != 3) {
					System.out
							.println("illegal \"M ATT\" line: " + line);
				}
				// valid line; set values
				else {
					String tmp = st2.nextToken();
					try {
						// A bad number is only printed; attachPoint keeps its previous value and
						// the shortcuts are still read.
						attachPoint = Integer.parseInt(tmp);
					} catch (NumberFormatException e) {
						System.out
								.println("illegal \"M ATT\" line: " + line);
					}
					tmp = st2.nextToken();
					StringTokenizer st3 = new StringTokenizer(tmp, ",");
					if (st3.hasMoreTokens()) {
						shortcuts = new HashSet<String>();
					}
					while (st3.hasMoreTokens()) {
						shortcuts.add(st3.nextToken());
					}
					if (st2.hasMoreTokens()) {
						// The tooltip is one token, because the tokenizer splits on spaces.
						tooltipText = st2.nextToken();
					}
				}
			}
			// An "M  ATT" line also reaches these tests but sets no mode, so it is not parsed
			// again as a property list.
			if (line.startsWith("M  CHG")) {
				mode = "charge";
			}
			if (line.startsWith("M  RAD")) {
				mode = "radical";
			}
			if (line.startsWith("M  ISO")) {
				mode = "iso";
			}
			if (!mode.equals("")) {
				line = line.substring(10);
				StringTokenizer st2 = new StringTokenizer(line, " ");
				// Entries come in pairs of atom number and value, so an odd token count is
				// rejected; "  1   1   3" fails.
				if (st2.countTokens() % 2 != 0) {
					throw new ChemStructParseException(
							"illegal properties line");
				}
				int atom;
				int value;
				int i = -1;
				while (st2.hasMoreTokens()) {
					i++;
					try {
						// File atom numbers are 1-based; the converted index is range-checked
						// against atomlist below.
						atom = (Integer.valueOf(st2.nextToken()) - 1);
						value = (Integer.valueOf(st2.nextToken()));
					} catch (NumberFormatException e) {
						throw new ChemStructParseException(
								"illegal properties line");
					}
					if (atom < 0 || atom >= atomlist.size()) {
						throw new ChemStructParseException(
								"illegal properties line");
					}
					Atom a = atomlist.get(atom);
					if (mode.equalsIgnoreCase("charge")) {
						a.setCharge(value);
					}
					if (mode.equalsIgnoreCase("radical")) {
						// The file value goes through Common.convertRadical before it is stored;
						// the writer applies the same call to the stored value.
						a.setRadical(Common.convertRadical(value));
					}
					if (mode.equalsIgnoreCase("iso")) {
						a.setIsotope(value);
					}
				}
			}
		}
	}

	// test if the imported molecule can be modeled auto hydrogen
	private void testIfAutoIsPossible(List<Atom> atomlist) {
		// An atom keeps the state set by setCharge(Integer.MIN_VALUE) and setH(-1) only when its
		// getters then report the same charge and hydrogen count as read from the file; otherwise
		// the file charge is restored, setH(-1) is retried with it, and the saved count is set
		// explicitly if that still differs.
		for (int i = 0; i < atomlist.size(); i++) {
			Atom a = atomlist.get(i);
			int charge = a.getCharge();
			int hs = a.getH();
			a.setCharge(Integer.MIN_VALUE);
			a.setH(-1);
			if (a.getH() != hs || a.getCharge() != charge) {
				a.setCharge(charge);
				a.setH(-1);
				if (a.getH() != hs) {
					a.setH(hs);
				}
			}
		}
	}

	/**
	 * Bond lines refer to atoms already in atomlist, so this must run after parseAtomBlock.
	 */
	private void parseBondBlock(StringTokenizer st, Molecule m,
			List<Atom> atomlist, int numberOfBonds)
			throws ChemStructParseException {
		for (int i = 0; i < numberOfBonds; i++) {
			check(st);
			String str = st.nextToken();
			Bond b = parseBondLine(str, atomlist);
			m.add(b);
		}

	}

	/**
	 * Each atom is added both to the molecule and to atomlist, keeping file order for later number
	 * lookups.
	 */
	private void parseAtomBlock(StringTokenizer st, Molecule m,
			List<Atom> atomlist, int numberOfAtoms)
			throws ChemStructParseException {
		for (int i = 0; i < numberOfAtoms; i++) {
			check(st);
			String str = st.nextToken();
			Atom a = parseAtomLine(str);
			m.add(a);
			atomlist.add(a);
		}
	}

	// parse a line of an bond block
	private Bond parseBondLine(String line, List<Atom> atomlist)
			throws ChemStructParseException {
		try {
			// Fixed three-character columns: first atom, second atom, bond type, stereo; "  1  2
			// 1  6" gives a STEREO_DOWN bond from atom 1 to atom 2.
			int firstAtom = Integer.valueOf(line.substring(0, 3).trim());
			int secondAtom = Integer.valueOf(line.substring(3, 6).trim());
			int bondType = Integer.valueOf(line.substring(6, 9).trim());
			int bondStereo = Integer.valueOf(line.substring(9, 12).trim());
			// An atom number outside atomlist also lands in the IndexOutOfBoundsException handler
			// below.
			Atom a = atomlist.get(firstAtom - 1);
			Atom b = atomlist.get(secondAtom - 1);
			BondTyp bondTyp;
			if (bondType == 1) {
				if (bondStereo == 1) {
					bondTyp = BondTyp.STEREO_UP;
				} else if (bondStereo == 4) {
					bondTyp = BondTyp.STEREO_EITHER;
				} else if (bondStereo == 6) {
					bondTyp = BondTyp.STEREO_DOWN;
				} else {
					bondTyp = BondTyp.BOND1;
				}
			} else if (bondType == 2) {
				bondTyp = BondTyp.BOND2;
			} else if (bondType == 3) {
				bondTyp = BondTyp.BOND3;
			} else
				bondTyp = BondTyp.BOND1;
			return ChemicalStructureFactory.createBond(a, b, bondTyp);
		} catch (IndexOutOfBoundsException ie) {
			throw new ChemStructParseException("Bond line to short");
		} catch (NumberFormatException ne) {
			System.out.println(ne.getMessage());
			throw new ChemStructParseException("illegal bond line");
		}
	}

	/**
	 * Called before each nextToken so that running out of lines gives a ChemStructParseException
	 * instead of NoSuchElementException.
	 */
	private void check(StringTokenizer st) throws ChemStructParseException {
		if (!st.hasMoreTokens()) {
			throw new ChemStructParseException("invalid file");
		}
	}

	// read the header block
	private int[] readHeader(StringTokenizer st) throws ChemStructParseException {
		// Only a first line that trims to exactly "$RXN", case-sensitive, marks a reaction; then
		// three header lines and a counts line follow, with reactants in columns 0 to 2 and
		// products in 3 to 5, so "  2  1" gives {2, 1}.
		boolean rxn = false;
		String str = "";
		int[] rxnInfo = { -1, -1 };
		if (!st.hasMoreTokens()) {
			throw new ChemStructParseException("problem reading header");
		}
		str = st.nextToken();
		if (str.trim().equals("$RXN")) {
			rxn = true;
		}
		if (rxn) {
			parseHeader(st);
			if (!st.hasMoreTokens()) {
				throw new ChemStructParseException("problem reading header");
			}
			str = st.nextToken();
			try {
				rxnInfo[0] = Integer.parseInt(str.substring(0, 3).trim());
				rxnInfo[1] = Integer.parseInt(str.substring(3, 6).trim());
			} catch (IndexOutOfBoundsException e1) {
				throw new ChemStructParseException("problem reading header");
			} catch (NumberFormatException e2) {
				throw new ChemStructParseException("problem reading header");
			}
		}
		return rxnInfo;
	}

	// Create an atom object from the given String
	public Atom parseAtomLine(String s) throws ChemStructParseException {
		// The line must be longer than 45 characters; x is read from columns 0 to 9, y from 10 to
		// 19, the symbol from 31 to 33, the mass difference from 34 to 35, the charge code from 36
		// to 38 and the hydrogen count from 42 to 44, and columns 20 to 29 are not read.
		if (s.length() <= 45) {
			throw new ChemStructParseException("illegal atom line");
		}
		String stringX = s.substring(0, 10);
		String stringY = s.substring(10, 20);
		String atomS = s.substring(31, 34);
		String massDifferenceS = s.substring(34, 36);
		String chargeS = s.substring(36, 39);
		String hydrogenCountS = s.substring(42, 45);
		float x;
		float y;
		try {
			x = Float.parseFloat(stringX.trim());
			y = Float.parseFloat(stringY.trim());
		} catch (NumberFormatException e) {
			throw new ChemStructParseException("illegal coordinate");
		}
		int charge = parseCharge(chargeS);
		int massDifference;
		try {
			massDifference = Integer.parseInt(massDifferenceS.trim());
		} catch (NumberFormatException e) {
			throw new ChemStructParseException("illegal mass difference");
		}
		// The y value is negated on read, and createAtomLine negates it again on write.
		Atom res = ChemicalStructureFactory.createAtom(x, -y);
		res.setCharge(charge);
		atomS = atomS.trim();
		res.setType(atomS);
		PeriodicTableOfTheElements.Atoms a = null;
		try {
			// Symbols not in the enum throw here; a then stays null and no isotope is derived from
			// the mass difference.
			a = PeriodicTableOfTheElements.Atoms.valueOf(atomS);
		} catch (IllegalArgumentException e) {
		}
		if (a != null) {
			if (massDifference != 0) {
				// Isotope is the rounded table mass plus the difference; a mass of 12.011 with
				// difference 1 gives 13.
				res.setIsotope((int) Math.round(PeriodicTableOfTheElements
						.getMass(a))
						+ massDifference);
			}
		}
		int hydrogenCount;
		try {
			hydrogenCount = Integer.parseInt(hydrogenCountS.trim());
		} catch (NumberFormatException e) {
			throw new ChemStructParseException("illegal hydrogen count");
		}
		// Counts 0 to 5 are accepted and stored minus one, so 0 becomes -1 and 3 becomes 2;
		// createAtomLine adds the one back.
		if (hydrogenCount < 0 || hydrogenCount >= 6) {
			throw new ChemStructParseException("illegal hydrogen count");
		}
		res.setH(hydrogenCount - 1);
		return res;
	}

	// translate the charge code of the mdl molfile to the charge value
	private int parseCharge(String chargeS) throws ChemStructParseException {
		// Maps the MDL charge code: 1, 2, 3 give +3, +2, +1, then 5, 6, 7 give -1, -2, -3, 0 gives
		// 0, and any other code, 4 included, throws.
		int charge;
		try {
			charge = Integer.parseInt(chargeS.trim());
		} catch (NumberFormatException e) {
			throw new ChemStructParseException("illegal charge");
		}
		if (charge == 1)
			return 3;
		if (charge == 2)
			return 2;
		if (charge == 3)
			return 1;
		if (charge == 5)
			return -1;
		if (charge == 6)
			return -2;
		if (charge == 7)
			return -3;
		if (charge == 0)
			return 0;
		throw new ChemStructParseException("invalid atom Line");
	}

	// Parse first line of the counts block
	public int[] parseCountsLine(String s) throws ChemStructParseException {
		// Reads nine three-character fields, blank fields counting as 0; a line shorter than 27
		// characters throws, and "  3  2  0  0  0  0  0  0  0" gives 3 atoms and 2 bonds.
		int[] res = new int[9];
		String str;
		for (int i = 0; i < 9; i++) {
			try {
				str = s.substring(i * 3, i * 3 + 3);
				str = str.trim();
				if (str.equals("")) {
					res[i] = 0;
				} else {
					res[i] = Integer.parseInt(str.trim());
				}
			} catch (IndexOutOfBoundsException e1) {
				throw new ChemStructParseException("invalid counts line");
			} catch (NumberFormatException e2) {
				throw new ChemStructParseException("invalid counts line");
			}
		}
		return res;
	}

	// read a mol or rxn string into the chemical structure
	public void readChemStruct(String mol) throws ChemStructParseException {
		// If nothing at all was read the exception is thrown after the structure has already been
		// cleared and refilled.
		chemStruct.clear();
		parse(mol);
		normalizeCoordinates();
		if (chemStruct.getAllElements().size() == 0) {
			throw new ChemStructParseException();
		}
	}

	// scale to an average bond length of 30 and move all coordinates to get
	// a border of 20 pixels
	private void normalizeCoordinates() {
		// The minimum is taken once over the whole structure before any move, so all molecules
		// share one origin while each gets its own scale factor.
		float minx = chemStruct.getBoundingBox().x;
		float miny = chemStruct.getBoundingBox().y;
		Iterator<Molecule> it = chemStruct.getAllMolecules();
		while (it.hasNext()) {
			Molecule m = it.next();
			double length = 0;
			int num = 0;

			/*
			 * foreach bond, check distance
			 */
			for (Bond b : m.getBonds()) {
				double x = b.getStart().getX() - b.getEnd().getX();
				double y = b.getStart().getY() - b.getEnd().getY();
				double len = Math.sqrt(x * x + y * y);
				length += len;
				num++;
			}

			// Without bonds the average distance over all ordered atom pairs is used, coincident
			// pairs such as an atom with itself not counted; two atoms 3 apart give length 6 over
			// num 2, so 3.
			if (num == 0) {
				for (Atom a1 : m.getAtoms()) {
					for (Atom a2 : m.getAtoms()) {
						double x = a1.getX() - a2.getX();
						double y = a1.getY() - a2.getY();
						double len = Math.sqrt(x * x + y * y);
						length += len;
						if (len < 0.00001)
							continue;
						num++;
					}
				}
			}

			if (num != 0)
				length = length / num;

			float fac;
			// A molecule with length 0, such as a single atom, is only shifted, not scaled.
			if (length != 0)
				fac = (float) (Constants.BOND_LENGTH / length);
			else
				fac = 1.0f;

			for (Atom a : m.getAtoms()) {
				// x becomes (x - minx) * fac + 20, so with minx 5, x 8 and fac 10 the new x is 50.
				a.moveTo((a.getX() - minx) * fac + 20, (a.getY() - miny) * fac
						+ 20);
			}
		}
	}

	/**
	 * Counts only molecules holding at least one atom.
	 */
	private int getNumberOfNonEmptyMolecules(List<Molecule> mols) {
		int res = 0;
		for (Molecule m : mols) {
			if (m.getAtoms().size() != 0) {
				res++;
			}
		}
		return res;
	}

	/**
	 * generates the mdl-rxn string, empty molecules are included.
	 */
	public String writeChemStructWithEmptyMolecules() {
		return writeChemStruct(true);
	}

	/**
	 * generates the mdl-rxn string, empty molecules are not included.
	 */
	public String writeChemStruct() {
		return writeChemStruct(false);
	}

	// creates the mlfile string
	private String writeChemStruct(boolean withEmptyMolecules) {
		StringBuffer str = new StringBuffer();
		int numOfReactants;
		int numOfProducts;

		if (withEmptyMolecules) {
			numOfReactants = chemStruct.getReactants().size();
			numOfProducts = chemStruct.getProducts().size();
		} else {
			numOfReactants = getNumberOfNonEmptyMolecules(chemStruct
					.getReactants());
			numOfProducts = getNumberOfNonEmptyMolecules(chemStruct
					.getProducts());
		}

		// A non-empty product list makes it a reaction even if those products have no atoms; so
		// does more than one counted reactant, while a single reactant with no products is written
		// as a plain mol without $RXN or $MOL lines.
		boolean isRxn = ((chemStruct.getProducts().size() != 0) || (numOfReactants > 1));

		if (!isRxn && numOfReactants == 0) {
			return "";
		} else if (numOfProducts == 0 && numOfReactants == 0) {
			return "";
		} else if (isRxn) {
			str.append(createRxnHeader(numOfReactants, numOfProducts));
		}
		// Without empty molecules, atom-less ones are skipped here so the blocks match the counts
		// in the reaction header.
		for (Molecule m : chemStruct.getReactants()) {
			if (m.getAtoms().size() != 0 || withEmptyMolecules) {
				if (isRxn) {
					str.append("$MOL");
					str.append('\n');
				}
				str.append(writeMol(m));
			}
		}
		for (Molecule m : chemStruct.getProducts()) {
			if (m.getAtoms().size() != 0 || withEmptyMolecules) {
				if (isRxn) {
					str.append("$MOL");
					str.append('\n');
				}
				str.append(writeMol(m));
			}
		}
		String res=str.toString();
		//in template creation mode newlines are replaced by |
		if(chemStruct.getController().getConfigManager().getTemplateCreationMode()){
			res=res.replace('\n', '|');
		}
		return res;
	}

	/**
	 * Writes $RXN, three empty header lines, then both counts right-aligned in three-character
	 * fields, so 2 and 1 give "  2  1".
	 */
	private StringBuffer createRxnHeader(int numOfReactants, int numOfProducts) {
		StringBuffer str = new StringBuffer();
		str.append("$RXN");
		str.append('\n');
		str.append('\n');
		str.append('\n');
		str.append('\n');
		String reactantsField = numOfReactants + "";
		while (reactantsField.length() < 3) {
			reactantsField = " " + reactantsField;
		}
		String productsField = numOfProducts + "";
		while (productsField.length() < 3) {
			productsField = " " + productsField;
		}
		str.append(reactantsField + productsField);
		str.append('\n');
		return str;
	}

	private String writeMol(Molecule m) {
		StringBuffer str = new StringBuffer();
		List<Atom> atoms = m.getOrderedAtoms();
		// The sorted list fixes atom numbering: bond and property lines use its indexOf plus one,
		// so all builders below must get this same list.
		Collections.sort(atoms, new AtomIndexComparator());
		str.append(createHeader());
		str.append(createCountsLine(m));
		str.append(createAtomBlock(atoms));
		str.append(createBondBlock(atoms, m));
		str.append(createPropertiesBlock(atoms, m));
		str.append(createTail());
		return str.toString();
	}

	private StringBuffer createPropertiesBlock(List<Atom> atoms, Molecule m) {
		StringBuffer str = new StringBuffer();
		// Must run first, because the three parts read the arrays it refills.
		updateSubSetsOfAtoms(atoms);
		createPropertiesBlockChargePart(NonZeroChargedAtoms, atoms, str);
		createPropertiesBlockRadicalPart(AtomsWithRadical, atoms, str);
		createPropertiesBlockIsotopePart(IsotopeAtoms, atoms, str);
		return str;
	}

	/**
	 * A first pass counts atoms with isotope, radical and non-zero charge to size the arrays, and
	 * a second fills them in list order.
	 */
	private void updateSubSetsOfAtoms(List<Atom> allAtoms) {
		int numberOfNonZeroChargedAtoms = 0;
		int numberOfAtomsWithRadical = 0;
		int numberOfIsotopeAtoms = 0;
		int indexOfNonZeroChargedAtoms=0;
		int indexOfAtomsWithRadical=0;
		int indexOfIsotopeAtoms=0;
		// determine array sizes:
		for (int i = 0; i < allAtoms.size(); i++) {
			if(allAtoms.get(i).getIsotope()!=0)numberOfIsotopeAtoms++;
			if(allAtoms.get(i).getRadical()!=0)numberOfAtomsWithRadical++;
			if(allAtoms.get(i).getCharge()!=0)numberOfNonZeroChargedAtoms++;
		}
		
		NonZeroChargedAtoms = new Atom[numberOfNonZeroChargedAtoms];
		AtomsWithRadical = new Atom[numberOfAtomsWithRadical];
		IsotopeAtoms = new Atom[numberOfIsotopeAtoms];
		
		for (int i = 0; i < allAtoms.size(); i++) {
			if(allAtoms.get(i).getIsotope()!=0){
				IsotopeAtoms[indexOfIsotopeAtoms]=allAtoms.get(i);
				indexOfIsotopeAtoms++;
			}
			if(allAtoms.get(i).getRadical()!=0){
				AtomsWithRadical[indexOfAtomsWithRadical]=allAtoms.get(i);
				indexOfAtomsWithRadical++;
			}
			if(allAtoms.get(i).getCharge()!=0){
				NonZeroChargedAtoms[indexOfNonZeroChargedAtoms]=allAtoms.get(i);
				indexOfNonZeroChargedAtoms++;
			}
		}

	}
	private void createPropertiesBlockIsotopePart(Atom[] atoms, List<Atom> allAtoms, StringBuffer str) {
		int index=0;
		int k;
		// Entries go out in chunks of 8, 6, 4, 2 or 1, the largest that fits what remains; 11
		// atoms give lines of 8, 2 and 1.
		for (int i = 0; i < atoms.length; i=i+index) {
			index=0;
			k=0;
			if(atoms.length-i>=8){
				index=8;
			}
			else if(atoms.length-i>=6){
				index=6;
			}
			else if(atoms.length-i>=4){
				index=4;
			}
			else if(atoms.length-i>=2){
				index=2;
			}
			else if(atoms.length-i>=1){
				index=1;
			}
				StringBuffer line = new StringBuffer();
				line.append("M  ISO");
				String len = index+"";
				while (len.length() < 3) {
					len = " " + len;
				}
				line.append(len + " ");
				while(k<index){
					String atom = (allAtoms.indexOf(atoms[i+k]) + 1) + "";
					while (atom.length() < 3) {
						atom = " " + atom;
					}
					String isotope = atoms[i+k].getIsotope() + "";
					while (isotope.length() < 3) {
						isotope = " " + isotope;
					}
					// Each entry is the atom number and the isotope, each right-aligned in three
					// characters and followed by a space, matching the pairs parsePropertiesBlock
					// reads after offset 10.
					line.append(atom + " " + isotope + " ");
					k++;
				}
				str.append(line);
				str.append('\n');

		}
	}
	private void createPropertiesBlockChargePart(Atom[] atoms, List<Atom> allAtoms, StringBuffer str) {
		int index=0;
		int k;
		// Same chunking as the isotope part, so 3 charged atoms give lines of 2 and 1.
		for (int i = 0; i < atoms.length; i=i+index) {
			index=0;
			k=0;
			if(atoms.length-i>=8){
				index=8;
			}
			else if(atoms.length-i>=6){
				index=6;
			}
			else if(atoms.length-i>=4){
				index=4;
			}
			else if(atoms.length-i>=2){
				index=2;
			}
			else if(atoms.length-i>=1){
				index=1;
			}
			
				StringBuffer line = new StringBuffer();
				line.append("M  CHG");
				String len = index+"";
				while (len.length() < 3) {
					len = " " + len;
				}
				line.append(len + " ");
				while(k<index){
					String atom = (allAtoms.indexOf(atoms[i+k]) + 1) + "";
					while (atom.length() < 3) {
						atom = " " + atom;
					}
					// The charge is written as its actual value, -1 as " -1", not as the atom-line
					// charge code that parseCharge decodes.
					String charge = atoms[i+k].getCharge() + "";
					while (charge.length() < 3) {
						charge = " " + charge;
					}
					line.append(atom + " " + charge + " ");
					k++;
				}
				str.append(line);
				str.append('\n');

		}
	}
	private void createPropertiesBlockRadicalPart(Atom[] atoms, List<Atom> allAtoms, StringBuffer str) {
		int index=0;
		int k;
		// Same chunking as the other parts.
		for (int i = 0; i < atoms.length; i=i+index) {
			index=0;
			k=0;
			if(atoms.length-i>=8){
				index=8;
			}
			else if(atoms.length-i>=6){
				index=6;
			}
			else if(atoms.length-i>=4){
				index=4;
			}
			else if(atoms.length-i>=2){
				index=2;
			}
			else if(atoms.length-i>=1){
				index=1;
			}
				StringBuffer line = new StringBuffer();
				line.append("M  RAD");
				String len = index+"";
				while (len.length() < 3) {
					len = " " + len;
				}
				line.append(len + " ");
				while(k<index){
					String atom = (allAtoms.indexOf(atoms[i+k]) + 1) + "";
					while (atom.length() < 3) {
						atom = " " + atom;
					}
					// The stored radical goes through Common.convertRadical again, as
					// parsePropertiesBlock does on read.
					String radical = Common.convertRadical(atoms[i+k].getRadical()) + "";
					while (radical.length() < 3) {
						radical = " " + radical;
					}
					line.append(atom + " " + radical + " ");
					k++;
				}
				str.append(line);
				str.append('\n');

		}
	}


	private StringBuffer createCountsLine(Molecule m) {
		StringBuffer str = new StringBuffer();
		// Atom and bond counts are right-aligned in three characters; the rest of the line is
		// fixed and includes the V2000 tag.
		String num = m.getAtoms().size() + "";
		while (num.length() < 3) {
			num = " " + num;
		}
		str.append(num);
		num = m.getBonds().size() + "";
		while (num.length() < 3) {
			num = " " + num;
		}
		str.append(num);
		str.append("  0  0  0  0            999 V2000");
		str.append('\n');
		return str;
	}

	private StringBuffer createAtomBlock(List<Atom> atoms) {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < atoms.size(); i++) {
			str.append(createAtomLine(atoms.get(i)));
			str.append('\n');
		}
		return str;
	}

	/**
	 * Coordinates use %10.4f with Locale.US for a dot decimal separator, so x = 1.5 gives "
	 * 1.5000"; y is negated back and z is always 0.
	 */
	private StringBuffer createAtomLine(Atom a) {
		StringBuffer str = new StringBuffer();
		Formatter formatter = new Formatter(str, Locale.US);
		formatter.format(Locale.US, "%10.4f", a.getX());
		formatter.format(Locale.US, "%10.4f", -a.getY());
		formatter.format(Locale.US, "%10.4f", (float) 0);
		str.append(" ");
		String s = a.getTyp();
		while (s.length() < 3)
			s += " ";
		// The symbol is padded on the right to three characters, landing in columns 31 to 33 where
		// parseAtomLine reads it.
		str.append(s);
		// not supported fields:
		str.append(" 0");
		// The charge column stays 0; charges are written in the "M  CHG" lines instead.
		str.append("  0");
		str.append("  0");
		// An auto-hydrogen atom gets 0, otherwise getH() plus one; getH() 2 gives "  3" in columns
		// 42 to 44.
		int hydrogenPlusOne = a.getH() + 1;
		if (a.isAutoHydrogen()) {
			str.append("  0");
		} else if (a.getH() < 9) {
			str.append("  " + hydrogenPlusOne);
		} else if (a.getH() < 99) {
			str.append(" " + hydrogenPlusOne);
		} else {
			str.append("99");
		}
		// not supported fields
		str.append("  0");
		str.append("  0");
		str.append("  0");
		str.append("   ");
		str.append("   ");
		str.append("   ");
		str.append("   ");
		str.append("   ");
		return str;
	}

	/**
	 * Bonds are sorted by BondIndexComparator, and their atom numbers come from the sorted atom
	 * list passed by writeMol.
	 */
	private StringBuffer createBondBlock(List<Atom> atoms, Molecule m) {
		String[] bs = new String[m.getBonds().size()];
		List<Bond> bonds = m.getOrderedBonds();
		Collections.sort(bonds, new BondIndexComparator());
		int index = -1;
		for (Bond b : bonds) {
			index++;
			Atom a1 = b.getStart();
			Atom a2 = b.getEnd();
			int atomIndex1 = atoms.indexOf(a1) + 1;
			int atomIndex2 = atoms.indexOf(a2) + 1;
			int bondOrder = 0;
			int bstereo = 0;
			// Inverse of parseBondLine; a STEREO_UP bond from atom 1 to atom 3 gives "  1  3  1  1
			// 0  0  0", and any other type gets order 0.
			if (b.getTyp() == BondTyp.BOND1)
				bondOrder = 1;
			else if (b.getTyp() == BondTyp.STEREO_DOWN) {
				bondOrder = 1;
				bstereo = 6;
			} else if (b.getTyp() == BondTyp.STEREO_UP) {
				bondOrder = 1;
				bstereo = 1;
			} else if (b.getTyp() == BondTyp.STEREO_EITHER) {
				bondOrder = 1;
				bstereo = 4;
			} else if (b.getTyp() == BondTyp.BOND2)
				bondOrder = 2;
			else if (b.getTyp() == BondTyp.BOND3)
				bondOrder = 3;

			String firstField = atomIndex1 + "";
			while (firstField.length() < 3) {
				firstField = " " + firstField;
			}
			String secondField = atomIndex2 + "";
			while (secondField.length() < 3) {
				secondField = " " + secondField;
			}
			String orderField = bondOrder + "";
			while (orderField.length() < 3) {
				orderField = " " + orderField;
			}
			String stereoField = bstereo + "";
			while (stereoField.length() < 3) {
				stereoField = " " + stereoField;
			}
			bs[index] = firstField + secondField + orderField + stereoField
					+ "  0  0  0" + '\n';
		}

		StringBuffer str = new StringBuffer();
		for (int i = 0; i < bs.length; i++) {
			str.append(bs[i]);
		}
		return str;
	}

	/**
	 * Three header lines: a fixed identification line and two empty lines.
	 */
	private StringBuffer createHeader() {
		StringBuffer str = new StringBuffer();
		str.append("imes v0.1 pre alpha");
		str.append('\n');
		str.append("");
		str.append('\n');
		str.append("");
		str.append('\n');
		return str;
	}

	private StringBuffer createTail() {
		StringBuffer str = new StringBuffer();
		// In template creation mode an "M  ATT" line with attach point 0 is written, using the
		// tooltip text as shortcuts when no shortcuts are set.
		if(chemStruct.getController().getConfigManager().getTemplateCreationMode()){
			String shortcuts = chemStruct.getController().getGui().getTemplateShortcuts();
			String toolTipText = chemStruct.getController().getGui().getTemplateToolTipText();
			if (shortcuts == null || shortcuts.isEmpty())
				shortcuts = toolTipText;
			if (shortcuts != null && !shortcuts.isEmpty()) {
				// The prefix puts "0" at offset 10, so parsePropertiesBlock reads it back as
				// attach point 0 followed by the shortcuts and the tooltip.
				str.append("M  ATT  0   0  ");
				str.append(shortcuts);
				str.append(" ");
				str.append(toolTipText);
				str.append('\n');
			}
		}
		str.append("M  END");
		str.append('\n');
		return str;
	}

	/**
	 * Returns -1 unless a valid "M  ATT" line was read.
	 */
	public int getAttachPoint() {
		return this.attachPoint;
	}

	/**
	 * Returns null unless an "M  ATT" line set shortcuts.
	 */
	public Set<String> getShortCuts() {
		return this.shortcuts;
	}

	/**
	 * Returns null unless an "M  ATT" line carried a tooltip token.
	 */
	public String getTooltipText() {
		return this.tooltipText;
	}

}

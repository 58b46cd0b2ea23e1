package common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * valency table reader and data structur.
 * @see media/valencies
 *
 */
public final class ValencyTable {

	/**
	 * Keys are lowercased element names. Each value is a list of bond-count lists, indexed by
	 * charge slot as computed in getPossibleNumberOfBonds.
	 */
	private Map<String,List<List<Integer>>> map = new HashMap<String,List<List<Integer>>>();
	private static ValencyTable singleton = null;
	/**
	 * One shared mutable list is returned for every out-of-range charge, so callers must not add
	 * to it.
	 */
	private static final List<Integer>  dummy = new ArrayList<Integer>();

	private ValencyTable() {
		createTable();
	}

	/**
	 * returns a List of naturale numbers representing possible numbers
	 * of bondings of element 'atom' with charge 'charge' and radical-
	 * electrons 'radical'. If a given atom does not exist in the table
	 * null will be returned.
	 * @param atom
	 * @param charge
	 * @param radical
	 * @return a List of possible number of bondings
	 */
	public List<Integer> getPossibleNumberOfBonds(String atom, int charge, int radical) {
		// Lowercasing here matches the lowercased keys stored by parseTable, so lookups ignore
		// case.
		List<List<Integer>> list = map.get(atom.toLowerCase());
		if (list==null) return null;

		// Charge slot: 0 for neutral, 2n-1 for +n, 2n for -n. For example +1 gives 1, -1 gives 2,
		// +2 gives 3, -2 gives 4.
		int index = 0;

		if (charge < 0) {
			index = charge*-2;
		}else if(charge > 0) {
			index = charge*2-1;
		}

		// A charge past the end of the row gives the empty list rather than null. Null means only
		// that the atom is unknown.
		if ((list.size()-1) < index) return dummy;

		return list.get(index);
	}

	/**
	 * singleton constructor
	 * @return the singleton instance
	 */
	public static ValencyTable getInstance() {
		// The table is read only once, on the first call.
		if (singleton == null)
			singleton = new ValencyTable();

		return singleton;
	}

	private void createTable() {
		InputStream fis = null;
		BufferedReader dis = null;

		try {
			// The path is resolved from the classpath root. If the resource is missing, the map
			// stays empty and every lookup returns null.
			fis = ValencyTable.class.getResourceAsStream("/media/valencies");

			// no valency table found ?
			if (fis==null) {
				System.err.println ( "valency table not found !!!" );
				return;
			}

			dis = new BufferedReader(
					new InputStreamReader(fis));

			parseTable(dis);
		}catch (IOException e) {
			System.err.println("IO error during read of valency table !!!");
		}finally {
			try {
				// Closing the reader also closes the wrapped resource stream.
				if (dis != null)
					dis.close();
			}catch (IOException e) {
				System.err.println("IO error during read of valency table !!!");
			}
		}
	}

	private void parseTable(BufferedReader dis) throws IOException {

		// readLine can still return null after ready(), hence the null check below.
		while(dis.ready()) {
			String atom = "";
			List<List<Integer>> list = null;

			String line = dis.readLine();
			// read in non-comment line
			if (!(line==null) && !(line.trim().startsWith("#"))) {
				StringTokenizer st1 = new StringTokenizer(line);

				if (st1.hasMoreTokens()) {
					atom = st1.nextToken();
					list = parseStandardBondNumbers(st1);
				}

				// An atom name with no numbers, or with a bad number, is skipped. A later line for
				// the same atom replaces the earlier one.
				if (list!=null)
					map.put(atom.toLowerCase(),list);
			}
		}
	}

	/**
	 * Tokens after the atom name are whitespace-separated groups of comma-separated integers. For
	 * example "X 4 3,5 2" gives [[4],[3,5],[2]].
	 */
	private List<List<Integer>> parseStandardBondNumbers(StringTokenizer st1) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();

		if (!st1.hasMoreElements()) return null;

		while (st1.hasMoreElements()) {
			String e = st1.nextToken();
			StringTokenizer st2 = new StringTokenizer(e,",");
			List<Integer> list2 = new ArrayList<Integer>();
			while (st2.hasMoreTokens()) {
				int entry = 0;
				try {
					entry = Integer.parseInt(st2.nextToken());
				}catch (NumberFormatException nfe) {
					System.err.println("error while parsing valency table");
					nfe.printStackTrace();
					// One malformed number drops the whole line.
					return null;
				}
				list2.add(Integer.valueOf(entry));
			}
			list.add(list2);
		}
		return list;
	}



}

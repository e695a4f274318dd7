/*
 * Opens a SQLite database through JDBC and answers two lookups: gene symbol to Entrez id, and
 * Entrez id to a formatted drug-annotation string. The constructor must run first, because it
 * stores the connection in a static field that both query methods use, and any driver or
 * connection failure ends the process. getDrugTagets assembles one entry per drug from three
 * nested queries and merges the entries with join.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SQLserverConnection {

	/**
	 * Static, so every instance uses the connection opened by the most recent constructor call.
	 */
	static Connection conn = null;

	public SQLserverConnection() {

	}

	public SQLserverConnection(Options opt) {

		try {
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {

			System.out.println("Please ensure CLASSPATH to your Database Driver is correct.");

			e.printStackTrace();

			System.exit(1);
		} 

		try {
			conn = DriverManager.getConnection("jdbc:sqlite:" + opt.db);

			if (conn != null)
				System.out.println("Database Connected...");
			else {
				System.out.println("Database connection Failed! Contact Admin.");
				System.exit(1);
			}
		} catch (SQLException e) {
			System.out.println("An Unhandled Error Has Occured in the DataBase Connection");
			e.printStackTrace();

			System.exit(1);
		}
	}

	/**
	 * Queries BeautyGene first and queries GeneSynonym only when that finds no row; only the first
	 * matching row is used. Returns 0 when neither table matches or a SQL error occurs, and the
	 * caller stores that 0 like any other id.
	 */
	public int getEntrezId_greedy(String symbl) {
		String SQL = "SELECT entrezId FROM BeautyGene WHERE symbol=?";
		String SQL2 = "SELECT entrezId FROM GeneSynonym WHERE longName = ?";
		try {

			PreparedStatement stmt = conn.prepareStatement(SQL);
			stmt.setString(1, symbl);
			ResultSet rs = stmt.executeQuery();

			int entzId = 0;

			if (rs.next()) {

				entzId = Integer.parseInt(rs.getString(1));

			} else {
				// fall back to the synonym table
				PreparedStatement stmt2 = conn.prepareStatement(SQL2);
				stmt2.setString(1, symbl);
				ResultSet rs2 = stmt2.executeQuery();
				
				if (rs2.next()) {
					entzId = Integer.parseInt(rs2.getString(1));
				} else {
					entzId = 0;
				}
				stmt2.close();
			}
			stmt.close();

			return entzId;

		} catch (SQLException e) {
			e.printStackTrace();

			return 0;
		}
	}

	/**
	 * Returns drug entries separated by '|', each shaped
	 * DRUG=..;NCCN=..[;CAS=..][;UNIPROT=..];INTERACTION=..;PHASE=... An id with no linked drugs
	 * gives an empty string, and on a SQL error the entries gathered so far are still joined and
	 * returned.
	 */
	public String getDrugTagets(int ezId) {
		String SQL = "SELECT o.name,o.nccn,o.bicDrugId,e.unifiedId "
				+ "FROM BeautyGene AS g JOIN UnifiedGDConnector e ON g.entrezId = e.entrezId JOIN BeautyDrug o "
				+ "ON e.bicDrugId = o.bicDrugId WHERE g.entrezId = "+ezId;

		List<String> sList = new ArrayList<String>();

		try {
			Statement stmt = conn.createStatement();
			// Three statements are needed because rs stays open while the per-drug queries run,
			// and re-executing a JDBC statement closes its previous result set.
			Statement stmt2 = conn.createStatement();
			Statement stmt3 = conn.createStatement();

			ResultSet rs = stmt.executeQuery(SQL);

			while (rs.next()) {
				String singleDrug = "DRUG=" + rs.getString(1) + ";NCCN=" + rs.getString(2);
				
				// External identifiers (CAS, UniProt)
				ResultSet rs2 = stmt2
						.executeQuery("SELECT * FROM DrugExternal WHERE bicDrugId = " + rs.getString(3) + " AND (originId = 6 OR originId = 14)");

				String cas = "";
				String uniprot = "";
				while (rs2.next()) {
					// Column 2 is the origin id and column 3 the value; a value equal to the last
					// CAS or UniProt value emitted is skipped, so rows a, a yield a single CAS=a.
					if (cas.equals(rs2.getString(3)) || uniprot.equals(rs2.getString(3))) {
						continue;
					}
					if (rs2.getString(2).equals("6")) {
						singleDrug += ";CAS=" + rs2.getString(3);
						cas = rs2.getString(3);
					}
					if (rs2.getString(2).equals("14")) {
						singleDrug += ";UNIPROT=" + rs2.getString(3);
						uniprot = rs2.getString(3);
					}
				}

				// Interaction details
				ResultSet rs3 = stmt3
						.executeQuery("SELECT interaction,phase,phase_num FROM UnifiedDetails WHERE unifiedId = " + rs.getString(4));

				List<String> interacts = new ArrayList<String>();
				String phase = "";
				int phNum = 0;
				while (rs3.next()) {
					// Builds the distinct non-empty interaction texts in first-seen order.
					if (interacts.size() == 0 && !rs3.getString(1).equals("")) {
						interacts.add(rs3.getString(1));
					} else if (!rs3.getString(1).equals("")) {
						boolean hasMatch = false;
						for (String ink : interacts) {
							if (ink.equals(rs3.getString(1))) {
								hasMatch = true;
							}
						}
						if (!hasMatch) {
							interacts.add(rs3.getString(1));
						}
					}
					// Keeps the phase text of the row with the highest phase_num; ties keep the
					// earlier row, and if no row exceeds 0 the phase stays empty.
					if (phNum < rs3.getInt(3)) {
						phase = rs3.getString(2);
						phNum = rs3.getInt(3);
					}
				}

				String interac = "";
				// One interaction is written bare and several in brackets, e.g. values a and b
				// give INTERACTION=[a,b].
				if (interacts.size() == 0) {
					interac = "INTERACTION=[]";
				} else if (interacts.size() == 1) {
					interac = "INTERACTION=" + interacts.get(0);
				} else {
					interac = "INTERACTION=[" + join(interacts, ",") + "]";
				}

				singleDrug += ";" + interac + ";PHASE=" + phase;
				
				sList.add(singleDrug);
			}
			stmt.close();
			stmt2.close();
			stmt3.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return join(sList, "|");
	}

	/**
	 * Sizes the char array exactly as the sum of the item lengths plus one separator between each
	 * pair, so it is filled in a single pass; e.g. items ab and c with separator | give 1 + 2 + 1
	 * = 4 characters, ab|c.
	 */
	static String join(Collection<?> items/* must have a good toString */, String sep) {
		if (items.size() == 0)
			return "";

		String strings[] = new String[items.size()];
		// convert all values to string
		int length = sep.length() * (items.size() - 1);
		int idx = 0;
		for (Object item : items) {
			String str = item.toString();
			strings[idx++] = str;
			length += str.length();
		}

		// join them all together
		char[] chars = new char[length];
		int pos = 0;
		for (String str : strings) {
			str.getChars(0, str.length(), chars, pos);
			pos += str.length();
			// After the last item pos equals length, so no trailing separator is written.
			if (pos < length) /* it's not last */
			{
				sep.getChars(0, sep.length(), chars, pos);
				pos += sep.length();
			}
		}
		return new String(chars);
	}
}

/*
 * Tests MainFetcher end to end against a temporary SQLite database and input file, comparing the
 * whole written output with expected text. The usage tests run MainFetcher in a child JVM instead,
 * to capture what it prints to standard output and its exit code.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MainFetcherTest {

	@TempDir
	Path dir;

	private static final String ROWS = "7\t140453136\trs113488022\tA\tT\t"
			+ "DRUG=vemurafenib;NCCN=yes;CAS=918504-65-1;UNIPROT=P15056;INTERACTION=[inhibitor,antagonist];PHASE=Approved"
			+ "|DRUG=dabrafenib;NCCN=no;INTERACTION=[];PHASE=\n"
			+ "7\t55259515\trs121434568\tT\tG\tDRUG=erlotinib;NCCN=yes;INTERACTION=inhibitor;PHASE=Phase 3\n"
			+ "1\t100\t.\tC\tG\t\n";

	// Builds a database from the shipped schema, annotates an input file of that name and returns the output.
	private String annotate(String inputName) throws Exception {
		String db = dir.resolve("druggable.sqlite").toString();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement s = c.createStatement()) {
			// Line comments are removed before splitting on semicolons, so a semicolon inside a
			// comment cannot cut a statement in two.
			String schema = Files.readString(Paths.get("db/druggable.sql")).replaceAll("--[^\n]*", "");
			for (String sql : schema.split(";")) {
				if (!sql.isBlank()) {
					s.execute(sql);
				}
			}
			s.execute("INSERT INTO BeautyGene VALUES (673,'BRAF'),(1956,'EGFR')");
			// EGFR is only reachable through the synonym ERBB1, which is the gene name used in the
			// input.
			s.execute("INSERT INTO GeneSynonym VALUES (1956,'ERBB1')");
			s.execute("INSERT INTO BeautyDrug VALUES (10,'vemurafenib','yes'),(11,'dabrafenib','no'),(20,'erlotinib','yes')");
			s.execute("INSERT INTO UnifiedGDConnector VALUES (100,673,10),(101,673,11),(200,1956,20)");
			// P15056 is inserted twice but appears once in the expected row, and the type-3
			// identifier does not appear at all.
			s.execute("INSERT INTO DrugExternal VALUES (10,6,'918504-65-1'),(10,14,'P15056'),(10,14,'P15056'),(10,3,'DB08881')");
			// For unified id 100 the expected row lists inhibitor and antagonist once each, leaves
			// out the empty interaction, and gives phase Approved.
			s.execute("INSERT INTO UnifiedDetails VALUES (100,'inhibitor','Phase 2',2),(100,'antagonist','Approved',4),"
					+ "(100,'inhibitor','Phase 3',3),(100,'','Phase 4',4),(200,'inhibitor','Phase 3',3)");
			// The other columns stay null here, which the expected dabrafenib entry shows as
			// INTERACTION=[] and an empty PHASE.
			s.execute("INSERT INTO UnifiedDetails (unifiedId) VALUES (101)");
		}
		Path in = dir.resolve(inputName);
		// Neither the header row nor the dashed row reaches the output, and NOPE gets an empty
		// annotation column.
		Files.writeString(in, "#Chr\tPosition\tdbSNP\tRef\tAlt\tGene\n--- skipped\n7\t140453136\trs113488022\tA\tT\tBRAF\n"
				+ "7\t55259515\trs121434568\tT\tG\tERBB1\n1\t100\t.\tC\tG\tNOPE\n");
		Path out = dir.resolve("out.tsv");
		MainFetcher.main(new String[] { "-i", in.toString(), "-o", out.toString(), "-db", db });
		return Files.readString(out);
	}

	@Test
	public void annotatesVariantsWithHeader() throws Exception {
		assertEquals("#Chr\tPosition\tdbSNP\tRef\tAlt\tDrugTarget(Beauty)\n" + ROWS, annotate("ABC_1"));
	}

	@Test
	public void noHeaderForOtherFileNames() throws Exception {
		// Same data as the test above; only the input file name differs, and here no header line
		// is written.
		assertEquals(ROWS, annotate("abc.txt"));
	}

	@Test
	public void printsUsage() throws Exception {
		String help = "-i <input_file>\n-o <output_file>\n-db <path to database>\n\n";
		assertEquals(help, usage("-h"));
		assertEquals("Parameters are required!\n" + help, usage());
	}

	private String usage(String... args) throws Exception {
		String[] cmd = new String[4 + args.length];
		cmd[0] = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = "MainFetcher";
		System.arraycopy(args, 0, cmd, 4, args.length);
		Process p = new ProcessBuilder(cmd).start();
		String printed = new String(p.getInputStream().readAllBytes());
		// Exit status 0 is expected even when parameters are missing.
		assertEquals(0, p.waitFor());
		return printed;
	}
}

/*
 * Reads variant lines from the input file, looks up an Entrez id for each record's gene symbol,
 * then writes each record in VCF-like form followed by its drug annotations. Options supplies the
 * paths, and one SQLserverConnection serves both passes, so every id is set before any drug query
 * runs.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class MainFetcher {

	public static void main(String[] args) throws IOException, InterruptedException {
		Options opt = new Options(args);
		SQLserverConnection connect = new SQLserverConnection(opt);
		VariantSet vars = new VariantSet();

		// skip lines starting with '-' or '#'
		BufferedReader readbuffer = new BufferedReader(new FileReader(opt.file));
		String strRead;
		while ((strRead = readbuffer.readLine()) != null) {
			if (!strRead.startsWith("-") && !strRead.startsWith("#")) {
				vars.addRecord(strRead);
			}
		}
		readbuffer.close();

		for (VariantRecord v : vars.getRecords()) {
			int entzId = connect.getEntrezId_greedy(v.getGeneSymbol());
			v.setEntrezID(entzId);
		}

		BufferedWriter out = new BufferedWriter(new FileWriter(opt.output));

		// header only for inputs named like XYZ_1 or XYZ_1_GENE
		if (opt.filename.matches("[A-Z]+_1(_GENE)?$")) {
			out.write("#Chr\tPosition\tdbSNP\tRef\tAlt\tDrugTarget(Beauty)\n");
		}

		for (VariantRecord v : vars.getRecords()) {
			String drugs = connect.getDrugTagets(v.getEntrezID());
			out.write(v.toStringSNP_vcf() + "\t" + drugs + "\n");
		}
		out.close();
	}
}

public class VariantRecord {

	private String chr;

	private String position;

	private String dbSNP;

	private String ref;

	private String alt;

	private String geneSymbol;

	private int entrezID = 0;

	/**
	 * One input row: Chr, Position, dbSNP, Ref, Alt and gene symbol, separated by tabs.
	 */
	public VariantRecord(String line) {
		String[] cols = line.split("\t", -1);
		chr = cols[0];
		position = cols[1];
		dbSNP = cols[2];
		ref = cols[3];
		alt = cols[4];
		geneSymbol = cols[5];
	}

	public String getGeneSymbol() {
		return geneSymbol;
	}

	public void setEntrezID(int entrezID) {
		this.entrezID = entrezID;
	}

	public int getEntrezID() {
		return entrezID;
	}

	// the five variant columns, in the order of the output header's Chr..Alt
	public String toStringSNP_vcf() {
		return chr + "\t" + position + "\t" + dbSNP + "\t" + ref + "\t" + alt;
	}
}

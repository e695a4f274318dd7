/*
 * Wraps each input row as a VariantRecord and keeps them in insertion order, handing out the live
 * list.
 */
import java.util.ArrayList;
import java.util.List;

public class VariantSet {

	private List<VariantRecord> records = new ArrayList<VariantRecord>();

	public void addRecord(String line) {
		records.add(new VariantRecord(line));
	}

	// in input order
	public List<VariantRecord> getRecords() {
		return records;
	}
}

/**
 * Parses command-line flags into public fields read by the rest of the program: -i sets the input
 * path and its last path segment, -o the output path (default OUT), and -db the database path.
 * Each flag takes the next argument as its value, and unrecognised arguments are ignored. No
 * arguments, -h or --help prints usage and exits with status 0, while -i, -o or -db given as the
 * last argument exits with status 1.
 */
public class Options {

	public String file = null;

	public String filename = null;

	public String output = "OUT";

	public String db = "/bsi/tertiary/Lab_Example/s112224.Beauty_Annotation/Im_Clinic_Mod/db/druggable.sqlite";

	private final String helpString = "-i <input_file>\n-o <output_file>\n-db <path to database>\n";

	public Options() {

	}

	public Options(String args[]) {
		if (args.length < 1) {
			System.out.println("Parameters are required!");
			System.out.println(helpString);
			System.exit(0);
		}

		for (int i = 0; i < args.length; i++) {

			if (args[i].equals("-h") || args[i].equals("--help")) {
				System.out.println(helpString);
				System.exit(0);
			} else if (i + 1 == args.length && (args[i].equals("-o") || args[i].equals("-i") || args[i].equals("-db"))) {
				// a flag given last has no value
				System.out.println(helpString);
				System.exit(1);
			} else if (args[i].equals("-o")) {
				output = args[i + 1];
			} else if (args[i].equals("-i")) {
				file = args[i + 1];
				filename = getFileName(file);
			}
			else if (args[i].equals("-db")) {
				db = args[i + 1];
			}
		}
	}

	private String getFileName(String f) {

		return f.substring(f.lastIndexOf('/') + 1, f.length());
	}

}

package p.product2;

public class ProductEditions {

	public static final String VISUAL_STUDIO = "visualstudio";

	public static final String VISUAL_STUDIO_2005 = "visualstudio_2005";

	public static final String VISUAL_STUDIO_2008 = "visualstudio_2008";

	public static final String VISUAL_STUDIO_2010 = "visualstudio_2010";

	/**
	 * Edition names must match the keys in EDITION_CODES for getEditionCode to return a code.
	 */
	public static final String[] ALL_EDITIONS = new String[] {"Enterprise", "Professional", "Standard", "Modeler", "Personal", "Community", "Viewer"};
	
	public static final String[] ENTERPRISE_EDITIONS = new String[] {"Enterprise", "Professional"};
	
	public static final String[] DEVELOPER_EDITIONS = new String[] {"Professional", "Java", ".NET", "PHP", "Viewer"};

	public static final String[] PROFESSIONAL_EDITIONS = new String[] {"Professional"};

	public static final String[] JAVA_EDITIONS = new String[] {"Professional", "Java", "Viewer"};
	
	public static final String[] NET_EDITIONS = new String[] {"Professional", ".NET", "Viewer"};

	public static final String[] SIMULACIAN_EDITIONS = new String[] {"Simulacian", "Analyst", "Modeler", "Viewer"};

	public static final String[] SIMULACIAN_STANDARD_EDITIONS = new String[] {"Simulacian", "Standard", "Viewer"};

	private static final String[][] EDITION_CODES = new String[][] {
		{"Enterprise", "ee"}, 
		{"Professional", "pe"}, 
		{"Standard", "se"}, 
		{"Simulacian", "sn"}, 
		{"Animacian", "an"}, 
		{"Analyst", "ae"}, 
		{"Modeler", "me"}, 
		{"Personal", "le"}, 
		{"Community", "ce"}, 
		{"Java", "je"}, 
		{".NET", "ne"}, 
		{"PHP", "he"}, 
		{"Viewer", "ve"}
	};
	
	/**
	 * Returns the short code, or null for an unknown name, for example "Professional" gives "pe".
	 * A null edition throws.
	 */
	public static String getEditionCode(String edition) {
		for (int i = EDITION_CODES.length - 1; i >= 0; i--) {
			if (edition.equals(EDITION_CODES[i][0])) {
				return EDITION_CODES[i][1];
			}
		}
		return null;
	}
	
	/**
	 * Combines a name with a suffix.
	 * Names starting with 'sde' or 'dbva' get the suffix right after that prefix,
	 * names starting with 'vpts' become 'vptsc' and names starting with 'vpfls' stay unchanged.
	 * Other names get the suffix appended, unless it is null.
	 * @param edition name
	 * @param suffix suffix
	 * @return combined name
	 */
	public static String buildEditionName(String edition, String suffix) {
		// The checks run in this order, and the "vpts" and "vpfls" cases ignore the suffix.
		// Example: "sde" with suffix "x" and the rest "abc" gives "sdexabc". A null suffix in the
		// first two cases yields the text "null".
		if (edition.startsWith("sde")) {
			return "sde" + suffix + edition.substring(3);
		} else if (edition.startsWith("dbva")) {
			return "dbva" + suffix + edition.substring(4);
		} else if (edition.startsWith("vpts")) {
			return "vptsc";
		} else if (edition.startsWith("vpfls")) {
			return edition;
		}
		if (suffix == null) {
			return edition;
		}
		return edition + suffix;
	}

}

/*
 * Orders names so that ".vpp" names come before all other strings. Among those, names with a dot
 * before ".vpp" come first, in descending order of the text from that last dot.
 */
package app.galnovio;

import java.util.Comparator;

class VppNameComparator implements Comparator {
	private final TeamworkServerPage owner;

	VppNameComparator(TeamworkServerPage owner) {
		this.owner = owner;
	}

	public int compare(Object o1, Object o2) {
		if (o1 instanceof String && o2 instanceof String) {
			String t1 = (String)o1;
			String t2 = (String)o2;
			if (t1.endsWith(".vpp")) {
				if (t2.endsWith(".vpp")) {
					// The text from the last dot before ".vpp" is compared in reverse string
					// order. "a.2.vpp" gives ".2.vpp" and "a.10.vpp" gives ".10.vpp"; since '2' is
					// greater than '1', "a.2.vpp" sorts first, because the comparison is by
					// characters, not by numbers.
					int idx1 = t1.substring(0, t1.length() - ".vpp".length()).lastIndexOf('.');
					if (idx1 > -1) {
						int idx2= t2.substring(0, t2.length() - ".vpp".length()).lastIndexOf('.');
						if (idx2 > -1) {
							String dateString1 = t1.substring(idx1);
							String dateString2 = t2.substring(idx2);
							return dateString1.compareTo(dateString2) * -1;
						}
						// A name with such a suffix sorts before one without; two names without a
						// suffix compare equal.
						return -1;
					} else {
						idx1 = t2.substring(0, t2.length() - ".vpp".length()).lastIndexOf('.');
						if (idx1 > -1) {
							return 1;
						}
						return 0;
					}
				} else {
					return -1;
				}
			} else if (t2.endsWith(".vpp")) {
				return 1;
			}
			
			// Two non-".vpp" strings are treated as equal.
			return 0;
		} else if (o1 instanceof String) {
			// Strings sort before objects that are not strings.
			return -1;
		}
		return 1;
	}
}

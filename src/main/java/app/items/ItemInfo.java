package app.items;

/**
 * Mutable holder for a title, value, summary and enabled flag; the three strings start null and
 * enabled starts false.
 */
public class ItemInfo {
	private String title = null;
	private String value;
	private String summary = null;
	private boolean enabled = false;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}
	
	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public boolean isEnabled() {
		return enabled;
	}
}

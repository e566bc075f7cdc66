package app.items;

/**
 * Mutable pair of a key string and a value string; both start null.
 */
public class KeyValue {
	private String key;
	private String value;
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}
}

/*
 * Compares keys element by element; the cached index plays no part in equality.
 */
package app.ui.table;

/**
 *	Key values identifying a table row, along with a cached row index.
 */
class RowKey {
	private Object[] keyValues;
	private int cachedIndex;

	RowKey(Object[] key) {
		keyValues = key;
	}
		
	public boolean equals(Object o){
		boolean ret = false;
		if(o instanceof RowKey){
			RowKey key = (RowKey) o;
			int countEqual = 0;
			if (key.keyValues == null){
				ret = (this.keyValues == null) ? true : false;
			} else {
				if (this.keyValues == null) {
					ret = false;
				} else if (key.keyValues.length == this.keyValues.length){
					// Each position must be non-null and equal. A null anywhere stops the loop, so
					// {"a", null} against {"a", null} gives false. Two null arrays are equal, and
					// arrays of different lengths never are.
					for (int index = 0; index < keyValues.length; index++){
						if (keyValues[index] != null && 
							keyValues[index].equals(key.keyValues[index])){
							countEqual ++;
						} else {
							break;
						}
					}
					if (countEqual == this.keyValues.length){
						ret = true;
					}
				}
			}
		} 
		return ret;
	}

	public void setCachedIndex(int index){
		cachedIndex = index;
	}
	
	public int getCachedIndex(){
		return cachedIndex;
	}

}

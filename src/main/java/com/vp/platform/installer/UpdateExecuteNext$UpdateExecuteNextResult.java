package com.vp.platform.installer;

/**
 * What UpdateExecuteNext.execute did, in UpdateMain.execute's codes: 1 the updater replaced
 * itself, 2 the product was updated and should restart, 3 nothing was updated.
 */
public class UpdateExecuteNext$UpdateExecuteNextResult {

	/**
	 * Holds 1, 2 or 3, but the constructor does not check the value.
	 */
	private final int result;

	public UpdateExecuteNext$UpdateExecuteNextResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}

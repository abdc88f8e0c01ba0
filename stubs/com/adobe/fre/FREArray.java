// Stand-in for the Adobe AIR runtime's Java API (the AIR runtime is the host and is not here).
package com.adobe.fre;

public class FREArray extends FREObject {
	private FREArray(FREObject[] items) {
		super(items);
	}

	public static FREArray newArray(FREObject... items) {
		return new FREArray(items);
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
		return ((FREObject[]) value)[(int) index];
	}
}

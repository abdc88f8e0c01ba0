// Stand-in for the Adobe AIR runtime's Java API (the AIR runtime is the host and is not here).
// An object holds an int or a String; reading it as the other type throws FRETypeMismatchException.
package com.adobe.fre;

public class FREObject {
	final Object value;

	FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof Integer))
			throw new FRETypeMismatchException();
		return (Integer) value;
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof String))
			throw new FRETypeMismatchException();
		return (String) value;
	}
}

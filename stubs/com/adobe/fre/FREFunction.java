// Stand-in for the Adobe AIR runtime's Java API (the AIR runtime is the host and is not here).
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}

/*
 * Marker interface with no methods, implemented by the progress dialog wrapper.
 */
package com.lanmevia.sdk.activity;

public interface ProgressCallback
{
}

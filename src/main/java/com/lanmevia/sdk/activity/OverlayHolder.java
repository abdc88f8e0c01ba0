/*
 * Two static slots, shared across the package, for an overlay object and its view.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

class OverlayHolder
{
  static Object overlay;
  static View overlayView;
}

/*
 * Plain stand-in for the Smart AdServer SDK's loaded-ad model (an ad service, not rebuilt; not
 * served by any registry). The app only receives it; the stand-in never loads an ad.
 */
package com.smartadserver.android.library.model;

public class SASAdElement {
}

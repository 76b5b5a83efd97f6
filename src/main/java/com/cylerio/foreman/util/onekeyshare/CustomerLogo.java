/*
 * Plain holder for a custom entry: a logo bitmap, a label and the click listener the entry runs.
 */
package com.cylerio.foreman.util.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}

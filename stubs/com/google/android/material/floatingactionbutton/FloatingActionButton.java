/*
 * Stand-in for the Material Components FloatingActionButton, which no registry here serves: a
 * plain ImageButton with the constructor that layout inflation uses, and nothing else.
 */
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

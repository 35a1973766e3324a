/*
 * Adds no behaviour to TextView. Its three constructors only pass through, so it can be created
 * from code or inflated from XML.
 */
package cn.quaronor.business.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 多行介绍文字 */
public class AlignTextView extends TextView {

	public AlignTextView(Context context) {
		super(context);
	}

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

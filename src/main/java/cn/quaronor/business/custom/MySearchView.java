/*
 * Adds no behaviour to EditText. Its three constructors only pass through, so it can be built from
 * code or inflated from XML, with or without a style.
 */
package cn.quaronor.business.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** 搜索输入框 */
public class MySearchView extends EditText {

	public MySearchView(Context context) {
		super(context);
	}

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

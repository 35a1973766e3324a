// Stand-in for KJFrame (org.kymjs.kjframe): the activity base; onCreate runs setRootView(), binds @BindView fields, then initData(), initWidget().
package org.kymjs.kjframe;

import java.lang.reflect.Field;

import org.kymjs.kjframe.ui.BindView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

public class KJActivity extends FragmentActivity implements View.OnClickListener {

	/** the activity itself */
	protected Activity aty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		aty = this;
		super.onCreate(savedInstanceState);
		setRootView();
		bindViews();
		initData();
		initWidget();
	}

	protected void setRootView() {
	}

	protected void initData() {
	}

	protected void initWidget() {
	}

	protected void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	// the layout may be set in setRootView() or later in onCreate: bind whenever it is set
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		bindViews();
	}

	/**
	 * Binds the fields of the concrete class annotated @BindView to the views with those ids;
	 * click = true gives the view this activity as its click listener (before the field is set,
	 * so a field whose type does not fit the view is skipped but its view still clicks).
	 */
	private void bindViews() {
		for (Field field : getClass().getDeclaredFields()) {
			BindView bind = field.getAnnotation(BindView.class);
			if (bind == null) {
				continue;
			}
			View view = findViewById(bind.id());
			if (view == null) {
				continue;
			}
			if (bind.click()) {
				view.setOnClickListener(this);
			}
			if (!field.getType().isInstance(view)) {
				continue;
			}
			field.setAccessible(true);
			try {
				field.set(this, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

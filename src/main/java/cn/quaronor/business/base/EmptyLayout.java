/*
 * Overlay that shows a list's state: loading, network error, no data, or hidden. setErrorType
 * records the state, which callers read back through getErrorState, and shows the matching icon,
 * spinner and text. setErrorMessage can then replace that text.
 */
package cn.quaronor.business.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quaronor.business.R;

/**
 * 列表的空/错误/加载中状态（view_error_layout）。
 */
public class EmptyLayout extends LinearLayout {

	/**
	 * State codes used by BaseListFragment; any value outside 1 to 3 hides the view, just as
	 * HIDE_LAYOUT does.
	 */
	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	private ImageView img;
	private ProgressBar animProgress;
	private TextView tv;
	private int mErrorState;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_error_layout, this, true);
		img = (ImageView) findViewById(R.id.img_error_layout);
		animProgress = (ProgressBar) findViewById(R.id.animProgress);
		tv = (TextView) findViewById(R.id.tv_error_layout);
		// Starts hidden, with the state recorded as HIDE_LAYOUT.
		setErrorType(HIDE_LAYOUT);
	}

	public int getErrorState() {
		return mErrorState;
	}

	public void setErrorType(int type) {
		mErrorState = type;
		// Made visible first; the default branch hides it again.
		setVisibility(View.VISIBLE);
		switch (type) {
		case NETWORK_ERROR:
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.page_icon_network);
			animProgress.setVisibility(View.GONE);
			tv.setText(R.string.error_view_load_error_click_to_refresh);
			break;
		case NETWORK_LOADING:
			// The loading state shows only the spinner and its text.
			img.setVisibility(View.GONE);
			animProgress.setVisibility(View.VISIBLE);
			tv.setText(R.string.error_view_loading);
			break;
		case NODATA:
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.page_icon_empty);
			animProgress.setVisibility(View.GONE);
			tv.setText(R.string.error_view_no_data);
			break;
		default:
			setVisibility(View.GONE);
			break;
		}
	}

	public void setErrorMessage(String msg) {
		// Changes only the text; the next setErrorType call resets it to that state's default
		// text.
		tv.setText(msg);
	}
}

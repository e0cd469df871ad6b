package com.selnevo.wonderful.ui.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A screen with a title bar that shows the fragment of getFragment(). The home action calls
 * onHomeActionClick().
 */
public abstract class BaseHomeActivity extends AppCompatActivity {

	protected abstract String getActionBarTitle();

	protected abstract boolean isHomeAsUpEnabled();

	protected abstract void onHomeActionClick();

	protected abstract BaseFragment getFragment();

	protected abstract void addActions();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Toolbar toolbar = new Toolbar(this);
		root.addView(toolbar);
		FrameLayout content = new FrameLayout(this);
		content.setId(View.generateViewId());
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getActionBarTitle());
		getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(content.getId(), getFragment()).commit();
		addActions();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onHomeActionClick();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

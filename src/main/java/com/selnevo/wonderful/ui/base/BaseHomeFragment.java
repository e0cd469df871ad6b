package com.selnevo.wonderful.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId(), then calls findViews, setupViews, setListener and fetchData in that
 * order.
 */
public abstract class BaseHomeFragment extends BaseFragment {

	protected abstract int getLayoutId();

	protected abstract void findViews(View view);

	protected abstract void setupViews(Bundle savedInstanceState);

	protected abstract void setListener();

	protected abstract void fetchData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		findViews(view);
		setupViews(savedInstanceState);
		setListener();
		fetchData();
		return view;
	}
}

/*
 * Hosts JuedouFragment under the R.string.ygo title, with an up arrow that finishes the screen
 * with RESULT_OK; no extra actions are added.
 */
package com.selnevo.wonderful.ui;

import android.app.Activity;

import com.selnevo.wonderful.ui.base.BaseFragment;
import com.selnevo.wonderful.ui.base.BaseHomeActivity;
import com.selvitia.feihua.R;

public class JuedouActivity extends BaseHomeActivity{

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.ygo);
	}

	@Override
	protected boolean isHomeAsUpEnabled() {
		return true;  
	}

	@Override
	protected void onHomeActionClick() {
		// A caller that started this screen for a result sees RESULT_OK.
		this.setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected BaseFragment getFragment() {
		return JuedouFragment.newInstance();
	}

	@Override
	protected void addActions() {
		
	}
}

package com.cylerio.foreman.ui.activity.client;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.fragment.client.ClientIMMessageFragment;
import com.cylerio.foreman.ui.fragment.client.ClientWaitDealFragment;
import com.cylerio.foreman.util.LoggerUtil;

import java.util.List;

@SuppressWarnings("unused")
public class ClientWaitDealFragmentActivity extends SherlockFragmentActivity {
	protected static final String TAG = ClientWaitDealFragmentActivity.class
			.getSimpleName();

	private RelativeLayout mRlFragment;
	private Fragment mClientWaitDeal;
	private ClientIMMessageFragment mIMMessage;

	private Button mBtnClient;
	private Button mBtnMsg;
	private List<android.support.v4.app.Fragment> mListFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_wait_deal_fragment);
		initViews();
		// The fragment is added only on a fresh start. After recreation the FragmentManager
		// restores the earlier one, and replacing again would swap in a new instance.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.wait_deal_rl_fragment, mClientWaitDeal)
					.commit();
		}

	}

	public void initViews() {
		mRlFragment = (RelativeLayout) findViewById(R.id.wait_deal_rl_fragment);
		// A new instance is made on every create, but onCreate commits it only when there is no
		// saved state.
		mClientWaitDeal = new ClientWaitDealFragment();
	}
}

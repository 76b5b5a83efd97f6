/*
 * Switches one container between the waiting-client list and the client conversation list. The
 * list fragment belongs to the platform FragmentManager and is added only on first creation. The
 * conversation fragment belongs to the support manager. The message button hides the list and puts
 * the conversation fragment in the same container. The client button removes the conversation
 * fragment and shows the list again.
 */
package com.cylerio.foreman.ui.activity.client;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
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
		// On recreation, the platform manager restores the fragment it held, so adding it again
		// would put a second list into the container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.wait_deal_rl_fragment, mClientWaitDeal)
					.commit();
		}

	}

	public void initViews() {
		mRlFragment = (RelativeLayout) findViewById(R.id.wait_deal_rl_fragment);
		mClientWaitDeal = new ClientWaitDealFragment();
		// 底部两个按钮切换客户列表和客户会话：会话是support的Fragment，盖在隐藏的客户列表上
		mIMMessage = new ClientIMMessageFragment();
		mBtnClient = (Button) findViewById(R.id.wait_deal_btn_client);
		mBtnMsg = (Button) findViewById(R.id.wait_deal_btn_msg);
		mBtnClient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both steps are needed, since removing the conversation fragment alone would
				// leave the list hidden.
				getSupportFragmentManager().beginTransaction().remove(mIMMessage).commit();
				getFragmentManager().beginTransaction().show(getFragmentManager()
						.findFragmentById(R.id.wait_deal_rl_fragment)).commit();
			}
		});
		mBtnMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list fragment is looked up by container id in the platform manager, which is
				// the manager that holds it.
				getFragmentManager().beginTransaction().hide(getFragmentManager()
						.findFragmentById(R.id.wait_deal_rl_fragment)).commit();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.wait_deal_rl_fragment, mIMMessage).commit();
			}
		});
	}
}

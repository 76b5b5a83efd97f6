/*
 * Hosts two fragments in one container, the client list and the client messages. It switches
 * between them by showing one and hiding the other, so each keeps its state while hidden. The
 * action bar stays hidden on this screen.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.fragment.client.ClientFragment;
import com.cylerio.foreman.ui.fragment.client.ClientMailCustomersTabFragment;
import com.cylerio.foreman.util.LoggerUtil;

/**
 * 客户：底部两个按钮切换全部客户和客户消息，两页的"首页"按钮回到首页
 */
public class ClientTabActivity extends OrderTipsActivity implements View.OnClickListener {

	private static final String TAG = ClientTabActivity.class.getSimpleName();

	private Fragment mClientFragment;
	private Fragment mMailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_client_tab);
		findViewById(R.id.btn_client).setOnClickListener(this);
		findViewById(R.id.btn_mail).setOnClickListener(this);
		// 重建时两页由FragmentManager恢复
		FragmentManager manager = getSupportFragmentManager();
		mClientFragment = manager.findFragmentByTag("client");
		mMailFragment = manager.findFragmentByTag("mail");
		// Both fragments are added in one transaction, so checking only the client fragment tells
		// whether this is a fresh start; on a rebuild both are found by tag.
		if (mClientFragment == null) {
			mClientFragment = new ClientFragment();
			mMailFragment = new ClientMailCustomersTabFragment();
			manager.beginTransaction().add(R.id.client_tab_fragment, mClientFragment, "client")
					.add(R.id.client_tab_fragment, mMailFragment, "mail").hide(mMailFragment)
					.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two bottom buttons use this listener, so any id other than btn_client selects
		// the messages page.
		boolean client = v.getId() == R.id.btn_client;
		getSupportFragmentManager().beginTransaction()
				.show(client ? mClientFragment : mMailFragment)
				.hide(client ? mMailFragment : mClientFragment).commit();
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
	}
}

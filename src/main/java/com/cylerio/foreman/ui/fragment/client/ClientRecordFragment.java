/*
 * Shows a client's change log entries in a list. The host passes the list through setChangeLogList
 * before the view is created, and initViews hands it to the adapter.
 */
package com.cylerio.foreman.ui.fragment.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientDynamic;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.view.adapter.client.ClientStateRecordAdapter;

import java.util.List;

/**
 * 业主动态页面的变更记录Fragment：列出客户动态里的变更记录（change_log）
 */
public class ClientRecordFragment extends BaseFragment {

	// 变更记录
	private List<ClientDynamic.ChangeLog> mChangeLogList;
	private ListView mRecordListView;
	private ClientStateRecordAdapter mRecordAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_client_record,
				container, false);
		initViews(view);
		return view;
	}

	/**
	 * 由ClientStateActivity在加载到客户动态后、设置ViewPager的adapter之前调用
	 */
	public void setChangeLogList(List<ClientDynamic.ChangeLog> changeLogList) {
		// Only stored here. initViews reads it once, so a call after the view exists does not
		// change what is shown.
		mChangeLogList = changeLogList;
	}

	private void initViews(View view) {
		mRecordListView = (ListView) view.findViewById(R.id.listview_record);
		mRecordAdapter = new ClientStateRecordAdapter(getActivity());
		// The list is read only here, when the view is created.
		mRecordAdapter.setList(mChangeLogList);
		mRecordListView.setAdapter(mRecordAdapter);
	}
}

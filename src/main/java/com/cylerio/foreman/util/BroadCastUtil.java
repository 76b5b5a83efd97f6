/*
 * Sends in-app broadcasts through LocalBroadcastManager, so only receivers registered with that
 * manager inside this app receive them. Each sender builds a new Intent carrying one of the
 * ACTION_ constants and, for some actions, extras that receivers read back under the EXTRA_ keys.
 */
package com.cylerio.foreman.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cylerio.foreman.http.bean.job.JobOrder;

public class BroadCastUtil {
	public static final String ACTION_USER_LOGIN = "action_user_login";
	public static final String ACTION_USER_LOGOUT = "action_user_logout";
	public static final String ACTION_ORDER_TIPS = "action_order_tips";
	public static final String EXTRA_ORDER = "extra_order";
	public static final String EXTRA_ORDER_ID = "extra_order_id";
	public static final String ACTION_ADD_BANK_CARD_SUCCESS = "action_add_bankcard_success";
	public static final String ACTION_TAKE_MONEY_SUCCESS = "action_take_money_success";
	public static final String ACTION_ADD_DESIGN_SCHEME_SUCCESS = "action_add_design_scheme_success";
	public static final String EXTRA_BLUEPRINT_ID = "extra_blueprint_id";
	public static final String ACTION_ADD_SOLUTION_CASE_SUCCESS = "action_add_solution_case_success";
	
	/**
	 * Sends only the action, with no extras.
	 */
	public static void sendBroadCast(Context context,String broadcastAction) {
		Intent intent = new Intent();
		intent.setAction(broadcastAction);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	/**
	 * Every entry of the given bundle is copied into the intent's extras.
	 */
	public static void sendBroadCast(Context context,String broadcastAction, Bundle extra) {
		Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtras(extra);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	/**添加设计方案成功广播*/
	public static void sendAddDesignSchemeSuccess(Context context, String blueprintId) {
		Intent intent = new Intent();
		intent.setAction(ACTION_ADD_DESIGN_SCHEME_SUCCESS);
		// Stores the id directly on the intent rather than through a Bundle; receivers read it the
		// same way, as a String under EXTRA_BLUEPRINT_ID.
		intent.putExtra(EXTRA_BLUEPRINT_ID, blueprintId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Both sendNewOrderTips overloads use ACTION_ORDER_TIPS, so receivers have to check which
	 * extra is present: an id String under EXTRA_ORDER_ID or an order object under EXTRA_ORDER.
	 */
	public static void sendNewOrderTips(Context context, String id) {
		Intent intent = new Intent();
		intent.setAction(ACTION_ORDER_TIPS);
		Bundle bd = new Bundle();
		bd.putString(EXTRA_ORDER_ID, id);
		intent.putExtras(bd);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendNewOrderTips(Context context, JobOrder order) {
		Intent intent = new Intent();
		intent.setAction(ACTION_ORDER_TIPS);
		Bundle bd = new Bundle();
		// This call compiles only because JobOrder is Serializable.
		bd.putSerializable(EXTRA_ORDER, order);
		intent.putExtras(bd);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Sends ACTION_ADD_BANK_CARD_SUCCESS with no extras, so receivers learn only that a card was
	 * added.
	 */
	public static void sendBankCardChange(Context context) {
		Intent intent = new Intent();
		intent.setAction(ACTION_ADD_BANK_CARD_SUCCESS);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendTakeMoneySuccess(Context context) {
		Intent intent = new Intent();
		intent.setAction(ACTION_TAKE_MONEY_SUCCESS);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

}

/*
 * Drives the fee-change screens of a construction stage end to end against the test server:
 * adding, deleting and checking fee changes, and the increase, decrease and balance totals that
 * follow. openFees(int) walks from the client list into the record and on to the fee list, and
 * keeps the intent that opened it in mFeesIntent. openFees() reuses that intent to show the list
 * again after a change, so it only works after openFees(int). fill drives the add form and its
 * reason picker, and each test then compares the screen with the build_costs rows the server holds
 * for the stage.
 */
package com.cylerio.foreman.working;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.client.ClientUnderWoking;
import com.cylerio.foreman.ui.activity.client.ClientUnderWokingFeesChanged;
import com.cylerio.foreman.ui.activity.client.ClientUnderWokingFeesChanged_ADD;
import com.cylerio.foreman.ui.activity.common.CommonMultiChoiceEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The fee changes of a stage and the totals that follow them.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingFeesTest extends WorkingTestCase {

	private static final String OWNER_ASKED = "甲方要求变动（超出合同报价或变更原定施工图）不赔付";

	/**
	 * Set by openFees(int) and read by openFees(); a test that calls openFees() first would open
	 * the screen with a null intent.
	 */
	private Intent mFeesIntent;

	private ClientUnderWokingFeesChanged openFees(int orderId) {
		ClientUnderWoking record = openRecord(orderId);
		click(record.findViewById(R.id.center_one));
		// The record starts the fee list itself; the intent it started is kept so the same screen
		// can be opened again with the same extras.
		mFeesIntent = started(record, ClientUnderWokingFeesChanged.class);
		return openFees();
	}

	/** The fee changes again, as the screen shows when it comes back to the front. */
	private ClientUnderWokingFeesChanged openFees() {
		ClientUnderWokingFeesChanged fees = open(ClientUnderWokingFeesChanged.class, mFeesIntent);
		// Waits until the header's increase total has text, so the callers' assertions never read
		// a screen whose totals are still empty.
		idleUntil(() -> !text(fees, R.id.up).isEmpty());
		return fees;
	}

	/** Fills the form, picks the first reason (or none: false) and comes back to the form. */
	private static ClientUnderWokingFeesChanged_ADD fill(ClientUnderWokingFeesChanged_ADD add,
			String name, String number, String price, boolean reason) {
		click(add.findViewById(R.id.choose_more));
		((EditText) add.findViewById(R.id.cost_name)).setText(name);
		((EditText) add.findViewById(R.id.cost_number)).setText(number);
		((EditText) add.findViewById(R.id.cost_price)).setText(price);
		// The reason is picked on a separate screen, so the form's own fields are filled before
		// it, while the form is still in front.
		click(add.findViewById(R.id.cause));
		CommonMultiChoiceEditActivity reasons = openNext(add, CommonMultiChoiceEditActivity.class);
		assertEquals("选择变更原因", text(reasons, R.id.tv_action_bar_title));
		if (reason) {
			click(row((ListView) reasons.findViewById(R.id.service_list), 0));
		}
		click(actionBar(reasons, R.id.img_btn_right));
		// With no reason picked, the picker does not hand the form back, and the form shows the
		// toast that asks for a reason; null is returned then, so callers must not use the result.
		return reason ? openNext(reasons, ClientUnderWokingFeesChanged_ADD.class) : null;
	}

	@Test
	public void feeChangeAddedAndTheTotalsFollow() {
		ClientUnderWokingFeesChanged fees = openFees(ORDER_JUNGONG);
		assertEquals("1000.0", text(fees, R.id.up));
		assertEquals("500.0", text(fees, R.id.down));
		// The balance is the increase less the decrease: 1000.0 - 500.0 = 500.0.
		assertEquals("500.0", text(fees, R.id.total));
		ExpandableListView items = (ExpandableListView) fees.findViewById(R.id.exp_list);
		assertEquals(2, items.getExpandableListAdapter().getGroupCount());

		click(fees.findViewById(R.id.add));
		ClientUnderWokingFeesChanged_ADD add = fill(
				openNext(fees, ClientUnderWokingFeesChanged_ADD.class), "水电改造", "12.5", "18.5", true);
		assertEquals("增项", text(add, R.id.cost_type));
		assertEquals("水电改造", text(add, R.id.cost_name));
		// The form multiplies number by price: 12.5 × 18.5 = 231.25.
		assertEquals("231.25", text(add, R.id.total));
		assertEquals(OWNER_ASKED, text(add, R.id.cause));
		click(actionBar(add, R.id.btn_right));
		idleUntil(add::isFinishing);

		List<JSONObject> costs = ofStage("build_costs", 3);
		assertEquals(3, costs.size());
		assertEquals(1, costs.get(2).getIntValue("cost_type"));
		// The server keeps money in cents: 18.5 yuan is 1850, and the total 231.25 is 23125.
		assertEquals(1850, costs.get(2).getIntValue("cost_price"));
		assertEquals(23125, costs.get(2).getIntValue("total"));
		assertEquals(OWNER_ASKED, costs.get(2).getString("cause"));

		fees = openFees();
		// The new increase joins the old: 1000 + 231.25 = 1231.25, and the balance becomes 1231.25
		// - 500 = 731.25.
		assertEquals("1231.25", text(fees, R.id.up));
		assertEquals("731.25", text(fees, R.id.total));
		items = (ExpandableListView) fees.findViewById(R.id.exp_list);
		assertEquals(3, items.getExpandableListAdapter().getGroupCount());
		// the rows show yuan with the cents, as the header does
		View row = items.getExpandableListAdapter().getChildView(2, 0, false, null, items);
		assertEquals("18.5|231.25", text(row, R.id.cost_price) + "|" + text(row, R.id.total));
		// The screen also has a plain list of the same fee changes, and it must show the same yuan
		// figures for the new row at position 2.
		ListView list = (ListView) fees.findViewById(R.id.message_list);
		row = rows(list).getView(2, null, list);
		assertEquals("18.5|231.25", text(row, R.id.cost_price) + "|" + text(row, R.id.total));
	}

	@Test
	public void feeChangeEditsSurviveLeavingTheApp() {
		ClientUnderWokingFeesChanged fees = openFees(ORDER_JUNGONG);
		click(fees.findViewById(R.id.add));
		Intent intent = fill(openNext(fees, ClientUnderWokingFeesChanged_ADD.class), "水电改造", "2",
				"150", true).getIntent();
		// A new controller is built from the form's own intent, so the form can be taken through
		// its lifecycle step by step.
		ActivityController<ClientUnderWokingFeesChanged_ADD> add = Robolectric.buildActivity(
				ClientUnderWokingFeesChanged_ADD.class, intent).setup();
		((EditText) add.get().findViewById(R.id.cost_name)).setText("铺地砖");
		// Leaving the app and coming back runs pause, stop, restart and resume; the edited name
		// must still be in its field after that.
		add.pause().stop().restart().resume();
		assertEquals("铺地砖", text(add.get(), R.id.cost_name));
	}

	@Test
	public void feeChangeDeletedAndTheTotalsFollow() {
		ClientUnderWokingFeesChanged fees = openFees(ORDER_JUNGONG);
		ExpandableListView items = (ExpandableListView) fees.findViewById(R.id.exp_list);
		// Group 0 is the 1000.0 increase, so deleting it drops the increase to 0.0 and turns the
		// balance to 0 - 500 = -500.0.
		click(items.getExpandableListAdapter().getGroupView(0, false, null, items)
				.findViewById(R.id.delete));
		confirmDialog();
		idleUntil(() -> "0.0".equals(text(fees, R.id.up)));
		assertEquals("-500.0", text(fees, R.id.total));
		assertEquals(1, ofStage("build_costs", 3).size());
		// Only the other seeded fee change, the one with id 2, is left on the server.
		assertEquals(2, ofStage("build_costs", 3).get(0).getIntValue("id"));
	}

	@Test
	public void feeChangeFormIsCheckedBeforeItIsSent() {
		ClientUnderWokingFeesChanged fees = openFees(ORDER_JUNGONG);
		click(fees.findViewById(R.id.add));
		ClientUnderWokingFeesChanged_ADD add = openNext(fees, ClientUnderWokingFeesChanged_ADD.class);
		click(actionBar(add, R.id.btn_right));
		// With nothing filled in, the reason is the first thing the form checks.
		assertEquals("请选择变更原因", lastToast());

		fill(add, "水电改造", "2", "150", false);
		assertEquals("请选择变更原因", lastToast());

		// The form left behind by the failed fill is not used again; a new one is opened from the
		// fee list.
		click(fees.findViewById(R.id.add));
		// The name is left empty, yet the size check comes first: 10000 × 1000 = 10000000 is
		// refused as too large before the empty name is noticed.
		add = fill(openNext(fees, ClientUnderWokingFeesChanged_ADD.class), "", "10000", "1000",
				true);
		click(actionBar(add, R.id.btn_right));
		assertEquals("总价过大，请输入合理数据", lastToast());
		((EditText) add.findViewById(R.id.cost_number)).setText("");
		click(actionBar(add, R.id.btn_right));
		assertEquals("请填完变更单", lastToast());
		// None of the refused forms reached the server; the stage still has its two seeded fee
		// changes.
		assertEquals(2, ofStage("build_costs", 3).size());
	}

	@Test
	public void feeChangeNumberIsReadAsTyped() {
		ClientUnderWokingFeesChanged fees = openFees(ORDER_JUNGONG);
		click(fees.findViewById(R.id.add));
		ClientUnderWokingFeesChanged_ADD add = fill(
				openNext(fees, ClientUnderWokingFeesChanged_ADD.class), "水电改造", "2", "150", true);
		((EditText) add.findViewById(R.id.cost_number)).setText(".");
		click(actionBar(add, R.id.btn_right));
		// A lone point is not a number, so the form refuses it.
		assertEquals("请输入合理数据", lastToast());

		((EditText) add.findViewById(R.id.cost_number)).setText(".5");
		click(actionBar(add, R.id.btn_right));
		// ".5" is read as 0.5, so 0.5 × 150 = 75 yuan, stored as 7500 cents.
		idleUntil(add::isFinishing);
		List<JSONObject> costs = ofStage("build_costs", 3);
		assertEquals(3, costs.size());
		assertEquals(7500, costs.get(2).getIntValue("total"));
	}

	@Test
	public void feeChangesOfASubmittedStageCannotBeAdded() {
		ClientUnderWokingFeesChanged fees = openFees(ORDER_SHUIDIAN);
		// A submitted stage has no fee changes, so its increase total is 0.0 and the add button
		// stays disabled.
		assertEquals("0.0", text(fees, R.id.up));
		assertFalse(fees.findViewById(R.id.add).isEnabled());
		assertTrue(ofStage("build_costs", 2).isEmpty());
	}
}

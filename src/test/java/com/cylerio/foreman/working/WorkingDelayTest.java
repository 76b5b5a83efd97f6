/*
 * Exercises the delay form of a stage from end to end. openDelay opens an order's work record and
 * taps through to ClientUnderWokingDelay, and pickReason goes out to the reason list and back. The
 * tests then submit or cancel the form and read the server's build_delays for a stage. Confirming
 * a reason hands back a new form activity, so days and dates entered before picking must survive
 * that hop.
 */
package com.cylerio.foreman.working;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.client.ClientUnderWoking;
import com.cylerio.foreman.ui.activity.client.ClientUnderWokingDelay;
import com.cylerio.foreman.ui.activity.common.CommonMultiChoiceEditActivity;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.widget.timepicker.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The delay form of a stage, its reason picked in CommonMultiChoiceEditActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingDelayTest extends WorkingTestCase {

	/**
	 * The reason at position 2 in the list, which is saved with the "工程延期原因:" prefix as the
	 * delay's cause.
	 */
	private static final String FORCE_MAJEURE = "不可抗力因素（如：气候，地震等），可延期";

	private static ClientUnderWokingDelay openDelay(int orderId) {
		ClientUnderWoking record = openRecord(orderId);
		click(record.findViewById(R.id.center_two));
		return openNext(record, ClientUnderWokingDelay.class);
	}

	/** Taps the reason, ticks the reason at that position (none: -1) and hands it back. */
	private static ClientUnderWokingDelay pickReason(ClientUnderWokingDelay delay, int position) {
		click(delay.findViewById(R.id.delay_reason));
		CommonMultiChoiceEditActivity reasons = openNext(delay,
				CommonMultiChoiceEditActivity.class);
		assertEquals("选择延期原因", text(reasons, R.id.tv_action_bar_title));
		ListView list = (ListView) reasons.findViewById(R.id.service_list);
		// The reason list offers five choices.
		assertEquals(5, rows(list).getCount());
		if (position >= 0) {
			click(row(list, position));
		}
		click(actionBar(reasons, R.id.img_btn_right));
		// With nothing ticked, confirming opens no form and only shows a toast, so null goes back
		// to the caller.
		if (position < 0) {
			return null;
		}
		// Callers must carry on with this new form instead of the one they passed in.
		return openNext(reasons, ClientUnderWokingDelay.class);
	}

	private static void setDays(ClientUnderWokingDelay delay, String days) {
		((EditText) delay.findViewById(R.id.delay_days_edit)).setText(days);
	}

	@Test
	public void delayIsFiledWithItsReason() {
		ClientUnderWokingDelay delay = openDelay(ORDER_JUNGONG);
		// A new form starts with no days and an end date already filled in.
		assertEquals("", text(delay, R.id.delay_days_edit));
		assertTrue(text(delay, R.id.delay_endline_edit).endsWith("日"));

		// the days and end date given before the reason come back with it
		setDays(delay, "6");
		click(delay.findViewById(R.id.delay_endline_edit));
		// The year wheel's index 2030 - 1950 selects 2030 because the year list starts at 1950,
		// and index 0 on both other wheels gives January 1st.
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.wl_year)).setCurrentItem(2030 - 1950);
		((WheelView) picker.findViewById(R.id.wl_month)).setCurrentItem(0);
		((WheelView) picker.findViewById(R.id.wl_day)).setCurrentItem(0);
		click(picker.findViewById(R.id.btn_ensure));
		ClientUnderWokingDelay back = pickReason(delay, 2);
		// The returned form fills its fields after it opens, so the test waits for the days before
		// reading them.
		idleUntil(() -> "6".equals(text(back, R.id.delay_days_edit)));
		assertEquals("2030年01月01日", text(back, R.id.delay_endline_edit));
		assertEquals("工程延期原因:" + FORCE_MAJEURE, text(back, R.id.delay_reason));
		click(actionBar(back, R.id.btn_right));
		idleUntil(() -> "修改成功".equals(lastToast()));
		assertTrue(back.isFinishing());

		List<JSONObject> delays = ofStage("build_delays", 3);
		assertEquals(1, delays.size());
		assertEquals(6, delays.get(0).getIntValue("days"));
		assertEquals("工程延期原因:" + FORCE_MAJEURE, delays.get(0).getString("cause"));
		// The end date is stored as the timestamp DateUtil makes from 20300101000000, not as the
		// displayed text.
		assertEquals(DateUtil.sdateToTimestamp("20300101000000"),
				delays.get(0).getString("completed_date"));
	}

	@Test
	public void delayFormIsCheckedBeforeItIsSent() {
		ClientUnderWokingDelay delay = openDelay(ORDER_JUNGONG);
		// An empty form is refused before anything is sent.
		click(actionBar(delay, R.id.btn_right));
		assertEquals("请完善工程延期单", lastToast());

		assertEquals(null, pickReason(delay, -1));
		assertEquals("请选择延期原因", lastToast());

		// The -1 path left no form to use, so a fresh one is opened and given the first reason.
		delay = pickReason(openDelay(ORDER_JUNGONG), 0);
		// Zero days is refused with its own toast.
		setDays(delay, "0");
		click(actionBar(delay, R.id.btn_right));
		assertEquals("天数不能为0", lastToast());

		// Cancelling a delay that was never filed reaches the server, which reports that it does
		// not exist; no record is created either way.
		click(delay.findViewById(R.id.delay_cancel));
		confirmDialog();
		assertEquals("延期单不存在", lastToast());
		assertTrue(ofStage("build_delays", 3).isEmpty());
	}

	@Test
	public void daysTooManyToCountAreRefused() {
		ClientUnderWokingDelay delay = pickReason(openDelay(ORDER_JUNGONG), 0);
		// Ten nines exceed the int maximum of 2147483647, so the count cannot be parsed and is
		// refused.
		setDays(delay, "9999999999");
		click(actionBar(delay, R.id.btn_right));
		assertEquals("请输入正确工期天数", lastToast());
		assertTrue(ofStage("build_delays", 3).isEmpty());
	}

	@Test
	public void delayOfASubmittedStageIsShownAndCancelled() {
		// This order's stage 2 already holds a filed delay of five days, so the form loads it
		// read-only, with the submit button hidden.
		ClientUnderWokingDelay delay = openDelay(ORDER_SHUIDIAN);
		idleUntil(() -> "5".equals(text(delay, R.id.delay_days_edit)));
		assertEquals("工程延期原因:" + FORCE_MAJEURE, text(delay, R.id.delay_reason));
		assertFalse(delay.findViewById(R.id.delay_days_edit).isEnabled());
		assertEquals(View.GONE, actionBar(delay, R.id.btn_right).getVisibility());

		click(delay.findViewById(R.id.delay_cancel));
		confirmDialog();
		idleUntil(() -> "延期单删除成功".equals(lastToast()));
		assertTrue(delay.isFinishing());
		// Cancelling removes the stage 2 delay from the server's state.
		assertTrue(ofStage("build_delays", 2).isEmpty());
	}
}

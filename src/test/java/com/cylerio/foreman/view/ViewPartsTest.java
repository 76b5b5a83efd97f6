/*
 * Checks three shared view parts, using a bare Robolectric activity as their context. The first is
 * a vertical wheel driven by synthetic drags and by setCurrentItem. The second is a date panel
 * that has to fit the day into the month's length. The third is a multiple-choice adapter, whose
 * preselected ids and row clicks decide the joined names and ids.
 */
package com.cylerio.foreman.view;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.view.adapter.design.CommonMultiChoiceAdapter;
import com.cylerio.foreman.view.widget.timepicker.CommonDatePickerWheelPanel;
import com.cylerio.foreman.view.widget.weel.WheelVerticalView;
import com.cylerio.foreman.view.widget.weel.adapter.AbstractWheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The rules of the shared parts that the screens' jobs rest on: the wheels' index, the date
 * panel's days and the multiple choice's selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {

	/**
	 * A field initializer, so each test gets its own activity, because JUnit makes a new instance
	 * per test.
	 */
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void wheelIndexFollowsDragsAndSettingAndWrapsWhenCyclic() {
		// Inflating the real layout gives the wheel the attributes and item views it has on
		// screen.
		View root = mActivity.getLayoutInflater().inflate(R.layout.widget_wheel_select_city, null);
		WheelVerticalView wheel = (WheelVerticalView) root.findViewById(R.id.wl_list_one);
		final List<String> cities = Arrays.asList("杭州", "宁波", "温州");
		AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(mActivity) {
			public CharSequence getItemText(int index) {
				return cities.get(index);
			}

			public int getItemsCount() {
				return cities.size();
			}
		};
		adapter.setItemResource(R.layout.widget_wheel_item);
		adapter.setItemTextResource(R.id.name);
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(5);
		final int[] changed = { -1 };
		wheel.addChangingListener((w, oldValue, newValue) -> changed[0] = newValue);
		// Exactly 800 wide with an unspecified height, so the wheel sizes itself before the drags
		// measure against it.
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

		// Drags up by a fifth of the measured height, about one row with five visible items; e.g.
		// a 500 px wheel dragged from 300 to 200 moves from item 0 to 1.
		drag(wheel, 300, 300 - wheel.getMeasuredHeight() / 5);
		assertEquals(1, wheel.getCurrentItem());
		assertEquals(1, changed[0]);
		// A long downward drag cannot go above the first item while the wheel is not cyclic.
		drag(wheel, 100, 900);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCurrentItem(2);
		assertEquals(2, changed[0]);
		wheel.setCyclic(true);
		// Once cyclic, index 3 of three items wraps to 0.
		wheel.setCurrentItem(3);
		assertEquals(0, wheel.getCurrentItem());
	}

	/**
	 * Sends a down event, ten moves at equal steps 1 ms apart, then an up event at t + 20; e.g. a
	 * drag from 300 to 200 moves through 290, 280 and so on down to 200.
	 */
	private static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void datePanelKeepsTheDayWithinTheMonth() {
		CommonDatePickerWheelPanel panel = new CommonDatePickerWheelPanel(mActivity);
		// Months are counted from 0, so 1 is February, and 2016 is a leap year, so the 29th stays.
		panel.initDateTimePicker(2016, 1, 29);
		assertEquals("20160229000000", panel.getDatetime());
		panel.initDateTimePicker(2015, 0, 31);
		// Moving from January 31st to February in 2015, which is not a leap year, must pull the
		// day down to the 28th.
		panel.initDateTimePicker(2015, 1, 31);
		assertEquals("20150228000000", panel.getDatetime());
	}

	@Test
	public void multiChoiceJoinsTheChosenNamesAndIds() {
		CommonMultiChoiceAdapter adapter = new CommonMultiChoiceAdapter(mActivity);
		// The id is preselected before the list is set, and it still marks row 2 once the items
		// arrive.
		adapter.setSleleteIds("2");
		List<KeyValue> items = new ArrayList<KeyValue>();
		items.add(new KeyValue(1, "全包"));
		items.add(new KeyValue(2, "半包"));
		items.add(new KeyValue(3, "清包"));
		adapter.setList(items);
		assertEquals("半包", adapter.getSelectNames());
		// Clicking row 0 adds id 1: names join with "/" and ids with ",", both in list order.
		adapter.getView(0, null, new ListView(mActivity)).performClick();
		assertEquals("全包/半包", adapter.getSelectNames());
		assertEquals("1,2", adapter.getSelectIds());
	}
}

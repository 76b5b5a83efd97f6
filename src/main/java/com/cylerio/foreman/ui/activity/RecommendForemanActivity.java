/*
 * Hosts two recommendation pages in a ViewPager under a pair of tab labels, each with an underline
 * bar. Tapping a label pages to its fragment, and the page listener then recolours the labels and
 * bars and logs an analytics event for the selected page. When a contact pick returns with request
 * code 1, the activity reads the contact's mobile number and writes it into the phone field of
 * whichever fragment is showing. Both fragments' layouts therefore need an EditText with id phone
 * for that path.
 */
package com.cylerio.foreman.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.base.BaseFragmentActivity;
import com.cylerio.foreman.ui.fragment.client.RecommendForemanFragment;
import com.cylerio.foreman.ui.fragment.client.RecommendyezhuFragment;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;

/**
 * @see 推荐管家
 */
public class RecommendForemanActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private final static String TAG = RecommendForemanActivity.class.getSimpleName();
	
	private TextView yezhu, foreman;
    private View line_yezhu, line_foreman;
    private FragmentViewPagerAdapter mAdater;
    /**
     * Shared by the adapter and onActivityResult, which looks up the visible fragment by the
     * pager's current index.
     */
    ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Page indices; they must match the order in which fragments are added to mFragmentList, with
     * the yezhu page first and the foreman page second.
     */
    private static final int YEZHU_FRAGMENT = 0;
    private static final int FOREMAN_FRAGMENT = YEZHU_FRAGMENT + 1;

    private ViewPager mViewpager;
    private ImageView mImageView;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_recommend_foreman);
        initViews();
		initActionBar();
	}
	
	private void initActionBar(){
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_recommend);
		commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
        foreman = (TextView) findViewById(R.id.foreman);
        yezhu = (TextView) findViewById(R.id.yezhu);
        foreman.setOnClickListener(this);
        yezhu.setOnClickListener(this);
        line_foreman = findViewById(R.id.line_foreman);
        line_yezhu = findViewById(R.id.line_yezhu);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        mFragmentList.add(new RecommendyezhuFragment());
        mFragmentList.add(new RecommendForemanFragment());
        // Blank titles, one per fragment, because the tab labels are the yezhu and foreman text
        // views in the layout.
        String titles[] = new String[]{"", ""};
        mAdater = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList, titles);
        mImageView = (ImageView) findViewById(R.id.cursor);
        mViewpager.setAdapter(mAdater);
        // Opens on the first page.
        mViewpager.setCurrentItem(YEZHU_FRAGMENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yezhu:
                // The second argument animates the scroll; onPageSelected then updates the tab
                // styling.
                mViewpager.setCurrentItem(YEZHU_FRAGMENT, true);
                break;
            case R.id.foreman:
                mViewpager.setCurrentItem(FOREMAN_FRAGMENT, true);
                break;
            default:
                break;
        }

    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int page) {
            // Each case highlights the selected tab's label and bar in the action bar colour and
            // greys the other tab.
            switch (page) {
                case YEZHU_FRAGMENT:
                    line_foreman.setBackgroundResource(R.color.color_eeeeee);
                    foreman.setTextColor(getResources().getColor(R.color.color_747474));
                    AnalyticsUtil.onEvent(RecommendForemanActivity.this, "59");
                    line_yezhu.setBackgroundResource(R.color.actionbar_bg_color);
                    yezhu.setTextColor(getResources().getColor(R.color.actionbar_bg_color));
                    break;
                case FOREMAN_FRAGMENT:
                    line_foreman.setBackgroundResource(R.color.actionbar_bg_color);
                    foreman.setTextColor(getResources().getColor(R.color.actionbar_bg_color));
                    AnalyticsUtil.onEvent(RecommendForemanActivity.this, "62");
                    line_yezhu.setBackgroundResource(R.color.color_eeeeee);
                    yezhu.setTextColor(getResources().getColor(R.color.color_747474));
                    break;
                default:
                    break;
            }

        }
    }

	@Override
	public void onHandleMessage(int aciton, String txt) {
		
	}

	@Override
	public void onChange(int oldPosition, int newPosition) {
		
	}

	@Override
	protected boolean isHideActionbar() {
		// Returning false keeps the action bar, which initActionBar fills with the custom
		// back-and-title view.
		return false;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1:     // 从通讯录返回
                if (resultCode == RESULT_OK) {
                    // The returned data URI points at the chosen contact; its first row is what
                    // getContactPhone reads.
                    Uri contactData = data.getData();
                    final Cursor c = managedQuery(contactData, null, null, null, null);
                    c.moveToFirst();
                    String num = getContactPhone(c);
                    // Example: "138 0000 1111" becomes "13800001111".
                    num = num.replaceAll(" ", "");	// 剔除空格
                    // The target field is found in the view of the fragment now on screen, so the
                    // number lands on whichever tab is selected.
                    EditText ed = (EditText)mFragmentList.get(mViewpager.getCurrentItem()).getView().findViewById(R.id.phone);
                    ed.setText(num);
                }
                break;

        }
    }

    /**
     * Returns the picked contact's mobile number, or an empty string when the contact has no phone
     * or no mobile entry. It reads HAS_PHONE_NUMBER from the contact row, then queries the phone
     * table by the contact ID and walks every returned row.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String phoneResult = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 查询该联系人的电话号码
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
            if (phones.moveToFirst()) {
                while (phones.isAfterLast() == false) {
                    int index = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phones.getInt(typeindex);
                    String phoneNumber = phones.getString(index);
                    // Only type 2, the platform's mobile phone type, is kept. Because the loop
                    // runs on, the last mobile row wins, so a contact with two mobile numbers
                    // yields the second one.
                    switch (phone_type) {
                        case 2:
                            phoneResult = phoneNumber;
                            break;
                    }
                    phones.moveToNext();
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return phoneResult;
    }

}

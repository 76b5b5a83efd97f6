package com.cylerio.foreman.util;

/**
 * 本地限制每天的点击次数：次数按 日期 + 条目id 记在 PrefersUtil 中
 */
public class LocalRestrictClicksUtil {

	private static final String KEY_PREFIX = "restrict_clicks_";
	/** 每个条目每天可点击的次数 */
	private static final int MAX_CLICKS_PER_DAY = 1;

	private static LocalRestrictClicksUtil mInstance;

	private LocalRestrictClicksUtil() {
	}

	public static synchronized LocalRestrictClicksUtil getInstance() {
		if (mInstance == null) {
			mInstance = new LocalRestrictClicksUtil();
		}
		return mInstance;
	}

	/**
	 * @param day 日期，例如 yyyyMMdd
	 * @param id  条目id
	 * @return 当天该条目的点击次数还没用完时为 true
	 */
	public boolean isUserCanClick(String day, int id) {
		return PrefersUtil.getInstance().getIntValue(KEY_PREFIX + day + "_" + id,
				0) < MAX_CLICKS_PER_DAY;
	}
}

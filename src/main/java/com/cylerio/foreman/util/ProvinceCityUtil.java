package com.cylerio.foreman.util;

import com.cylerio.foreman.http.bean.common.BaseCityOption;

import java.util.List;

/**
 * 在省、市两级的城市数据（省的 sublevel 为市）中查找城市
 */
public class ProvinceCityUtil {

	/**
	 * 按城市id取城市，城市的 sublevel 即其区域；找不到时返回 null
	 * 
	 * @param provinces 省列表
	 * @param cityId    城市id
	 */
	public static BaseCityOption getCity(List<BaseCityOption> provinces,
			int cityId) {
		for (BaseCityOption province : provinces) {
			if (province.getSublevel() == null) {
				continue;
			}
			for (BaseCityOption city : province.getSublevel()) {
				if (city.getId() == cityId) {
					return city;
				}
			}
		}
		return null;
	}

	/**
	 * 按城市id取名称，例如 浙江省杭州市 或 杭州市；找不到时返回空字符串
	 * 
	 * @param provinces    省列表
	 * @param cityId       城市id
	 * @param showProvince 是否在前面加上省名
	 */
	public static String provinceAndCityName(List<BaseCityOption> provinces,
			int cityId, boolean showProvince) {
		for (BaseCityOption province : provinces) {
			if (province.getSublevel() == null) {
				continue;
			}
			for (BaseCityOption city : province.getSublevel()) {
				if (city.getId() == cityId) {
					return showProvince ? province.getName() + city.getName()
							: city.getName();
				}
			}
		}
		return "";
	}
}

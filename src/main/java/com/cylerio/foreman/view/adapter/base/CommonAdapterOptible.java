package com.cylerio.foreman.view.adapter.base;

import java.util.List;

/**
 * 扩展的CommonAdapter接口定义
 */
public interface CommonAdapterOptible<T> {

    /**
     * 数据加载
     */
    void setList(List<T> list);

    /**
     * 添加数据
     */
    void addList(List<T> mList);

    /**
     * 获得数据
     */
    List<T> getList();

    /**
     * 移除其中一条数据
     */
    void removeItem(int position);

}

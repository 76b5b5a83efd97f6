package com.cylerio.foreman.http.bean.client;

/**
 * One place offered while typing a location: its name and address.
 */
public class AutoEditText {

    private String name;// 名称
    private String address;// 地址

    public AutoEditText() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "AutoEditText [name=" + name + ", address=" + address + "]";
    }
}

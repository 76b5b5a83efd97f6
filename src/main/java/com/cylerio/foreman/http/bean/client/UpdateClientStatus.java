/*
 * Holds a single private can_contract String with no accessors, constructor or other members.
 */
package com.cylerio.foreman.http.bean.client;

public class UpdateClientStatus {
	
	private String can_contract;

}

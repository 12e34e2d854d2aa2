/*
 * Event type with no fields or state; only its class tells it apart.
 */
package com.framework.bus.event;

public class ClearCacheSuccessEvent {
	
	public ClearCacheSuccessEvent(){
		
	}
}

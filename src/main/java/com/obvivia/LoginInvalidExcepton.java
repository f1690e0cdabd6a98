/*
 * Unchecked exception that can be built with or without a detail message.
 */
package com.obvivia;

public class LoginInvalidExcepton extends RuntimeException{
	
	public LoginInvalidExcepton(){
		super();
	}
	
	public LoginInvalidExcepton(String detailMessage){
		super(detailMessage);
	}
}

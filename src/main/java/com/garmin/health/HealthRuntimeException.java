/*
 * Unchecked exception that carries no detail, a message, or an IOException as its cause, so I/O
 * failures can propagate without throws clauses.
 */
package com.garmin.health;

import java.io.IOException;

public class HealthRuntimeException extends RuntimeException {
	private static final long SERIAL_VERSION_UID = 970213851171816735L;
	public HealthRuntimeException(){
		super();
	}

	public HealthRuntimeException(String detailMessage){
		super(detailMessage);
	}

	public HealthRuntimeException(IOException e) {
		super(e);
	}
}

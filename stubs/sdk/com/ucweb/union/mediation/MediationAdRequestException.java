/*
 * Stand-in for the ad mediation SDK's failure to build an ad request.
 */
package com.ucweb.union.mediation;

public class MediationAdRequestException extends Exception {
	public MediationAdRequestException(String message) {
		super(message);
	}
}

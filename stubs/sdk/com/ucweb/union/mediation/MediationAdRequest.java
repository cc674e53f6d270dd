/*
 * Stand-in for the ad mediation SDK's ad request: it keeps the slot id that it was built for, and
 * cannot be built before MediationSdk.start.
 */
package com.ucweb.union.mediation;

public class MediationAdRequest {
	private final String slotId;

	private MediationAdRequest(String slotId) {
		this.slotId = slotId;
	}

	public static MediationAdRequest build(String slotId) throws MediationAdRequestException {
		if (!MediationSdk.started) {
			throw new MediationAdRequestException("MediationSdk has not been started");
		}
		return new MediationAdRequest(slotId);
	}

	public String getSlotId() {
		return slotId;
	}
}

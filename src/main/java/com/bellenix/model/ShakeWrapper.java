/*
 * Carries a Shake with a user's UserShake and UserShakeLimit records. All three start null and are
 * set independently, with no check that they belong together.
 */
package com.bellenix.model;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Shake;
import com.bellenix.user.domain.UserShake;
import com.bellenix.user.domain.UserShakeLimit;

public class ShakeWrapper extends BasicDomain {

	private static final long serialVersionUID = 8450220139816785752L;

	private Shake shake;
	
	private UserShake userShake;
	
	private UserShakeLimit userShakeLimit;

	public Shake getShake() {
		return shake;
	}

	public UserShake getUserShake() {
		return userShake;
	}

	public UserShakeLimit getUserShakeLimit() {
		return userShakeLimit;
	}

	public void setShake(Shake shake) {
		this.shake = shake;
	}

	public void setUserShake(UserShake userShake) {
		this.userShake = userShake;
	}

	public void setUserShakeLimit(UserShakeLimit userShakeLimit) {
		this.userShakeLimit = userShakeLimit;
	}
	
}

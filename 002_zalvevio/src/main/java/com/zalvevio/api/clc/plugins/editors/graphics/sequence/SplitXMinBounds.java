/*
 * View bounds whose minimum limit tracks the owner's current split X; it is 0.0 while the owner is
 * null, as during ViewBounds construction.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.ViewBounds;

class SplitXMinBounds extends ViewBounds {
	final AbstractSequenceTypeEditor owner;
	
	SplitXMinBounds(AbstractSequenceTypeEditor outer,double position,double minLimit,double maxLimit) {
		super(position,minLimit,maxLimit);
		this.owner = outer;
	}
	@Override
	public double getMinLimit() {
		return owner==null?0.0:owner.getSplitX();
	}
}

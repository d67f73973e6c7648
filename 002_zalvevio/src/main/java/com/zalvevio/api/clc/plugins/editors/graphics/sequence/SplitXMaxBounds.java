/*
 * View bounds whose maximum limit tracks the owner's current split X; it is 0.0 while the owner is
 * null, as during ViewBounds construction.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.ViewBounds;

class SplitXMaxBounds extends ViewBounds {
	final AbstractSequenceTypeEditor owner;
	
	SplitXMaxBounds(AbstractSequenceTypeEditor outer,double position,double minLimit,double maxLimit,boolean followEnd) {
		super(position,minLimit,maxLimit,followEnd);
		this.owner = outer;
	}
	@Override
	public double getMaxLimit() {
		return owner==null?0.0:owner.getSplitX();
	}
}

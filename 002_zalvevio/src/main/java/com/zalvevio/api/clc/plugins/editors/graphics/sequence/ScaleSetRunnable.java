/*
 * Sets the owner's scaleSet flag, then applies the scale given at construction.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

class ScaleSetRunnable implements Runnable { 
	final Double scale;
	final AbstractSequenceTypeEditor owner;
	
	ScaleSetRunnable(AbstractSequenceTypeEditor outer,Double scale) {
		this.owner = outer;
		this.scale=scale;
	}
	public void run() {
		owner.scaleSet=true;
		owner.setScale(scale);
	}
}

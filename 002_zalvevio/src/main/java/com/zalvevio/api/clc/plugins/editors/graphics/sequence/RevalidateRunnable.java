/*
 * Recomputes the owner's scales, calls setScale with 0.0 and revalidates, doing nothing while the
 * owner has no canvas.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

class RevalidateRunnable implements Runnable {
	final AbstractSequenceTypeEditor owner;
	
	RevalidateRunnable(AbstractSequenceTypeEditor outer) {
		this.owner = outer;
	}
	public void run() {
		if (owner.getCanvas()==null)
			return;
		owner.setScales();
		owner.setScale(0.0);
		owner.revalidate();
	}
}

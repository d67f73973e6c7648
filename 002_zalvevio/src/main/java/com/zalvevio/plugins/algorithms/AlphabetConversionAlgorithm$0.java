/*
 * Runnable tied to an owning AlphabetConversionAlgorithm that shows an information dialog over the
 * workbench main frame, with text built around the owner's output alphabet type; when
 * AbstractDrawingNode.guardCounter is nonzero it also flips the class-wide static messageShown
 * flag.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

class AlphabetConversionAlgorithm$0 implements Runnable {

	final AlphabetConversionAlgorithm owner;

	AlphabetConversionAlgorithm$0(AlphabetConversionAlgorithm owner) {
		this.owner = owner;
	}

	public void run() {
		  boolean allFirst = AlphabetConversionAlgorithm.messageShown;
				ClcMessages.showInformation(owner.workbenchManager.getMainFrame(), (messages[0] + owner.getOutputAlphabetType() + messages[2]), messages[1]);
				if (AbstractDrawingNode.guardCounter != 0) {
					AlphabetConversionAlgorithm.messageShown = !allFirst;
				}
	}
	
   private static final String[] messages = new String[]{"", "", ""};
}

/*
 * Records one step of a best path: an event marker, the model, and either a single position or a
 * start and end pair. The two constructors fill different fields. A span record therefore reads 0
 * from getPosition, and a single-position record reads 0 from getStartPosition and getEndPosition.
 * Events are told apart by identity against the two shared PathEvent instances.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * For best models the event enter or event exit.
 */
public class PathInformation {

	private PathEvent event;
	private ModelDescription model;
	private int position;
	private int endPosition;
	private int startPosition;

	// Define Enter / Exit
	public static final PathEvent EVENT_ENTERED = new PathEvent();
	/**
	 * PathEvent has no fields, so these two instances differ only by identity, and events must be
	 * compared with == against these constants.
	 */
	public static final PathEvent EVENT_EXITED = new PathEvent();

	// ///////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// ///////////////////////////////////////////////////////////////////////////////////////
	public PathInformation(PathEvent ev, ModelDescription m, int pos) {
		event = ev;
		model = m;
		position = pos;
	}

	public PathInformation(PathEvent ev, ModelDescription m, int pos, int epos) {
		event = ev;
		model = m;
		startPosition = pos;
		endPosition = epos;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// ACCESS
	// ///////////////////////////////////////////////////////////////////////////////////////
	public PathEvent getEvent() {
		return event;
	}

	public ModelDescription getModel() {
		return model;
	}

	public int getPosition() {
		return position;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public int getStartPosition() {
		return startPosition;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// INNER CLASS
	// ///////////////////////////////////////////////////////////////////////////////////////
	public static class PathEvent {
	}
}

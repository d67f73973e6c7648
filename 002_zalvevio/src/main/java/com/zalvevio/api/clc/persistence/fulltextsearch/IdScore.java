package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * One search hit: the id of the indexed object and its score.
 */
public class IdScore {

	private final String id;
	private final float score;

	/**
	 * The id as it is stored in the index, prefix included. DataFolderIndex.objectId turns it back
	 * into an object id.
	 */
	public IdScore(String id, float score) {
		this.id = id;
		this.score = score;
	}

	public String getId() {
		return id;
	}

	public float getScore() {
		return score;
	}

}

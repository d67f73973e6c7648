/*
 * Marks sequence positions as enabled or disabled and records the name of an info provider, and as
 * a PermissionController denies residue insertion and deletion for any object and key. Through
 * Replaceable, writeReplace copies its state into a SequenceDisableAnnotationValue and
 * restoreState reads it back from one.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.misc;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceDisableAnnotationValue;

import java.io.ObjectStreamException;

public class SequenceDisableAnnotation implements PermissionController, Replaceable {

	/**
	 * One flag per position, read by isEnabled; null until the two-argument constructor or
	 * restoreState sets it.
	 */
	private boolean[] isEnabled;
	private String infoProviderName;
	public static final String DISABLE_KEY;
	public static boolean controlFlag;

	static {
		// decodes the key with a rotating XOR mask
		char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 113;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 46;
					break;
				case 3:
					mask = 57;
					break;
				default:
					mask = 32;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		DISABLE_KEY = new String(chars).intern();
	}

	public SequenceDisableAnnotation() {}

	public SequenceDisableAnnotation(boolean[] isEnabled, String infoProviderName) {
		// Keeps the caller's array reference rather than a copy, so later changes by the caller
		// show through isEnabled.
		this.isEnabled = isEnabled;
		this.infoProviderName = infoProviderName;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for a position outside the array, and
	 * NullPointerException if no array has been set yet.
	 */
	public boolean isEnabled(int position) {
		return isEnabled[position];
	}

	public String getInfoProviderName() {
		return infoProviderName;
	}

	@Override
	public Permissions getDeniedPermissions(ClcObject object, Object key) {
		// The same denied set comes back whatever object and key are passed, while the notify,
		// warn and reserved sets below are always empty.
		return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
	}

	@Override
	public Permissions getNotifyPermissions(ClcObject object, Object key) {
		return Permissions.NO_PERMISSIONS;
	}

	@Override
	public Permissions getWarnPermissions(ClcObject object, Object key) {
		return Permissions.NO_PERMISSIONS;
	}

	@Override
	public Permissions getReservedPermissions(ClcObject object, Object key) {
		return Permissions.NO_PERMISSIONS;
	}

	@Override
	public String getReason() {
		return null;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		boolean condition = controlFlag;
		SequenceDisableAnnotationValue v = new SequenceDisableAnnotationValue();
		// The value object receives the same array reference, so the annotation and its stored
		// form share one array.
		v.isEnabled = isEnabled;
		v.infoProviderName = infoProviderName;
		if(condition) {
			AbstractDrawingNode.stateCounter++;
		}
		return v;
	}

	@Override
	public void restoreState(Object object) throws ObjectStreamException {
		boolean condition = controlFlag;
		// Throws ClassCastException when given anything other than a
		// SequenceDisableAnnotationValue.
		SequenceDisableAnnotationValue v = (SequenceDisableAnnotationValue)object;
		this.isEnabled = v.isEnabled;
		this.infoProviderName = v.infoProviderName;
		if(AbstractDrawingNode.stateCounter != 0) {
			SequenceDisableAnnotation.controlFlag = !condition;
		}
	}
}

package com.zalvevio.api.clc.gui.framework.event;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * KeyDispatchTools provides various tools for handling <code>KeyEvents</code>.
 * 
 */
public final class KeyDispatchTools
{
	public static int modeFlag;

	// *** Constructors

	/**
	 * Constructs a <code>KeyDispatchTools</code> object. This constructor has
	 * private access to prevent instantiation.
	 */
	private KeyDispatchTools()
	{
	}

	/**
	 * Returns true if the event is a <code>KEY_PRESSED</code> event for the
	 * delete or backspace key with no modifiers held.
	 */
	public static boolean isDeletePressed(KeyEvent e)
	{
		boolean checkmodes = modeFlag == 0;
		int hasDeletePressed;
		int type = e.getID();

		if (checkmodes)
		{
			if (type != KeyEvent.KEY_PRESSED)
			{
				return false;
			}

			int key = e.getKeyCode();

			if (key == KeyEvent.VK_DELETE)
			{
				int modifiers = e.getModifiersEx();
				hasDeletePressed = modifiers == 0 ? 1 : 0;
			} else
			if (key != KeyEvent.VK_BACK_SPACE)
			{
				return false;
			} else
			{
				int modifiers = e.getModifiersEx();
				hasDeletePressed = modifiers == 0 ? 1 : 0;
			}
		} else
		{
			hasDeletePressed = type != KeyEvent.KEY_PRESSED ? e.getKeyCode() : e.getModifiersEx();
		}
		
		if (!checkmodes) AbstractDrawingNode.counter++;

		return (hasDeletePressed & 1) != 0;
	}

	/**
	 * Returns the index in the specified alphabet of the letter typed in the event,
	 * or -1 if the <code>KeyEvent</code> is not a <code>KEY_TYPED</code> event without
	 * modifiers other than <code>InputEvent.SHIFT_DOWN_MASK</code>, or the character
	 * typed is not a letter. The letter is upper-cased while shift is held.
	 */
	public static byte getSymbolIndexTyped(KeyEvent e, Alphabet alphabet)
	{
		boolean checkmodes = modeFlag == 0;
		int id = e.getID();
		if (!checkmodes)
		{
			return (byte) id;
		}
		if (id == KeyEvent.KEY_TYPED)
		{
			int modifiersMask = InputEvent.SHIFT_DOWN_MASK;
			int modifiers = e.getModifiersEx() & ~modifiersMask;
			if (modifiers == 0)
				id = e.getKeyChar();
			else
				return -1;
			if (Character.isLetter((char) id))
			{
				boolean isShiftDown = e.isShiftDown();
				if (isShiftDown)
					id = Character.toUpperCase((char) id);
			} else
			{
				return -1;
			}
			id = alphabet.getSymbolIndex((char) id);
		} else
		{
			return -1;
		}
		return (byte) id;
	}

}

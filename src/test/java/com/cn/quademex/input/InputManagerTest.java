/*
 * Follows text input from end to end: startInputMethod must start an activity that the manifest
 * resolves to KeyBoardActivity. That activity is then built from the same intent, and text
 * confirmed with the Done action must come back through getInputText.
 */
package com.cn.quademex.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.core.JoyLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Job 7: startInputMethod opens KeyBoardActivity (through the manifest) with the default text,
 * and the typed text comes back through getInputText.
 */
@RunWith(MidpTestRunner.class)
public class InputManagerTest {

	@Test
	public void typedTextComesBackThroughGetInputText() {
		JoyLibActivity activity = AppRun.start();
		InputManager.getInstance().startInputMethod("Player");
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Resolved through the package manager instead of read from the intent, so the check
		// covers the manifest's entry.
		assertEquals(KeyBoardActivity.class.getName(), activity.getPackageManager()
				.resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		KeyBoardActivity keyboard = Robolectric.buildActivity(KeyBoardActivity.class, started).setup().get();
		// The edit field is the first child of the content view, and it must start out holding the
		// default text.
		EditText edit = (EditText) ((ViewGroup) keyboard.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Player", edit.getText().toString());
		edit.setText("Hero");
		// Done alone must both finish the keyboard and store the typed text.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(keyboard.isFinishing());
		assertEquals("Hero", InputManager.getInstance().getInputText());
	}
}

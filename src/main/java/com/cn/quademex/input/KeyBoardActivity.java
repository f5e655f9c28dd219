package com.cn.quademex.input;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows the text InputManager holds (inputStr) in an edit field and hands the typed text back to
 * InputManager when "done" or Enter is pressed, and when the activity leaves the screen.
 */
public class KeyBoardActivity extends Activity implements TextView.OnEditorActionListener {
	protected String inputStr;
	private EditText editText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputStr = InputManager.getInstance().getInputText();
		editText = new EditText(this);
		editText.setSingleLine();
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setText(inputStr);
		editText.setOnEditorActionListener(this);
		setContentView(editText);
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		handBack();
		finish();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		handBack();
	}

	private void handBack() {
		inputStr = editText.getText().toString();
		InputManager.getInstance().setInputText(inputStr);
	}
}

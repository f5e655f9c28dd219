package com.cn.quademex.input;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity holding inputStr; onCreate only delegates to the base class.
 */
public class KeyBoardActivity extends Activity {
	protected String inputStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

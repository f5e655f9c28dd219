/*
 * Keeps one process-wide text buffer for text entry: startInputMethod seeds it and starts an
 * activity from the host, and other code reads or replaces the text through the singleton.
 */
package com.cn.quademex.input;

import android.app.Activity;
import android.content.Intent;

import com.cn.quademex.core.JoyLibActivity;

public class InputManager {
	private static InputManager instance = null;
	private static String inputText = "";
	private static Activity mainActivity = null;
	
	private InputManager(){}
	
	public static InputManager getInstance(){
		if( instance == null ){
			instance = new InputManager();
			// The host is captured only on the first call, so a host set later is never seen, and
			// startInputMethod then only sets the text.
			mainActivity = JoyLibActivity.hostActivity;
		}
		return instance;
	}
	
	public String getInputText(){
		return inputText;
	}
	
	public void setInputText(String newText ){
		inputText = newText;
	}
	
	public void startInputMethod(String defValue ){
		if( defValue == null || defValue == "" ){
			inputText = "";
		}else{
			inputText = defValue;
		}
		if( mainActivity != null ){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			mainActivity.startActivity(intent);
		}
	}

}

// Stand-in for the in-app billing screen: answers as StandInChargeActivity.
package com.cn.velnelin.chargelib.googleIAB;

import com.cn.velnelin.chargelib.StandInChargeActivity;

/**
 * The in-app billing screen; finishes at once with the stand-in answer.
 */
public class GoogleIABChargeActivity extends StandInChargeActivity {
}

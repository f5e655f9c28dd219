// Stand-in for the Fortumo billing screen: answers as StandInChargeActivity.
package com.cn.velnelin.chargelib.fortumo;

import com.cn.velnelin.chargelib.StandInChargeActivity;

/**
 * The Fortumo screen; finishes at once with the stand-in answer.
 */
public class FortumoChargeActivity extends StandInChargeActivity {
}

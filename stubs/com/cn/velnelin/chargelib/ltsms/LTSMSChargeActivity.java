// Stand-in for the operator SMS billing screen: answers as StandInChargeActivity.
package com.cn.velnelin.chargelib.ltsms;

import com.cn.velnelin.chargelib.StandInChargeActivity;

/**
 * The operator SMS screen; finishes at once with the stand-in answer.
 */
public class LTSMSChargeActivity extends StandInChargeActivity {
}

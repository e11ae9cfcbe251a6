package com.tordanor.smart;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.DensityUtil;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;
import com.tordanor.smart.views.GYACButton;
import com.tordanor.smart.views.GYCamera;
import com.tordanor.smart.views.GYDirController;
import com.tordanor.smart.views.GYFanButton;
import com.tordanor.smart.views.GYOutletButton;
import com.tordanor.smart.views.GYRectButton;
import com.tordanor.smart.views.GYRectShapeButton;
import com.tordanor.smart.views.GYRoundButton;
import com.tordanor.smart.views.GYRoundRectButton;
import com.tordanor.smart.views.GYRoundShapeButton;
import com.tordanor.smart.views.GYTextButton;
import com.tordanor.smart.views.GYTwoButton;
import java.util.ArrayList;
import java.util.List;

/**
 * 工程编辑主界面
 */
public class EditMain extends Activity implements View.OnClickListener, MyOnDragListener, MyOnDropListener {
	/**
	 * Lookup for the switch in resizeComponent. It is indexed by a JJBUTTON ordinal, and the case
	 * labels match the values stored in it, not the ordinals. Reordering the JJBUTTON constants or
	 * this table changes which branch a type takes.
	 */
	private static int[] $SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON;
	/**
	 * Page layouts that resizeComponent empties before redrawing. Each one is cleared with
	 * removeAllViews, but none is removed from the list.
	 */
	private List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();

	/**
	 * 选择控件图片的时候调整即将添加的控件的大小。
	 */
	private void resizeComponent(int operate) {
		// Builds a new view of the same kind as the selected GlobalVars.base and sizes it for
		// operate 1, 2 or 3. It then puts the new view in place of every entry in
		// GlobalVars.allBaseViews with the same viewRealId, and redraws. Any other operate value
		// keeps the current rectangle size, but still clamps, replaces and redraws.
		BaseView base = null;
		// type must be a valid JJBUTTON ordinal, or JJBUTTON.values()[type] throws
		// ArrayIndexOutOfBoundsException.
		int type = GlobalVars.base.viewType;
		// This is read from Configure.screenWidth before calculateScreen() runs, so it reflects
		// the width as it stood on entry. Every size below is a fraction of the base (defaultWi -
		// 30) dp, turned back into px by dip2px. For example, if defaultWi is 360, the base is 330
		// dp and a third of it is 110 dp. If defaultWi is below 30, the base and every size are
		// negative.
		int defaultWi = DensityUtil.px2dip(this, Configure.screenWidth);
		calculateScreen();
		// A type whose table value has no case here reaches default and leaves base null, so
		// nothing is replaced or redrawn.
		switch ($SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON()[JJBUTTON.values()[type].ordinal()]) {
		// The width is 1/9, 1/6 or 1/3 of the base, and the height is the width times 400/135,
		// about 2.96 times. With a base of 330 and operate 1, that gives 36.67 dp wide and 108.6
		// dp tall. Float division keeps the fractions. Case 6 uses the same sizes with a different
		// JJBUTTON.
		case 5:
			base = new GYTwoButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVVOL);
			// This shares the same rectangle object rather than copying it, so every size and
			// shift change below also changes GlobalVars.base.viewRect. Left and top are kept and
			// only right and bottom are recomputed, so the view resizes from its top-left corner.
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 9f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 9f * 400f / 135f);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 6f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6f * 400f / 135f);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3f * 400f / 135f);

			}
			break;
		case 6:
			base = new GYTwoButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVCH);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 9f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 9f * 400f / 135f);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 6f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6f * 400f / 135f);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3f * 400f / 135f);

			}
			break;
		// Cases 1, 53, 2 and 45 use these sizes. The width is 1/3, 1/2 or the whole base, and the
		// height is always half of it. Integer division truncates: a base of 331 dp gives 110 by
		// 55 for operate 1.
		case 1:
			base = new GYRectButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			}
			break;
		case 53:
			base = new GYTextButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			}
			break;
		case 2:
			base = new GYRoundRectButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			}
			break;
		// This is a square with a side of 1/4, 1/3 or 1/2 of the base. A base of 330 gives 82, 110
		// or 165 dp, since the division is integer.
		case 3:
			base = new GYRoundButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		// This is a square with a side of 1/3, 1/2 or the whole base. A base of 330 gives 110, 165
		// or 330 dp.
		case 4:
			base = new GYDirController(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		// Cases 7 to 22 and 50 to 52 all use the square sizes of case 3: 1/4, 1/3 or 1/2 of the
		// base. They differ only in the JJBUTTON passed in, and cases 18 and 19 build a
		// GYRectShapeButton instead.
		case 7:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLAYSTOP);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 9:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDBACKWARD);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 8:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDFORWARD);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 10:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDNEXT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 11:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPREVIOUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 12:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 13:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMINUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 14:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLPLUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 15:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLMINUS);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 16:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDRANDOM);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 17:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDREPEAT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 18:
			base = new GYRectShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVEXIT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 19:
			base = new GYRectShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVRETURN);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 20:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYROUNDSW);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 21:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVROUNDNOSOUND);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 22:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMOVEOUT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		// Cases 23 to 34 and case 36 all use the square sizes of case 4: 1/3, 1/2 or the whole
		// base. They differ only in the class built and the JJBUTTON passed in.
		case 23:
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACSW);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 24:
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACCOOL);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 25:
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACWIND);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 26:
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACAUTO);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 27:
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACDRY);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 28:
			base = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACHEAT);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 29:
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANWIND);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 30:
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANCOOLWIND);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 31:
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANDIR);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 32:
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANO2);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 33:
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANSPEED);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		case 34:
			base = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANTIME);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		// The height is the width times 320/500, which is 0.64. For a base of 330, operate 1 gives
		// 110 by 70.4 dp and operate 3 gives 330 by 211.2 dp. Operate 2 applies 0.64 to both
		// sides, which gives a 105.6 dp square.
		case 35:
			base = new GYOutletButton(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3f * 320f / 500f);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2f * 320f / 500f);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2f * 320f / 500f);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, defaultWi - 30);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) * 320f / 500f);

			}
			break;
		case 36:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYSW);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 1);

			}
			break;
		// This uses the rectangle sizes of case 1, so the height is half the width.
		case 45:
			base = new GYCamera(getApplicationContext(), true, getProperBarSize());
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 6);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 1);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			}
			break;
		case 50:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINOPEN);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 51:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINSTOP);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		case 52:
			base = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINCLOSE);
			base.viewRect = GlobalVars.base.viewRect;
			if (operate == 1) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 4);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 4);

			} else if (operate == 2) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 3);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 3);

			} else if (operate == 3) {
				base.viewRect.right = base.viewRect.left + DensityUtil.dip2px(this, (defaultWi - 30) / 2);
				base.viewRect.bottom = base.viewRect.top + DensityUtil.dip2px(this, (defaultWi - 30) / 2);

			}
			break;
		default:
			break;
		}
		// base is null only when the switch reached default.
		if (base != null) {
			// Shift the view back inside the screen if it sticks out
			if (base.viewRect.right > Configure.screenWidth) {
				// Both edges move by k, so the width is kept. Only one side is corrected per axis,
				// and the right edge is checked first. For example, with a 1080 px screen and
				// right at 1200, k is 120 and the view moves 120 px left.
				int k = base.viewRect.right - Configure.screenWidth;
				base.viewRect.left = base.viewRect.left - k;
				base.viewRect.right = base.viewRect.right - k;
			} else if (base.viewRect.left < 0) {
				int k = 0 - base.viewRect.left;
				base.viewRect.left = base.viewRect.left + k;
				base.viewRect.right = base.viewRect.right + k;
			}
			// The vertical limit is Configure.realScreenHeight, while the horizontal limit is
			// Configure.screenWidth. The same shift rule applies, and the bottom edge is checked
			// first.
			if (base.viewRect.bottom > Configure.realScreenHeight) {
				int k = base.viewRect.bottom - Configure.realScreenHeight;
				base.viewRect.top = base.viewRect.top - k;
				base.viewRect.bottom = base.viewRect.bottom - k;
			} else if (base.viewRect.top < 0) {
				int k = 0 - base.viewRect.top;
				base.viewRect.top = base.viewRect.top + k;
				base.viewRect.bottom = base.viewRect.bottom + k;
			}
			// Carry over page, type, state, id and name from the old view so the new instance
			// stands in for it. The loop below matches on viewRealId.
			base.viewPage = GlobalVars.base.viewPage;
			base.viewType = GlobalVars.base.viewType;
			base.viewState = GlobalVars.base.viewState;
			base.viewRealId = GlobalVars.base.viewRealId;
			base.viewName = GlobalVars.base.viewName;
			// Every entry with a matching viewRealId is replaced, not only the first. If none
			// matches, the list is unchanged and the new view is not added.
			for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
				if (GlobalVars.allBaseViews.get(i).viewRealId == base.viewRealId) {
					GlobalVars.allBaseViews.set(i, base);
				}
			}

			// Each layout is emptied first so that showAllViews() starts from empty layouts.
			for (int j = 0; j < linearList.size(); j++) {
				RelativeLayout r = linearList.get(j);
				r.removeAllViews();
			}
			showAllViews();
		}
	}

}

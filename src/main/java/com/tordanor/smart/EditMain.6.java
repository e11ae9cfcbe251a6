package com.tordanor.smart;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.util.DensityUtil;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;
import com.tordanor.smart.views.GYABButton;
import com.tordanor.smart.views.GYABCButton;
import com.tordanor.smart.views.GYABCDButton;
import com.tordanor.smart.views.GYAButton;
import com.tordanor.smart.views.GYACButton;
import com.tordanor.smart.views.GYDirController;
import com.tordanor.smart.views.GYFJ2Button;
import com.tordanor.smart.views.GYFJ2ButtonSingle;
import com.tordanor.smart.views.GYFJ3Button;
import com.tordanor.smart.views.GYFJ3ButtonSingle;
import com.tordanor.smart.views.GYFJLockButton;
import com.tordanor.smart.views.GYFanButton;
import com.tordanor.smart.views.GYOutletButton;
import com.tordanor.smart.views.GYRectButton;
import com.tordanor.smart.views.GYRectShapeButton;
import com.tordanor.smart.views.GYRoundButton;
import com.tordanor.smart.views.GYRoundRectButton;
import com.tordanor.smart.views.GYRoundShapeButton;
import com.tordanor.smart.views.GYSW1Button;
import com.tordanor.smart.views.GYSW2Button;
import com.tordanor.smart.views.GYSW3Button;
import com.tordanor.smart.views.GYSW4Button;
import com.tordanor.smart.views.GYTextButton;
import com.tordanor.smart.views.GYTwoButton;
import java.util.ArrayList;
import java.util.List;

public class EditMain extends Activity  implements View.OnClickListener,
	MyOnDragListener, MyOnDropListener  {
	// Lookup from JJBUTTON ordinal to switch case number
	private static int[] $SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON;

	/**
	 * Page layouts that resizeComponent empties before redrawing all views.
	 */
	private List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();

	/**
	 * Items shown in the row-alignment dialog, in the order setAlignRowCustom adds them: up,
	 * centre, down, cancel.
	 */
	private ArrayList<DialogItem> mAlignRowItems = new ArrayList<DialogItem>();

	//=======------------===========---------위치 단추들을 재설정한다.------=============-------------=======================
	private void resizeComponent(Rect rect, int viewId) {
		int kind = GlobalVars.allBaseViews.get( viewId ).viewType;
		BaseView component = null;
		DensityUtil.px2dip(this, Configure.screenWidth);
		calculateScreen();
		// Maps the stored viewType to a case number through the enum ordinal lookup table. A
		// viewType outside JJBUTTON.values() throws, and kinds whose case number has no branch (37
		// to 41, 45) leave component null, so the method then changes nothing.
		switch ($SWITCH_TABLE$com$fujin$smart$enumeration$JJBUTTON()[JJBUTTON.values()[kind].ordinal()]) {
		case 1: 	component = new GYRectButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 2: 	component = new GYRoundRectButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 3: 	component = new GYRoundButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 4: 	component = new GYDirController(getApplicationContext(), true, getProperBarSize()); 				break;
		case 5: 	component = new GYTwoButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVVOL); 		break;
		case 6: 	component = new GYTwoButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVCH); 		break;
		case 7: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLAYSTOP); break;
		case 8: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDFORWARD); 	break;
		case 9: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDBACKWARD); 	break;
		case 10: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDNEXT); 	break;
		case 11: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPREVIOUS);break;
		case 12: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDPLUS); 		break;
		case 13: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMINUS); 		break;
		case 14: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLPLUS); 	break;
		case 15: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDVOLMINUS); 	break;
		case 16: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDRANDOM); 	break;
		case 17: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDREPEAT); 	break;
		case 18: 	component = new GYRectShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVEXIT); 	break;
		case 19: 	component = new GYRectShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVRETURN); 	break;
		case 20: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYROUNDSW); 		break;
		case 21: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYTVROUNDNOSOUND); break;
		case 22: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYDVDMOVEOUT); 	break;
		case 23: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACSW); 	break;
		case 24: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACCOOL); 	break;
		case 25: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACWIND); 	break;
		case 26: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACAUTO); 	break;
		case 27: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACDRY); 	break;
		case 28: 	component = new GYACButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYACHEAT); 	break;
		case 29: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANWIND); 	break;
		case 30: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANCOOLWIND); 	break;
		case 31: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANDIR); 	break;
		case 32: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANO2); 	break;
		case 33: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANSPEED); 	break;
		case 34: 	component = new GYFanButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFANTIME); 	break;
		case 35: 	component = new GYOutletButton(getApplicationContext(), true, getProperBarSize()); 			break;
		case 36: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYSW); 		break;
		case 42: 	component = new GYAButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 43: 	component = new GYABButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 44: 	component = new GYABCButton(getApplicationContext(), true, getProperBarSize()); 					break;
		case 46: 	component = new GYFJ2Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 47: 	component = new GYFJ3Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 48: 	component = new GYFJ2ButtonSingle(getApplicationContext(), true, getProperBarSize()); 					break;
		case 49: 	component = new GYFJ3ButtonSingle(getApplicationContext(), true, getProperBarSize()); 					break;
		case 50: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINOPEN); 		break;
		case 51: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINSTOP); 		break;
		case 52: 	component = new GYRoundShapeButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYFJCURTAINCLOSE); 		break;
		case 53: 	component = new GYTextButton(getApplicationContext(), true, getProperBarSize()); 	break;
		case 54: 	component = new GYABCDButton(getApplicationContext(), true, getProperBarSize()); 	break;
		case 55: 	component = new GYSW1Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 56: 	component = new GYSW2Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 57: 	component = new GYSW3Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 58: 	component = new GYSW4Button(getApplicationContext(), true, getProperBarSize()); 					break;
		case 59: 	component = new GYFJLockButton(getApplicationContext(), true, getProperBarSize()); 					break;
		default: 	break;
		}
		
		if( component != null ){
			// The caller's Rect is adopted, not copied, so the clamping below also moves the Rect
			// the caller passed in.
			component.viewRect = rect;
			// Shifts the whole rect without changing its width. For example, with screenWidth
			// 1080, left 1000 and right 1200 become 880 and 1080. Because the right edge is tested
			// first, a rect wider than the screen ends with a negative left.
			if( component.viewRect.right > Configure.screenWidth) 
			{
				int tmp = component.viewRect.right - Configure.screenWidth;
				component.viewRect.left -= tmp;
				component.viewRect.right -= tmp;
			}
			else if( component.viewRect.left < 0) 
			{
				int tmp = 0 - component.viewRect.left;
				component.viewRect.left += tmp;
				component.viewRect.right += tmp;
			}
			
			// Vertical clamping uses realScreenHeight, which calculateScreen refreshed at the top
			// of this method, while horizontal clamping uses Configure.screenWidth.
			if( component.viewRect.bottom > Configure.realScreenHeight) 
			{
				int tmp = component.viewRect.bottom - Configure.realScreenHeight;
				component.viewRect.top -= tmp;
				component.viewRect.bottom -= tmp;
			}
			else if( component.viewRect.top < 0) 
			{
				int tmp = 0 - component.viewRect.top;
				component.viewRect.top += tmp;
				component.viewRect.bottom += tmp;
			}
			component.viewPage = GlobalVars.allBaseViews.get(viewId).viewPage;
			component.viewType = GlobalVars.allBaseViews.get(viewId).viewType;
			component.viewState = GlobalVars.allBaseViews.get(viewId).viewState;
			component.viewRealId = GlobalVars.allBaseViews.get(viewId).viewRealId;
			component.viewName = GlobalVars.allBaseViews.get( viewId).viewName;
			// Every entry sharing this viewRealId is replaced, not only the one at viewId, so all
			// duplicates point to the one new component.
			for(int i = 0; i < GlobalVars.allBaseViews.size(); i++ ) {
				if( GlobalVars.allBaseViews.get(i).viewRealId == component.viewRealId ) {
					GlobalVars.allBaseViews.set(i, component);
				}
			}	
			// Every page layout is emptied before showAllViews rebuilds them from allBaseViews, so
			// no stale view is left attached to a layout.
			for( int i = 0; i < linearList.size(); i++ ){
				RelativeLayout tmp = linearList.get(i); 
				tmp.removeAllViews();
			}
			
			showAllViews();
		}
	}

	/**
	 * Usable height is the display height minus the header height and the status bar height. For
	 * example, 1920 - 150 - 72 gives 1698. Before the header has been laid out, its height reads 0
	 * and the result is too large.
	 */
	private void calculateScreen( ) {
		Rect frame = new Rect();    
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);    
		int statusBarHeight = frame.top;    
		int top = GlobalVars.mContext.viewPageFragment.header.getHeight();
		DisplayMetrics dm = new DisplayMetrics();    
		GlobalVars.mContext.getWindowManager().getDefaultDisplay().getMetrics(
				dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		Configure.realScreenWidth = screenWidth;
		Configure.realScreenHeight = screenHeight - top - statusBarHeight;
	}
	
	// Whether both view types fall into the same type group
	private boolean isTheSameType(int myself, int other) {
		if (myself == 0 && other == 0)
			return true;
		else if (myself == 1 && other == 1)
			return true;
		else if (myself == 2 && other == 2)
			return true;
		else if (myself == 3 && other == 3)
			return true;
		else if (myself >= 4 && myself <= 5 && other >= 4 && other <= 5)
			return true;
		else if (myself >= 6 && myself <= 16 && other >= 6 && other <= 16)
			return true;
		else if (myself >= 17 && myself <= 18 && other >= 17 && other <= 18)
			return true;
		else if (myself >= 19 && myself <= 21 && other >= 19 && other <= 21)
			return true;
		else if (myself >= 22 && myself <= 33 && other >= 22 && other <= 33)
			return true;
		else if (myself == 34 && other == 34)
			return true;
		else if (myself == 35 && other == 35)
			return true;
		else if (myself == 36 && other == 36)
			return true;
		else if (myself == 41 && other == 41)
			return true;
		else if (myself == 42 && other == 42)
			return true;
		else if (myself == 43 && other == 43)
			return true;
		return false;
	}
	
	private void moveComponent( Rect rect, int viewId ) {
		int count = ((RelativeLayout)(GlobalVars.allBaseViews.get(viewId).getParent())).getChildCount();
		Rect tmpRect;
		// The view's stored rect is overwritten with fixed values. The Rect argument is not read.
		GlobalVars.allBaseViews.get(viewId).viewRect.left = 10;
		GlobalVars.allBaseViews.get(viewId).viewRect.top = 10;
		GlobalVars.allBaseViews.get(viewId).viewRect.right = 200;
		GlobalVars.allBaseViews.get(viewId).viewRect.bottom = 200;
		RelativeLayout.LayoutParams lp = null;
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = 10;
		lp.topMargin = 100;
		lp.rightMargin = 200;
		lp.bottomMargin = 200;
		GlobalVars.allBaseViews.get(viewId).setLayoutParams(lp);

		for( int i = 0; i < count; i++ ) 
		{
			// Every child of the parent layout is cast to BaseView, so a child of any other view
			// type throws here.
			tmpRect = ((BaseView)((((RelativeLayout)GlobalVars.allBaseViews.get(viewId).getParent()).getChildAt(i)))). viewRect;
			RelativeLayout.LayoutParams childLp = null;
			childLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			childLp.leftMargin = tmpRect.left;
			childLp.topMargin = tmpRect.top;
			childLp.rightMargin = tmpRect.right;
			childLp.bottomMargin = tmpRect.bottom;
			((RelativeLayout)GlobalVars.allBaseViews.get(viewId).getParent()).getChildAt(i).setLayoutParams( childLp );
		}	
	}
	
	/**
	 * viewId is an index into allBaseViews. The view keeps its size and is moved by the given
	 * offsets. Then the layout params of every sibling in the same parent are rebuilt from their
	 * viewRect, so each of those children must be a BaseView.
	 */
	private void moveComponent( int moveXLen, int moveYLen, int viewId ) {
		int count = ((RelativeLayout)(GlobalVars.allBaseViews.get(viewId).getParent())).getChildCount();
				Rect tmpRect;
				GlobalVars.allBaseViews.get(viewId).viewRect.left += moveXLen;
				GlobalVars.allBaseViews.get(viewId).viewRect.top += moveYLen;
				GlobalVars.allBaseViews.get(viewId).viewRect.right += moveXLen;
				GlobalVars.allBaseViews.get(viewId).viewRect.bottom += moveYLen;
		
				for( int i = 0; i < count; i++ ) 
				{
					tmpRect = ((BaseView)((((RelativeLayout)GlobalVars.allBaseViews.get(viewId).getParent()).getChildAt(i)))). viewRect;
					RelativeLayout.LayoutParams lp = null;
					lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					lp.leftMargin = tmpRect.left;
					lp.topMargin = tmpRect.top;
					lp.rightMargin = tmpRect.right;
					lp.bottomMargin = tmpRect.bottom;
					((RelativeLayout)GlobalVars.allBaseViews.get(viewId).getParent()).getChildAt(i).setLayoutParams( lp );
				}
		
	}
	
	/**
	 * Builds the row-alignment menu. Each item snaps other views on the same page as
	 * GlobalVars.base onto the base's edge or centre, but only views already within the snap
	 * limit. Views farther away are left alone.
	 */
	private void setAlignRowCustom() {
		// alignup
		mAlignRowItems.add(new DialogItem(R.string.custom_alignup_row,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView view = GlobalVars.allBaseViews.get(i);
					// The base itself is excluded by viewId, while moveComponent receives the list
					// index i.
					if( view.viewPage == GlobalVars.base.viewPage && view.viewId != GlobalVars.base.viewId)
					{
						// The limit is 12dp converted to pixels. For example, at density 2 it is
						// 24px, so a view with top 310 and a base with top 300 gives len 10, and
						// the view moves up to 300.
						int limit = DensityUtil.dip2px(EditMain.this.getApplicationContext(), 12.0F);
						{
							{
								int len = Math.abs(view.viewRect.top-GlobalVars.base.viewRect.top);
								 if( len <= limit ) {
									 // The sign picks the direction. A view below the base
									 // (difference >= 0) moves up by len, and a view above it
									 // moves down.
									 if( view.viewRect.top-GlobalVars.base.viewRect.top >= 0 )
									 {
										 EditMain.this.moveComponent(0, -len, i);
									 }	 
									 else
									 {
										 EditMain.this.moveComponent(0, len, i);
									 }
								 }
							}
						}
					}
				}
				// The inherited onClick runs only after every matching view has been moved.
				super.onClick();
			}
		});

		// aligncenter
		mAlignRowItems.add(new DialogItem(R.string.custom_aligncenter_row,
				R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView view = GlobalVars.allBaseViews.get(i);
					if( view.viewPage == GlobalVars.base.viewPage && view.viewId != GlobalVars.base.viewId)
					{
						// Centres use integer division. For example, top 100 and bottom 151 give
						// 100 + 25 = 125, so odd heights round the centre upward.
						int myselfCenter = GlobalVars.base.viewRect.top + (GlobalVars.base.viewRect.bottom-GlobalVars.base.viewRect.top)/2;
						int otherCenter = view.viewRect.top + (view.viewRect.bottom-view.viewRect.top)/2;
						
						// Centre alignment uses a wider 24dp window than the 12dp used for edges.
						int limit = DensityUtil.dip2px(EditMain.this.getApplicationContext(), 24.0F);
						{
							{
								int len = Math.abs(otherCenter-myselfCenter);
								 if( len <= limit ) {
									 if( otherCenter-myselfCenter >= 0 )
									 {
										 EditMain.this.moveComponent(0, -len, i);
									 }	 
									 else
									 {
										 EditMain.this.moveComponent(0, len, i);
									 }
								 }
							}
						}
					}
				}
				super.onClick();
			}
		});

		// aligndown
		mAlignRowItems.add(new DialogItem(R.string.custom_aligndown_row,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView view = GlobalVars.allBaseViews.get(i);
					if( view.viewPage == GlobalVars.base.viewPage && view.viewId != GlobalVars.base.viewId)
					{
						int limit = DensityUtil.dip2px(EditMain.this.getApplicationContext(), 12.0F);
						{
							{
								// Aligns bottom edges instead of tops, with the same 12dp window
								// and the same sign rule.
								int len = Math.abs(view.viewRect.bottom-GlobalVars.base.viewRect.bottom);
								 if( len <= limit ) {
									 if( view.viewRect.bottom-GlobalVars.base.viewRect.bottom >= 0 )
									 {
										 EditMain.this.moveComponent(0, -len, i);
									 }	 
									 else
									 {
										 EditMain.this.moveComponent(0, len, i);
									 }
								 }
							}
						}
					}
				}
				super.onClick();
			}
		});

		// Cancel
		mAlignRowItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}
}

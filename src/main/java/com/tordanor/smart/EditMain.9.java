package com.tordanor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.DialogItem;
import com.tordanor.smart.custom.DragGridView;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.enumeration.JJBUTTON;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.util.CameraInfo;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.MyOnDragListener;
import com.tordanor.smart.util.MyOnDropListener;
import com.tordanor.smart.views.BaseView;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit screen for the component pages. The palette, page stepping and dialogs all act on the page
 * at Configure.curentEditPage. Leaving through the tick button or Back always clears
 * GlobalVars.isEdit, detaches the page children and finishes with result code 2.
 */
public class EditMain extends Activity implements View.OnClickListener, MyOnDragListener, MyOnDropListener {

    private LayoutInflater inflater;
    public LinearLayout header;
    private TextView title;
    private DownMenu downMenu;
    public EditScrollLayout sl;
    private boolean isVisible;
    private DragGridView gridView;
    private boolean isBindCamera;
    private boolean isDeleteCamera;
    private boolean isHideCameraMask;
    public ProgressTool progressTool;
    public HorizontalScrollView scroll;
    private ArrayList<DialogItem> mStudyItems = new ArrayList<DialogItem>();
    private IChatService chatService;
    private List<CameraInfo> infos;
    /**
     * One container per edit page, indexed by page number. Configure.curentEditPage and
     * BaseView.viewPage both index into it, so it must hold an entry for every page up to
     * countEditPages - 1.
     */
    private List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();
    private List<String> dataList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.views:
                if (isVisible) {
                    isVisible = false;
                    scroll.setVisibility(View.INVISIBLE);
                }
                return;
            case R.id.image_header_add:
                if (!isVisible) {
                    isVisible = true;
                    scroll.setVisibility(View.VISIBLE);
                } else {
                    isVisible = false;
                    scroll.setVisibility(View.INVISIBLE);
                }
                refreshCurrentPage();
                return;
            case R.id.image_header_previous:
                // Refresh before changing pages so the page being left gets its stored layout
                // back. The title is 1-based: page index 0 of 3 shows the edit label followed by
                // "1/3".
                refreshCurrentPage();
                // The index stays at 0 here, so the title still updates but the screen does not
                // move.
                if (Configure.curentEditPage > 0) {
                    Configure.curentEditPage--;
                    sl.setToScreen(Configure.curentEditPage);
                }
                title.setText(getResources().getString(R.string.action_edit) + (Configure.curentEditPage + 1) + "/" + Configure.countEditPages);
                return;
            case R.id.image_header_next:
                refreshCurrentPage();
                // The index never goes past countEditPages - 1.
                if (Configure.curentEditPage < Configure.countEditPages - 1) {
                    Configure.curentEditPage++;
                    sl.setToScreen(Configure.curentEditPage);
                }
                title.setText(getResources().getString(R.string.action_edit) + (Configure.curentEditPage + 1) + "/" + Configure.countEditPages);
                return;
            case R.id.image_header_down:
                // The menu always opens. The component palette is closed so the two do not
                // overlap.
                downMenu.showAsDropDown(v);
                if (isVisible) {
                    isVisible = false;
                    scroll.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case R.id.image_header_tick:
               int i;
                // Empty every page container first. Android will not add a view that still has a
                // parent, and the BaseViews stay reachable through GlobalVars.allBaseViews after
                // this activity finishes.
                for (i = 0; i < linearList.size(); i++) {
                    RelativeLayout r = linearList.get(i);
                    r.removeAllViews();
                }

                Bundle bundle = new Bundle();
                // These flags go back to the caller: BIND_CAMERA and DEL_CAMERA, the latter set
                // when a delete unbinds cameras.
                bundle.putBoolean("BIND_CAMERA", isBindCamera);
                bundle.putBoolean("DEL_CAMERA", isDeleteCamera);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(2, intent);
                GlobalVars.isEdit = false;

                // Only the first GYCAMERA view is handled, because of the break below. Its
                // viewType must be a valid JJBUTTON ordinal, or values() throws. An invisible
                // camera view becomes visible again unless isHideCameraMask is set.
                for (i = 0; i < GlobalVars.allBaseViews.size(); i++) {
                    BaseView base = GlobalVars.allBaseViews.get(i);
                    if (JJBUTTON.values()[base.viewType] == JJBUTTON.GYCAMERA) {
                        if (base.getVisibility() == View.INVISIBLE) {
                            if(isHideCameraMask){
                                base.setVisibility(View.INVISIBLE);
                            }else {
                                base.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }
                }

                this.finish();
                return;
        }
    }

    private void setScrollView() {
        this.gridView = (DragGridView) findViewById(R.id.gridview);
        this.scroll = (HorizontalScrollView) findViewById(R.id.scroll_view);
        this.gridView.setView(this.sl, this.scroll, this.header);
        this.gridView.setOnDragListener(this);
        this.gridView.setOnDropListener(this);
        this.scroll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 2 is ACTION_MOVE. Returning false leaves the scroll view to handle every
                    // touch itself.
                    case 2:
                        v.getScrollX();
                        break;
                }
                return false;
            }
        });

        // dataList has no initializer, so it must already hold a list before this runs. It gets
        // one entry per palette component, in resource order.
        String[] ii = getResources().getStringArray(R.array.component_name_array);
        for (int i = 0; i < ii.length; i++) {
            this.dataList.add(ii[i]);
        }
         // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
         this.inflater = (LayoutInflater) getSystemService("layout_inflater");
        GridViewAdapter adapter = new GridViewAdapter();
        this.gridView.setAdapter(adapter);
        int size = this.dataList.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Each item gets a 110 dp slot inside a 100 dp column. For example, 10 components at
        // density 2.0 give allWidth = 10 * 110 * 2 = 2200 px and itemWidth = 200 px.
        int allWidth = (int) ((float) size * 110.0f * density);
        int itemWidth = (int) (100.0f * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, -1);
        this.gridView.setLayoutParams(params);
         this.gridView.setColumnWidth(itemWidth);
        // The spacing is 10 raw pixels and is not scaled by density.
        this.gridView.setHorizontalSpacing(10);
        // 0 is NO_STRETCH, so columns keep itemWidth. Setting the column count to the item count
        // puts every component in one row that scrolls horizontally.
        this.gridView.setStretchMode(0);
         this.gridView.setNumColumns(size);
        // The palette starts hidden, matching isVisible's default of false.
        this.scroll.setVisibility(View.INVISIBLE);
    }

    final class GridViewAdapter extends BaseAdapter {
        public int getCount() {
            return EditMain.this.dataList.size();
        }

        public Object getItem(int position) {
            return EditMain.this.dataList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = EditMain.this.inflater.inflate(R.layout.grid_item, null);
            TextView textView = (TextView) convertView.findViewById(R.id.item_textview);
            ImageView image = (ImageView) convertView.findViewById(R.id.item_imageview);
            // position indexes both IOS7ItemsIcon and dataList, so the icon array needs at least
            // as many entries as component_name_array.
            image.setBackgroundResource(IOS7ItemsIcon[position]);
            String itemName = (String) EditMain.this.dataList.get(position);
            textView.setText(itemName);
            // -16777216 is 0xFF000000, opaque black.
            textView.setTextColor(-16777216);
            return convertView;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Home is consumed. Back acts only on its first press; auto-repeated Back events and every
     * other key return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        int i;
        // Same teardown as the tick button: detach page children, clear the edit flag, restore the
        // camera view, finish.
        for (i = 0; i < linearList.size(); i++) {
            RelativeLayout r = linearList.get(i);
            r.removeAllViews();
        }
        // On this path the result carries code 2 with no extras.
        setResult(2, null);
        GlobalVars.isEdit = false;

        Bundle bundle = new Bundle();
        bundle.putBoolean("BIND_CAMERA", isBindCamera);
        bundle.putBoolean("DEL_CAMERA", isDeleteCamera);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        for (i = 0; i < GlobalVars.allBaseViews.size(); i++) {
            BaseView base = GlobalVars.allBaseViews.get(i);
            if (JJBUTTON.values()[base.viewType] == JJBUTTON.GYCAMERA) {
                if (base.getVisibility() == View.INVISIBLE) {
                    if(isHideCameraMask){
                    base.setVisibility(View.INVISIBLE);
                    }else {
                        base.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
        finish();
        return false;
    }
    /**
     * Re-applies each child's stored viewRect as layout margins on the current page only. It
     * throws if linearList has no entry at curentEditPage, or if any child is not a BaseView.
     */
    private void refreshCurrentPage() {
        RelativeLayout rl = linearList.get(Configure.curentEditPage);
        int child = rl.getChildCount();
        for (int i = 0; i < child; i++) {
            Rect r = ((BaseView) rl.getChildAt(i)).viewRect;
            // -1 is MATCH_PARENT in both directions, so the child's size comes only from the four
            // margins. viewRect.right and viewRect.bottom are used as right and bottom margins,
            // not as coordinates.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.leftMargin = r.left;
            params.topMargin = r.top;
            params.rightMargin = r.right;
            params.bottomMargin = r.bottom;
            ((BaseView) rl.getChildAt(i)).setLayoutParams(params);
        }
    }
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        switch (id) {
            case 3:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_one_page)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 4:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_not_last_delete)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 1:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_not_last_add)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 2:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_has_component)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 5:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_has_study)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 6:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_not_support)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 7:
                dialog = customBuilder
                        .setTitle(getResources().getString(R.string.error_tip))
                        .setMessage(getResources().getString(R.string.dialog_not_support_combination)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;
            case 10:
                customBuilder.setTitle(getResources().getString(R.string.certification_common_tip)).setMessage(getResources().getString(R.string.restudy_ask));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The key column is named from the remote and component ids. Remote 3 with
                        // component 7 gives "KEY_3_7".
                        String columnName = "KEY_" + GlobalVars.currentRC.id + "_" + GlobalVars.base.viewRealId;
                        GlobalVars.d.updateKeyForClear(columnName, GlobalVars.base.viewState);
                        // Each underscore is preceded by a backslash in the resulting string. With
                        // state 2 this gives DATA\_3\_7\_2.
                        GlobalVars.d.deleteRCDATA("DATA\\_" + GlobalVars.currentRC.id + "\\_" + GlobalVars.base.viewRealId + "\\_" + GlobalVars.base.viewState);
                        Tools.createCustomDialog(EditMain.this, EditMain.this.mStudyItems, R.style.CustomDialogNewT);
                        // The study position and type go back to 0 after the study dialog is
                        // opened.
                        GlobalVars.STUDY_POS = 0;
                        GlobalVars.studyType = 0;
                    }
                });
                customBuilder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;

            case 17:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_duplicate_camera));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;

            case 18:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_no_cameras));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 19:
                customBuilder.setTitle(R.string.home_common_tip).setMessage(getResources().getString(R.string.confirm_to_delete));
                customBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Deletes the single view whose viewRealId matches GlobalVars.base. The
                        // break stops after the first match, so remove(i) below never shifts an
                        // index still in use.
                        for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
                            BaseView b = GlobalVars.allBaseViews.get(i);
                            if (b.viewRealId == GlobalVars.base.viewRealId) {
                                // Camera info is loaded once and kept in infos for later
                                // deletions.
                                if (EditMain.this.infos == null) {
                                    EditMain.this.infos = GlobalVars.d.getAllCameraInfo();
                                }
                                // Every camera bound to the current remote gets rcId 0 and is
                                // written back. Any such change sets isDeleteCamera, which is
                                // reported as DEL_CAMERA.
                                for (int j = 0; j < EditMain.this.infos.size(); j++) {
                                    CameraInfo info = (CameraInfo) EditMain.this.infos.get(j);
                                    if (info.rcId == GlobalVars.currentRC.id) {
                                        info.rcId = 0;
                                        GlobalVars.d.updateCameraInfo(info);
                                        EditMain.this.isDeleteCamera = true;
                                    }
                                }
                                GlobalVars.d.deleteComponent("RC_" + GlobalVars.currentRC.id, b.viewRealId);
                                GlobalVars.d.deleteATable("KEY_" + GlobalVars.currentRC.id + "_" + b.viewRealId);
                                // Same prefix as the re-study case but without the state. Remote 3
                                // with component 7 gives DATA\_3\_7\_.
                                GlobalVars.d.deleteRCDATA("DATA\\_" + GlobalVars.currentRC.id + "\\_" + b.viewRealId + "\\_");
                                ((RelativeLayout) EditMain.this.linearList.get(GlobalVars.base.viewPage)).removeView(GlobalVars.base);
                                GlobalVars.allBaseViews.remove(i);
                                break;
                            }
                        }
                        // Runs even when no view matched.
                        EditMain.this.refreshCurrentPage();
                    }
                });
                customBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 20:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_not_support_study));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;

            case 12:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_no_binding));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 13:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_no_slaves));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 14:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.study_fail_ir));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 15:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.study_fail_rf));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
            case 16:
                customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.study_fail_timeout));
                customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog = customBuilder.create();
                break;
        }
        return dialog;
    }
    @Override
    public void onDropListener(int endPos, int newPos, int startOrNewPos) {

        // The three positions are passed through unchanged.
        addNewComponent(endPos, newPos, startOrNewPos);

    }
    @Override
    public void onDragListener() {

        // During a drag, the current page gets its stored rects back.
        refreshCurrentPage();
    }

    /**
     * With isShowBtn, the confirm button marks success, sends the study command and reopens this
     * dialog without that button. Both forms stop the study on their cancel button and on dialog
     * cancel.
     */
    private void showStudyDialog(String tip, boolean isShowBtn) {
        if (isShowBtn) {
            this.progressTool.showDialog(tip, true, true, new View.OnClickListener() {
                public void onClick(View v) {
                    EditMain.this.progressTool.showSuccess();
                    EditMain.this.showStudyDialog(EditMain.this.getResources().getString(R.string.study_ir_ag_tip), false);
                    // With no chat service, the dialog still advances but no command is sent.
                    if (EditMain.this.chatService != null) {
                        EditMain.this.chatService.sendStudy((byte) -79, (byte) 0);
                    }
                }
            }, new View.OnClickListener() {
                public void onClick(View v) {
                    if (EditMain.this.chatService != null) {
                        EditMain.this.chatService.cancleStudy();
                    }
                    EditMain.this.progressTool.showSuccess();
                }
            }, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (EditMain.this.chatService != null) {
                        EditMain.this.chatService.cancleStudy();
                    }
                }
            });
            return;
        }
        this.progressTool.showDialog(tip, false, true, null, new View.OnClickListener() {
            public void onClick(View v) {
                if (EditMain.this.chatService != null) {
                    EditMain.this.chatService.cancleStudy();
                }
                EditMain.this.progressTool.showSuccess();
            }
        }, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (EditMain.this.chatService != null) {
                    EditMain.this.chatService.cancleStudy();
                }
            }
        });
    }
}

/*
 * Shows the user's profile as menu rows, with a tappable head picture and a logout button, all
 * driven by PersonalInfoPresenter. The presenter rebuilds the rows on every onResume and sends
 * them to updateItemList. updateItemList draws them through MenuRows and routes taps and switch
 * changes back to onMenuItemClick. The photo-source, logout and nickname dialogs are built here,
 * but the presenter carries out their actions and also receives every activity result and
 * permission answer. It is released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

import unnamed.PersonalInfoPresenter;

/**
 * 个人信息：头像、昵称、手机号、温度单位、时区、密码，退出登录
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {

    private PersonalInfoPresenter mPresenter;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_info);
        setTitle(R.string.personal_info);
        mList = (LinearLayout) findViewById(R.id.personal_info_list);
        // Built before the click listeners are wired, since both handlers call into it.
        mPresenter = new PersonalInfoPresenter(this, this);
        findViewById(R.id.personal_info_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });
        findViewById(R.id.personal_info_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从手势、时区等页面回来时显示当前的值
        mPresenter.refreshItemList();
    }

    private void choosePhoto() {
        Dialog dialog = new Dialog(this);
        View content = LayoutInflater.from(this).inflate(R.layout.personal_dialog_choose_photo, null);
        dialog.setContentView(content);
        // The presenter builds one listener for both source buttons and is given the dialog with
        // it, so the choice and the dialog are handled there.
        View.OnClickListener listener = mPresenter.createPhotoClickListener(dialog);
        content.findViewById(R.id.choose_from_camera).setOnClickListener(listener);
        content.findViewById(R.id.choose_from_local).setOnClickListener(listener);
        dialog.show();
    }

    private void confirmLogout() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.personal_logout_confirm)
                .setPositiveButton(R.string.personal_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout runs only from the positive button; cancel just closes the
                        // dialog.
                        mPresenter.logout();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void updateItemList(ArrayList<MenuBean> menus) {
        MenuRows.show(mList, menus, new MenuRows.Listener() {
            @Override
            public void onClick(MenuBean menu) {
                // Rows without data, or with an empty tag, ignore taps, so the presenter sees only
                // items it can route by tag.
                if (menu.getData() != null && !TextUtils.isEmpty(menu.getData().getTag())) {
                    mPresenter.onMenuItemClick(menu.getData());
                }
            }

            // Unlike onClick, no null or tag check is made here, and the checked state isn't
            // passed on; the bean already carries the new switch mode MenuRows set.
            @Override
            public void onSwitch(MenuBean menu, boolean checked) {
                // the gesture switch row; the presenter acts on the tags it knows
                mPresenter.onMenuItemClick(menu.getData());
            }
        });
    }

    @Override
    public void reNickName(String nickName) {
        // Prefilled with the current name; final so the dialog's button handler can read it.
        final EditText input = new EditText(this);
        input.setHint(R.string.personal_nickname_hint);
        input.setText(nickName);
        input.setSingleLine(true);
        new AlertDialog.Builder(this)
                .setTitle(R.string.ty_add_share_nickname)
                .setView(input)
                .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is trimmed and an empty result is dropped, so a name of only
                        // spaces sends nothing to updateTitle.
                        String name = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            mPresenter.updateTitle(name);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void updateHeadPic(String url) {
        // the stand-in shows no remote pictures; the default head stays
    }

    @Override
    public void onLogout(String message) {
        // The button is disabled so it can't start another logout; the message argument isn't
        // used.
        findViewById(R.id.personal_info_logout).setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its code, leaving the presenter to sort them out.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called for any request and whatever the user granted; handlePendingData receives neither
        // the codes nor the grant results.
        mPresenter.handlePendingData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}

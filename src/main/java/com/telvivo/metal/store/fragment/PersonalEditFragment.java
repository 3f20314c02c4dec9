/*
 * Lets the user edit their avatar, name and gender. loadData asks the appointer for the current
 * profile, and respUserInfoBean fills the form from it. Picking a photo through the dialog stores
 * its compressed path in headPath and previews it. Saving from the options menu checks the name,
 * then either sends the edit at once or first uploads the image, with respUploadFile continuing
 * the edit using the uploaded path. respUpdateOwnInfoImg shows a toast and finishes the hosting
 * activity.
 */
package com.telvivo.metal.store.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseTakePhotoFragment;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.metal.store.R;
import com.telvivo.metal.store.fragment.appointer.PersonalEditAppointer;
import com.telvivo.metal.store.model.UploadFileBean;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.ImageDisplayUtil;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;

public class PersonalEditFragment extends BaseTakePhotoFragment {
    /**
     * Built with a reference to this fragment; every network request made by this class goes
     * through it.
     */
    PersonalEditAppointer appointer = new PersonalEditAppointer(this);

    private ImageView img_avatar;
    private EditText et_name;
    private RadioButton rb_man;
    private RadioButton rb_woman;
    private String mAvatarId;
    private String mToken;

    private UserInfoBean userInfoBean;
    private TakePhotoHelper helper;
    /**
     * Stays null until a photo is picked; save() uses its emptiness to decide whether an upload
     * must happen before the profile edit.
     */
    private String headPath; //头像路径

    public static PersonalEditFragment newInstance() {
        return new PersonalEditFragment();
    }

    {
        // Created in an instance initializer, so it exists before any dialog click can reach
        // takePhotoClick_head.
        helper = new TakePhotoHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the save action never appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_personal_edit, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        Views.find(view, R.id.ll_avatarPart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePhotoMenu();
            }
        });
        img_avatar = Views.find(view, R.id.img_avatar);
        et_name = Views.find(view, R.id.et_name);
        rb_man = Views.find(view, R.id.rb_man);
        rb_woman = Views.find(view, R.id.rb_woman);
    }


    /**
     * TextUtils.isEmpty only checks length, so a name of "  " passes the check and is sent as is.
     */
    public void save() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("请填写姓名");
            return;
        }

        // With no new avatar the edit is sent with a null headPic; otherwise the upload runs first
        // and respUploadFile sends the edit once the server path is known.
        if (TextUtils.isEmpty(headPath)) {
            upMineInfo(null);
        } else {
            appointer.uploadFile(headPath);
        }

    }


    public void upMineInfo(String headPic) {
        String name = et_name.getText().toString();
        // Gender is sent as "1" for man, "2" for woman, and "" when neither button is checked.
        String sex = rb_man.isChecked() ? "1" : rb_woman.isChecked() ? "2" : "";
        appointer.user_editUserInfo(headPic, name, sex);
    }


    /**
     * A null response shows the no-data state and leaves the form untouched. An empty nickname is
     * shown as "未知". A gender other than "1" or "2" leaves both radio buttons as they were.
     */
    public void respUserInfoBean(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            visibleNoData();
            return;
        }
        this.userInfoBean = userInfoBean;
        ImageDisplayUtil.displayAvatarFormUrl(userInfoBean.headPic, img_avatar);
        et_name.setText(TextUtils.isEmpty(userInfoBean.nickname) ? "未知" : userInfoBean.nickname);
        if (!TextUtils.isEmpty(userInfoBean.gender)) {
            if (userInfoBean.gender.equals("1")) {
                rb_man.setChecked(true);
            } else if (userInfoBean.gender.equals("2")) {
                rb_woman.setChecked(true);
            }
        }

    }

    @Override
    public void loadData() {
        appointer.my_info();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first selected image is used; showImg ignores null or empty results.
        showImg(result.getImages());
    }

    /**
     * 显示所选头像
     */
    private void showImg(ArrayList<TImage> images) {
        if (images != null && images.size() != 0) {
            // The compressed file is both what gets uploaded on save and what is previewed here
            // from local storage.
            headPath = images.get(0).getCompressPath();

            Glide.with(this)
                    .load(new File(headPath))
                    .into(img_avatar);
        }
    }


    //*********************TakePhoto

    private void showTakePhotoMenu() {
        TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int position) {
                // tv_photo passes false and tv_take passes true to takePhotoClick_head; clicks on
                // any other view in the dialog do nothing.
                switch (view.getId()) {
                    case R.id.tv_photo:
                        helper.takePhotoClick_head(getTakePhoto(), false);
                        break;
                    case R.id.tv_take:
                        helper.takePhotoClick_head(getTakePhoto(), true);
                        break;
                }
            }
        });
    }

    public void respUpdateOwnInfoImg() {
        showToast("信息已保存");
        getBaseActivity().finish();
    }

    public void respOwnInfo(String id, String path) {
        showToast("编辑资料成功");


    }

    /**
     * A null upload result ends the save without a message; otherwise map.path becomes the headPic
     * sent with the edit.
     */
    public void respUploadFile(UploadFileBean uploadFileBean) {
        if (uploadFileBean == null) {
            return;
        }
        upMineInfo(uploadFileBean.map.path);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.store_menu_save, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                save();
                break;
        }
        // The base result is returned even after the save item is handled here.
        return super.onOptionsItemSelected(item);
    }


}
